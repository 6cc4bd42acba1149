/*
 * Adds, subtracts, multiplies and divides doubles in decimal, through BigDecimal built from
 * Double.toString, so add(0.1, 0.2) gives 0.3 instead of 0.30000000000000004.
 */
package com.renvizo.cyh.util;

import java.math.BigDecimal;

/**
 * 精确的浮点数运算(以十进制计算，避免 double 的二进制误差)
 */
public class Arith {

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
	 * 除法，结果四舍五入保留 scale 位小数
	 */
	public static double div(double v1, double v2, int scale) {
		// Rounds half up at scale places, e.g. div(2, 3, 2) is 0.67; a zero divisor makes
		// BigDecimal throw ArithmeticException.
		return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), scale,
				BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
