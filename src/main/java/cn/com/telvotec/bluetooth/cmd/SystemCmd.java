/*
 * Builds system commands (type "05") for setting the pole clock (pm 01) and reading it (pm 02).
 * Setting takes a time value and exists for key types 02 and 05. Reading also has 03 and 07
 * variants, which pass an order id instead of a uuid. All byte assembly is done by BaseCmd
 * helpers.
 */
package cn.com.telvotec.bluetooth.cmd;

/**
 * @Description: 系统类指令
 */
public class SystemCmd extends BaseCmd {

	/**
	 * 命令类型
	 */
	private static final String CM = "05";

	/**
	 * 设置当前时间功能--业主版
	 */
	public static byte[] setPoleTimeForOwner(String poleId, long userId, int uuid, long time) {
		String cm = CM;
		String pm = "01";
		String keyType = "02";
		// time is passed to the helper unconverted, so its unit is whatever that helper expects.
		return getCmdWithOwnerOrFactoryKeyAndWithTime(cm, pm, keyType, poleId, userId, uuid, time);
	}

	/**
	 * 设置当前时间功能--厂商版
	 */
	public static byte[] setPoleTimeForFactory(String poleId, long userId, int uuid, long time) {
		String cm = CM;
		String pm = "01";
		String keyType = "05";
		return getCmdWithOwnerOrFactoryKeyAndWithTime(cm, pm, keyType, poleId, userId, uuid, time);
	}

	/**
	 * 获取当前时间功能--业主版
	 */
	public static byte[] getPoleTimeForOwner(String poleId, long userId, int uuid) {
		String cm = CM;
		String pm = "02";
		String keyType = "02";
		return getCmdWithOwnerOrFactoryKey(cm, pm, keyType, poleId, userId, uuid);
	}

	/**
	 * 获取当前时间功能--厂商版
	 */
	public static byte[] getPoleTimeForFactory(String poleId, long userId, int uuid) {
		String cm = CM;
		String pm = "02";
		String keyType = "05";
		return getCmdWithOwnerOrFactoryKey(cm, pm, keyType, poleId, userId, uuid);
	}

	/**
	 * 获取当前时间功能--租客版
	 */
	public static byte[] getPoleTimeForRenter(String poleId, long userId, long orderId, long startTime, long endTime) {
		String cm = CM;
		String pm = "02";
		String keyType = "03";
		// The 03 and 07 read variants reuse the same generic order-id helper as the data commands,
		// differing only in cm and pm.
		return getCmdWithNormal(cm, pm, keyType, poleId, userId, orderId);
	}

	/**
	 * 获取当前时间功能--家庭分时版
	 */
	public static byte[] getPoleTimeForFamilyTime(String poleId, long userId, long orderId, long startTime,
			long endTime) {
		String cm = CM;
		String pm = "02";
		String keyType = "07";
		return getCmdWithNormal(cm, pm, keyType, poleId, userId, orderId);
	}
}
