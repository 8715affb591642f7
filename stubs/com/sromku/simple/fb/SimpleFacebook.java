package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnFriendsListener;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the simple-facebook sign-in client, which is not served here; no Facebook server
 * is asked. The account that signs in is the JSON file stubs/account.json, or the file that the
 * system property "simplefb.account" names. login gives a new token for it, or onFail when there
 * is no such file; getProfile and getFriends answer from it.
 */
public class SimpleFacebook {
	private static SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration();
	private static final SimpleFacebook instance = new SimpleFacebook();

	public static void setConfiguration(SimpleFacebookConfiguration newConfiguration) {
		configuration = newConfiguration;
	}

	/**
	 * The activity is ignored here; the library keeps it for the sign-in it starts.
	 */
	public static SimpleFacebook getInstance(Activity activity) {
		return instance;
	}

	public void login(OnLoginListener listener) {
		try {
			readAccount();
		} catch (IOException e) {
			listener.onFail("No account to sign in with: " + e.getMessage());
			return;
		} catch (JSONException e) {
			listener.onException(e);
			return;
		}
		// Every configured permission comes back accepted and none declined, with a random token;
		// Facebook lets the person decline some.
		listener.onLogin(UUID.randomUUID().toString(), Arrays.asList(configuration.permissions),
				new ArrayList<Permission>());
	}

	/**
	 * Sign-in ends within login, so there is no result to take here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Answers with the account's fields that the properties name.
	 */
	public void getProfile(Profile.Properties properties, OnProfileListener listener) {
		try {
			JSONObject account = readAccount();
			JSONObject fields = new JSONObject();
			for (String name : properties.getFields()) {
				fields.putOpt(name, account.opt(name));
			}
			listener.onComplete(new Profile(fields));
		} catch (IOException | JSONException e) {
			listener.onFail("The profile could not be read: " + e.getMessage());
		}
	}

	public void getFriends(OnFriendsListener listener) {
		try {
			JSONArray friends = readAccount().getJSONArray("friends");
			List<Profile> profiles = new ArrayList<Profile>();
			for (int i = 0; i < friends.length(); i++) {
				profiles.add(new Profile(friends.getJSONObject(i)));
			}
			listener.onComplete(profiles);
		} catch (IOException | JSONException e) {
			listener.onFail("The friends could not be read: " + e.getMessage());
		}
	}

	private static JSONObject readAccount() throws IOException, JSONException {
		File file = new File(System.getProperty("simplefb.account", "stubs/account.json"));
		return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}
}
