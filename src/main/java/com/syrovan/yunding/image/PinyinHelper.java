/*
 * A single instance owns one HanyuPinyinOutputFormat, configured once in the private constructor
 * and only read afterwards. getPinyin walks the text one char at a time and appends either the
 * first pinyin4j spelling or the char itself.
 */
package com.syrovan.yunding.image;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Spells Chinese text in pinyin (lower case, no tones) through pinyin4j, for A-Z sorting. Other
 * characters pass through unchanged; a null text gives "". Safe to call from several threads.
 */
public class PinyinHelper {

	private static final PinyinHelper instance = new PinyinHelper();

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private PinyinHelper() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// With WITH_V the vowel ü is written as 'v', so 绿 gives "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static PinyinHelper getInstance() {
		return instance;
	}

	/**
	 * For example "张三" gives "zhangsan" and "Ab张" gives "Abzhang". A character with several
	 * readings takes the first.
	 */
	public String getPinyin(String text) {
		StringBuilder sb = new StringBuilder();
		if (text == null) {
			return "";
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String[] spellings = null;
			try {
				// pinyin4j returns null for a char that is not Chinese, which sends letters and
				// digits to the else branch; an exception is logged and falls back the same way.
				spellings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				Logger.error("getPinyin: " + e.getMessage());
			}
			if (spellings != null && spellings.length > 0) {
				sb.append(spellings[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
