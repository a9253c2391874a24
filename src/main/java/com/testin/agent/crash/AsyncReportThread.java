/*
 * A ReportThread that differs only in the call way it reports, which CrashFile.save maps to the
 * "exception" log type.
 */
package com.testin.agent.crash;

class AsyncReportThread extends ReportThread {

	AsyncReportThread(CrashReporter owner,int type,String title,String content){
		super(owner,type,title,content);
	}

	// Call way 11 sends the record through the "exception" branch of submitRecord.
	@Override
	int callWay() {
		return 11;
	}
}
