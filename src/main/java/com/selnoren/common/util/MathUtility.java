package com.selnoren.common.util;

/**
 * @brief 数学运算工具类。
 * 
 * @details 将double类型的值按指定的小数位数输出结果。
 * @see cutOutDecimal 按指定位数截断小数。
 * @see cutOutDecimalRound 按指定位数保留小数，并将小数最后一位四舍五入。
 */

public class MathUtility {

	public static double cutOutDecimal(double srcDec, int digits) {
		// Truncates toward zero, for example 3.789 with 2 digits gives 378 / 100 = 3.78 and -3.789
		// gives -3.78; the int cast caps srcDec*factor at the int range.
		double factor = Math.pow(10, digits);
		int t_1 = (int) (srcDec*factor);
		return t_1 / factor;
	}

	public static double cutOutDecimalRound(double srcDec, int digits) {
		// The root locale is used, so the decimal separator is always a point, for example "3.79",
		// which parseDouble accepts.
		String dstStr = String.format(java.util.Locale.ROOT, "%." + digits + 'f', srcDec);
		double dstDec = Double.parseDouble(dstStr);

		return dstDec;
	}
}
