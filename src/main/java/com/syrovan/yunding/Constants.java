/*
 * App-wide constants: feature switches plus relative storage paths built by joining the app
 * directory name with subdirectory names using the platform separator.
 */
package com.syrovan.yunding;

import java.io.File;

/**
 * Paths here are relative, with no storage root, and each directory constant ends in a separator
 * so that a file name can be appended directly; on a slash-separated system, HEAD_IMAGE_FILE is
 * yunding/image/myhead.jpeg.
 */
public final class Constants
{
	/**
	 * 启用日志保存机制
	 */
	public static final boolean LOG_ENABLED = true;

	/**
	 * 调试模式
	 */
	public static final boolean DEBUG_MODE = true;

	/**
	 * 应用的目录名称
	 */
	public static final String PACKAGE_DIR = "yunding"; // 应用目录名
	
	/**
	 * 是否启用应用升级
	 */
	public static final boolean UPDATE_ENABLED = false; // 是否启用应用升级
	
	/**
	 * 应用根目录
	 */
	public static final String ROOT_DIR = PACKAGE_DIR + File.separator; // [appname]/
	
	/**
	 * 日志子目录
	 */
	public static final String LOG_DIR = ROOT_DIR + "log" + File.separator; // [appname]/log/
	
	/**
	 * 图片子目录
	 */
	public static final String IMAGE_DIR = ROOT_DIR + "image" + File.separator; // [appname]/image/

	/**
	 * 视频子目录
	 */
	public static final String VIDEO_DIR = ROOT_DIR + "video" + File.separator; // [appname]/video/

	/**
	 * 头像文件
	 */
	public static final String HEAD_IMAGE_FILE = IMAGE_DIR + "myhead.jpeg";

	/**
	 * 分享界面图片
	 */
	public static final String SHARE_PIC_FILE = IMAGE_DIR + "sharepic.jpeg";
	
	/**
	 * 应用名称
	 */
	public static final String APP_NAME = "yunding";

	/**
	 * 手机通讯录
	 */
	public static final String PHONEBOOK_FILE = "myphonebook.txt";   //通信录
}
