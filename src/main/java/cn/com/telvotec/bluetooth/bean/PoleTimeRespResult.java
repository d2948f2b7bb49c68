/*
 * Extends CommonResult with one String poleTime, kept as unparsed text.
 */
package cn.com.telvotec.bluetooth.bean;

public class PoleTimeRespResult extends CommonResult{
	private String poleTime;

	public String getPoleTime() {
		return poleTime;
	}

	public void setPoleTime(String poleTime) {
		this.poleTime = poleTime;
	}
}
