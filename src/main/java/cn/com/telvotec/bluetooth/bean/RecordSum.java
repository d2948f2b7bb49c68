package cn.com.telvotec.bluetooth.bean;

/**
 * How many charge records the pole keeps. Records are numbered 1 (oldest) to sum (newest). sum
 * stays 0 when the reply could not be parsed.
 */
public class RecordSum extends CommonResult {
	private int sum;

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}
}
