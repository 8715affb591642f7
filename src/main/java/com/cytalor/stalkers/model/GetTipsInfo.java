/*
 * Gson target for one tip's detail answer: a list of image entries, each with the texts above and
 * below it and a description.
 */
package com.cytalor.stalkers.model;

import java.util.List;

/**
 * One tip's details as Gson reads them from the get_tips_detail answer.
 */
public class GetTipsInfo {
	/**
	 * Named as the answer's key, since Gson matches fields by name; it stays null when the answer
	 * has no such key.
	 */
	List<TipsDetail> TipsDetail;

	public List<TipsDetail> getTipsDetail() {
		return TipsDetail;
	}

	/**
	 * One image of the tip with the texts around it.
	 */
	public static class TipsDetail {
		String top_detail;
		String bottom_detail;
		String tip_image;
		String image_desc;

		public String getTop_detail() {
			return top_detail;
		}

		public String getBottom_detail() {
			return bottom_detail;
		}

		public String getTip_image() {
			return tip_image;
		}

		public String getImage_desc() {
			return image_desc;
		}
	}
}
