package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

import java.util.List;

/**
 * Part of the stand-in for the simple-facebook sign-in client (see SimpleFacebook).
 */
public abstract class OnFriendsListener {
	public abstract void onComplete(List<Profile> friends);

	public void onFail(String reason) {
	}
}
