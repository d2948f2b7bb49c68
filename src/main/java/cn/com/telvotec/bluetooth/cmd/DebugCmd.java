/*
 * Builds debug commands (type "06") to restart a device (pm 01) or set its pole id (pm 02). Both
 * use key type 05 and delegate byte assembly to BaseCmd helpers.
 */
package cn.com.telvotec.bluetooth.cmd;

/**
 * 调试类指令
 */
public class DebugCmd extends BaseCmd {

	/**
	 * 命令类型
	 */
	private static final String CM = "06";

	/**
	 * 重启设备指令
	 */
	public static byte[] reset(String poleId, long userId, int uuid) {
		String cm = CM;
		String pm = "01";
		String keyType = "05";
		return getCmdWithOwnerOrFactoryKey(cm, pm, keyType, poleId, userId, uuid);
	}

	/**
	 * 设置桩号指令
	 */
	public static byte[] setPoleId(String poleId, long userId, int uuid, String newPoleId) {
		String cm = CM;
		String pm = "02";
		String keyType = "05";
		// Both the current poleId and newPoleId are passed to the helper unchanged, with no length
		// check here.
		return getCmdWithFactoryKeyAndWithPoleId(cm, pm, keyType, poleId, userId, uuid, newPoleId);
	}
}
