package com.sromku.simple.fb.entities;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the simple-facebook sign-in client (see SimpleFacebook): one person of
 * the stand-in account file. A field the file lacks reads as null.
 */
public class Profile {
	private final JSONObject data;

	public Profile(JSONObject data) {
		this.data = data;
	}

	public String getId() {
		return data.optString("id", null);
	}

	public String getName() {
		return data.optString("name", null);
	}

	public String getEmail() {
		return data.optString("email", null);
	}

	public String getGender() {
		return data.optString("gender", null);
	}

	public String getLocation() {
		return data.optString("location", null);
	}

	public String getHometown() {
		return data.optString("hometown", null);
	}

	/**
	 * The fields a profile request asks for.
	 */
	public static class Properties {
		private final List<String> fields;

		Properties(List<String> fields) {
			this.fields = fields;
		}

		public List<String> getFields() {
			return fields;
		}

		public static class Builder {
			private final List<String> fields = new ArrayList<String>();

			public Builder add(String field) {
				fields.add(field);
				return this;
			}

			public Properties build() {
				return new Properties(fields);
			}
		}
	}
}
