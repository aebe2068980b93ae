// Stand-in for Google Play services' Plus: the Google+ API, its login scope, and the people and account calls over a connected client.
package com.google.android.gms.plus;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

	public static final Api API = new Api("Plus.API");
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
	public static final People PeopleApi = new People();
	public static final Accounts AccountApi = new Accounts();

	private static Account signedIn(GoogleApiClient client) {
		if (!client.hasApi(API)) {
			throw new IllegalStateException("GoogleApiClient is not configured to use Plus.API");
		}
		return client.getAccount();
	}

	public static final class People {
		/**
		 * The connected account's profile, or null while not connected.
		 */
		public Person getCurrentPerson(GoogleApiClient client) {
			Account account = signedIn(client);
			if (account == null) {
				return null;
			}
			return new Person(AccountManager.get(client.getContext()).getUserData(account, Person.USER_DATA_DISPLAY_NAME));
		}
	}

	public static final class Accounts {
		/**
		 * The connected account's e-mail address, or null while not connected.
		 */
		public String getAccountName(GoogleApiClient client) {
			Account account = signedIn(client);
			return account == null ? null : account.name;
		}
	}
}
