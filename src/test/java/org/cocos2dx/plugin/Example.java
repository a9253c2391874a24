/*
 * Runs the whole flow once as a demo that prints instead of asserting. It first makes the calls
 * the game makes on UserHW, then sends the crash agent's sync, uncaught and async reports. Each
 * idleMainLooper runs the work posted to the main looper, so the printed state reflects the calls
 * above it.
 */
package org.cocos2dx.plugin;

import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Context;
import android.net.ConnectivityManager;

import com.testin.agent.crash.AgentConfig;
import com.testin.agent.crash.CrashReporter;
import com.testin.agent.crash.CrashReporterTest;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start: the game's calls as plugin-x makes them, then the app's crash agent. */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		// Routes android.util.Log output to stdout, so each UserWrapper result line is shown.
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		UserHW user = new UserHW(context);
		Hashtable<String, String> devInfo = new Hashtable<String, String>();
		// The id must be non-empty, because HmsClient connects only with a non-empty application
		// id.
		devInfo.put(GlobalParam.PayParams.APPLICATION_ID, "10086");
		user.configDeveloperInfo(devInfo);
		user.OnCreate();
		idleMainLooper();
		user.login();
		idleMainLooper();
		System.out.println("isLogined=" + user.isLogined() + " sessionID=" + user.getSessionID());
		user.setSdkStringParam("12_forest_G_hero_S1", 10);
		user.setPayUrl("https://pay.example.com");
		user.buyStoreItem("Gems", "gem60", "order-1", 6f);
		user.showFloatButton(true);
		idleMainLooper();
		System.out.println("float window shown=" + HWWrapper.client.floatWindowShown);
		user.logout();
		idleMainLooper();

		CrashReporterTest.network(context, ConnectivityManager.TYPE_WIFI);
		AgentConfig.init(context, new AgentConfig(System.getProperty("crash.server"), false, 0, 5000));
		CrashReporter.getInstance(context).reportCrash(1, "example report", "sync");
		CrashReporterTest.crashOnAThread("example crash");
		CrashReporter.getInstance(context).reportCrashAsync(1, "example report", "async");
		// Leaves time for the async report to be sent before the test ends.
		Thread.sleep(1000);
	}
}
