/*
 * Wraps Apache HttpClient for the app's network calls: GET text, POST URL-encoded forms, download
 * images, and read the JSON reply of a form post. Each request method builds its own client
 * through getHttpClient, runs one request, and shuts that client's connection manager down in its
 * finally block, so no connection or cookie state carries over between calls. Failures are
 * reported differently by each method: getContent throws RuntimeException, postData returns "" and
 * getBitmap returns null. postData(url, params) gets the login cookie from URLs.getCookie, and
 * isPostOK and getMsg parse the body that postData returns.
 */
package com.renvizo.app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvizo.app.model.URLs;
import com.renvizo.app.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Http请求工具类
 * 提交(postData)的回复格式：{"Message":{"messageval":"xxx_succeed","messagestr":"提示或结果码"}}，
 * messageval 含 succeed 为成功(isPostOK)，messagestr 为回复内容(getMsg，雷台下注为结果码 0-11)。
 */
public class CustomerHttpClient {

	private static final String TAG = "CustomerHttpClient";

	// 连接超时
	private static final int CONNECTION_TIMEOUT = 10 * 1000;
	// 读取超时
	private static final int SO_TIMEOUT = 20 * 1000;

	/**
	 * Builds a new client for every request, with a 10 s connect timeout and a 20 s socket read
	 * timeout. Callers must shut down its connection manager when they are done with it.
	 */
	private static DefaultHttpClient getHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		return new DefaultHttpClient(params);
	}

	/**
	 * A null map adds nothing. addHeader appends rather than replaces, so a header already on the
	 * request is sent twice.
	 */
	private static void addHeaders(HttpRequestBase request, Map<String, String> headers) {
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				request.addHeader(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * GET请求，没有回复时抛出异常
	 */
	public static String getContent(String url) {
		// Null headers means the request carries only the client's default headers.
		return getContent(url, null);
	}

	/**
	 * GET请求，按回复的字符集解码(未指定为UTF-8)；回复不是 200 时返回 ""，没有回复(无网络、超时)时抛出 RuntimeException
	 */
	public static String getContent(String url, Map<String, String> headers) {
		String result = "";
		DefaultHttpClient httpClient = getHttpClient();
		try {
			HttpGet request = new HttpGet(url);
			addHeaders(request, headers);
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				// HTTP.UTF_8 is used only as the fallback charset when the entity declares none.
				result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			} else {
				Log.e(TAG, "getContent " + url + " : " + response.getStatusLine().getStatusCode());
			}
		} catch (Exception e) {
			// Callers get an unchecked exception for network errors and timeouts. The finally
			// block still shuts the client down before the exception leaves the method.
			throw new RuntimeException(e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * POST表单，带上该地址的登录cookie
	 */
	public static String postData(String url, Map<String, String> params) {
		Map<String, String> headers = null;
		final String cookie = URLs.getCookie(url);
		// With no stored cookie, headers stays null and the POST carries no Cookie header.
		if (!"".equals(cookie)) {
			headers = new HashMap<String, String>();
			headers.put("Cookie", cookie);
		}
		return postData(url, params, headers, null);
	}

	public static String postData(String url, Map<String, String> params, Map<String, String> headers) {
		return postData(url, params, headers, null);
	}

	/**
	 * POST表单，失败返回 ""；io 不为空时保存本次请求的 httpClient(其 CookieStore 中有服务器设置的cookie)和 httpResponse
	 */
	public static String postData(String url, Map<String, String> params, Map<String, String> headers,
			HttpClientIO io) {
		String result = "";
		DefaultHttpClient httpClient = getHttpClient();
		try {
			HttpPost request = new HttpPost(url);
			addHeaders(request, headers);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
			}
			// Params are form-encoded in UTF-8. A null or empty map still sends a request, with an
			// empty body.
			request.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			// The status code is not checked, so the body of any reply is returned, including an
			// error page.
			if (entity != null) {
				result = EntityUtils.toString(entity, HTTP.UTF_8);
			}
			// io is filled only after a reply has been read. If an exception occurs, io keeps its
			// old values.
			if (io != null) {
				io.httpClient = httpClient;
				io.httpResponse = response;
				io.httpEntity = entity;
			}
		} catch (Exception e) {
			// Every failure, network or encoding, falls through and returns "".
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * 下载图片，失败返回 null
	 */
	public static Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		DefaultHttpClient httpClient = getHttpClient();
		try {
			HttpResponse response = httpClient.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == 200) {
				byte[] data = EntityUtils.toByteArray(response.getEntity());
				// decodeByteArray returns null when the bytes are not a decodable image, and
				// bitmap then stays null.
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return bitmap;
	}

	/**
	 * 提交是否成功
	 */
	public static boolean isPostOK(String result) {
		try {
			JSONObject message = new JSONObject(result).getJSONObject("Message");
			// For example, a messageval of "login_succeed" gives true. A missing Message object,
			// missing key or non-JSON body lands in the catch and gives false.
			return message.getString("messageval").contains("succeed");
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 提交回复的内容，没有时返回 ""
	 */
	public static String getMsg(String result) {
		try {
			JSONObject message = new JSONObject(result).getJSONObject("Message");
			// isNull is true both for an absent key and for a JSON null, and in both cases the
			// method returns "".
			return message.isNull("messagestr") ? "" : message.getString("messagestr");
		} catch (Exception e) {
			return "";
		}
	}
}
