/*
 * A single hook, taking no arguments, through which the app supplies its own crash handling.
 */
package com.testin.agent;

/** The app's own crash handling, handed in through CrashReporter.testinHandler. */
public interface TestinUncaughtExceptionHandler {
	void testinUncaughtException();
}
