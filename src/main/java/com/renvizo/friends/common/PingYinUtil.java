/*
 * Builds a lowercase, toneless pinyin string by replacing each character in the CJK range with its
 * first pinyin4j reading and copying other characters as they are; 张三A gives zhangsanA.
 */
package com.renvizo.friends.common;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音(小写、不带声调)，非汉字原样保留
 */
public class PingYinUtil {

	public static String getPingYin(String inputString) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, e.g. 绿 becomes lv.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		StringBuilder output = new StringBuilder();
		try {
			// trim needs a non-null input; leading and trailing spaces are dropped.
			for (char c : inputString.trim().toCharArray()) {
				String[] pinyins = null;
				if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
					pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
				}
				if (pinyins != null && pinyins.length > 0) {
					output.append(pinyins[0]);
				} else {
					output.append(c);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// On a format error the text built so far is returned.
			e.printStackTrace();
		}
		return output.toString();
	}
}
