/*
 * Build-wide flag whose DEBUG value is passed to the crash reporter at startup.
 */
package com.syrovan.yunding;

public final class Config {
	/**
	 * 版本配置
	 */
	public static final boolean DEBUG = false;
}
