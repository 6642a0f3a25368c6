package cn.pridalio.youjifu.util;

/**
 * Input checks of the activity-package screens: phone numbers, SMS codes and the password rule
 * (the same rules as VerifyConstUtil).
 */
public class PhoneValidator {

	public static boolean isValidPhone(String phone) {
		return phone != null && VerifyConstUtil.verifyPhone(phone);
	}

	public static boolean isPhoneNumber(String phone) {
		return isValidPhone(phone);
	}

	public static boolean isMobileNumber(String phone) {
		return isValidPhone(phone);
	}

	/** a phone number (the receiver of a given card) */
	public static boolean isValid(String phone) {
		return isValidPhone(phone);
	}

	public static boolean isValidPassword(String password) {
		return password != null && VerifyConstUtil.verifyPwd(password);
	}

	public static boolean isValidCode(String code) {
		return code != null && VerifyConstUtil.verifyVerifyCode(code);
	}

	public static boolean isValidSmsCode(String code) {
		return isValidCode(code);
	}

	public static boolean isVerificationCode(String code) {
		return isValidCode(code);
	}
}
