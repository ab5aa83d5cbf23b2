/*
 * Keeps the session's user name and token as strings in one private preferences file, and every
 * read or write looks that file up again.
 */
package com.quarerix.infolinks;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores light weight session settings (user name and user token) through <code>SharedPreferences</code>.
 */
public class Preferences {
	
	/**
	 * Name of the <code>SharedPreferences</code> file.
	 */
	private static final String KEY = "connect-session";
	public static final String PREFERENCE_USERNAME = "username";
	public static final String PREFERENCE_USER_TOKEN = "token";

	/**
	 * All methods use the same file in private mode, so every value here shares one store and
	 * clear() wipes all of them.
	 */
	public static SharedPreferences restorePreferences(Context context) {
		return context.getSharedPreferences(Preferences.KEY, Context.MODE_PRIVATE);
	}
	

	public static void clear(Context context) {
		SharedPreferences savedSession = restorePreferences(context);
		SharedPreferences.Editor editor = savedSession.edit();

		editor.clear();
		// commit writes synchronously on the calling thread, so the values are stored when the
		// method returns.
		editor.commit();
	}

	public static String getUserToken(Context context) {
		SharedPreferences savedSession = restorePreferences(context);
		// An absent token reads as an empty string, which LoginController treats as logged out.
		return savedSession.getString(Preferences.PREFERENCE_USER_TOKEN, "");
	}

	
	/**
	 * Removes just the token key and leaves the user name, unlike clear.
	 */
	public static void clearUserToken(Context context) {
		SharedPreferences savedSession = restorePreferences(context);
		SharedPreferences.Editor editor = savedSession.edit();
		editor.remove(Preferences.PREFERENCE_USER_TOKEN);
		editor.commit();
	}


	public static void setUserToken(Context context, String userToken) {
		SharedPreferences savedSession = restorePreferences(context);
		SharedPreferences.Editor editor = savedSession.edit();
		editor.putString(Preferences.PREFERENCE_USER_TOKEN, userToken);

		editor.commit();
	}

	public static String getUserName(Context context) {
		SharedPreferences savedSession = restorePreferences(context);
		return savedSession.getString(Preferences.PREFERENCE_USERNAME, "");
	}

	/**
	 * Called before the login request runs, so the name is kept even when that login fails.
	 */
	public static void setUserName(Context context, String username) {
		SharedPreferences savedSession = restorePreferences(context);
		SharedPreferences.Editor editor = savedSession.edit();
		editor.putString(Preferences.PREFERENCE_USERNAME, username);

		editor.commit();
	}
}
