/*
 * Turns a name into lowercase, toneless pinyin with pinyin4j, one character at a time.
 */
package com.telrovo.yixiubrother.framework.utils.sort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class SpellHelper {

	/**
	 * 每个汉字换成不带声调的拼音，其他字符原样保留，例如"微信"得到"weixin"。
	 */
	public static String getEname(String name) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, e.g. 绿 gives lv.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder ename = new StringBuilder();
		for (char c : name.toCharArray()) {
			String[] pinyins = null;
			try {
				// Characters that are not Chinese yield null, so digits and Latin letters reach
				// the else branch and stay as they are; a format error also leaves null.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				// A character with several readings takes the first reading that pinyin4j lists.
				ename.append(pinyins[0]);
			} else {
				ename.append(c);
			}
		}
		return ename.toString();
	}
}
