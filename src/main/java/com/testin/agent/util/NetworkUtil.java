/*
 * Network lookups and the report URL, all taken from AgentConfig.
 */
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.crash.AgentConfig;

public class NetworkUtil {

	public static NetworkInfo getActiveNetwork(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// A network that exists but is not connected gives false, the same as having none.
		return info != null && info.isConnected();
	}

	public static String getUrl(String path) {
		return AgentConfig.config.serverUrl + path;
	}
}
