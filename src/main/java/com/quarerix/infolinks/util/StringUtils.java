package com.quarerix.infolinks.util;

import java.util.Formatter;

public class StringUtils {

	
	/**
	 * Returns decimal hours with one digit, so 90 gives "1.5" in the default locale.
	 */
	public static String minutesToHours(int minutes){
		 return new Formatter().format("%.1f", (float)minutes/60).toString();
		 
	}
	
	
	/**
	 * Returns true if the string received is null or empty. <br>
	 */
	public static boolean isEmptyString(String s){
		// Whitespace only strings are not empty here.
		return s == null || "".equals(s);
	}
}
