/*
 * Converts between hex text, bytes, numbers and times for the Bluetooth frames, and parses
 * received frames. Multi-byte numbers are written and read little-endian as hex text, two
 * characters per byte, so numberToHexString and hexStringToInt/hexStringToLong are matching pairs.
 * checkData slides over a buffer and uses getFrameFormat to test each tail for header 4844, a
 * length field plus 7 equal to the tail length, and end marker 45. getBCC computes the XOR check
 * byte over hex text.
 */
package cn.com.telvotec.bluetooth.common;

import cn.com.telvotec.util.LogUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 数据格式转换
 */
public class TransTools {

	/**
	 * 字符串是否为空
	 */
	public static boolean isStrEmpty(String str) {
		// Only null and "" count as empty; a string of spaces does not.
		if (null == str || "".equals(str)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 字符串是否非空且为指定长度
	 */
	public static boolean isValidStr(String str, int length) {
		return (!isStrEmpty(str) && str.length() == length);
	}

	/**
	 * 将字符串转换成ascii码
	 */
	public static String stringToAscii(String value) {
		StringBuffer sbu = new StringBuffer();
		char[] chars = value.toCharArray(); // 把字符串转换为字符数组
		for (int i = 0; i < chars.length; i++) {
			// Integer.toHexString does not pad, so only characters from 0x10 to 0xFF yield exactly
			// two digits.
			sbu.append(Integer.toHexString(chars[i]));
		}
		return sbu.toString();
	}

	/**
	 * 将ascii码的值转换成字符串
	 */
	public static String asciiToString(String value) {
		StringBuffer sbu = new StringBuffer();
		// The integer division drops a trailing odd character.
		for (int i = 0; i < value.length() / 2; i++) {
			sbu.append((char) Integer.parseInt(value.substring(i * 2, (i + 1) * 2), 16));
		}
		return sbu.toString();
	}

	/**
	 * 将long转换成字符串（低位在前）
	 */
	public static String longToHexString(long l) {
		StringBuffer hex = new StringBuffer();
		String h;
		while (l != 0) {
			// Low byte first: 0x1234 gives "34", then "12", then the loop pads to
			// "3412000000000000"; -1 yields "FF" eight times because the unsigned shift reaches
			// zero.
			h = Long.toString(255 & l, 16).toUpperCase();
			if ((h.length() & 1) == 1) {
				h = "0" + h;
			}
			hex.append(h);
			// 无符号右移，负数也能结束循环
			l >>>= 8;
		}
		// Zero skips the loop and returns sixteen "0" characters; padding goes at the end because
		// that is the high-order side.
		while (hex.length() < 16) {// 不足16位，在末尾（高位）补零
			hex.append(0);
		}
		return hex.toString();

	}

	/**
	 * 将长度为16的十六进制数字符串(低位在前)转换为long型数字
	 */
	public static long hexStringToLong(String s) {
		long l;
		// Long.parseLong throws for this value, so it is mapped to -1 directly.
		if (s.equals("FFFFFFFFFFFFFFFF")) {
			l = -1;
		} else {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < s.length() / 2; i++) {
				// Reverses the byte pairs: "3412" becomes "1234" before parsing.
				sb.insert(0, s.substring(i * 2, (i + 1) * 2));
			}
			l = Long.parseLong(sb.toString(), 16);
		}
		return l;
	}

	/**
	 * 将数字(int|long)转换成指定字节数的字符串（低位在前）
	 */
	public static String numberToHexString(long i, int byteNumber) {
		StringBuffer hex = new StringBuffer();

		String h;
		// byteNumber is only a minimum width; a value that needs more bytes is not truncated.
		// Example: 300 with 2 bytes is 0x012C, which becomes "2C01".
		while (i != 0) {
			h = Long.toString(255 & i, 16).toUpperCase();
			if ((h.length() & 1) == 1) {
				h = "0" + h;
			}
			hex.append(h);
			i >>>= 8;
		}

		while (hex.length() < byteNumber * 2) {// 不足位数，在末尾（高位）补零
			hex.append(0);
		}

		return hex.toString();

	}

	/**
	 * 将长度为8的十六进制数字符串(低位在前)转换为int型数字
	 */
	public static int hexStringToInt(String s) {
		int i;
		// Integer.parseInt throws for "FFFFFFFF", so that value is mapped to -1 directly.
		if (s.equals("FFFFFFFF")) {
			i = -1;
		} else {
			StringBuffer sb = new StringBuffer();
			for (int j = 0; j < s.length() / 2; j++) {
				sb.insert(0, s.substring(j * 2, (j + 1) * 2));
			}
			i = Integer.parseInt(sb.toString(), 16);
		}
		return i;
	}

	/**
	 * 日历转换成16进制字符串（低位在前）
	 */
	public static String calendarLongToHexString(long millis) {
		// Milliseconds are truncated to whole seconds in an int. Example: 1,500,000 ms becomes
		// 1500 s (0x05DC), which is written as "DC050000".
		int time = (int) (millis / 1000);
		return TransTools.numberToHexString(time, 4);
	}

	/**
	 * 16进制的字符串（低位在前）转换成日历
	 */
	public static String hexStringToCalendarString(String s) {
		int time = TransTools.hexStringToInt(s);
		Calendar calendar = new GregorianCalendar();
		// The 1000l literal keeps the multiplication in long so it cannot overflow int; the format
		// produces yyyy-MM-dd HH:mm:ss in the default time zone.
		calendar.setTimeInMillis(time * 1000l);
		return String.format("%1$tF %<tT", calendar);
	}

	/**
	 * 将字符串转换成字节数组
	 */
	public static byte[] stringToBytes(String str) {
		// An odd-length string loses its final character.
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(str.substring(i * 2, (i + 1) * 2), 16);
		}
		return bytes;
	}

	/**
	 * 将字节数组转换成字符串
	 */
	public static String bytesToString(byte[] b) {
		StringBuffer bf = new StringBuffer();
		for (byte bt : b) {
			// Masking with 0xFF maps negative bytes to 0..255, so (byte)0xAB prints as "AB" rather
			// than a sign-extended value.
			String tmp = Integer.toHexString(bt & 0XFF).toUpperCase();
			if (tmp.length() != 2) {
				tmp = "0" + tmp;
			}
			bf.append(tmp);
		}
		return bf.toString();
	}

	/**
	 * 分析返回数据，格式化输出
	 * 
	 * [0]帧头,[1]命令类型,[2]数据长度,[3][4]各一字节,[5]数据内容
	 * [6]结束标记,[7]末字节(已去掉换行符),[8]由[0]~[6]拼接的校验数据
	 */
	public static String[] getFrameFormat(byte[] b) {
		String str = bytesToString(b);
		String[] ret = new String[9];
		// Offsets are in hex characters: bytes 0-1 header, 2-3 type, 4-5 length, then a single
		// byte each at 6 and 7.
		ret[0] = str.substring(0, 4);
		ret[1] = str.substring(4, 8);
		ret[2] = str.substring(8, 12);
		ret[3] = str.substring(12, 14);
		ret[4] = str.substring(14, 16);
		// The 0A check runs on the full string before the tail fields are cut, so the end marker
		// and last byte are found in front of a trailing newline.
		if (str.endsWith("0A")) {
			str = str.substring(0, str.length() - 2);
		}
		// Content is everything from byte 8 up to, but not including, the final two bytes.
		ret[5] = str.substring(16, str.length() - 4);
		ret[6] = str.substring(str.length() - 4, str.length() - 2);
		ret[7] = str.substring(str.length() - 2);
		// The joined string is the frame without its last byte and without any stripped 0A.
		ret[8] = new StringBuffer(ret[0]).append(ret[1]).append(ret[2]).append(ret[3]).append(ret[4]).append(ret[5])
				.append(ret[6]).toString();
		return ret;
	}

	/**
	 * 校验数据，返回从第一个合法帧头开始的完整帧，找不到时返回null
	 */
	public static byte[] checkData(byte[] bytes) {
		byte[] resultB = null;
		int i;
		try {
			// Each start offset is tried on a copy of the remaining bytes; an exception at any
			// offset, such as a tail too short to split, ends the scan and null is returned.
			for (i = 0; i < bytes.length; i++) {
				byte[] nB = new byte[bytes.length - i];
				System.arraycopy(bytes, i, nB, 0, nB.length);
				String[] respStrs = TransTools.getFrameFormat(nB);
				if (respStrs[0].equals("4844")) {
					// Uses the same 2+2+2+1 overhead as getDataLength. Example: a length field of
					// "0A00" reads as 10, so the tail must be 17 bytes long.
					if (TransTools.hexStringToInt(respStrs[2]) + 7 == nB.length) {
						// ret[6] is the second-to-last byte, counted after any trailing 0A has
						// been removed.
						if (respStrs[6].equals("45")) {
							resultB = nB;
							break;
						}
					}
				}
			}
		} catch (Exception e) {

		}
		return resultB;
	}

	/**
	 * 获取帧长度（数据长度字段值加7），异常时返回0
	 */
	public static int getDataLength(byte[] bytes) {
		int i;
		try {
			// Characters 8-12 are bytes 4-5, the little-endian length field.
			String length = TransTools.bytesToString(bytes).substring(8, 12);
			i = TransTools.hexStringToInt(length) + 2 + 2 + 2 + 1;
		} catch (Exception e) {
			// The whole buffer is logged, and the return of 0 tells the caller that no length
			// could be read.
			LogUtil.logE("TransTools", "获取数据长度异常：" + TransTools.bytesToString(bytes));
			i = 0;
		}
		return i;
	}

	/**
	 * 生成异或校验码（BCC）
	 * 
	 * @param str
	 *            十六进制字符串
	 */
	public static String getBCC(String str) {
		// An odd trailing hex character is ignored.
		byte[] by = new byte[str.length() / 2];
		for (int i = 0; i < by.length; i++) {
			by[i] = (byte) Integer.parseInt(str.substring(i * 2, (i + 1) * 2), 16);
		}
		int bcc = 0;
		for (int i = 0; i < by.length; i++) {
			// Bytes are sign-extended into int, so bcc can go negative, and the & 255 below keeps
			// only the low byte. Example: "4844" gives 0x48 ^ 0x44 = 0x0C, returned as "0C".
			bcc = bcc ^ by[i];
		}

		return TransTools.numberToHexString(bcc & 255, 1);
	}
}
