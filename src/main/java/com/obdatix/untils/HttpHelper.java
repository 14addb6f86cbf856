/*
 * Provides blocking HTTP helpers for subclasses: GET, form POST, XML POST and multipart upload
 * each build a request and pass it to httpRequest. httpRequest makes a new client with 60-second
 * timeouts and returns the response body only for status 200. In every other case it returns null,
 * and failures are printed rather than thrown. xmlCreater builds flat XML bodies for the XML post.
 */
package com.obdatix.untils;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public abstract class HttpHelper {

	private static String TAG = HttpHelper.class.getSimpleName();

	public String httpGet(String url) {

		Log.d(TAG, url);
		try {
			URL mURL = new URL(url);
			// 校验地址格式，原地址无法直接使用时改用编码后的地址
			URI mURI = new URI(mURL.getProtocol(), mURL.getUserInfo(),
					mURL.getHost(), mURL.getPort(), mURL.getPath(),
					mURL.getQuery(), null);
			HttpGet mHttpGet;
			try {
				mHttpGet = new HttpGet(url);
			} catch (IllegalArgumentException e) {
				// HttpGet throws IllegalArgumentException for a string it cannot parse, and only
				// then is the encoded URI used.
				mHttpGet = new HttpGet(mURI);
			}
			return httpRequest(mHttpGet);

		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String httpPost(String url, List<NameValuePair> nameValuePairs) {
		HttpPost mHttpPost = new HttpPost(url);
		try {
			// Pairs are sent as a UTF-8 form body; if the encoding is rejected, the request goes
			// out without one.
			mHttpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		return httpRequest(mHttpPost);

	}

	public String httpPost(String url, String content) {
		Log.d(TAG, url);
		HttpPost mHttpPost = new HttpPost(url);
		mHttpPost.addHeader("Content-Type", "text/xml");
		try {
			StringEntity myEntity = new StringEntity(content, HTTP.UTF_8);
			mHttpPost.setEntity(myEntity);
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		return httpRequest(mHttpPost);

	}

	private String httpRequest(HttpUriRequest httpUriRequest) {
		String result = null;
		// A new client is made for each request, and its connection manager is shut down before
		// returning, so no connection outlives the call.
		HttpClient client = initHttp();
		HttpResponse response = null;
		try {
			response = client.execute(httpUriRequest);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (response == null) {
			Log.d(TAG, "httpRequest null");
		} else {
			Log.d(TAG, "StatusCode:" + response.getStatusLine().getStatusCode());
		}
		// Any status other than 200, or no response at all, leaves result null.
		if (response != null
				&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

			try {
				HttpEntity httpentity = response.getEntity();
				result = EntityUtils.toString(httpentity);
				System.out.println(result);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		client.getConnectionManager().shutdown();
		return result;

	}

	private HttpClient initHttp() {
		HttpClient client = new DefaultHttpClient();
		// Both timeouts are in milliseconds: 60 * 1000 gives 60 seconds to connect and 60 seconds
		// of read inactivity.
		client.getParams().setIntParameter("http.socket.timeout", 60 * 1000);
		client.getParams().setIntParameter("http.connection.timeout",
				60 * 1000);
		return client;
	}

	public String xmlCreater(String headName, List<NameValuePair> nameValuePairs) {
		String content = "";

		// Each pair becomes one element on its own line; for example, pairs a=1 and b=2 with
		// headName req give <req>, <a>1</a>, <b>2</b> and </req> on four lines, and a null
		// headName leaves just the two inner lines.
		for (int i = 0; i < nameValuePairs.size(); i++) {
			NameValuePair p = nameValuePairs.get(i);

			content += "<" + p.getName() + ">" + p.getValue() + "</"
					+ p.getName() + ">\n";
		}
		if (headName != null) {
			content = "<" + headName + ">\n" + content + "</" + headName + ">";

		}
		Log.d(TAG, content);
		return content;
	}

	public String postImage(String url, Map<String, Object> map,
			Map<String, File> filMap) {
		HttpPost httpPost = new HttpPost(url);
		try {
			MultipartEntity mEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			if (map != null) {
				for (String key : map.keySet()) {
					System.out.println(key + ":map:"
							+ String.valueOf(map.get(key)));
					// Each value is sent as a text part through String.valueOf, so a null value is
					// sent as the text null.
					mEntity.addPart(key,
							new StringBody(String.valueOf(map.get(key))));
				}
			}
			if (filMap != null) {
				for (String key : filMap.keySet()) {
					System.out.println(key + filMap.get(key).getPath());
					// Each file becomes a file part under its map key.
					mEntity.addPart(key, new FileBody(filMap.get(key)));
				}
			}
			httpPost.setEntity(mEntity);
			return httpRequest(httpPost);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only when a text part cannot be encoded.
		return null;
	}

}
