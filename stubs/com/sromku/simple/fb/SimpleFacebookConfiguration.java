package com.sromku.simple.fb;

import com.facebook.login.LoginBehavior;

/**
 * Part of the stand-in for the simple-facebook sign-in client (see SimpleFacebook): what the app
 * signs in with. The stand-in grants the permissions asked for here.
 */
public class SimpleFacebookConfiguration {
	String appId;
	String namespace;
	Permission[] permissions = {};
	/**
	 * appId, namespace and loginBehavior are stored but never read here; the library signs in with
	 * them.
	 */
	LoginBehavior loginBehavior;

	public static class Builder {
		private final SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration();

		public Builder setAppId(String appId) {
			configuration.appId = appId;
			return this;
		}

		public Builder setNamespace(String namespace) {
			configuration.namespace = namespace;
			return this;
		}

		public Builder setPermissions(Permission[] permissions) {
			configuration.permissions = permissions;
			return this;
		}

		public Builder setLoginBehavior(LoginBehavior loginBehavior) {
			configuration.loginBehavior = loginBehavior;
			return this;
		}

		public SimpleFacebookConfiguration build() {
			return configuration;
		}
	}
}
