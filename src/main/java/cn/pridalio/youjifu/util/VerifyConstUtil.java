/*
 * Static input checks; each uses Pattern.matches, so the whole string must match.
 */
package cn.pridalio.youjifu.util;

import java.util.regex.Pattern;

public class VerifyConstUtil {


	/**
	 * 验证手机号码是否合法
	 */
	public static boolean verifyPhone(String phone){
		// Exactly eleven digits.
		return Pattern.matches("[0-9]{11}", phone);
	}
	
	/**
	 * 验证验证码是否合法
	 */
	public static boolean verifyVerifyCode(String verifyCode){
		// One to six digits.
		return Pattern.matches("[0-9]{1,6}", verifyCode);		
	}
	
	
	/**
	 * 验证密码是否合法
	 */
	public static boolean verifyPwd(String pwd){
		return Pattern.matches(".{6,18}", pwd);
	}
}
