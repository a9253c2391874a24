package org.cocos2dx.plugin;

import android.util.Log;

/** Stand-in for Cocos2d-x plugin-x's UserWrapper (not served): logs each result as "code: message". */
public class UserWrapper {
	/**
	 * This only logs, whereas plugin-x's UserWrapper passes the result on to the native side.
	 */
	public static void onActionResult(InterfaceUser adapter, int code, String msg) {
		Log.i("UserWrapper", code + ": " + msg);
	}
}
