package org.cocos2dx.plugin;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for Cocos2d-x plugin-x's PluginWrapper (not served): posts to the main looper. */
public class PluginWrapper {
	public static void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
