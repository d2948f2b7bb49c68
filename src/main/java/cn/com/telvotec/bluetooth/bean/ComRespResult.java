package cn.com.telvotec.bluetooth.bean;

/**
 * The outcome of checking a reply frame, and for replies that carry only a status byte, that
 * status with its text (msg). status stays 0 until a parser sets it.
 */
public class ComRespResult extends CommonResult {
	private int status;
	private String msg;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
