/*
 * Each operation turns both doubles into BigDecimal through their decimal text, computes the
 * result exactly and returns it as a double.
 */
package cn.pridalio.youjifu.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for money amounts (no binary floating-point error).
 */
public class CalcUtil {

	private static final int DIVIDE_SCALE = 10;

	public static Double add(double a, double b) {
		return dec(a).add(dec(b)).doubleValue();
	}

	public static Double subtract(double a, double b) {
		return dec(a).subtract(dec(b)).doubleValue();
	}

	public static Double multiply(double a, double b) {
		return dec(a).multiply(dec(b)).doubleValue();
	}

	public static Double divide(double a, double b) {
		// Rounds half-up to 10 places, so 1/3 gives 0.3333333333; b = 0 throws
		// ArithmeticException.
		return dec(a).divide(dec(b), DIVIDE_SCALE, RoundingMode.HALF_UP).doubleValue();
	}

	private static BigDecimal dec(double v) {
		// Going through Double.toString makes 0.1 exactly 0.1, without the binary error that new
		// BigDecimal(0.1) carries.
		return new BigDecimal(Double.toString(v));
	}
}
