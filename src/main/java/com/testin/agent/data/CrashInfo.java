/*
 * One crash record: its JSON text and the call way that decides its log type.
 */
package com.testin.agent.data;

public class CrashInfo {
	public int callWay;
	/** The record as JSON. */
	public String data;

	public int getCallWay() {
		return callWay;
	}
}
