/*
 * Adds, subtracts, multiplies and divides doubles through their shortest decimal strings. Each
 * result is exact until the final conversion back to double.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.calculator;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic through BigDecimal, so 0.1 + 0.2 gives 0.3 and not 0.30000000000000004.
 */
public class Operator {
	// 除法保留的小数位数
	private static final int DIV_SCALE = 10;

	public static double add(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double sub(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	/**
	 * Quotients are rounded half-up to 10 places, so div(2, 3) gives 0.6666666667. A zero divisor
	 * throws ArithmeticException.
	 */
	public static double div(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), DIV_SCALE,
				RoundingMode.HALF_UP).doubleValue();
	}
}
