/*
 * Stores the user's email and session token, and a system token, in private SharedPreferences
 * files, next to public static string fields.
 */
package com.alrador.uscope.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Tray {

    public static String ADMIN_TOKEN = "ADMIN_TOKEN_PLACEHOLDER";
    public static String SYSTEM_TOKEN = "SYSTEM_TOKEN_PLACEHOLDER";
    public static String TOKEN = "";
    public static String EMAIL = "";
    public static String CATEGORIES = "";


	/**
	 * Empty arguments are skipped, so the stored value survives; commit() writes synchronously.
	 */
	public static void setEmailToken(String email, String token, Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("setEmailToken", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();

		if (!email.equals("")) {
			editor.putString("email", email);

		}
		if (!token.equals("")) {
			editor.putString("token", token);
		}

		editor.commit();
	}

	/**
	 * Only "email" and "token" are recognised; any other key returns the empty string.
	 */
	public static String getEmailToken(String str, Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("setEmailToken", Context.MODE_PRIVATE);

		if (str.equals("email")) {
			return sharedPref.getString("email", "");
		} else if (str.equals("token")) {
			return sharedPref.getString("token", "");
		}

		return "";
	}


    /**
     * Writes empty strings instead of removing the keys, which getEmailToken returns just like
     * unset values.
     */
    public static void clearEmailToken(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("setEmailToken", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("email", "");
        editor.putString("token", "");

        editor.commit();
    }


	public static void setSystemToken(String systemToken,Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("setSystemToken", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();

		if (!systemToken.equals("")) {
			editor.putString("systemToken", systemToken);

		}

		editor.commit();
	}

	/**
	 * Falls back to the static SYSTEM_TOKEN field when nothing was saved.
	 */
	public static String getSystemToken(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("setSystemToken", Context.MODE_PRIVATE);
		return sharedPref.getString("systemToken", SYSTEM_TOKEN);
	}
}
