/*
 * Builds crash records as JSON text and queues unsent ones in DBHelper. create stamps each record
 * with the time last given to DeviceUtil.setLastTime and with device and package details.
 * toExceptionData and toSubmitData both return that same stored text.
 */
package com.testin.agent.util;

import android.content.Context;
import android.os.Build;

import com.testin.agent.crash.CrashReporter;
import com.testin.agent.data.CrashInfo;
import com.testin.agent.data.DBHelper;

import org.json.JSONObject;

public class CrashFile {

	public static CrashInfo create(Context context, int type, int callWay, String extra, String title, String content) {
		CrashInfo info = new CrashInfo();
		info.callWay = callWay;
		JSONObject json = new JSONObject();
		// A failure partway through, such as missing package info, keeps the keys already put. It
		// is reported through CrashReporter.logException instead of being thrown.
		try {
			// The time is whatever setLastTime last stored, or 0 if it was never called.
			json.put("type", type).put("extra", extra).put("title", title).put("content", content)
					.put("time", DeviceUtil.getLastTime()).put("model", Build.MODEL).put("os", Build.VERSION.RELEASE)
					.put("package", context.getPackageName())
					.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
		info.data = json.toString();
		return info;
	}

	public static String toExceptionData(CrashInfo info) {
		return info.data;
	}

	public static String toSubmitData(CrashInfo info) {
		return info.data;
	}

	/** Keeps the record as a pending log, sent with the next report that gets through. */
	public static void save(Context context, CrashInfo info) {
		// Call way 11 maps to "exception" and any other value to "submit". The new row starts with
		// failed 0.
		new DBHelper(context).insertLog(info.getCallWay() == 11 ? "exception" : "submit", info.data);
	}
}
