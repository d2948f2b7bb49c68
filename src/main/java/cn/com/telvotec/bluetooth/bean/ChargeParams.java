/*
 * Charge-session result bean that adds six numeric fields to CommonResult's success flag and error
 * message. All six are primitives that read as 0 until set. It inherits Serializable from
 * CommonResult, so these fields are written out with it.
 */
package cn.com.telvotec.bluetooth.bean;

public class ChargeParams extends CommonResult{
    private int chargeStatus;
    private int userType;
    private int chargeSum;
    private int power;
    /**
     * time and startTime are longs; the other four fields are ints, limited to 2147483647.
     */
    private long time;
    private long startTime;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public int getChargeSum() {
        return chargeSum;
    }

    public void setChargeSum(int chargeSum) {
        this.chargeSum = chargeSum;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }
}
