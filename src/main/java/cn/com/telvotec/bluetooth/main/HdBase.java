/*
 * Frames outgoing commands and checks incoming frames for the request and response classes, which
 * share these static helpers. getCmd joins the header, commands, data and extension code as hex
 * text, then adds an XOR check and the end code. checkResp splits a received frame and rejects a
 * bad start or extension code, checksum or length. setRecordResult decodes one charge record from
 * hex text.
 */
package cn.com.telvotec.bluetooth.main;

import static cn.com.telvotec.bluetooth.constant.BtConstant.*;

import cn.com.telvotec.bluetooth.bean.ComRespResult;
import cn.com.telvotec.bluetooth.bean.RecordDetail;
import cn.com.telvotec.bluetooth.common.TransTools;
import cn.com.telvotec.util.LogUtil;

/**
 * 蓝牙服务基类
 *
 */
public class HdBase {
	public static final String TAG = "HdBase";

	/**
	 * 根据主命令,子命令,数据信息获取指令
	 * 
	 * @param cm
	 *            主命令
	 * @param pm
	 *            子命令
	 * @param data
	 *            数据信息
	 * @return 发送命令
	 */
	protected static byte[] getCmd(String cm, String pm, String data) {
		// 4844 0101 0c 01 01 800c0000 00000000 45 12dd 0a
		// 包帧长度 = 数据长度 + 4(字节)
		// 包帧长度转十六进制字符串
		String length = TransTools.numberToHexString((data.length() / 2) + 4, 2);
		// 拼接数据
		StringBuffer sb = new StringBuffer();
		sb.append(STX);
		sb.append(VERSION);
		sb.append(length);
		sb.append(cm);
		sb.append(pm);
		sb.append(data);
		sb.append(EXT);

		// The check covers everything up to and including the extension code, so it must be taken
		// before the checksum and end code are appended.
		String checkStr = sb.toString();
		// 异或和
		String checkSum = TransTools.getBCC(checkStr);

		sb.append(checkSum);
		sb.append(SPLIT);
		LogUtil.logE(TAG, "cmd_---byte:" + sb.toString());
		// 指令发送字符串转数组
		return TransTools.stringToBytes(sb.toString());
	}

	/**
	 * 检查响应的包
	 * 
	 * @param resp
	 *            收到的包
	 * @param result
	 *            检查结果
	 * @return 包每个成员的字符串分割
	 */
	protected static String[] checkResp(byte[] resp, ComRespResult result) {
		String[] resps = null;
		// 检查长度和起始结束码
		if (resp != null && resp.length >= 11) {
			// Fields used below: 0 start code, 2 length, 3 and 4 main and sub command, 5 data, 6
			// extension code, 7 received check, 8 the text the check is recomputed over.
			resps = TransTools.getFrameFormat(resp);
			// 校验头 尾 异或
			if (!STX.equals(resps[0]) || !EXT.equals(resps[6])
					|| !TransTools.getBCC(resps[8]).equals(resps[7])) {
				result.setResult(false);
				result.setErrMsg("传入的数组内容不合法。3");
				return null;
			}
			// 根据包内长度校验长度
			int length = TransTools.hexStringToInt(resps[2]);
			// The length field counts data bytes plus 4, as in getCmd; a field of 17 requires 26
			// hex characters (13 bytes) of data.
			if (resps[5].length() != length * 2 - 8) {
				result.setResult(false);
				result.setErrMsg("传入的数组内容不合法。4");
				return null;
			}
		} else {
			result.setResult(false);
			result.setErrMsg("传入的数组长度不符合要求。2");
			return null;
		}
		return resps;
	}

	/**
	 * 填充充电纪录各参数
	 * 
	 * @param result
	 * @param data
	 * @param startIndex
	 */
	public static void setRecordResult(RecordDetail result, String data, int startIndex) {
		// 流水单号
		long liuShuiNo = TransTools.hexStringToLong(data.substring(startIndex, startIndex + 8));
		// Offsets are hex characters from startIndex: 8 serial, 16 user, 16 order, 16 ASCII pole
		// ID, then 8 each for power, start and stop time, 80 characters in all.
		result.setLiuShuiNo(liuShuiNo);
		// 用户ID
		long userId = TransTools.hexStringToLong(data.substring(startIndex + 8, startIndex + 24));
		result.setUserId(userId);
		// 订单ID
		long orderId = TransTools.hexStringToLong(data.substring(startIndex + 24, startIndex + 40));
		result.setOrderId(orderId);
		// 桩ID
		String poleId = TransTools.asciiToString(data.substring(startIndex + 40, startIndex + 56));
		result.setPoleId(poleId);
		// 充电电量
		int power = TransTools.hexStringToInt(data.substring(startIndex + 56, startIndex + 64));
		result.setPower(power);
		// 开始时间
		long startTime = TransTools.hexStringToLong(data.substring(startIndex + 64, startIndex + 72));
		LogUtil.logE(TAG, "充电记录详情开始时间：" + startTime);
		// Start and stop times are multiplied by 1000 before storing, so 1600 is stored as
		// 1600000.
		result.setStartTime(startTime * 1000);
		// 结束时间
		long stopTime = TransTools.hexStringToLong(data.substring(startIndex + 72, startIndex + 80));
		result.setStopTime(stopTime * 1000);
	}

}
