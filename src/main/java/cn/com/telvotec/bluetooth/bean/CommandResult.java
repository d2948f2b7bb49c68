package cn.com.telvotec.bluetooth.bean;

/**
 * A command frame built for the pole. cmd holds the whole frame (header to end byte) ready to be
 * written; it stays null when the builder rejected its arguments, and then result is false and
 * errMsg says why.
 */
public class CommandResult extends CommonResult {
	private byte[] cmd;

	public byte[] getCmd() {
		return cmd;
	}

	public void setCmd(byte[] cmd) {
		this.cmd = cmd;
	}
}
