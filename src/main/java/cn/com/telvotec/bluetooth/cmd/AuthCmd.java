/*
 * Static builders of command frames that all carry cm code "01". Each method fixes the pm code
 * and, where its builder needs one, a keyType. It then delegates to a BaseCmd builder, which
 * encodes the arguments, appends the checksum and returns the bytes. Five methods share pm "05"
 * and differ only in keyType and frame layout.
 */
package cn.com.telvotec.bluetooth.cmd;

/***
 * 授权指令集
 *
 */
public class AuthCmd extends BaseCmd {

	/**
	 * Shared cm code, copied into the cm field of every frame this class builds.
	 */
	private final static String CM = "01";

	/**车主绑定桩_登录*/
	public static byte[] bindOwner(String poleId, long userId,int uuid){
		String cm = CM;
		String pm = "01";
		String keyType = "02";
		return getCmdWithOwnerOrFactoryKey(cm, pm, keyType, poleId, userId, uuid);
	}

	/**车主绑定桩_修改授权*/
	public static byte[] updateOwner(String poleId, long userId,int uuid, long startTime, long endTime){
		String cm = CM;
		String pm = "02";
		// No keyType is passed here because getCmdWithResetKey always writes "04" itself.
		return getCmdWithResetKey(cm, pm, poleId, userId, uuid, startTime, endTime);
	}

	/**获取桩号*/
	public static byte[] getPoleId(){
		String cm = CM;
		String pm = "04";
		return getCmdWithoutKey(cm, pm);
	}

	/**车主绑定桩_校验有效期*/
	public static byte[] validTestOwner(String poleId, long userId,int uuid) {
		String cm = CM;
		String pm = "05";
		String keyType = "02";
		return getCmdWithOwnerOrFactoryKey(cm, pm, keyType, poleId, userId, uuid);
	}

	/**厂家授权校验有效期*/
	public static byte[] validTestFactory(String poleId, long userId,int uuid) {
		String cm = CM;
		String pm = "05";
		// Same pm and frame layout as validTestOwner; only this keyType differs.
		String keyType = "05";
		return getCmdWithOwnerOrFactoryKey(cm, pm, keyType, poleId, userId, uuid);
	}

	/**租户授权校验有效期*/
	public static byte[] validTestRenter(String poleId, long userId, long orderId,long startTime, long endTime) {
		String cm = CM;
		String pm = "05";
		String keyType = "04";
		return getCmdWithNormal(cm, pm, keyType, poleId, userId, orderId);
	}

	/**公用时间段授权校验有效*/
	public static byte[] validTestFamilyTime(String poleId, long userId, long orderId,long startTime, long endTime) {
		String cm = CM;
		String pm = "05";
		String keyType = "07";
		return getCmdWithNormal(cm, pm, keyType, poleId, userId, orderId);
	}

	/**重置授权_校验有效期*/
	public static byte[] validTestReset(String poleId, long userId,int uuid, long startTime,long endTime) {
		String cm = CM;
		String pm = "05";
		return getCmdWithResetKey(cm, pm, poleId, userId, uuid, startTime, endTime);
	}
}
