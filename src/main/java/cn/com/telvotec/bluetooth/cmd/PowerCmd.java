/*
 * Builds power-adjustment commands (type "03") for gun A (pm 01) and gun B (pm 02). Both use key
 * type 02 and hand the requested power to a shared BaseCmd helper.
 */
package cn.com.telvotec.bluetooth.cmd;

/**
 * @Description: 功率调节指令类
 */
public class PowerCmd extends BaseCmd {

	/**
	 * 命令类型
	 */
	private static final String CM = "03";

	/**
	 * 调节枪A功率
	 */
	public static byte[] adjustPowerA(String poleId, long userId, int uuid, int power) {
		String cm = CM;
		String pm = "01";
		String keyType = "02";
		// power is forwarded exactly as given; no range check is made at this level.
		return getCmdWithOwnerKeyToAdjustPower(cm, pm, keyType, poleId, userId, uuid, power);
	}

	/**
	 * 调节枪B功率
	 */
	public static byte[] adjustPowerB(String poleId, long userId, int uuid, int power) {
		String cm = CM;
		String pm = "02";
		String keyType = "02";
		return getCmdWithOwnerKeyToAdjustPower(cm, pm, keyType, poleId, userId, uuid, power);
	}
}
