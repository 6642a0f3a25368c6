package cn.pridalio.youjifu.util;

import java.util.regex.Pattern;

/**
 * Input checks of the program: mobile numbers and the password rule.
 */
public class MatcherUtil {

	/** an 11-digit mainland mobile number: 1, then 3-9, then nine digits */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && Pattern.matches("1[3-9][0-9]{9}", mobile);
	}

	/** the login password rule: 6 to 18 characters (as VerifyConstUtil.verifyPwd) */
	public static boolean UserPassword(String password) {
		return password != null && VerifyConstUtil.verifyPwd(password);
	}
}
