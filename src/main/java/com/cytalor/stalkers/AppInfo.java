/*
 * Holds one listed app's details as strings. Each field defaults to the empty string, so a getter
 * returns null only if its setter was given null. Category and description have setters but no
 * getters. MoreAppsAdapter reads the name, rating, id and image path.
 */
package com.cytalor.stalkers;

public class AppInfo {
	String category ="";
	String description ="";
	String appId = "";
	String imageUrl = "";
	String appName = "";
	String rating = "";

	public AppInfo() {

	}
	public void setCategory(String category)
	{
		this.category = category;
	}
	public void setDescription(String descrption)
	{
		this.description = descrption;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getRating() {
		return rating;
	}
	public void setRating(String rating) {
		this.rating = rating;
	}



}
