/*
 * Extends CommonResult with one String poleId, null until set.
 */
package cn.com.telvotec.bluetooth.bean;

public class PoleIdRespResult extends CommonResult{
	private String poleId;

	public String getPoleId() {
		return poleId;
	}

	public void setPoleId(String poleId) {
		this.poleId = poleId;
	}
}
