/*
 * Worker started by CrashReporter.reportCrash. It builds a CrashInfo from the report fields, then
 * either submits it or saves it to a file, chosen by the stored upload type. It then sets the
 * owner's reportDone flag so that the blocked caller resumes.
 */
package com.testin.agent.crash;

import com.testin.agent.data.CrashInfo;
import com.testin.agent.util.CrashFile;
import com.testin.agent.util.SettingUtil;

class ReportThread extends Thread{
	final CrashReporter owner;
	final int type;
	final String title;
	final String content;

	ReportThread(CrashReporter owner,int type,String title,String content){
		super();
		this.owner = owner;
		this.type = type;
		this.title = title;
		this.content = content;
	}

	/**
	 * Every report from this thread is tagged 10, which submitRecord sends as a "submit" payload.
	 */
	int callWay() {
		return 10;
	}

	@Override
	public void run() {
		CrashInfo crashInfo = CrashFile.create(
				owner.context, type, callWay(), "", title,
				content);
		int uploadType = SettingUtil.getUploadType(owner.context);

		// 0: 立即上传, 1: 仅保存到本地
		switch (uploadType) {
		case 0:
			try {
				owner.submitRecord(crashInfo);
			} finally {
				owner.reportDone = true;
			}
			break;
		case 1:
			try {
				CrashFile.save(owner.context, crashInfo);
			} catch (Exception e) {
				CrashReporter.logException(e);
			} finally {
				owner.reportDone = true;
			}
			break;
		}
		super.run();
	}

}
