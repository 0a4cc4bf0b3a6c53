/*
 * A static wrapper around the default SharedPreferences that reads and writes string sets, strings
 * and booleans. init must be called with a Context before any getter or setter, because prefs
 * stays null until then. Every setter uses apply, which updates the in-memory values at once and
 * writes to disk in the background.
 */
package com.pi.boltmobile.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unused")
public final class PreferencesManager {

	public static final String PREF_FIRST_APP_VISIT = "PREF_FIRST_APP_VISIT";
	public static final String PREF_ONE_TIME_IDS = "PREF_ONE_TIME_IDS";

	/**
	 * Shared by every method and assigned only in init.
	 */
	private static SharedPreferences prefs;

	public static void init(final Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@SuppressWarnings("StringOperationCanBeSimplified")
	public static Set<String> getStringSet(final String key) {
		// A missing key returns a new empty HashSet, so callers never receive null.
		return prefs.getStringSet(key, new HashSet<>());
	}

	@SuppressWarnings("StringOperationCanBeSimplified")
	public static void setStringSet(final String key, final Set<String> value) {
		prefs.edit().putStringSet(key, value).apply();
	}

	@SuppressWarnings("StringOperationCanBeSimplified")
	public static String getString(final String key) {
		// A missing key returns null; UserManager builds its User from these values, and
		// TextUtils.isEmpty counts null as empty.
		return prefs.getString(key, null);
	}

	@SuppressWarnings("StringOperationCanBeSimplified")
	public static void setString(final String key, final String value) {
		prefs.edit().putString(key, value).apply();
	}

	@SuppressWarnings("StringOperationCanBeSimplified")
	public static boolean getBoolean(final String key, final boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	@SuppressWarnings("StringOperationCanBeSimplified")
	public static void setBoolean(final String key, final boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}
}
