/*
 * Base result bean with a success flag and an error message, which the other result classes
 * extend, plus a lookup from a state code to a message.
 */
package cn.com.telvotec.bluetooth.bean;

import java.io.Serializable;

public class CommonResult implements Serializable{
	private boolean result;
	private String errMsg;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	/**
	 * Reads only its argument, and the local result hides the boolean field. States 2 to 9 each
	 * get a fixed text; any other state, such as 1 or 10, returns null.
	 */
	public String getResultDetail(int state) {
		String result = null;
		switch (state) {
		case 2:
			result = "合法验证不通过";
			break;
		case 3:
			result = "非法用户";
			break;
		case 4:
			result = "设备充电，非法用户操作";
			break;
		case 5:
			result = "设备已经停止充电";
			break;
		case 6:
			result = "设备正在充电中";
			break;
		case 7:
			result = "请您插入充电枪";
			break;
		case 8:
			result = "其他用户正在充电";
			break;
		case 9:
			result = "设备在调试状态，不能充电";
			break;
		}
		return result;
	}
}
