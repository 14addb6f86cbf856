/*
 * Pairs two image path strings, a min path and a full path, each set and read on its own with no
 * validation.
 */
package com.obdatix.mode;

public class PhotoThrid {
	private String urlMinPath;
	private String urlPath;

	public String getUrlMinPath() {
		return urlMinPath;
	}

	public void setUrlMinPath(String urlMinPath) {
		this.urlMinPath = urlMinPath;
	}

	public String getUrlPath() {
		return urlPath;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

}
