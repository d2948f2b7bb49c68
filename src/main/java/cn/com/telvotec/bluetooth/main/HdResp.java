/*
 * Turns received frames into result objects, one method per response type. Each method first runs
 * checkResp, then checks the main and sub command and, in most methods, the exact length of the
 * data field, and finally reads fields from fixed hex-character offsets in that data. Any failure
 * returns the result with its flag false and an error message rather than throwing; checkResp's
 * message is passed through unchanged.
 */
package cn.com.telvotec.bluetooth.main;

import static cn.com.telvotec.bluetooth.constant.BtConstant.*;

import cn.com.telvotec.bluetooth.bean.ChargeParams;
import cn.com.telvotec.bluetooth.bean.ComRespResult;
import cn.com.telvotec.bluetooth.bean.PoleIdRespResult;
import cn.com.telvotec.bluetooth.bean.RecordDetail;
import cn.com.telvotec.bluetooth.bean.RecordSum;
import cn.com.telvotec.bluetooth.bean.StartChargeResult;
import cn.com.telvotec.bluetooth.bean.StopChargeResult;
import cn.com.telvotec.bluetooth.common.TransTools;
import cn.com.telvotec.util.LogUtil;

/**
 * 蓝牙服务--处理返回信息类
 *
 */
public class HdResp extends HdBase {

	/**
	 * 获取桩ID
	 * 
	 * @param resp
	 *            蓝牙返回
	 * @return
	 */
	public static PoleIdRespResult getPoleId(byte[] resp) {
		PoleIdRespResult result = new PoleIdRespResult();

		ComRespResult ret = new ComRespResult();
		String[] resps = checkResp(resp, ret);
		// checkResp has already set the reason on ret; it is copied so the caller sees why the
		// frame was rejected.
		if (resps == null) {
			result.setResult(false);
			result.setErrMsg(ret.getErrMsg());
		} else {
			// 校验主命令和子命令
			if (!CM_GET_POLE_ID.equals(resps[3]) || !PM_GET_POLE_ID.equals(resps[4]) || resps[5].length() != 50) {
				result.setResult(false);
				result.setErrMsg("传入的数组内容不合法。1");
				return result;
			}
			// 解析参数
			String data = resps[5];
			// 桩ID
			String poleId = TransTools.asciiToString(data.substring(RESP_DATA_INDEX, data.length()));
			result.setPoleId(poleId);

			result.setResult(true);
		}
		return result;
	}

	/**
	 * 开始充电
	 * 
	 * @param resp
	 * @return
	 */
	public static StartChargeResult startCharge(byte[] resp) {
		StartChargeResult result = new StartChargeResult();

		ComRespResult ret = new ComRespResult();
		String[] resps = checkResp(resp, ret);
		if (resps == null) {
			result.setResult(false);
			result.setErrMsg(ret.getErrMsg());
		} else {
			// 校验主命令和子命令
			if (!CM_CHARGE.equals(resps[3]) || !PM_START_CHARGE.equals(resps[4]) || resps[5].length() != 36) {
				result.setResult(false);
				result.setErrMsg("传入的数组内容不合法。1");
				return result;
			}
			// 解析参数
			String data = resps[5];
			// 状态
			int state = TransTools.hexStringToInt(data.substring(RESP_DATA_INDEX, data.length()));
			LogUtil.logE(TAG, "state" + state);
			result.setState(state);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 停止充电
	 * 
	 * @param resp
	 * @return
	 */
	public static StopChargeResult stopCharge(byte[] resp) {
		StopChargeResult result = new StopChargeResult();

		ComRespResult ret = new ComRespResult();
		String[] resps = checkResp(resp, ret);
		if (resps == null) {
			result.setResult(false);
			result.setErrMsg(ret.getErrMsg());
		} else {
			// 校验主命令和子命令
			if (!CM_CHARGE.equals(resps[3]) || !PM_STOP_CHARGE.equals(resps[4])) {
				result.setResult(false);
				result.setErrMsg("传入的数组内容不合法。1");
				return result;
			}
			// 解析参数
			String data = resps[5];
			int startIndex = RESP_DATA_INDEX;
			// 状态
			int state = TransTools.hexStringToInt(data.substring(startIndex, startIndex + 2));
			result.setState(state);

			// 充电纪录详情
			startIndex += 2;
			// The StopChargeResult is passed where setRecordResult takes a RecordDetail, so the
			// record fields land on the same object as the state.
			setRecordResult(result, data, startIndex);

			result.setResult(true);
		}
		return result;
	}

	/**
	 * 获取充电纪录记录条数
	 * 
	 * @param resp
	 * @return
	 */
	public static RecordSum getRecordSum(byte[] resp) {
		RecordSum result = new RecordSum();

		ComRespResult ret = new ComRespResult();
		String[] resps = checkResp(resp, ret);
		if (resps == null) {
			result.setResult(false);
			result.setErrMsg(ret.getErrMsg());
		} else {
			// 校验主命令和子命令
			if (!CM_DATA.equals(resps[3]) || !PM_GET_RECORD_SUM.equals(resps[4]) || resps[5].length() != 178) {
				result.setResult(false);
				result.setErrMsg("传入的数组内容不合法。1");
				return result;
			}
			// 解析参数
			String data = resps[5];
			// 充电记录总数
			int sum = TransTools.hexStringToInt(data.substring(38, 42));
			result.setSum(sum);

			result.setResult(true);
		}
		return result;
	}

	/**
	 * 获取充电纪录详情
	 * 
	 * @param resp
	 * @return
	 */
	public static RecordDetail getRecordDetail(byte[] resp) {
		RecordDetail result = new RecordDetail();

		ComRespResult ret = new ComRespResult();
		String[] resps = checkResp(resp, ret);
		if (resps == null) {
			result.setResult(false);
			result.setErrMsg(ret.getErrMsg());
		} else {
			// 校验主命令和子命令
			if (!CM_DATA.equals(resps[3]) || !PM_GET_RECORD_DETAIL.equals(resps[4]) || resps[5].length() != 114) {
				result.setResult(false);
				result.setErrMsg("传入的数组内容不合法。1");
				return result;
			}
			// 解析参数
			String data = resps[5];
			int sIndex = RESP_DATA_INDEX;
			// 充电纪录详情
			setRecordResult(result, data, sIndex);
			result.setResult(true);
		}
		return result;
	}

	/**
	 * 获取充电参数
	 * 
	 * @param resp
	 * @return
	 */
	public static ChargeParams getChargeParams(byte[] resp) {
		ChargeParams result = new ChargeParams();

		ComRespResult ret = new ComRespResult();
		String[] resps = checkResp(resp, ret);
		if (resps == null) {
			result.setResult(false);
			result.setErrMsg(ret.getErrMsg());
		} else {
			// 校验主命令和子命令
			if (!CM_DATA.equals(resps[3]) || !PM_CHARGE_PARAMS.equals(resps[4]) || resps[5].length() != 90) {
				result.setResult(false);
				result.setErrMsg("传入的数组内容不合法。1");
				return result;
			}
			// 解析参数
			String data = resps[5];
			int sIndex = RESP_DATA_INDEX;
			// 时间
			long time = TransTools.hexStringToLong(data.substring(sIndex, sIndex + 8));
			result.setTime(time);

			// 充电中状态
			int chargeStatus = TransTools.hexStringToInt(data.substring(56, 58));
			result.setChargeStatus(chargeStatus);

			// 电量
			int power = TransTools.hexStringToInt(data.substring(70, 74));
			result.setPower(power);

			// 充电量
			int chargeSum = TransTools.hexStringToInt(data.substring(74, 78));
			result.setChargeSum(chargeSum);

			// 充电开始时间
			long startTime = TransTools.hexStringToLong(data.substring(78, 86));
			result.setStartTime(startTime * 1000);

			// 用户类型
			int userType = TransTools.hexStringToInt(data.substring(86, 88));
			result.setUserType(userType);

			result.setResult(true);
		}
		return result;
	}
}
