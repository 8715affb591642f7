package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

/**
 * Part of the stand-in for the simple-facebook sign-in client (see SimpleFacebook).
 */
public abstract class OnProfileListener {
	public abstract void onComplete(Profile response);

	public void onFail(String reason) {
	}
}
