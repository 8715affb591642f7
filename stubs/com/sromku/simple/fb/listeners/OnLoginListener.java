package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

import java.util.List;

/**
 * Part of the stand-in for the simple-facebook sign-in client (see SimpleFacebook).
 */
public interface OnLoginListener {
	void onLogin(String accessToken, List<Permission> acceptedPermissions,
			List<Permission> declinedPermissions);

	void onException(Throwable throwable);

	void onFail(String reason);
}
