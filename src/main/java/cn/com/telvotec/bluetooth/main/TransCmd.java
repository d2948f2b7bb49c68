package cn.com.telvotec.bluetooth.main;

import cn.com.telvotec.bluetooth.bean.CommandResult;
import cn.com.telvotec.bluetooth.cmd.AuthCmd;
import cn.com.telvotec.bluetooth.cmd.ChargeCmd;
import cn.com.telvotec.bluetooth.cmd.DataCmd;
import cn.com.telvotec.bluetooth.cmd.DebugCmd;
import cn.com.telvotec.bluetooth.cmd.PowerCmd;
import cn.com.telvotec.bluetooth.cmd.SystemCmd;
import cn.com.telvotec.bluetooth.common.TransTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 蓝牙指令的描述表
 * 
 * 
 */
public class TransCmd {
	/**
	 * One formatter parses every time string in this class with the pattern yyyy-MM-dd HH:mm:ss.
	 * It reads the text in the JVM default time zone, so the same string gives different epoch
	 * milliseconds on hosts with different zones. SimpleDateFormat is lenient by default, so an
	 * out-of-range field such as month 13 rolls over into the next year instead of failing. Text
	 * after the seconds field is ignored. SimpleDateFormat is not thread-safe, so parse is
	 * synchronized on the one formatter for builders called from several threads.
	 */
	private static SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss") {
		@Override
		public synchronized Date parse(String source) throws ParseException {
			return super.parse(source);
		}
	};

	/**
	 * 检查Owner的查询字符串格式
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @param result
	 * @return
	 */
	private static boolean checkOwnerKey(String poleId, long userId, int uuid,
			CommandResult result) {
		// Checks run in a fixed order: poleId, then userId, then uuid. Only the first failure is
		// recorded in result, and nothing after it is tested. On success result is left untouched,
		// so the caller must set the command and the success flag itself.
		boolean rtnResult = false;

		if (!TransTools.isValidStr(poleId, 8)) {
			result.setResult(false);
			result.setErrMsg("请求参数不正确。参数：poleId=" + poleId);
			return rtnResult;
		}

		// userId must be strictly positive here, so 0 fails even though the renter, reset and
		// family-time checks accept it.
		if (userId <= 0) {
			result.setResult(false);
			result.setErrMsg("请求参数不正确。参数：UserId=" + userId);
			return rtnResult;
		}

		// uuid must lie in 1..65535, which is the range of an unsigned 16-bit value. Both 0 and
		// 65536 are rejected.
		if (uuid <= 0 || uuid > 65535) {
			result.setResult(false);
			result.setErrMsg("请求参数不正确。参数：Uuid=" + uuid);
			return rtnResult;
		}

		rtnResult = true;
		return rtnResult;
	}

	/**
	 * 检查Renter的查询字符串格式
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @param result
	 * @return
	 */
	private static long[] checkRenterKey(String poleId, long userId,
			long orderId, String startTime, String endTime,
			CommandResult result) {
		// This returns null on any failure, with the reason written into result. On success it
		// returns the two parsed times. A non-null return is the only success signal callers test.
		long startTimeLong = 0;
		long endTimeLong = 0;

		if (!TransTools.isValidStr(poleId, 8)) {
			result.setResult(false);
			result.setErrMsg("请求参数不正确。参数：poleId=" + poleId);
			return null;
		}

		// Unlike checkOwnerKey and checkFactoryKey, a userId of 0 passes here; only negative
		// values are rejected.
		if (userId < 0) {
			result.setResult(false);
			result.setErrMsg("请求参数不正确。参数：UserId=" + userId);
			return null;
		}

		// orderId must be strictly positive. Unlike uuid, it has no upper bound because it is a
		// long.
		if (orderId <= 0) {
			result.setResult(false);
			result.setErrMsg("请求参数不正确。参数：Uuid=" + orderId);
			return null;
		}

		try {
			// Start is parsed before end, so one ParseException covers both and the message
			// reports both strings. Only ParseException is caught; a null string is not turned
			// into an error message here. Nothing requires start to come before end.
			startTimeLong = format.parse(startTime).getTime();
			endTimeLong = format.parse(endTime).getTime();
		} catch (ParseException pe) {
			result.setResult(false);
			result.setErrMsg("请求参数不正确。参数：startTime=" + startTime
					+ "; endTime=" + endTime);
			return null;
		}

		// Index 0 holds start and index 1 holds end, both in epoch milliseconds. Callers pass
		// times[0] and times[1] in that order, so the layout must not change.
		long[] rtnTime = new long[2];
		rtnTime[0] = startTimeLong;
		rtnTime[1] = endTimeLong;
		return rtnTime;
	}

	/**
	 * 检查Service的查询字符串格式
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @param startTime
	 * @param endTime
	 * @param result
	 * @return
	 */
	private static long[] checkResetKey(String poleId, long userId, int uuid,
			String startTime, String endTime, CommandResult result) {
		// This combines the uuid rule (1..65535) with the userId-may-be-0 rule and two parsed
		// times. It returns null on failure with result filled in, or {start, end} in epoch
		// milliseconds.
		long startTimeLong = 0;
		long endTimeLong = 0;

		if (!TransTools.isValidStr(poleId, 8)) {
			result.setResult(false);
			result.setErrMsg("请求参数不正确。参数：poleId=" + poleId);
			return null;
		}

		// A userId of 0 is accepted here, while the owner and factory checks reject it.
		if (userId < 0) {
			result.setResult(false);
			result.setErrMsg("请求参数不正确。参数：UserId=" + userId);
			return null;
		}

		if (uuid <= 0 || uuid > 65535) {
			result.setResult(false);
			result.setErrMsg("请求参数不正确。参数：Uuid=" + uuid);
			return null;
		}

		// The times are parsed only after the id checks pass, so a bad poleId is reported even
		// when the time strings are also malformed.
		try {
			startTimeLong = format.parse(startTime).getTime();
			endTimeLong = format.parse(endTime).getTime();
		} catch (ParseException pe) {
			result.setResult(false);
			result.setErrMsg("请求参数不正确。参数：startTime=" + startTime
					+ "; endTime=" + endTime);
			return null;
		}

		long[] rtnTime = new long[2];
		rtnTime[0] = startTimeLong;
		rtnTime[1] = endTimeLong;
		return rtnTime;
	}

	/**
	 * 检查Factory的查询字符串格式
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @param result
	 * @return
	 */
	private static boolean checkFactoryKey(String poleId, long userId,
			int uuid, CommandResult result) {
		// The rules are the same as in checkOwnerKey: poleId passes isValidStr with 8, userId > 0,
		// and uuid in 1..65535. Only the first failure is written to result.
		boolean rtnResult = false;

		if (!TransTools.isValidStr(poleId, 8)) {
			result.setResult(false);
			result.setErrMsg("请求参数不正确。参数：poleId=" + poleId);
			return rtnResult;
		}

		if (userId <= 0) {
			result.setResult(false);
			result.setErrMsg("请求参数不正确。参数：UserId=" + userId);
			return rtnResult;
		}

		if (uuid <= 0 || uuid > 65535) {
			result.setResult(false);
			result.setErrMsg("请求参数不正确。参数：Uuid=" + uuid);
			return rtnResult;
		}

		rtnResult = true;
		return rtnResult;
	}

	/**
	 * 检查FamilyTime的查询字符串格式
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @param result
	 * @return
	 */
	private static long[] checkFamilyTimeKey(String poleId, long userId,
			long orderId, String startTime, String endTime,
			CommandResult result) {
		// The rules are the same as in checkRenterKey: userId ≥ 0, orderId > 0, and both times
		// must parse. It returns null on failure or {start, end} in epoch milliseconds.
		long startTimeLong = 0;
		long endTimeLong = 0;

		if (!TransTools.isValidStr(poleId, 8)) {
			result.setResult(false);
			result.setErrMsg("请求参数不正确。参数：poleId=" + poleId);
			return null;
		}

		if (userId < 0) {
			result.setResult(false);
			result.setErrMsg("请求参数不正确。参数：UserId=" + userId);
			return null;
		}

		if (orderId <= 0) {
			result.setResult(false);
			result.setErrMsg("请求参数不正确。参数：Uuid=" + orderId);
			return null;
		}

		try {
			startTimeLong = format.parse(startTime).getTime();
			endTimeLong = format.parse(endTime).getTime();
		} catch (ParseException pe) {
			result.setResult(false);
			result.setErrMsg("请求参数不正确。参数：startTime=" + startTime
					+ "; endTime=" + endTime);
			return null;
		}

		long[] rtnTime = new long[2];
		rtnTime[0] = startTimeLong;
		rtnTime[1] = endTimeLong;
		return rtnTime;
	}

	/**
	 * 添加新的owner
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @return
	 */
	public static CommandResult getCmdAuthBindOwner(String poleId, long userId,
			int uuid) {
		// On a failed check result keeps the error set by checkOwnerKey and no command is set.
		// Callers must test the result flag before reading the command.
		CommandResult result = new CommandResult();

		boolean checkResult = checkOwnerKey(poleId, userId, uuid, result);
		if (checkResult) {
			byte[] cmd = AuthCmd.bindOwner(poleId, userId, uuid);
			result.setCmd(cmd);
			result.setResult(true);
		}

		return result;
	}

	/**
	 * 修改owner的有效期
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static CommandResult getCmdAuthUpdateOwner(String poleId,
			long userId, int uuid, String startTime, String endTime) {
		CommandResult result = new CommandResult();
		// This uses checkResetKey rather than checkOwnerKey, so userId 0 is accepted here although
		// getCmdAuthBindOwner rejects it.
		long[] times = checkResetKey(poleId, userId, uuid, startTime, endTime,
				result);
		if (times != null) {
			byte[] cmd = AuthCmd
					.updateOwner(poleId, userId, uuid, times[0], times[1]);
			result.setCmd(cmd);
			result.setResult(true);
		}

		return result;
	}

	/**
	 * 获取电桩ID规则
	 * 
	 * @return
	 */
	public static CommandResult getPoleIdCmd() {
		// This takes no parameters and does no checks, so it always reports success.
		CommandResult result = new CommandResult();

		byte[] cmd = AuthCmd.getPoleId();
		result.setCmd(cmd);
		result.setResult(true);
		return result;
	}

	/**
	 * 发给桩：测试Owner的有效性
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @return
	 */
	public static CommandResult getCmdAuthValidTestOwner(String poleId,
			long userId, int uuid) {
		CommandResult result = new CommandResult();

		boolean checkResult = checkOwnerKey(poleId, userId, uuid, result);
		if (checkResult) {
			byte[] cmd = AuthCmd.validTestOwner(poleId, userId, uuid);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩：测试Renter的有效性
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static CommandResult getCmdAuthValidTestRenter(String poleId,
			long userId, long orderId, String startTime, String endTime) {
		CommandResult result = new CommandResult();
		// Renter requests are validated by orderId and the time window, not by uuid. userId 0 is
		// accepted.
		long[] times = checkRenterKey(poleId, userId, orderId, startTime,
				endTime, result);
		if (times != null) {
			byte[] cmd = AuthCmd.validTestRenter(poleId, userId, orderId,
					times[0], times[1]);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩：测试服务的有效性
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static CommandResult getCmdAuthValidTestReset(String poleId,
			long userId, int uuid, String startTime, String endTime) {
		CommandResult result = new CommandResult();
		long[] times = checkResetKey(poleId, userId, uuid, startTime, endTime,
				result);
		if (times != null) {
			byte[] cmd = AuthCmd.validTestReset(poleId, userId, uuid, times[0],
					times[1]);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩：测试Factory的有效性
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @return
	 */
	public static CommandResult getCmdAuthValidTestFactory(String poleId,
			long userId, int uuid) {
		CommandResult result = new CommandResult();

		// This is gated by the factory rules, which match the owner rules field for field.
		boolean checkResult = checkFactoryKey(poleId, userId, uuid, result);
		if (checkResult) {
			byte[] cmd = AuthCmd.validTestFactory(poleId, userId, uuid);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩：测试FamilyTime的有效性
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static CommandResult getCmdAuthValidTestFamilyTime(String poleId,
			long userId, long orderId, String startTime, String endTime) {
		CommandResult result = new CommandResult();
		long[] times = checkFamilyTimeKey(poleId, userId, orderId, startTime,
				endTime, result);
		if (times != null) {
			byte[] cmd = AuthCmd.validTestFamilyTime(poleId, userId, orderId,
					times[0], times[1]);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩：管理员开始充电
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @return
	 */
	public static CommandResult getChargeStartChargeCmd(String poleId,
			long userId, int uuid) {

		CommandResult result = new CommandResult();

		boolean checkResult = checkOwnerKey(poleId, userId, uuid, result);
		if (checkResult) {
			byte[] cmd = ChargeCmd.startChargerforAdmin(poleId, userId, uuid);
			result.setCmd(cmd);
			result.setResult(true);
		}

		return result;
	}

	/**
	 * 发给桩：普通用户开始充电
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @return
	 */
	public static CommandResult getCmdChargeStartChargeForNormal(String poleId,
			long userId, long orderId) {
		// No parameter is checked. The result is marked successful whatever poleId, userId or
		// orderId hold, unless the ChargeCmd call throws.
		CommandResult result = new CommandResult();

		byte[] cmd = ChargeCmd.startChargeForRenter(poleId, userId, orderId);
		result.setCmd(cmd);
		result.setResult(true);
		return result;
	}

	/**
	 * 发给桩：家庭时段开始充电
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static CommandResult getCmdChargeStartChargeForFamilyTime(
			String poleId, long userId, long orderId, String startTime,
			String endTime) {
		CommandResult result = new CommandResult();

		// The family-time key must pass with both times parsed before the start command is built.
		// On failure the result carries only the error message.
		long[] times = checkFamilyTimeKey(poleId, userId, orderId, startTime,
				endTime, result);
		if (times != null) {
			byte[] cmd = ChargeCmd.startChargeForFamilyTime(poleId, userId,
					orderId, times[0], times[1]);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩：用户停止充电
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @return
	 */
	public static CommandResult getCmdChargeStopChargeForOwner(String poleId,
			long userId, int uuid) {
		CommandResult result = new CommandResult();

		boolean checkResult = checkOwnerKey(poleId, userId, uuid, result);
		if (checkResult) {
			byte[] cmd = ChargeCmd.stopChargeForOwner(poleId, userId, uuid);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩：用户在电桩面板停止充电
	 * 
	 * @param poleId
	 * @param userId
	 * @return
	 */
	public static CommandResult getCmdChargeStopChargeForRenter(String poleId,
			long userId) {
		// No check is made on poleId or userId. Success is set unconditionally once the command
		// bytes are built.
		CommandResult result = new CommandResult();

		byte[] cmd = ChargeCmd.stopChargeForRenter(poleId, userId);
		result.setCmd(cmd);
		result.setResult(true);
		return result;
	}

	/**
	 * 发给桩：家庭时段停止充电
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static CommandResult getCmdChargeStopChargeForFamilyTime(
			String poleId, long userId, long orderId, String startTime,
			String endTime) {
		CommandResult result = new CommandResult();

		long[] times = checkFamilyTimeKey(poleId, userId, orderId, startTime,
				endTime, result);
		if (times != null) {
			byte[] cmd = ChargeCmd.stopChargeForFamilyTime(poleId, userId,
					orderId, times[0], times[1]);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩：用户暂停充电
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @return
	 */
	public static CommandResult getCmdChargePauseChargeForOwner(String poleId,
			long userId, int uuid) {
		CommandResult result = new CommandResult();

		boolean checkResult = checkOwnerKey(poleId, userId, uuid, result);
		if (checkResult) {
			byte[] cmd = ChargeCmd.pauseChargeForOwner(poleId, userId, uuid);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩：普通用户暂停充电
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static CommandResult getCmdChargePauseChargeForRenter(String poleId,
			long userId, long orderId, String startTime, String endTime) {
		CommandResult result = new CommandResult();
		long[] times = checkRenterKey(poleId, userId, orderId, startTime,
				endTime, result);
		if (times != null) {
			byte[] cmd = ChargeCmd.pauseChargeForRenter(poleId, userId,
					orderId, times[0], times[1]);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩：家庭时段暂停充电
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static CommandResult getCmdChargePauseChargeForFamilyTime(
			String poleId, long userId, long orderId, String startTime,
			String endTime) {
		CommandResult result = new CommandResult();

		long[] times = checkFamilyTimeKey(poleId, userId, orderId, startTime,
				endTime, result);
		if (times != null) {
			byte[] cmd = ChargeCmd.pauseChargeForFamilyTime(poleId, userId,
					orderId, times[0], times[1]);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩：恢复充电
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @return
	 */
	public static CommandResult getCmdChargeRecoverChargeForOwner(
			String poleId, long userId, int uuid) {
		CommandResult result = new CommandResult();

		boolean checkResult = checkOwnerKey(poleId, userId, uuid, result);
		if (checkResult) {
			byte[] cmd = ChargeCmd.recoverChargeForOwner(poleId, userId, uuid);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩：普通用户恢复充电
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static CommandResult getCmdChargeRecoverChargeForRenter(
			String poleId, long userId, long orderId, String startTime,
			String endTime) {
		CommandResult result = new CommandResult();
		long[] times = checkRenterKey(poleId, userId, orderId, startTime,
				endTime, result);
		if (times != null) {
			byte[] cmd = ChargeCmd.recoverChargeForRenter(poleId, userId,
					orderId, times[0], times[1]);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩：家庭时段恢复充电
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static CommandResult getCmdChargeRecoverChargeForFamilyTime(
			String poleId, long userId, long orderId, String startTime,
			String endTime) {
		CommandResult result = new CommandResult();

		long[] times = checkFamilyTimeKey(poleId, userId, orderId, startTime,
				endTime, result);
		if (times != null) {
			byte[] cmd = ChargeCmd.recoverChargeForFamilyTime(poleId, userId,
					orderId, times[0], times[1]);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩：用户延时取车
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @param time
	 * @return
	 */
	public static CommandResult getCmdChargePostponeChargeForOwner(
			String poleId, long userId, int uuid, String time) {
		CommandResult result = new CommandResult();

		boolean checkResult = checkOwnerKey(poleId, userId, uuid, result);
		if (checkResult) {
			// The time is parsed only after the owner key passes. A parse failure returns at once
			// with no command set and the time string in the message.
			long timeLong;
			try {
				timeLong = format.parse(time).getTime();
			} catch (ParseException pe) {
				result.setResult(false);
				result.setErrMsg("请求参数不正确。参数：time=" + time);
				return result;
			}

			byte[] cmd = ChargeCmd.postponeChargeForOwner(poleId, userId, uuid,
					timeLong);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩：普通用户延时取车
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @param time
	 * @return
	 */
	public static CommandResult getCmdChargePostponeChargeForRenter(
			String poleId, long userId, long orderId, String startTime,
			String endTime, String time) {
		CommandResult result = new CommandResult();

		long[] times = checkRenterKey(poleId, userId, orderId, startTime,
				endTime, result);
		if (times != null) {
			// The order is: renter key, then start and end times, then the postpone time. The
			// first failure stops the method, so only one error message is ever recorded.
			long timeLong;
			try {
				timeLong = format.parse(time).getTime();
			} catch (ParseException pe) {
				result.setResult(false);
				result.setErrMsg("请求参数不正确。参数：time=" + time);
				return result;
			}

			byte[] cmd = ChargeCmd.postponeChargeForRenter(poleId, userId,
					orderId, times[0], times[1], timeLong);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩：家庭时段延时取车
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @param time
	 * @return
	 */
	public static CommandResult getCmdChargePostponeChargeForFamilyTime(
			String poleId, long userId, long orderId, String startTime,
			String endTime, String time) {
		CommandResult result = new CommandResult();

		long[] times = checkFamilyTimeKey(poleId, userId, orderId, startTime,
				endTime, result);
		if (times != null) {
			// The postpone time is parsed only after the family-time key and both window times
			// succeed. On failure the method returns early with no command.
			long timeLong;
			try {
				timeLong = format.parse(time).getTime();
			} catch (ParseException pe) {
				result.setResult(false);
				result.setErrMsg("请求参数不正确。参数：time=" + time);
				return result;
			}

			byte[] cmd = ChargeCmd.postponeChargeForFamilyTime(poleId, userId,
					orderId, times[0], times[1], timeLong);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩：调整A相电流接口
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @param power
	 * @return
	 */
	public static CommandResult getCmdPowerAdjustPowerA(String poleId,
			long userId, int uuid, int power) {
		CommandResult result = new CommandResult();

		boolean checkResult = checkOwnerKey(poleId, userId, uuid, result);
		if (checkResult) {
			// power is accepted in 0..100 inclusive, so 0 and 100 both build a command. It is
			// checked only after the owner key passes, so a bad key hides a bad power value.
			if (power < 0 || power > 100) {
				result.setResult(false);
				result.setErrMsg("请求参数不正确。参数：power=" + power);
			} else {
				byte[] cmd = PowerCmd.adjustPowerA(poleId, userId, uuid, power);
				result.setCmd(cmd);
				result.setResult(true);
			}
		}

		return result;
	}

	/**
	 * 发给桩：调整B相电流接口
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @param power
	 * @return
	 */
	public static CommandResult getCmdPowerAdjustPowerB(String poleId,
			long userId, int uuid, int power) {
		CommandResult result = new CommandResult();

		boolean checkResult = checkOwnerKey(poleId, userId, uuid, result);
		if (checkResult) {
			// The range is the same as for phase A: 0..100 inclusive, checked after the owner key.
			if (power < 0 || power > 100) {
				result.setResult(false);
				result.setErrMsg("请求参数不正确。参数：power=" + power);
			} else {
				byte[] cmd = PowerCmd.adjustPowerB(poleId, userId, uuid, power);
				result.setCmd(cmd);
				result.setResult(true);
			}
		}
		return result;
	}

	/**
	 * 发给桩：
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @return
	 */
	public static CommandResult getCmdDataGetDeviceStatusForOwner(
			String poleId, long userId, int uuid) {
		CommandResult result = new CommandResult();

		boolean checkResult = checkOwnerKey(poleId, userId, uuid, result);
		if (checkResult) {
			byte[] cmd = DataCmd.getDeviceStatusForOwner(poleId, userId, uuid);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩：
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @return
	 */
	public static CommandResult getCmdDataGetDeviceStatusForFactory(
			String poleId, long userId, int uuid) {
		CommandResult result = new CommandResult();

		boolean checkResult = checkFactoryKey(poleId, userId, uuid, result);
		if (checkResult) {
			byte[] cmd = DataCmd
					.getDeviceStatusForFactory(poleId, userId, uuid);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static CommandResult getCmdDataGetDeviceStatusForRenter(
			String poleId, long userId, long orderId, String startTime,
			String endTime) {
		CommandResult result = new CommandResult();
		long[] times = checkRenterKey(poleId, userId, orderId, startTime,
				endTime, result);
		if (times != null) {
			byte[] cmd = DataCmd.getDeviceStatusForRenter(poleId, userId,
					orderId, times[0], times[1]);
			result.setCmd(cmd);
			result.setResult(true);
		}

		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static CommandResult getCmdDataGetDeviceStatusForFamilyTime(
			String poleId, long userId, long orderId, String startTime,
			String endTime) {
		CommandResult result = new CommandResult();
		long[] times = checkFamilyTimeKey(poleId, userId, orderId, startTime,
				endTime, result);
		if (times != null) {
			byte[] cmd = DataCmd.getDeviceStatusForFamilyTime(poleId, userId,
					orderId, times[0], times[1]);
			result.setCmd(cmd);
			result.setResult(true);
		}

		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @return
	 */
	public static CommandResult getCmdDataGetChargeStateForOwner(
			String poleId, long userId, int uuid) {
		CommandResult result = new CommandResult();

		boolean checkResult = checkOwnerKey(poleId, userId, uuid, result);
		if (checkResult) {
			byte[] cmd = DataCmd.getChargeStateForOwner(poleId, userId, uuid);
			result.setCmd(cmd);
			result.setResult(true);
		}

		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @return
	 */
	public static CommandResult getCmdDataGetChargeStateForFactory(
			String poleId, long userId, int uuid) {
		CommandResult result = new CommandResult();

		boolean checkResult = checkFactoryKey(poleId, userId, uuid, result);
		if (checkResult) {
			byte[] cmd = DataCmd.getChargeStateForFactory(poleId, userId, uuid);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static CommandResult getCmdDataGetChargeStateForRenter(
			String poleId, long userId, long orderId, String startTime,
			String endTime) {
		CommandResult result = new CommandResult();
		long[] times = checkRenterKey(poleId, userId, orderId, startTime,
				endTime, result);
		if (times != null) {
			byte[] cmd = DataCmd.getChargeStateForRenter(poleId, userId,
					orderId, times[0], times[1]);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static CommandResult getCmdDataGetChargeStateForFamilyTime(
			String poleId, long userId, long orderId, String startTime,
			String endTime) {
		CommandResult result = new CommandResult();
		long[] times = checkFamilyTimeKey(poleId, userId, orderId, startTime,
				endTime, result);
		if (times != null) {
			byte[] cmd = DataCmd.getChargeStateForFamilyTime(poleId, userId,
					orderId, times[0], times[1]);
			result.setCmd(cmd);
			result.setResult(true);
		}

		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @return
	 */
	public static CommandResult getCmdDataGetChargeRecordIdForOwner(
			String poleId, long userId, int uuid) {
		CommandResult result = new CommandResult();

		// This is gated by the owner rules. On failure no command is set and the first failing
		// parameter is named in the message.
		boolean checkResult = checkOwnerKey(poleId, userId, uuid, result);
		if (checkResult) {
			byte[] cmd = DataCmd.getChargeRecordIdForOwner(poleId, userId, uuid);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @return
	 */
	public static CommandResult getCmdDataGetChargeRecordIdForFactory(
			String poleId, long userId, int uuid) {
		CommandResult result = new CommandResult();

		boolean checkResult = checkFactoryKey(poleId, userId, uuid, result);
		if (checkResult) {
			byte[] cmd = DataCmd.getChargeRecordIdForFactory(poleId, userId,
					uuid);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static CommandResult getCmdDataGetChargeRecordIdForRenter(
			String poleId, long userId, long orderId, String startTime,
			String endTime) {
		CommandResult result = new CommandResult();
		long[] times = checkRenterKey(poleId, userId, orderId, startTime,
				endTime, result);
		if (times != null) {
			byte[] cmd = DataCmd.getChargeRecordIdForRenter(poleId, userId,
					orderId, times[0], times[1]);
			result.setCmd(cmd);
			result.setResult(true);
		}

		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static CommandResult getCmdDataGetChargeRecordIdForFamilyTime(
			String poleId, long userId, long orderId, String startTime,
			String endTime) {
		CommandResult result = new CommandResult();
		long[] times = checkFamilyTimeKey(poleId, userId, orderId, startTime,
				endTime, result);
		if (times != null) {
			byte[] cmd = DataCmd.getChargeRecordIdForFamilyTime(poleId, userId,
					orderId, times[0], times[1]);
			result.setCmd(cmd);
			result.setResult(true);
		}

		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @param recordId
	 * @return
	 */
	public static CommandResult getCmdDataGetChargeRecordForOwner(
			String poleId, long userId, int uuid, int recordId) {
		CommandResult result = new CommandResult();

		boolean checkResult = checkOwnerKey(poleId, userId, uuid, result);
		if (checkResult) {
			// recordId 0 is allowed; only negative values fail. The check runs after the owner
			// key, so key errors take precedence.
			if (recordId < 0) {
				result.setResult(false);
				result.setErrMsg("请求参数不正确。参数：recordId="+recordId);
			}else{
				byte[] cmd = DataCmd.getChargeRecordForOwner(poleId, userId, uuid,
						recordId);
				result.setCmd(cmd);
				result.setResult(true);	
			}
		}
		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @param recordId
	 * @return
	 */
	public static CommandResult getCmdDataGetChargeRecordForFactory(
			String poleId, long userId, int uuid, int recordId) {
		CommandResult result = new CommandResult();

		boolean checkResult = checkFactoryKey(poleId, userId, uuid, result);
		if (checkResult) {
			// The rule is the same as for the owner variant: recordId ≥ 0, tested after the
			// factory key passes.
			if (recordId < 0) {
				result.setResult(false);
				result.setErrMsg("请求参数不正确。参数：recordId="+recordId);
			}else{
				byte[] cmd = DataCmd.getChargeRecordForFactory(poleId, userId, uuid,
						recordId);
				result.setCmd(cmd);
				result.setResult(true);	
			}
		}
		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @param recordId
	 * @return
	 */
	public static CommandResult getCmdDataGetChargeRecordForRenter(
			String poleId, long userId, long orderId, String startTime,
			String endTime, int recordId) {
		CommandResult result = new CommandResult();
		long[] times = checkRenterKey(poleId, userId, orderId, startTime,
				endTime, result);
		if (times != null) {
			// This is tested only once both times have parsed. A negative recordId therefore
			// surfaces only when the rest of the request is well formed.
			if (recordId < 0) {
				result.setResult(false);
				result.setErrMsg("请求参数不正确。参数：recordId="+recordId);
			}else{
				byte[] cmd = DataCmd.getChargeRecordForRenter(poleId, userId, orderId,
						times[0], times[1], recordId);
				result.setCmd(cmd);
				result.setResult(true);
			}
		}

		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @param recordId
	 * @return
	 */
	public static CommandResult getCmdDataGetChargeRecordForFamilyTime(
			String poleId, long userId, long orderId, String startTime,
			String endTime, int recordId) {
		CommandResult result = new CommandResult();
		long[] times = checkFamilyTimeKey(poleId, userId, orderId, startTime,
				endTime, result);
		if (times != null) {
			// recordId ≥ 0 is required, and it is checked after the family-time key and both
			// times.
			if (recordId < 0) {
				result.setResult(false);
				result.setErrMsg("请求参数不正确。参数：recordId="+recordId);
			}else{
				byte[] cmd = DataCmd.getChargeRecordForFamilyTime(poleId, userId,
						orderId, times[0], times[1], recordId);
				result.setCmd(cmd);
				result.setResult(true);
			}
		}

		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @return
	 */
	public static CommandResult getCmdDataDeleteChargeRecordForOwner(
			String poleId, long userId, int uuid) {
		CommandResult result = new CommandResult();

		boolean checkResult = checkOwnerKey(poleId, userId, uuid, result);
		if (checkResult) {
			byte[] cmd = DataCmd.deleteChargeRecordForOwner(poleId, userId, uuid);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @return
	 */
	public static CommandResult getCmdDataDeleteChargeRecordForFactory(
			String poleId, long userId, int uuid) {
		CommandResult result = new CommandResult();

		// This is gated by the factory rules. On success the command comes straight from DataCmd
		// with no further checks.
		boolean checkResult = checkFactoryKey(poleId, userId, uuid, result);
		if (checkResult) {
			byte[] cmd = DataCmd.deleteChargeRecordForFactory(poleId, userId,uuid);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @param time
	 * @return
	 */
	public static CommandResult getCmdSystemSetPoleTimeForOwner(String poleId,
			long userId, int uuid, String time) {
		CommandResult result = new CommandResult();

		boolean checkResult = checkOwnerKey(poleId, userId, uuid, result);
		if (checkResult) {
			
			// The time is parsed only after the owner key passes. On a ParseException the method
			// returns with no command and the time string in the message.
			long timeLong;
			try {
				timeLong = format.parse(time).getTime();
			} catch (ParseException pe) {
				result.setResult(false);
				result.setErrMsg("请求参数不正确。参数：time=" + time);
				return result;
			}

			byte[] cmd = SystemCmd.setPoleTimeForOwner(poleId, userId, uuid, timeLong);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @param time
	 * @return
	 */
	public static CommandResult getCmdSystemSetPoleTimeForFactory(
			String poleId, long userId, int uuid, String time) {
		CommandResult result = new CommandResult();

		boolean checkResult = checkFactoryKey(poleId, userId, uuid, result);
		if (checkResult) {
			
			// The order is the same as in the owner variant: factory key first, then the time
			// parse, with an early return on failure.
			long timeLong;
			try {
				timeLong = format.parse(time).getTime();
			} catch (ParseException pe) {
				result.setResult(false);
				result.setErrMsg("请求参数不正确。参数：time=" + time);
				return result;
			}

			byte[] cmd = SystemCmd.setPoleTimeForFactory(poleId, userId, uuid, timeLong);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @return
	 */
	public static CommandResult getCmdSystemGetPoleTimeForOwner(String poleId,
			long userId, int uuid) {
		CommandResult result = new CommandResult();

		boolean checkResult = checkOwnerKey(poleId, userId, uuid, result);
		if (checkResult) {
			byte[] cmd = SystemCmd.getPoleTimeForOwner(poleId, userId, uuid);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @return
	 */
	public static CommandResult getCmdSystemGetPoleTimeForFactory(
			String poleId, long userId, int uuid) {
		CommandResult result = new CommandResult();

		boolean checkResult = checkFactoryKey(poleId, userId, uuid, result);
		if (checkResult) {
			byte[] cmd = SystemCmd.getPoleTimeForFactory(poleId, userId, uuid);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static CommandResult getCmdSystemGetPoleTimeForRenter(
			String poleId, long userId, long orderId, String startTime,
			String endTime) {
		CommandResult result = new CommandResult();
		long[] times = checkRenterKey(poleId, userId, orderId, startTime,
				endTime, result);
		if (times != null) {
			byte[] cmd = SystemCmd.getPoleTimeForRenter(poleId, userId,
					orderId, times[0], times[1]);
			result.setCmd(cmd);
			result.setResult(true);
		}

		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param orderId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static CommandResult getCmdSystemGetPoleTimeForFamilyTime(
			String poleId, long userId, long orderId, String startTime,
			String endTime) {
		CommandResult result = new CommandResult();
		long[] times = checkFamilyTimeKey(poleId, userId, orderId, startTime,
				endTime, result);
		if (times != null) {
			byte[] cmd = SystemCmd.getPoleTimeForFamilyTime(poleId, userId,
					orderId, times[0], times[1]);
			result.setCmd(cmd);
			result.setResult(true);
		}

		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @return
	 */
	public static CommandResult getCmdDebugReset(String poleId, long userId,
			int uuid) {
		CommandResult result = new CommandResult();

		// The reset command is gated by the factory rules (userId > 0, uuid in 1..65535), not the
		// owner rules.
		boolean checkResult = checkFactoryKey(poleId, userId, uuid, result);
		if (checkResult) {
			byte[] cmd = DebugCmd.reset(poleId, userId, uuid);
			result.setCmd(cmd);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 发给桩
	 * 
	 * @param poleId
	 * @param userId
	 * @param uuid
	 * @param newPoleId
	 * @return
	 */
	public static CommandResult getCmdDebugSetPoleId(String poleId, long userId,
			int uuid, String newPoleId) {
		CommandResult result = new CommandResult();

		boolean checkResult = checkFactoryKey(poleId, userId, uuid, result);
		if (checkResult) {
			// newPoleId must pass the same isValidStr(…, 8) rule as poleId. It is checked only
			// after the factory key for the current poleId succeeds.
			if (!TransTools.isValidStr(newPoleId, 8)) {
				result.setResult(false);
				result.setErrMsg("请求参数不正确。参数：newPoleId=" + newPoleId);
			} else {
				byte[] cmd = DebugCmd.setPoleId(poleId, userId, uuid, newPoleId);
				result.setCmd(cmd);
				result.setResult(true);
			}
		}

		return result;
	}
	
	/**
	 * 开始充电
	 * 
	 * @param keyType
	 * 
	 * @param poleId
	 *            桩ID
	 * 
	 * @param userId
	 * 
	 * @param orderId
	 * 
	 */
	public static CommandResult getCmdStartCharge(String keyType,
			String poleId, long userId, long orderId) {
		// No parameter is checked, including keyType. The result is marked successful as soon as
		// ChargeCmd returns.
		CommandResult rtnCmd = new CommandResult();
		byte[] sendCmd = ChargeCmd.startCharge(keyType, poleId, userId,
				orderId);

		rtnCmd.setCmd(sendCmd);
		rtnCmd.setResult(true);
		return rtnCmd;
	}
	
	/**
	 * 停止充电
	 * 
	 * @param keyType
	 * 
	 * @param poleId
	 *            桩ID
	 * 
	 * @param userId
	 * 
	 */
	public static CommandResult getCmdStopCharge(String keyType,
			String poleId, long userId) {
		CommandResult rtnCmd = new CommandResult();
		// keyType, poleId and userId are passed through without any check, and success is set
		// unconditionally.
		byte[] sendCmd = ChargeCmd.stopCharge(keyType, poleId, userId);

		rtnCmd.setCmd(sendCmd);
		rtnCmd.setResult(true);
		return rtnCmd;
	}
	
	/**
	 * 获取充电记录ID
	 * 
	 * @param keyType
	 * 
	 * @param poleId
	 *            桩ID
	 * 
	 * @param userId
	 * 
	 */
	public static CommandResult getCmdGetChargeRecordId(String keyType,
			String poleId, long userId) {
		CommandResult rtnCmd = new CommandResult();
		// There is no validation before the command bytes are built. The success flag is always
		// true unless DataCmd throws.
		byte[] sendCmd = DataCmd.getChargeRecordId(keyType, poleId, userId);

		rtnCmd.setCmd(sendCmd);
		rtnCmd.setResult(true);
		return rtnCmd;
	}
}
