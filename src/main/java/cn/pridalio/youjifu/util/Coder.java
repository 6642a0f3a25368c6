/*
 * Static helpers convert between bytes and text: Base64 through Android's Base64 class, hex in
 * both directions, and splitting strings or byte arrays into fixed-size chunks. hexToBytes calls
 * hexDigitValue once per character, while bytesToHex builds uppercase output itself. Apart from
 * the constants and the HmacAlgorithm enum, no state is kept.
 */
package cn.pridalio.youjifu.util;

import android.util.Base64;

import java.io.IOException;

public class Coder {
	protected static final String ALGORITHM_MD5 = "MD5";
	protected static final String ALGORITHM_SHA = "SHA";
	protected static final String ALGORITHM_RSA = "RSA";
	protected static final String ENCODING_UTF8 = "UTF-8";

	/**
	 * Maps each constant to its JCA algorithm name; setAlgorithm changes that name for every user
	 * of the constant.
	 */
	protected enum HmacAlgorithm {

        HMAC_MD5("HmacMD5"),

        HMAC_SHA1("HmacSHA1"),

        HMAC_SHA256("HmacSHA256"),

        HMAC_SHA384("HmacSHA384"),

        HMAC_SHA512("HmacSHA512");

        HmacAlgorithm(String algorithm) { this.algorithm = algorithm; }

        private String algorithm;

        public String getAlgorithm() { return algorithm; }

        public void setAlgorithm(String algorithm) { this.algorithm = algorithm; }
    }

	public static byte[] decodeBase64(String key) throws IOException {
		return Base64.decode(key, 1);
	}

	public static String encodeBase64(byte[] bytes) {
		return Base64.encodeToString(bytes, 1);
	}

	/**
	 * hex字符串转byte数组
	 *
	 * @param inHex
	 *            待转换的Hex字符串
	 * @return 转换后的byte数组结果
	 */
	public static byte[] hexToBytes(byte[] inHex, int iLen) {// 一个字节可以组成二个HEX的字符
		// Odd lengths round up: "ABC" with iLen 3 gives 2 bytes, where 'A','B' make 10<<4 plus 11
		// = 0xAB, and 'C' has no partner so low is 0, giving 0xC0.
		byte[] result = new byte[(iLen + 1) / 2];
		int j = 0;
		for (int i = 0; i < (iLen + 1) / 2; i++) {
			result[i] = hexDigitValue(inHex[j++]);
			byte low;
			if (j >= iLen) {
				low = 0;// 如果扫描完，下字节倍设置为０
			} else {
				low = hexDigitValue(inHex[j++]);
			}
			result[i] = (byte) (low + (result[i] << 4));// 把最够前导存到高字节中
		}

		return result;
	}

	/**
	 * Returns 0 to 15 for 0-9, A-F and a-f; any other byte yields ch minus '0'.
	 */
	public static byte hexDigitValue(byte ch) {
		byte value;
		if (ch >= '0') {
			if (ch <= '9') {
				value = (byte) (ch - '0');
			} else {
				if (ch >= 'A') {
					if (ch <= 'F') {
						value = (byte) (ch - 'A' + 10);
					} else {
						if (ch >= 'a') {
							if (ch <= 'f') {
								value = (byte) (ch - 'a' + 10);
							} else {
								value = (byte) (ch - '0');
							}
						} else {
							value = (byte) (ch - '0');
						}
					}
				} else {
					value = (byte) (ch - '0');
				}
			}
		} else {
			value = (byte) (ch - '0');
		}
		return value;
	}

	public static String bytesToHex(byte[] bytes) {
		char val[] = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// High nibble comes first and digits above 9 become uppercase letters, so 0x3F gives
			// "3F".
			val[i * 2] = (char) ((bytes[i] & 0xF0) >> 4 & 0xf);
			val[i * 2] = (char) (val[i * 2] > 9 ? (val[i * 2] += 'A' - 10) : (val[i * 2] += '0'));

			val[i * 2 + 1] = (char) (bytes[i] & 0xf);
			val[i * 2 + 1] = (char) (val[i * 2 + 1] > 9 ? (val[i * 2 + 1] += 'A' - 10) : (val[i * 2 + 1] += '0'));
		}
		return new String(val);
	}

	public static String[] splitString(String str, int length) {
		// A nonzero remainder adds one shorter last piece: length 7 with chunk 3 gives "abc",
		// "def", "g".
		int oe = str.length() / length;
		int or = str.length() % length;
		String[] target = new String[(or != 0 ? 1 : 0) + oe];
		for (int i = 0; i < (or != 0 ? 1 : 0) + oe; i++) {
			target[i] = (i == target.length - 1 && or != 0) ? str.substring(i * length, i * length + or) : str.substring(i * length, i * length + length);
		}
		return target;
	}

	public static byte[][] splitBytes(byte[] str, int length) {
		int oe = str.length / length;
		int or = str.length % length;
		byte[][] target = new byte[(or != 0 ? 1 : 0) + oe][];
		for (int i = 0; i < (or != 0 ? 1 : 0) + oe; i++) {
			// Each chunk is allocated at full length, so a short last chunk is zero-padded: 5
			// bytes split by 2 gives three arrays, the last holding one byte and then 0.
			byte[] t = new byte[length];
			if (i == target.length - 1 && or != 0) {
				System.arraycopy(str, i * length, t, 0, or);
			} else {
				System.arraycopy(str, i * length, t, 0, length);
			}
			target[i] = t;
		}
		return target;
	}

}
