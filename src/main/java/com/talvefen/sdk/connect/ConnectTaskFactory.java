/*
 * Maps a numeric connection type to the ConnectTask subclass that handles it and records that
 * number on the task, so each callback from the task reports the type it was created with.
 */
package com.talvefen.sdk.connect;

import android.content.Context;

import com.talvefen.sdk.listener.HardwareCallback;
import com.talvefen.sdk.url.UrlBuilder;

public class ConnectTaskFactory {

    public static ConnectTask create(Context context, int type, UrlBuilder deviceInfo, HardwareCallback callback){
        ConnectTask task;

        // Types 0, 1 and any unlisted value all get DefaultConnectTask, so an unknown type still
        // yields a task rather than an error.
        switch (type){
            case 2:
                task = new Type2ConnectTask(context, deviceInfo, callback);
                break;
            case 3:
                task = new Type3ConnectTask(context, deviceInfo, callback);
                break;
            case 4:
                task = new Type4ConnectTask(context, deviceInfo, callback);
                break;
            case 5:
                task = new Type5ConnectTask(context, deviceInfo, callback);
                break;
            case 6:
                task = new SmartConfigTask(context, deviceInfo, callback);
                break;
            case 7:
                task = new Type7ConnectTask(context, deviceInfo, callback);
                break;
            case 8:
                task = new ApConnectTask(context, deviceInfo, callback);
                break;
            case 9:
                task = new Smart6120DeviceTask(context, deviceInfo, callback);
                break;
            case 10:
                task = new Type10ConnectTask(context, deviceInfo, callback);
                break;
            case 0:
            case 1:
            default:
                task = new DefaultConnectTask(context, deviceInfo, callback);
                break;
        }

        // Set once after the switch so every branch shares it; create only builds the task and
        // nothing here starts it.
        task.setTaskType(type);

        return task;
    }

}
