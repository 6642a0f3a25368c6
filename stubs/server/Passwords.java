// Stands for the backend's password cipher: the app's passwords arrive Triple-DES encrypted (as util/CryptoUtil does).
package server;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app sends login, gesture and pay passwords as upper-case hex of DESede/ECB/PKCS5Padding with one of four
 * 24-byte keys (the same values as the app's util/CryptoKeys; which key depends on the screen). The server keeps
 * passwords clear: {@link #clear} decrypts with the key that opens the text, {@link #matches} compares.
 */
final class Passwords {
	/** CryptoKeys DEFAULT_KEY, KEY, key, PASSWORD_KEY. */
	private static final String[] KEYS = { "youjifu.gesture.login.01", "youjifu.password.key.001",
			"youjifu.paypwd.reset.001", "youjifu.register.key.001" };

	private Passwords() {
	}

	private static byte[] run(int mode, byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"));
		return cipher.doFinal(data);
	}

	/** The clear password of the hex cipher text, or null when no key opens it to printable text. */
	static String clear(String hex) {
		if (hex == null || !hex.matches("([0-9A-Fa-f]{16})+")) {
			return null;
		}
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		for (String key : KEYS) {
			try {
				String text = new String(run(Cipher.DECRYPT_MODE, data, key), StandardCharsets.UTF_8);
				if (text.matches("[\\x21-\\x7e]+")) {
					return text;
				}
			} catch (Exception e) {
				// not this key
			}
		}
		return null;
	}

	/** Whether hex is the clear password encrypted with one of the keys. */
	static boolean matches(String hex, String clear) {
		if (hex == null || clear == null || clear.isEmpty()) {
			return false;
		}
		for (String key : KEYS) {
			try {
				StringBuilder out = new StringBuilder();
				for (byte b : run(Cipher.ENCRYPT_MODE, clear.getBytes(StandardCharsets.UTF_8), key)) {
					out.append(String.format("%02X", b));
				}
				if (out.toString().equalsIgnoreCase(hex)) {
					return true;
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return false;
	}
}
