/*
 * Holds the crash agent's settings and the app context in static fields, which the util classes
 * read directly. init stores both and then installs CrashReporter as the default uncaught
 * exception handler for every thread.
 */
package com.testin.agent.crash;

import android.content.Context;

public class AgentConfig {

	public static Context context;
	/**
	 * These are shared and static. init must run before NetworkUtil, SettingUtil or
	 * DeviceUtil.isWifi read them, or those calls throw NullPointerException.
	 */
	public static AgentConfig config;

	public final String serverUrl;
	private final boolean reportOnlyWifi;
	public final int uploadType;
	public final int reportTimeout;

	/** uploadType 0 uploads at once, 1 only saves. */
	public AgentConfig(String serverUrl, boolean reportOnlyWifi, int uploadType, int reportTimeout) {
		this.serverUrl = serverUrl;
		this.reportOnlyWifi = reportOnlyWifi;
		this.uploadType = uploadType;
		this.reportTimeout = reportTimeout;
	}

	/** Starts the agent: keeps the settings and reports every uncaught exception. */
	public static void init(Context context, AgentConfig config) {
		AgentConfig.context = context;
		AgentConfig.config = config;
		// This replaces whatever default handler was set. The tests set their own handler before
		// init and expect it to still receive the crash after reporting.
		Thread.setDefaultUncaughtExceptionHandler(CrashReporter.getInstance(context));
	}

	public boolean isReportOnlyWifi() {
		return reportOnlyWifi;
	}
}
