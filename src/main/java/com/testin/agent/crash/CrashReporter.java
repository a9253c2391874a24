/*
 * Collects crash reports and hands each to a worker thread, which uploads it to the "/cpi/crash"
 * endpoint together with any pending log record, or saves it to a local file. It can also act as
 * the uncaught-exception handler. reportCrash starts ReportThread and spins until the shared
 * volatile reportDone flag is set. reportCrashAsync starts AsyncReportThread without waiting. The
 * closed flag marks a fatal crash in progress: uncaughtException sets it, reports synchronously,
 * then passes control to testinHandler after a 2 s pause, or else to the handler that was the
 * default when the instance was built.
 */
package com.testin.agent.crash;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;
import com.testin.agent.data.CrashInfo;
import com.testin.agent.data.DBHelper;
import com.testin.agent.model.MetaData;
import com.testin.agent.util.CrashFile;
import com.testin.agent.util.DeviceUtil;
import com.testin.agent.util.NetworkUtil;
import com.testin.agent.util.SettingUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**   
 * 报错
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    /**
     * Volatile so that the polling loop in reportCrash sees the write made on the worker thread.
     */
    volatile boolean reportDone = false;
    /**
     * True while uncaughtException is handling a crash; reportCrashAsync drops reports while it is
     * set.
     */
    boolean closed = false;

    Context context;
    /**
     * Whatever handler was the default when the single instance was built; it gets the crash when
     * testinHandler is unset.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private static CrashReporter instance;
    public static TestinUncaughtExceptionHandler testinHandler;


    private CrashReporter(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * The first call's context is kept; contexts passed in later calls are ignored.
     */
    public static CrashReporter getInstance(Context context) {
        if (instance == null)
            instance = new CrashReporter(context);
        return instance;
    }

    /**
     * Every return sets reportDone to true, because reportCrash polls that flag to know the report
     * has finished.
     */
    void submitRecord(CrashInfo crashInfo) {
        MetaData metaData = new MetaData();
        DBHelper dbHelper = new DBHelper(context);
        // A pending log record from the database rides along in the same upload, and its database
        // state follows the server's answer.
        MetaData dbLog = dbHelper.queryLog();
        //如果网络断开不提交，如果是2g或者3g网络且用户设置为wifi提交也不提交
        if (!NetworkUtil.isConnected(context) || (!DeviceUtil.isWifi() && AgentConfig.config.isReportOnlyWifi())) {
            CrashFile.save(context, crashInfo);
            reportDone = true;
            return;
        }
        // Chooses the payload by call way: 11 gives an "exception" entry and 10 a "submit" entry;
        // ReportThread passes 10.
        switch (crashInfo.getCallWay()) {
            case 11:
                metaData.setType("exception");
                metaData.setData(CrashFile.toExceptionData(crashInfo));
                break;
            case 10:
                metaData.setType("submit");
                metaData.setData(CrashFile.toSubmitData(crashInfo));
                break;
        }
        // The request body is a JSON array with the crash entry first, then the log entry if there
        // is one.
        JSONArray array = new JSONArray();
        array.put(metaData.toJson());
        if (dbLog != null)
            array.put(dbLog.toJson());

        try {
            DeviceUtil.setLastTime(null);
            String ret = HttpClient.post(NetworkUtil.getUrl("/cpi/crash"),
                    array.toString(), "submore", SettingUtil.getReportTimeout(context));
            // The reply's "en" field decides the result: 0 marks the log uploaded, while any other
            // value, an empty reply or an exception keeps the crash as a local file.
            if (!TextUtils.isEmpty(ret)) {
                JSONObject jsonObject = new JSONObject(ret);
                if (jsonObject.getInt("en") != 0) {
                    CrashFile.save(context, crashInfo);
                    if (dbLog != null)
                        dbHelper.onUploadFailure(-1);
                } else {
                    if (dbLog != null)
                        dbHelper.onUploadSuccess(-1);
                }
            } else
            //request error write to local
            {
                CrashFile.save(context, crashInfo);
            }
        } catch (Exception ex) {
            CrashFile.save(context, crashInfo);
            CrashReporter.logException(ex);
        } finally {
            reportDone = true;
        }
    }

    /**
     * Blocks the caller, polling every 1 ms, until the worker thread sets reportDone for this
     * report.
     */
    public void reportCrash(final int type, final String title, final String content) {
        // Without a context nothing can be built or saved, so the problem is sent through
        // logException and the caller is not blocked.
        if (context == null) {
            logException(new Exception("mContext is null"));
            return;
        }
        DeviceUtil.setLastTime(null);
        // Cleared before the thread starts, so a flag left true by an earlier report cannot end
        // this wait at once.
        reportDone = false;
        new ReportThread(this,type,title,content).start();
        // There is no timeout; the caller waits as long as the worker takes.
        while (!reportDone) {
            try {
                Thread.sleep(1L);
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }
    }

    public void reportCrashAsync(final int type, final String title, final String content) {
        if (context == null) {
            return;
        }
        // Reports are dropped while a fatal crash is being handled.
        if (closed) {
            return;
        }
        DeviceUtil.setLastTime(null);
        // Nothing waits for this thread or checks its result.
        new AsyncReportThread(this,type,title,content).start();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A crash that comes while another is being handled kills the process at once, and nothing
        // after this line runs.
        if (closed) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            // Set before reporting, so an exception thrown during the report takes the kill
            // branch.
            closed = true;
            // Reports type 0 with the stack trace as the title and empty content.
            reportCrash(0, DeviceUtil.getStackTrace(ex),"");
        }
        //如果有实现testinuncaughtexcetpionhandler方法就走自己的。没有的话就走默认的
        if(testinHandler != null){
            // Waits 2 s before calling the hook; an interruption is logged and the hook still
            // runs.
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
            testinHandler.testinUncaughtException();
        }else{
            if(defaultHandler != null){
                defaultHandler.uncaughtException(thread, ex);
            }
        }
        // Reset so that a later uncaught exception, if the process survives the handlers, is
        // reported again.
        closed = false;
    }

    /**
     * Sends the stack trace as {"et": ...} tagged "sdkcatch" with a 30 s timeout, using
     * AgentConfig.context rather than this instance's. It is skipped when the device is off wifi
     * with wifi-only reporting set, or when it is offline, and any failure is swallowed so the
     * method never throws.
     */
    public static void logException(Exception ex) {
        try {
            if (!DeviceUtil.isWifi() && AgentConfig.config.isReportOnlyWifi())
                return;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("et", DeviceUtil.getStackTrace(ex));
            String body = jsonObject.toString();
            if (NetworkUtil.isConnected(AgentConfig.context)) {
                HttpClient.post(NetworkUtil.getUrl("/cpi/crash"),
                        body, "sdkcatch", 30000);
            }
        } catch (Exception e) {
        }
    }

}
