/*
 * One shared instance does all parsing; it keeps no state between calls, and a null text gives an
 * empty list.
 */
package com.syrovan.yunding.image;

import java.util.ArrayList;

/**
 * Splits marked-up text into its plain-text runs: every "<...>" tag is a separator and is
 * dropped. For example "a<b>c</b>" gives the items "a" and "c".
 */
public class ParserHolder {

	private static final ParserHolder instance = new ParserHolder();

	public static ParserHolder getInstance() {
		return instance;
	}

	public ArrayList<ParsedItem> parse(String str) {
		ArrayList<ParsedItem> items = new ArrayList<ParsedItem>();
		if (str == null) {
			return items;
		}
		int pos = 0;
		while (pos < str.length()) {
			int open = str.indexOf('<', pos);
			int close = open < 0 ? -1 : str.indexOf('>', open);
			// A '<' with no later '>' is not a tag: the rest of the text, '<' included, becomes
			// the last item.
			int end = close < 0 ? str.length() : open;
			// Empty runs are skipped, so "<a><b>" gives no items.
			if (end > pos) {
				items.add(new ParsedItem(str.substring(pos, end)));
			}
			pos = close < 0 ? str.length() : close + 1;
		}
		return items;
	}

	public static class ParsedItem {
		public String text;

		public ParsedItem(String text) {
			this.text = text;
		}
	}
}
