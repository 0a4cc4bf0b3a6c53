/*
 * Keeps the signed-in user's name, email, phone and login token in preferences under five keys and
 * caches them as one User. updateUser writes all five values and then rebuilds the cache from
 * preferences. getUser builds the cache lazily on its first call. Both paths need
 * PreferencesManager.init to have run first.
 */
package com.pi.boltmobile.managers;

import android.text.TextUtils;

import com.pi.boltmobile.models.User;

@SuppressWarnings("WeakerAccess")
public final class UserManager {

	private static final String PREF_FIRST_NAME = "PREF_FIRST_NAME";
	private static final String PREF_LAST_NAME = "PREF_LAST_NAME";
	private static final String PREF_EMAIL = "PREF_EMAIL";
	private static final String PREF_PHONE = "PREF_PHONE";
	private static final String PREF_LOGIN_TOKEN = "PREF_LOGIN_TOKEN";

	/**
	 * The cache stays null until the first getUser or updateUser call.
	 */
	private static User user;

	public static void updateUser(final String firstName, final String lastName, final String email, final String phone, final String loginToken) {
		PreferencesManager.setString(PREF_FIRST_NAME, firstName);
		PreferencesManager.setString(PREF_LAST_NAME, lastName);
		PreferencesManager.setString(PREF_EMAIL, email);
		PreferencesManager.setString(PREF_PHONE, phone);
		PreferencesManager.setString(PREF_LOGIN_TOKEN, loginToken);

		// Rebuilding straight after the apply-based writes reads the new values, because
		// SharedPreferences updates its in-memory map immediately.
		user = createUserFromPreferences();
	}

	public static void updateUser(final User user) {
		updateUser(user.firstName, user.lastName, user.email, user.phone, user.loginToken);
	}

	public static User getUser() {
		if (user == null) {
			user = createUserFromPreferences();
		}

		return user;
	}

	public static boolean hasUser() {
		// A user counts as present only when all five fields are non-null and non-empty; for
		// example, a stored empty login token makes this false.
		return !TextUtils.isEmpty(getUser().firstName) && !TextUtils.isEmpty(getUser().lastName) && !TextUtils.isEmpty(getUser().email) && !TextUtils.isEmpty(getUser().phone) && !TextUtils
				.isEmpty(getUser().loginToken);
	}

	private static User createUserFromPreferences() {
		// Keys that were never written read as null, so a fresh install yields a User with all
		// fields null.
		final String firstName = PreferencesManager.getString(PREF_FIRST_NAME);
		final String lastName = PreferencesManager.getString(PREF_LAST_NAME);
		final String email = PreferencesManager.getString(PREF_EMAIL);
		final String phone = PreferencesManager.getString(PREF_PHONE);
		final String loginToken = PreferencesManager.getString(PREF_LOGIN_TOKEN);

		return new User(firstName, lastName, email, phone, loginToken);
	}
}
