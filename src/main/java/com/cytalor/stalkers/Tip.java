/*
 * Holds one tip's name, master id and image count as plain strings.
 */
package com.cytalor.stalkers;

/**
 * One listed tip. Values are kept as the strings the server sent.
 */
public class Tip {
	String name = "";
	String masterId = "";
	/**
	 * Kept as text, such as "3"; all fields start empty rather than null and stay so unless a
	 * setter passes null.
	 */
	String imageCount = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public String getImageCount() {
		return imageCount;
	}

	public void setImageCount(String imageCount) {
		this.imageCount = imageCount;
	}
}
