/*
 * Logging helpers that write to Android's error-level log under a process-id-prefixed tag, only
 * while LogConfig.debugEnabled is set.
 */
package cn.cydano.lkcsdk.api;

import android.util.Log;

public class LkcLog
{
    /**
     * The process id is captured once, when the class loads.
     */
    static String logPrefix = String.format("[%d]", android.os.Process.myPid());

    public static void logDebug(String text)
    {
        if (LogConfig.debugEnabled)
        {
            Log.e(logPrefix + "LkcSDK", text);
        }
    }

    public static void logMessage(String text)
    {
        if (LogConfig.debugEnabled)
        {
            Log.e(logPrefix + "LkcSDK", text);
        }
    }
}
