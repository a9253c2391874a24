/*
 * Sends one POST through HttpURLConnection and reads the whole reply back as a string.
 */
package com.testin.agent.crash;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class HttpClient {

	/**
	 * Posts the JSON body with the tag in the "tag" header; returns the reply, or null on failure.
	 */
	public static String post(String url, String body, String tag, int timeout) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The timeout is in milliseconds and applies both to connecting and to each read. Zero
			// waits without limit.
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoOutput(true);
			connection.setRequestProperty("tag", tag);
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 counts as failure, including other 2xx codes. Callers
			// therefore get null here just as they do for a network error.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			// The \A delimiter matches only at the start of input, so one next() returns the whole
			// body. An empty body falls back to "".
			Scanner reply = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			String text = reply.hasNext() ? reply.next() : "";
			reply.close();
			return text;
		} catch (Exception e) {
			return null;
		}
	}
}
