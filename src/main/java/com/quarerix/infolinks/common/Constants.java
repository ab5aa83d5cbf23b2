/*
 * Holds a log tag and two language names as string constants; the private constructor prevents
 * instances.
 */
package com.quarerix.infolinks.common;

public class Constants {
	public static final String LOG_TAG = "BaseClass";
	public static final String LANG_ENGLISH = "ENGLISH";
	public static final String LANG_HEBREW = "HEBREW";
	
	private Constants() {}
}
