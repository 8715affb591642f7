/*
 * Serializable record for one person in the list, with empty-string, zero and false defaults.
 * StalkersAdapter uses isStranger to choose how to show it: the note with the bundled image
 * resource for non-strangers, or the name with a picture loaded from pictureUrl for strangers.
 * Serializable lets a Stalker be stored as a Bundle or Intent extra.
 */
package com.cytalor.stalkers;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Changing the fields
 * then stops earlier serialized instances from being read back.
 */
@SuppressWarnings("serial")
public class Stalker implements Serializable{
	
	
	String userId = "";
	String pictureUrl = "";
	String location = "";
	String name = "";
	String status = "";
	/**
	 * rank has a setter but no getter, so it can be read only by direct field access within the
	 * package.
	 */
	int rank = 0;
	int viewCount = 0;
	int imageResId  = 0;
	boolean stranger = false;
	boolean hidden = false;
	String note = "";
	



	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}


	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImageResId() {
		return imageResId;
	}

	public void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}

	public boolean isStranger() {
		return stranger;
	}

	public void setStranger(boolean stranger) {
		this.stranger = stranger;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	
}
