package cn.com.telvotec.bluetooth.main;

import static cn.com.telvotec.bluetooth.constant.BtConstant.*;

import cn.com.telvotec.bluetooth.bean.CommandResult;
import cn.com.telvotec.bluetooth.common.TransTools;
import cn.com.telvotec.util.LogUtil;

/**
 * 蓝牙服务--发送命令类
 * 
 */
public class HdReqCmd extends HdBase {
	/**
	 * 获取桩ID,exp:00000000FFFFFFFF
	 * 
	 * @param userId
	 *            用户编号
	 * @return 返回指令
	 */
	public static CommandResult getPoleId(long userId) {
		// Every overload without a keyType passes KEY_TYPE, which equals KEY_TYPE_NORMAL ("01").
		// keyType must be two hex characters, or the byte count getCmd derives from data goes
		// wrong.
		return getPoleId(KEY_TYPE, userId);
	}

	/**
	 * 获取桩ID
	 * 
	 * @param keyType
	 *            密钥类型
	 * @param userId
	 *            用户编号
	 * @return 返回指令
	 */
	public static CommandResult getPoleId(String keyType, long userId) {
		CommandResult result = new CommandResult();
		// 拼接发送命令
		// 用户编号 FFFFFFFF
		String userId_ = TransTools.numberToHexString(userId, 8);
		// 默认桩号--FFFFFFFF
		String defPoleId = TransTools.stringToAscii("FFFFFFFF");

		// Data order is key type, user id as 8 hex characters (4 bytes, so userId must fit), the
		// ASCII of "FFFFFFFF" as the default pole id, then port B. CHARGE_B equals CHARGE_KOU.
		String data = new StringBuffer().append(keyType).append(userId_).append(defPoleId)
				.append(CHARGE_B).toString();
		// 命令
		byte[] cmd = getCmd(CM_GET_POLE_ID, PM_GET_POLE_ID, data);

		result.setCmd(cmd);
		// Building a command never fails. Every builder sets result true and frames whatever input
		// it is given.
		result.setResult(true);
		return result;
	}

	/**
	 * 开始充电
	 * 
	 * @param poleId
	 *            桩ID
	 * @param userId
	 *            用户ID
	 * @param orderId
	 *            订单ID
	 * @return
	 */
	public static CommandResult startCharge(String poleId, long userId, long orderId) {
		return startCharge(KEY_TYPE, poleId, userId, orderId);
	}

	/**
	 * 开始充电
	 * 
	 * @param keyType
	 *            密钥类型
	 * @param poleId
	 *            桩ID
	 * @param userId
	 *            用户ID
	 * @param orderId
	 *            订单ID
	 * @return
	 */
	public static CommandResult startCharge(String keyType, String poleId, long userId, long orderId) {
		CommandResult result = new CommandResult();
		// 拼接发送命令
		// 桩ID
		String poleId_ = TransTools.stringToAscii(poleId);
		// 用户ID
		String userId_ = TransTools.numberToHexString(userId, 8);
		// 订单ID
		String orderId_ = TransTools.numberToHexString(orderId, 8);
		// 32 zero characters append 16 zero bytes after the order id.
		String gzNo_ = "00000000000000000000000000000000";

		// The data puts user id before pole id, the reverse of the parameter order. The order id
		// is 8 hex characters (4 bytes) here, while the record read back by setRecordResult gives
		// it 16.
		String data = new StringBuffer().append(keyType).append(userId_).append(poleId_)
				.append(orderId_).append(gzNo_).toString();
		// 命令
		byte[] cmd = getCmd(CM_START_CHARGE, PM_START_CHARGE, data);

		result.setCmd(cmd);
		result.setResult(true);
		return result;
	}

	/**
	 * 停止充电
	 * 
	 * @param poleId
	 *            桩ID
	 * @param userId
	 *            用户ID
	 * @return
	 */
	public static CommandResult stopCharge(String poleId, long userId) {
		return stopCharge(KEY_TYPE, poleId, userId);
	}

	/**
	 * 停止充电
	 * 
	 * @param keyType
	 *            密钥类型
	 * @param poleId
	 *            桩ID
	 * @param userId
	 *            用户ID
	 * @return
	 */
	public static CommandResult stopCharge(String keyType, String poleId, long userId) {
		CommandResult result = new CommandResult();
		// 拼接发送命令
		// 桩ID
		String poleId_ = TransTools.stringToAscii(poleId);
		// 用户ID
		String userId_ = TransTools.numberToHexString(userId, 8);

		// This uses the same keyType + userId + poleId data as getRecordSum and getChargeParams;
		// only the command pair differs, 02/02 here.
		String data = new StringBuffer().append(keyType).append(userId_).append(poleId_).toString();

		// 命令
		byte[] cmd = getCmd(CM_STOP_CHARGE, PM_STOP_CHARGE, data);

		result.setCmd(cmd);
		result.setResult(true);
		return result;
	}

	/**
	 * 获取充电纪录条数
	 * 
	 * @param poleId
	 *            桩ID
	 * @param userId
	 *            用户ID
	 * @return
	 */
	public static CommandResult getRecordSum(String poleId, long userId) {
		return getRecordSum(KEY_TYPE, poleId, userId);
	}

	/**
	 * 获取充电纪录条数
	 * 
	 * @param keyType
	 *            密钥类型
	 * @param poleId
	 *            桩ID
	 * @param userId
	 *            用户ID
	 * @return
	 */
	public static CommandResult getRecordSum(String keyType, String poleId, long userId) {
		CommandResult result = new CommandResult();
		// 拼接发送命令
		// 桩ID
		String poleId_ = TransTools.stringToAscii(poleId);
		// 用户ID
		String userId_ = TransTools.numberToHexString(userId, 8);

		// CM_GET_RECORD_SUM and PM_GET_RECORD_SUM resolve to 04/03.
		String data = new StringBuffer().append(keyType).append(userId_).append(poleId_).toString();

		// 命令
		byte[] cmd = getCmd(CM_GET_RECORD_SUM, PM_GET_RECORD_SUM, data);

		result.setCmd(cmd);
		result.setResult(true);
		return result;
	}

	/**
	 * 获取充电纪录详情
	 * 
	 * @param poleId
	 *            桩ID
	 * @param userId
	 *            用户ID
	 * @param number
	 *            记录编号
	 * @return
	 */
	public static CommandResult getRecordDetail(String poleId, long userId, int number) {
		return getRecordDetail(KEY_TYPE, poleId, userId, number);
	}

	/**
	 * 获取充电纪录详情
	 * 
	 * @param keyType
	 *            密钥类型
	 * @param poleId
	 *            桩ID
	 * @param userId
	 *            用户ID
	 * @param number
	 *            记录编号
	 * @return
	 */
	public static CommandResult getRecordDetail(String keyType, String poleId, long userId, int number) {
		CommandResult result = new CommandResult();
		// 拼接发送命令
		// 桩ID
		String poleId_ = TransTools.stringToAscii(poleId);
		// 用户ID
		String userId_ = TransTools.numberToHexString(userId, 8);
		// 记录编号
		String number_ = TransTools.numberToHexString(number, 2);

		// number is one byte (2 hex characters), so only 0 to 255 fit the field.
		String data = new StringBuffer().append(keyType).append(userId_).append(poleId_).append(number_).toString();

		// 命令
		byte[] cmd = getCmd(CM_GET_RECORD_DETAIL, PM_GET_RECORD_DETAIL, data);

		result.setCmd(cmd);
		result.setResult(true);
		return result;
	}

	/**
	 * 读取充电参数
	 * 
	 * @param poleId
	 *            桩ID
	 * @param userId
	 *            用户ID
	 * @return
	 */
	public static CommandResult getChargeParams(String poleId, long userId) {
		return getChargeParams(KEY_TYPE, poleId, userId);
	}

	/**
	 * 读取充电参数
	 * 
	 * @param keyType
	 *            密钥类型
	 * @param poleId
	 *            桩ID
	 * @param userId
	 *            用户ID
	 * @return
	 */
	public static CommandResult getChargeParams(String keyType, String poleId, long userId) {
		CommandResult result = new CommandResult();
		// 拼接发送命令
		// 桩ID
		String poleId_ = TransTools.stringToAscii(poleId);
		// 用户ID
		String userId_ = TransTools.numberToHexString(userId, 8);

		// CM_CHARGE_PARAMS and PM_CHARGE_PARAMS resolve to 04/02.
		String data = new StringBuffer().append(keyType).append(userId_).append(poleId_).toString();

		// 命令
		byte[] cmd = getCmd(CM_CHARGE_PARAMS, PM_CHARGE_PARAMS, data);

		result.setCmd(cmd);
		result.setResult(true);
		return result;
	}

	/**
	 * 删除充电记录
	 * 
	 * @param userId  用户ID
	 * @param poleId 桩的ID
	 * @return
	 */
	public static CommandResult delRecords(long userId, String poleId) {
		return delRecords(KEY_TYPE, userId, poleId);
	}

	/**
	 * 删除充电记录
	 * 
	 * @return
	 */
	public static CommandResult delRecords(String keyType, long userId, String poleId) {
		CommandResult result = new CommandResult();
		// 拼接发送命令
		String num = TransTools.numberToHexString(userId, 8);
		String defPoleId = TransTools.stringToAscii(poleId);
		// CM_DATA has the same value as CM_DEL_RECORDS, so this sends 04/05.
		String data = new StringBuffer().append(keyType).append(num).append(defPoleId).toString();
		LogUtil.logE(TAG, data);
		// 命令
		byte[] cmd = getCmd(CM_DATA, PM_DEL_RECORDS, data);

		result.setCmd(cmd);
		result.setResult(true);
		return result;
	}
}
