/*
 * Patterns are compiled once. The character checks use find(), so one hit anywhere is enough,
 * while isMobileNumber uses matches() on the whole text. A null text is false for every check.
 */
package com.syrovan.yunding.image;

import java.util.regex.Pattern;

/**
 * Input checks. One special-character check and one mobile-number check; the other names
 * delegate to them.
 */
public class StringUtil {

	/**
	 * Only the range U+4E00 to U+9FA5, so CJK characters outside it are not counted.
	 */
	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

	/** Punctuation and symbols, ASCII and full-width. Letters, digits, Chinese, '_', '-' and spaces pass. */
	private static final Pattern SPECIAL = Pattern.compile(
			"[`~!@#$%^&*()+=|{}':;\",\\[\\].<>/?\\\\！￥…（）—【】‘’；：“”。，、？]");

	/** 11 digits starting 13..19. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean containsChinese(String str) {
		return str != null && CHINESE.matcher(str).find();
	}

	public static boolean containsSpecialChar(String str) {
		return str != null && SPECIAL.matcher(str).find();
	}

	public static boolean hasSpecialChar(String str) {
		return containsSpecialChar(str);
	}

	public static boolean containsSpecialChars(String str) {
		return containsSpecialChar(str);
	}

	public static boolean hasSpecialChars(String str) {
		return containsSpecialChar(str);
	}

	public static boolean isMobileNumber(String str) {
		// Spaces, dashes or a leading +86 make the number fail, because the pattern must cover the
		// whole string.
		return str != null && MOBILE.matcher(str).matches();
	}

	public static boolean isPhoneNumber(String str) {
		return isMobileNumber(str);
	}
}
