/*
 * Lazily creates, then returns, one shared QtsHttpRequest for all callers.
 */
package com.obdatix.untils;

public class HttpFactory {

	private static QtsHttpRequest mHttpRequest = null;

	public static QtsHttpRequest getInstance() {
		if (mHttpRequest == null) {
			mHttpRequest = new QtsHttpRequest();
		}
		return mHttpRequest;

	}
}
