/*
 * Validates form input against fixed regular expressions. Each check compiles its pattern and
 * requires the whole string to match. A null argument throws NullPointerException from
 * Pattern.matcher.
 */
package cn.com.telvotec.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckEtUtil {
	/**
	 * 充电桩编号校验
	 * @param str
	 * @return
	 */
	public static boolean checkPoleNo(String str){
		// Exactly eight characters: one uppercase letter, then seven letters or digits. For
		// example, "A1234567" passes and "a1234567" fails.
		String regex = "^([A-Z]{1,1})([A-Za-z0-9]{7,7})$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		return m.matches();
	}
	
	//校验姓名
	public static boolean checkName(String str){  
		  // One or more characters in the CJK range U+4E00 to U+9FA5.
		  String regex = "^[\\u4e00-\\u9fa5]+$";  
	      Pattern p = Pattern.compile(regex);
	      Matcher m = p.matcher(str);  
	      return m.matches();
	  }

	//校验用户ID,首字符为字母，其后为4-15位字母、数字或下划线
	public static boolean checkAn(String str){  
		// Total length is 5 to 16: the leading letter plus 4 to 15 more.
		String regex = "^[a-zA-Z][a-zA-Z0-9_]{4,15}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);  
		return m.matches();
	}

	//校验邮箱
	public static boolean checkEmail(String str){  
		  String regex ="^\\w+([\\.-]?\\w+)?@\\w+([\\.-]?\\w+)?(\\.\\w{2,6})+$";
		  Pattern p = Pattern.compile(regex);  
		  Matcher m = p.matcher(str);  
	      return m.matches();
	  } 
	
	public static boolean checkEmail2( String eMail){
	    String format = "^[A-Za-z0-9][\\w\\._]*[a-zA-Z0-9]+@[A-Za-z0-9-_]+\\.([A-Za-z]{2,4})+(\\.([A-Za-z]{2,4}))?";
	    Pattern pattern = Pattern.compile(format);
	    Matcher m = pattern.matcher(eMail);
	    return m.matches();
		}
	
	//校验联系电话
	public static boolean checkPhone(String phone){
		// No anchors are needed because matches() covers the whole input: a 1, then ten digits, 11
		// in total.
		String regex = "[1]\\d{10}";
		Pattern p = Pattern.compile(regex);  
		Matcher m = p.matcher(phone);  
		return m.matches();
	}
	
	public static boolean checkPsw(String str){  
        // 6 to 12 characters, drawn only from digits, underscore and ASCII letters.
        String regex = "^[\\d_a-zA-Z]{6,12}$";
        Pattern p = Pattern.compile(regex);  
        Matcher m = p.matcher(str);
        return m.matches();
    }

}
