package cn.pridalio.youjifu.util;

/**
 * Triple-DES keys (24 bytes) for CryptoUtil.encrypt. The values are this build's own; the server
 * replacement uses the same ones.
 */
public class CryptoKeys {

	/** gesture-password login */
	public static final byte[] DEFAULT_KEY = "youjifu.gesture.login.01".getBytes();
	/** gesture, login and pay passwords */
	public static final byte[] KEY = "youjifu.password.key.001".getBytes();
	/** pay-password reset and change */
	public static final byte[] key = "youjifu.paypwd.reset.001".getBytes();
	/** register, retrieve and touch passwords */
	public static final byte[] PASSWORD_KEY = "youjifu.register.key.001".getBytes();
}
