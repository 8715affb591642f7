package com.sromku.simple.fb;

/**
 * Part of the stand-in for the simple-facebook sign-in client (see SimpleFacebook): the
 * permissions an app asks for at sign-in.
 */
public enum Permission {
	/**
	 * Only two of the library's permissions, without their permission strings.
	 */
	USER_ABOUT_ME, EMAIL
}
