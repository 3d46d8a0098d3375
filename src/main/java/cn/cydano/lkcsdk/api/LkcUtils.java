/*
 * Static helpers in nested classes: parsing comma-separated short lists, formatting the current
 * time, and resolving a folder on external storage.
 */
package cn.cydano.lkcsdk.api;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LkcUtils
{
    public static class ShortArrayUtils
    {
        /**
         * Null or empty input returns null, and so does a string of only commas, which splits to
         * nothing. Items are decimal, or hex after an X/x prefix. An empty item such as the middle
         * one in "1,,2" throws on charAt.
         */
        public static short[] parseShortArray(String strVal)
        {
            short retval[] = null;
            if ((strVal == null) || (strVal.length() == 0))
            {
                return retval;
            }
            String items[] = strVal.split(",");
            if (items.length > 0)
            {
                retval = new short[items.length];
                for (int i = 0; i < items.length; i++)
                {
                    if (items[i].charAt(0) == 'X' || items[i].charAt(0) == 'x')
                    {
                        // The short cast wraps the value into the signed range, e.g. "XFFFF" gives
                        // -1 and "X8000" gives -32768; decimal items must already fit in a short.
                        short hexValue = (short) (Integer.parseInt(items[i].substring(1), 16) % 0x10000);
                        if (hexValue >= 0x8000)
                        {
                            hexValue -= 0x10000;
                        }
                        retval[i] = hexValue;
                    }
                    else
                    {
                        retval[i] = Short.parseShort(items[i]);
                    }
                }
            }
            return retval;
        }
    }
    public static class DateUtils
    {
        /**
         * One formatter per thread, since SimpleDateFormat holds mutable state; initialValue
         * builds it on each thread's first get.
         */
        private static final ThreadLocal<SimpleDateFormat> dateTimeFormat =
                new ThreadLocal<SimpleDateFormat>()
                {
                    protected SimpleDateFormat createFormat()
                    {
                        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    }

                    protected SimpleDateFormat initialValue()
                    {
                        return createFormat();
                    }
                };

        private static final ThreadLocal<SimpleDateFormat> dateFormat =
                new ThreadLocal<SimpleDateFormat>()
                {
                    protected SimpleDateFormat createFormat()
                    {
                        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    }

                    protected SimpleDateFormat initialValue()
                    {
                        return createFormat();
                    }
                };

        public static String compactTimestamp()
        {
            Date date = new Date();
            // Twelve digits from year to minute with no separators, in the default time zone; a
            // new formatter is built per call.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA);
            return sdf.format(date);
        }

        public static String currentDateTime()
        {
            Date date = new Date();
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            return ft.format(date);
        }

    }

    public static class StorageUtils
    {
        /**
         * Returns external storage plus "/LinKon/" plus folder when storage is mounted, creating
         * missing directories, and null otherwise. The path is returned whether or not mkdirs
         * succeeded.
         */
        public static String getStorageDir(String folder)
        {
            String mFolderPath = null;
            String cachePath = null;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                //外部存储卡
                cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LinKon/" + folder;
                File file = new File(cachePath);
                if (!file.exists())
                {
                    file.mkdirs();
                }
            }

            if (!TextUtils.isEmpty(cachePath))
            {
                mFolderPath = cachePath;
            }
            return mFolderPath;
        }

    }
}
