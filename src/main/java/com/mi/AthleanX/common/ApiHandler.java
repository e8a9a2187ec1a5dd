package com.mi.AthleanX.common;

import android.content.Context;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a request to the app's server and parses the answer.
 */
public class ApiHandler {

	/**
	 * With "post" the params go form-encoded in the body; otherwise they are added to the url.
	 * Returns the answer as a JSONObject, or a String when the request or the parsing fails.
	 */
	public static Object getJSONFromUrl(String url, HashMap<String, String> params, Context context,
			String method) {
		HttpURLConnection conn = null;
		try {
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			boolean post = method.equalsIgnoreCase("post");
			if (!post && query.length() > 0) {
				url = url + "?" + query;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = conn.getOutputStream();
				os.write(query.toString().getBytes("UTF-8"));
				os.close();
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder answer = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				answer.append(line).append('\n');
			}
			reader.close();
			return new JSONObject(answer.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return "No Internet Connection";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
