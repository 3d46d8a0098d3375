/*
 * Logs each uncaught exception under the LkcSDK tag, then passes it to the default handler that
 * was present at install, so that handler still runs.
 */
package cn.cydano.lkcsdk.api;

import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private Thread.UncaughtExceptionHandler previous;

    public void install()
    {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Installing twice would make this handler its own previous one and recurse endlessly.
        if (current instanceof CrashHandler)
        {
            return;
        }
        previous = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        Log.e("LkcSDK", "Uncaught exception in " + thread.getName(), ex);
        if (previous != null)
        {
            previous.uncaughtException(thread, ex);
        }
    }
}
