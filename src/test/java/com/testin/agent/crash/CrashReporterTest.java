/*
 * Robolectric tests that drive CrashReporter against a local CrashServer, checking the "tag body"
 * reports that arrive and the rows left in the log table. setUp clears the reporter singleton by
 * reflection, turns Wi-Fi on, installs a catching default handler and only then calls
 * AgentConfig.init, so the reporter sits in front of that handler. The server is static and
 * started once for all tests, and reports is cleared before each one.
 */
package com.testin.agent.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.CrashServer.reports;

import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.testin.agent.data.DBHelper;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.CrashServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

	private static HttpServer server;
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * A one-slot array lets the anonymous handler record the exception it was handed.
	 */
	private final Throwable[] handedOn = new Throwable[1];
	private CrashReporter reporter;

	/**
	 * A negative type means no active network. Any other value gives a connected network of that
	 * ConnectivityManager type. It is public and static so Example can reuse it.
	 */
	public static void network(Context context, int type) {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
						NetworkInfo.State.CONNECTED));
	}

	@Before
	public void setUp() throws Exception {
		if (server == null) {
			// Port 0 asks the system for a free port, and start reads the real one back from
			// server.getAddress().
			server = CrashServer.start(0);
			// Answers every request with {"en":1} and keeps nothing, acting as a server that
			// refuses reports.
			server.createContext("/refusing/cpi/crash", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					exchange.sendResponseHeaders(200, 8);
					exchange.getResponseBody().write("{\"en\":1}".getBytes());
					exchange.close();
				}
			});
		}
		reports.clear();
		// Without this reset, getInstance would return the reporter built for an earlier test's
		// settings.
		Field instance = CrashReporter.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		network(context, ConnectivityManager.TYPE_WIFI);
		// This must come before start, because init replaces the default handler with the
		// reporter.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				handedOn[0] = ex;
			}
		});
		start("", false, 0);
		reporter = CrashReporter.getInstance(context);
	}

	private void start(String path, boolean reportOnlyWifi, int uploadType) {
		AgentConfig.init(context, new AgentConfig("http://127.0.0.1:" + server.getAddress().getPort() + path,
				reportOnlyWifi, uploadType, 5000));
	}

	public static void crashOnAThread(final String message) throws InterruptedException {
		Thread thread = new Thread() {
			@Override
			public void run() {
				throw new IllegalStateException(message);
			}
		};
		thread.start();
		// join makes the crash, and its handling on that thread, finish before the caller asserts.
		thread.join();
	}

	private String failedFlags() {
		// Example: failed flags 1, 0, 0, 0 in ascending id order read back as "1,0,0,0".
		return DatabaseUtils.stringForQuery(new DBHelper(context).getReadableDatabase(),
				"SELECT group_concat(failed) FROM (SELECT failed FROM log ORDER BY id)", null);
	}

	@Test
	public void reportCrashWaitsAndUncaughtCrashIsReportedThenHandedOn() throws Exception {
		reporter.reportCrash(1, "first", "");
		reporter.reportCrash(1, "second", "");
		// Two synchronous calls have both reached the server by the time reportCrash returns.
		assertEquals(2, reports.size());
		crashOnAThread("boom");
		// The uncaught crash arrives as the third report, index 2, with its stack trace text.
		assertTrue(reports.get(2).contains("IllegalStateException: boom"));
		assertEquals("boom", handedOn[0].getMessage());
	}

	@Test
	public void reportCrashAsyncArrivesAsException() throws Exception {
		reporter.reportCrashAsync(2, "async", "");
		// Polls up to 500 times at 10 ms, about five seconds, for the background send to arrive.
		for (int i = 0; i < 500 && reports.isEmpty(); i++)
			Thread.sleep(10);
		assertTrue(reports.get(0).startsWith("submore [{\"type\":\"exception\""));
	}

	@Test
	public void unsentReportsAreStoredThenSentWithTheNext() {
		// Four reports that do not get through: no network, upload type 1, Wi-Fi only while on
		// mobile, and a refusing server.
		network(context, -1);
		reporter.reportCrash(1, "offline", "");
		network(context, ConnectivityManager.TYPE_MOBILE);
		start("", false, 1);
		reporter.reportCrash(1, "upload type 1", "");
		start("", true, 0);
		reporter.reportCrash(1, "Wi-Fi only", "");
		start("/refusing", false, 0);
		reporter.reportCrash(1, "refused", "");
		// Expects four rows with only the oldest, offline one flagged. That is the row queried and
		// carried along with the refused report.
		assertEquals("1,0,0,0", failedFlags());
		assertTrue(reports.isEmpty());
		start("", false, 0);
		reporter.reportCrash(1, "accepted", "");
		// The accepted report carries the oldest pending log after its own text. Success removes
		// just that row, leaving three.
		assertTrue(reports.get(0).matches(".*accepted.*offline.*"));
		assertEquals("0,0,0", failedFlags());
	}

	@Test
	public void logExceptionIsTaggedSdkcatch() {
		CrashReporter.logException(new Exception("inner"));
		// logException sends with tag sdkcatch and puts the exception text under "et".
		assertTrue(reports.get(0).startsWith("sdkcatch {\"et\":\"java.lang.Exception: inner"));
	}
}
