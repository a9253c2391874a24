/*
 * Reads the upload type and report timeout straight from AgentConfig.config, which init must have
 * set.
 */
package com.testin.agent.util;

import android.content.Context;

import com.testin.agent.crash.AgentConfig;

public class SettingUtil {

	public static int getUploadType(Context context) {
		return AgentConfig.config.uploadType;
	}

	public static int getReportTimeout(Context context) {
		return AgentConfig.config.reportTimeout;
	}
}
