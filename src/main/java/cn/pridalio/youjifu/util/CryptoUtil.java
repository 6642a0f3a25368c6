package cn.pridalio.youjifu.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts passwords before they are sent (Triple DES, ECB, PKCS5 padding) and turns the cipher
 * text into hex.
 */
public class CryptoUtil {

	private static final String ALGORITHM = "DESede";

	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM + "/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, ALGORITHM));
		return cipher.doFinal(data);
	}

	/** lower-case hex of the bytes */
	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	public static String bytesToHex(byte[] bytes) {
		return toHex(bytes);
	}

	public static String encode(byte[] bytes) {
		return toHex(bytes);
	}
}
