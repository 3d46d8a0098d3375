/*
 * Base for device connection tasks built on AsyncTask: subclasses implement connect() and report
 * through reportError, reportException or publishProgress, sending a numeric code string first and
 * optional text second. onProgressUpdate hands these to handleProgress on the main thread, which
 * turns each code into a HardwareCallback call, or a LegacyListener call when one is set.
 * Collected HardwareCmd results in commands are delivered together on completion, and connect() is
 * then called again.
 */
package com.talvefen.sdk.connect;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talvefen.sdk.hardware.HardwareCmd;
import com.talvefen.sdk.listener.HardwareCallback;
import com.talvefen.sdk.listener.LegacyListener;
import com.talvefen.sdk.url.UrlBuilder;
import com.talvefen.sdk.util.Logger;

import java.util.ArrayList;

/**
 * 连接的基类
 */
public abstract class ConnectTask extends AsyncTask<String, String, Void> {

    /**
     * Codes travel as decimal strings in the first progress value; handleProgress ignores any
     * other number.
     */
    protected static final int PROGRESS_INFO = 48;
    protected static final int PROGRESS_ERROR = 49;
    protected static final int PROGRESS_COMPLETE = 50;
    protected static final int PROGRESS_SUCCESS = 51;

    Context context;
    UrlBuilder deviceInfo;
    HardwareCallback callback;
    private int taskType;
    LegacyListener simpleCallback;

    ArrayList<HardwareCmd> commands;

    boolean done;
    public ConnectTask(Context context, UrlBuilder deviceInfo, HardwareCallback callback){
        this.context = context;
        this.deviceInfo = deviceInfo;
        this.callback = callback;
        commands = new ArrayList<>();
    }

    public abstract void connect();

    protected void reportException(Throwable e){
        Logger.error(e);
        publishProgress(String.valueOf(PROGRESS_ERROR), Logger.getErrorMessage(e));
    }

    /**
     * Returns this for chaining; the stored value is passed as the first argument of each
     * HardwareCallback call.
     */
    public ConnectTask setTaskType(int taskType){
        this.taskType = taskType;
        return this;
    }

    protected void reportError(String errorMsg){
        Logger.error(errorMsg);
        publishProgress(String.valueOf(PROGRESS_ERROR), errorMsg);
    }

    protected void handleProgress(String... progress){
        // Updates arriving after the task finished or was cancelled are dropped; progress[0] must
        // parse as an int, and ERROR and SUCCESS also read progress[1].
        if (getStatus().equals(AsyncTask.Status.RUNNING)) {
            switch (Integer.valueOf(progress[0])) {
                case PROGRESS_INFO:
                    if (callback != null) {
                        callback.onCommand(getTaskType());
                    }
                    break;
                case PROGRESS_ERROR:
                    if (callback != null) {
                        callback.onCommand(getTaskType(), progress[1]);
                    }
                    break;
                case PROGRESS_COMPLETE:
                    // A LegacyListener takes priority and gets one joined string; otherwise the
                    // callback gets the command list copied into an array.
                    if (simpleCallback != null) {
                        simpleCallback.onResult(joinCommands());
                    } else if (callback != null) {
                        HardwareCmd[] newCommands = new HardwareCmd[commands.size()];
                        commands.toArray(newCommands);
                        callback.onCommand(getTaskType(), newCommands);
                    }
                    // After results are delivered, the subclass starts the next connection
                    // attempt.
                    connect();
                    break;
                case PROGRESS_SUCCESS:
                    if (simpleCallback != null) {
                        simpleCallback.onComplete();
                    } else if (callback != null) {
                        callback.onDataReceived(getTaskType(), progress[1]);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        handleProgress(progress);
    }

    protected void reportInfo(String info) {
        Logger.info(info);
        publishProgress(String.valueOf(PROGRESS_ERROR), info);
    }

    /**
     * 将原始指令转换成命令
     */
    protected HardwareCmd parseCommand(String data) {
        // 以“/”结尾时补上默认值“1”
        if(data.endsWith("/")){
            // For example "x/abc/" becomes "x/abc/1" before parsing.
            data += "1";
        }
        HardwareCmd cmd = HardwareCmd.parse(data);
        // When HardwareCmd.parse gives null, the command is built from the second slash-separated
        // segment and the trimmed text after the last slash; data must then contain a slash, or
        // the split index throws.
        if (cmd == null) {
            cmd = new HardwareCmd(data.split("/")[1], "type", "1", data.substring(data.lastIndexOf("/") + 1).trim());
        }

        return cmd;
    }

    /**
     * 将所有结果拼接起来
     */
    String joinCommands() {
        String newCommand = "";
        // One command gives "id,data"; several give each pair followed by a comma, so "a,1,b,2,"
        // ends with one; no commands give an empty string.
        if (commands.size() == 1) {
            newCommand = commands.get(0).deviceId + "," + commands.get(0).data;
        } else if (commands.size() > 1) {
            StringBuffer tempBuffer = new StringBuffer();
            for (HardwareCmd cmd : commands) {
                tempBuffer.append(cmd.deviceId).append(",").append(cmd.data).append(",");
            }
            newCommand = tempBuffer.toString();
        }
        return newCommand;
    }

    String buildPathSuffix(){
        String pathSuffix = "/type/1";
        // A non-empty path such as "a/b" yields "/a/b"; otherwise the default "/type/1" is used.
        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getPath())) {
            pathSuffix = "/" + deviceInfo.getPath();
        }
        return pathSuffix;
    }

    public int getTaskType() {
        return taskType;
    }
}
