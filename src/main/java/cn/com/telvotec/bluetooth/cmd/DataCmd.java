/*
 * Builds the data-category command frames (command type "04") for a charging pole. Each static
 * method fixes a sub-command code pm and a key type, then hands byte assembly to a BaseCmd helper.
 * The sub-commands are 01 device status, 02 charge state, 03 record id, 04 read record and 05
 * delete record. Key types 02 and 05 are paired with helpers that take a uuid, while key types 03
 * and 07 are paired with helpers that take an order id. The class holds no state of its own.
 */
package cn.com.telvotec.bluetooth.cmd;

/**
 * 数据类指令
 */
public class DataCmd extends BaseCmd {

	/**
	 * 命令类型
	 */
	private static final String CM = "04";

	/**
	 * 读取桩状态指令--业主版
	 */
	public static byte[] getDeviceStatusForOwner(String poleId, long userId, int uuid) {
		// Every method in this class copies CM into a local in the same way; only pm and keyType
		// differ from one method to the next.
		String cm = CM;
		String pm = "01";
		// Key types 02 and 05 go with the uuid-based helper, and the factory variant below differs
		// from this method only in that value.
		String keyType = "02";
		return getCmdWithOwnerOrFactoryKey(cm, pm, keyType, poleId, userId, uuid);
	}

	/**
	 * 读取桩状态指令--厂商版
	 */
	public static byte[] getDeviceStatusForFactory(String poleId, long userId, int uuid) {
		String cm = CM;
		String pm = "01";
		String keyType = "05";
		return getCmdWithOwnerOrFactoryKey(cm, pm, keyType, poleId, userId, uuid);
	}

	/**
	 * 读取桩状态指令--租客版
	 */
	public static byte[] getDeviceStatusForRenter(String poleId, long userId, long orderId, long startTime,
			long endTime) {
		String cm = CM;
		String pm = "01";
		// Key types 03 and 07 are routed to getCmdWithNormal, which receives the order id where
		// the 02/05 variants pass a uuid.
		String keyType = "03";
		return getCmdWithNormal(cm, pm, keyType, poleId, userId, orderId);
	}

	/**
	 * 读取桩状态指令--家庭分时版
	 */
	public static byte[] getDeviceStatusForFamilyTime(String poleId, long userId, long orderId, long startTime,
			long endTime) {
		String cm = CM;
		String pm = "01";
		String keyType = "07";
		return getCmdWithNormal(cm, pm, keyType, poleId, userId, orderId);
	}

	/**
	 * 读取充电状态指令--业主版
	 */
	public static byte[] getChargeStateForOwner(String poleId, long userId, int uuid) {
		String cm = CM;
		// pm 02 is the charge-state query; its four variants mirror the status query, with only
		// this code changed.
		String pm = "02";
		String keyType = "02";
		return getCmdWithOwnerOrFactoryKey(cm, pm, keyType, poleId, userId, uuid);
	}

	/**
	 * 读取充电状态指令--厂商版
	 */
	public static byte[] getChargeStateForFactory(String poleId, long userId, int uuid) {
		String cm = CM;
		String pm = "02";
		String keyType = "05";
		return getCmdWithOwnerOrFactoryKey(cm, pm, keyType, poleId, userId, uuid);
	}

	/**
	 * 读取充电状态指令--租客版
	 */
	public static byte[] getChargeStateForRenter(String poleId, long userId, long orderId, long startTime,
			long endTime) {
		String cm = CM;
		String pm = "02";
		String keyType = "03";
		return getCmdWithNormal(cm, pm, keyType, poleId, userId, orderId);
	}

	/**
	 * 读取充电状态指令--家庭分时版
	 */
	public static byte[] getChargeStateForFamilyTime(String poleId, long userId, long orderId, long startTime,
			long endTime) {
		String cm = CM;
		String pm = "02";
		String keyType = "07";
		return getCmdWithNormal(cm, pm, keyType, poleId, userId, orderId);
	}

	/**
	 * 读记录id指令--业主版
	 */
	public static byte[] getChargeRecordIdForOwner(String poleId, long userId, int uuid) {
		String cm = CM;
		// pm 03 reads record ids; the general getChargeRecordId at the end builds the same pm with
		// a key type chosen by the caller.
		String pm = "03";
		String keyType = "02";
		return getCmdWithOwnerOrFactoryKey(cm, pm, keyType, poleId, userId, uuid);
	}

	/**
	 * 读记录id指令--厂商版
	 */
	public static byte[] getChargeRecordIdForFactory(String poleId, long userId, int uuid) {
		String cm = CM;
		String pm = "03";
		String keyType = "05";
		return getCmdWithOwnerOrFactoryKey(cm, pm, keyType, poleId, userId, uuid);
	}

	/**
	 * 读记录id指令--租客版
	 */
	public static byte[] getChargeRecordIdForRenter(String poleId, long userId, long orderId, long startTime,
			long endTime) {
		String cm = CM;
		String pm = "03";
		String keyType = "03";
		return getCmdWithNormal(cm, pm, keyType, poleId, userId, orderId);
	}

	/**
	 * 读记录id指令--家庭分时版
	 */
	public static byte[] getChargeRecordIdForFamilyTime(String poleId, long userId, long orderId, long startTime,
			long endTime) {
		String cm = CM;
		String pm = "03";
		String keyType = "07";
		return getCmdWithNormal(cm, pm, keyType, poleId, userId, orderId);
	}

	/**
	 * 读记录指令--业主版
	 */
	public static byte[] getChargeRecordForOwner(String poleId, long userId, int uuid, int recordId) {
		String cm = CM;
		String pm = "04";
		String keyType = "02";
		// A record read adds recordId to the key fields, so it uses its own pair of helpers rather
		// than the ones used by the other data commands.
		return getCmdWithOwnerOrFactoryKeyAndWithRecordId(cm, pm, keyType, poleId, userId, uuid, recordId);
	}

	/**
	 * 读记录指令--厂商版
	 */
	public static byte[] getChargeRecordForFactory(String poleId, long userId, int uuid, int recordId) {
		String cm = CM;
		String pm = "04";
		String keyType = "05";
		return getCmdWithOwnerOrFactoryKeyAndWithRecordId(cm, pm, keyType, poleId, userId, uuid, recordId);
	}

	/**
	 * 读记录指令--租客版
	 */
	public static byte[] getChargeRecordForRenter(String poleId, long userId, long orderId, long startTime,
			long endTime, int recordId) {
		String cm = CM;
		String pm = "04";
		String keyType = "03";
		// Unlike the other 03/07 commands in this class, this helper also receives startTime and
		// endTime along with the order id.
		return getCmdWithRenterOrFamilyKeyAndWithRecordId(cm, pm, keyType, poleId, userId, orderId,
				startTime, endTime, recordId);
	}

	/**
	 * 读记录指令--家庭分时版
	 */
	public static byte[] getChargeRecordForFamilyTime(String poleId, long userId, long orderId, long startTime,
			long endTime, int recordId) {
		String cm = CM;
		String pm = "04";
		String keyType = "07";
		return getCmdWithRenterOrFamilyKeyAndWithRecordId(cm, pm, keyType, poleId, userId, orderId,
				startTime, endTime, recordId);
	}

	/**
	 * 删除充电记录指令--业主版
	 */
	public static byte[] deleteChargeRecordForOwner(String poleId, long userId, int uuid) {
		String cm = CM;
		// Deletion (pm 05) exists in this class only with key types 02 and 05.
		String pm = "05";
		String keyType = "02";
		return getCmdWithOwnerOrFactoryKey(cm, pm, keyType, poleId, userId, uuid);
	}

	/**
	 * 删除充电记录指令--厂商版
	 */
	public static byte[] deleteChargeRecordForFactory(String poleId, long userId, int uuid) {
		String cm = CM;
		String pm = "05";
		String keyType = "05";
		return getCmdWithOwnerOrFactoryKey(cm, pm, keyType, poleId, userId, uuid);
	}

	/**
	 * 读记录id指令(通用)
	 */
	public static byte[] getChargeRecordId(String keyType, String poleId, long userId) {
		// keyType is not checked here, and this helper takes it first, ahead of cm and pm, unlike
		// the argument order of the other helpers.
		String cm = CM;
		String pm = "03";
		return getCmdGetChargeRecordId(keyType, cm, pm, poleId, userId);
	}
}
