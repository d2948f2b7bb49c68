/*
 * Device status result bean extending CommonResult. It holds five alarm flags, two ports A and B
 * each described by an int status and four flags, and a timing status with its timing text. Every
 * field is set and read alone through its accessor. The class neither derives one field from
 * another nor checks values, so a caller fills it field by field.
 */
package cn.com.telvotec.bluetooth.bean;

public class DeviceStatusResult extends CommonResult{
	/**
	 * All five alarm flags are primitive booleans, so an alarm that was never set reads as false,
	 * the same as an explicit false.
	 */
	private boolean acOvervoltageAlarm;
	private boolean acUndervoltageAlarm;
	private boolean acOverFlowAlarm;
	private boolean acLeakageAlarm;
	private boolean acShortCircuitAlarm;
	/**
	 * portAStatus is an int code with no range check; an unset status reads as 0.
	 */
	private int portAStatus;
	private boolean portACcLink;
	private boolean portACpLink;
	private boolean portACpReq;
	private boolean portACmdState;
	
	
	/**
	 * Port B mirrors port A member for member, with the same types and accessor names apart from
	 * the letter.
	 */
	private int portBStatus;
	private boolean portBCcLink;
	private boolean portBCpLink;
	private boolean portBCpReq;
	private boolean portBCmdState;
	
	/**
	 * timingStatus is an int and timing a String, so unset they read as 0 and null; nothing here
	 * keeps the two consistent with each other.
	 */
	private int timingStatus;
	private String timing;
	
	public boolean isAcOvervoltageAlarm() {
		return acOvervoltageAlarm;
	}
	public void setAcOvervoltageAlarm(boolean acOvervoltageAlarm) {
		this.acOvervoltageAlarm = acOvervoltageAlarm;
	}
	public boolean isAcUndervoltageAlarm() {
		return acUndervoltageAlarm;
	}
	public void setAcUndervoltageAlarm(boolean acUndervoltageAlarm) {
		this.acUndervoltageAlarm = acUndervoltageAlarm;
	}
	public boolean isAcOverFlowAlarm() {
		return acOverFlowAlarm;
	}
	public void setAcOverFlowAlarm(boolean acOverFlowAlarm) {
		this.acOverFlowAlarm = acOverFlowAlarm;
	}
	public boolean isAcLeakageAlarm() {
		return acLeakageAlarm;
	}
	public void setAcLeakageAlarm(boolean acLeakageAlarm) {
		this.acLeakageAlarm = acLeakageAlarm;
	}
	public boolean isAcShortCircuitAlarm() {
		return acShortCircuitAlarm;
	}
	public void setAcShortCircuitAlarm(boolean acShortCircuitAlarm) {
		this.acShortCircuitAlarm = acShortCircuitAlarm;
	}
	public int getPortAStatus() {
		return portAStatus;
	}
	public void setPortAStatus(int portAStatus) {
		this.portAStatus = portAStatus;
	}
	public boolean isPortACcLink() {
		return portACcLink;
	}
	public void setPortACcLink(boolean portACcLink) {
		this.portACcLink = portACcLink;
	}
	public boolean isPortACpLink() {
		return portACpLink;
	}
	public void setPortACpLink(boolean portACpLink) {
		this.portACpLink = portACpLink;
	}
	public boolean isPortACpReq() {
		return portACpReq;
	}
	public void setPortACpReq(boolean portACpReq) {
		this.portACpReq = portACpReq;
	}
	public boolean isPortACmdState() {
		return portACmdState;
	}
	public void setPortACmdState(boolean portACmdState) {
		this.portACmdState = portACmdState;
	}
	public int getPortBStatus() {
		return portBStatus;
	}
	public void setPortBStatus(int portBStatus) {
		this.portBStatus = portBStatus;
	}
	public boolean isPortBCcLink() {
		return portBCcLink;
	}
	public void setPortBCcLink(boolean portBCcLink) {
		this.portBCcLink = portBCcLink;
	}
	public boolean isPortBCpLink() {
		return portBCpLink;
	}
	public void setPortBCpLink(boolean portBCpLink) {
		this.portBCpLink = portBCpLink;
	}
	public boolean isPortBCpReq() {
		return portBCpReq;
	}
	public void setPortBCpReq(boolean portBCpReq) {
		this.portBCpReq = portBCpReq;
	}
	public boolean isPortBCmdState() {
		return portBCmdState;
	}
	public void setPortBCmdState(boolean portBCmdState) {
		this.portBCmdState = portBCmdState;
	}
	public int getTimingStatus() {
		return timingStatus;
	}
	public void setTimingStatus(int timingStatus) {
		this.timingStatus = timingStatus;
	}
	public String getTiming() {
		return timing;
	}
	public void setTiming(String timing) {
		this.timing = timing;
	}
}
