package com.quarerix.infolinks.util;

import android.util.Patterns;

public class ValidationUtil {

	public static boolean isValidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static boolean isEmptyString(String s) {
		return StringUtils.isEmptyString(s);
	}
}
