/*
 * Wraps one Gson JsonElement, so the image URL keeps whatever JSON shape it was given.
 */
package com.obdatix.mode;

import com.google.gson.JsonElement;

public class PhotoBean2 {
	private JsonElement imgUrl;

	public JsonElement getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(JsonElement imgUrl) {
		this.imgUrl = imgUrl;
	}

	
}
