/*
 * Small device helpers: a Wi-Fi check that uses the agent's context, stack trace text, and a
 * shared record time.
 */
package com.testin.agent.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.crash.AgentConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DeviceUtil {

	/**
	 * One static value for the whole process, with no synchronization. CrashFile.create reads it
	 * for every record until it is set again.
	 */
	private static long lastTime;

	public static boolean isWifi() {
		NetworkInfo info = NetworkUtil.getActiveNetwork(AgentConfig.context);
		// Having no active network counts as not being on Wi-Fi.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static String getStackTrace(Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	/** The time that the next record takes; null is now. */
	public static void setLastTime(Long time) {
		lastTime = time == null ? System.currentTimeMillis() : time;
	}

	public static long getLastTime() {
		return lastTime;
	}
}
