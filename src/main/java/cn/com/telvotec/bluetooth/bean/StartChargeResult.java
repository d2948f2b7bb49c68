package cn.com.telvotec.bluetooth.bean;

/**
 * The pole's answer to START_CHARGE. state 1 means the charge started; 2 to 9 are the refusals
 * that getResultDetail names. state stays 0 when the reply could not be parsed.
 */
public class StartChargeResult extends CommonResult {
	private int state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
