package cn.com.telvotec.bluetooth.bean;

/**
 * The pole's answer to STOP_CHARGE: a state (1 means stopped; 2 to 9 are the refusals that
 * getResultDetail names) followed by the record of the charge that just ended, which this class
 * inherits from RecordDetail.
 */
public class StopChargeResult extends RecordDetail {
	private int state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
