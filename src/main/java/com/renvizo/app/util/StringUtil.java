/*
 * Stateless string helpers: lenient number parsing with defaults, decimal and percent formatting,
 * <font> color wrapping for HTML rendering, and clean-up of tags, whitespace and punctuation. The
 * number parsers never throw; any failure, including a null string, gives the default.
 */
package com.renvizo.app.util;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类：数字转换、格式化、HTML 颜色标记和文本过滤
 */
public class StringUtil {

	/**
	 * 转为 int，空串、"null" 或非数字返回 0
	 */
	public static int toInt(String str) {
		return toInt(str, 0);
	}

	/**
	 * 转为 int，失败时返回 defValue
	 */
	public static int toInt(String str, int defValue) {
		try {
			// trim allows surrounding spaces. A null string throws NullPointerException, and the
			// catch turns that into defValue, the same as malformed text.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
		}
		return defValue;
	}

	public static float toFloat(String str) {
		return toFloat(str, 0f);
	}

	public static float toFloat(String str, float defValue) {
		try {
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
		}
		return defValue;
	}

	public static long toLong(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * 保留两位小数，如 0.9 -> "0.90"
	 */
	public static String decimalFormat(float value) {
		return decimalFormat(value, 2);
	}

	/**
	 * 保留 digits 位小数
	 */
	public static String decimalFormat(float value, int digits) {
		// digits 2 builds the pattern "0.00" and digits 0 builds just "0". DecimalFormat rounds
		// half-even by default, so 2.5 with 0 digits gives "2".
		StringBuilder pattern = new StringBuilder("0");
		if (digits > 0) {
			pattern.append('.');
			for (int i = 0; i < digits; i++) {
				pattern.append('0');
			}
		}
		return new DecimalFormat(pattern.toString()).format(value);
	}

	/**
	 * 去掉小数末尾多余的 0 和小数点，如 "8500.00" -> "8500"，"0.50" -> "0.5"
	 */
	public static String subZeroAndDot(String s) {
		// This runs only when a dot appears after the first character, so an integer such as
		// "8500" keeps its zeros. The first regex strips all trailing zeros and the second strips
		// a dot left at the end: "8500.00" becomes "8500." and then "8500".
		if (s != null && s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");
			s = s.replaceAll("[.]$", "");
		}
		return s;
	}

	/**
	 * 百分比，如 0.75 -> "75%"
	 */
	public static String toPercent(float value) {
		// The % suffix makes DecimalFormat multiply by 100 and keep up to two decimals, so 0.7567
		// gives "75.67%".
		return new DecimalFormat("0.##%").format(value);
	}

	// HTML 颜色标记，供 Html.fromHtml 使用（标记中不能出现大写 W 和 L）
	public static String fontBlack(String str) {
		return font("#000000", str);
	}

	public static String fontBlue(String str) {
		return font("#1e5bc6", str);
	}

	public static String fontDarkRed(String str) {
		return font("#b40000", str);
	}

	public static String fontGreen(String str) {
		return font("#009900", str);
	}

	public static String fontLightBlue(String str) {
		return font("#3399ff", str);
	}

	public static String fontRed(String str) {
		return font("#ff0000", str);
	}

	public static String fontWhite(String str) {
		return font("#ffffff", str);
	}

	private static String font(String color, String str) {
		return "<font color='" + color + "'>" + str + "</font>";
	}

	/**
	 * 去掉 HTML 标签
	 */
	public static String filterHtml(String str) {
		if (str == null) {
			return "";
		}
		// Everything from < to the next > is removed, then &nbsp; becomes a space; other HTML
		// entities stay encoded.
		return str.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
	}

	/**
	 * 去掉制表符和换行
	 */
	public static String replaceBlank(String str) {
		if (str == null) {
			return "";
		}
		return str.replaceAll("[\t\r\n]", "");
	}

	/**
	 * 全角转半角
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic space and becomes an ASCII space. 65281 to 65374 are the
			// full-width forms of ASCII 33 to 126, and subtracting 65248 gives the matching ASCII
			// character. input must not be null.
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 中文标点换成英文标点，去掉『』，避免 TextView 提前换行
	 */
	public static String stringFilter(String str) {
		// Only these four full-width marks are swapped; 『 and 』 are then removed and the result
		// trimmed.
		str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");
		Pattern p = Pattern.compile("[『』]");
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}
}
