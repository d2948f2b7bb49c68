package cn.com.telvotec.bluetooth.bean;

/**
 * Live values of a charge as the older command set reports them. Each value is kept as decoded,
 * without scaling.
 */
public class ChargeStateResult extends CommonResult {
	private int voltage;
	private int electricCurrent;
	private int money;
	private int kwh;
	private int minute;

	public int getVoltage() {
		return voltage;
	}

	public void setVoltage(int voltage) {
		this.voltage = voltage;
	}

	public int getElectricCurrent() {
		return electricCurrent;
	}

	public void setElectricCurrent(int electricCurrent) {
		this.electricCurrent = electricCurrent;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getKwh() {
		return kwh;
	}

	public void setKwh(int kwh) {
		this.kwh = kwh;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}
}
