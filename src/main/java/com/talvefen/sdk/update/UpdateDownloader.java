/*
 * Downloads a URL on an AsyncTask background thread into a timestamp-named file, in a directory
 * chosen by mode. It then either installs the file as an APK or hands its path to an
 * UpdateListener. Progress and outcome travel through publishProgress: 0 to 100 are percentages,
 * while 101, 102 and 103 signal error, completion and cancellation, handled on the UI thread in
 * onProgressUpdate. Without a listener a ProgressDialog is shown in onPreExecute; with a listener
 * no dialog exists, so every dialog access is guarded by listener == null.
 */
package com.talvefen.sdk.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.talvefen.sdk.R;
import com.talvefen.sdk.util.AppUtils;
import com.talvefen.sdk.util.FileUtils;
import com.talvefen.sdk.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateDownloader extends AsyncTask<String, Integer, Void> {

    private Context context;
    private ProgressDialog progressDialog;

    /**
     * Computed once per instance, so download and onProgressUpdate resolve the same file through
     * FileUtils.getFile(timestamp, saveDir).
     */
    private final String timestamp = AppUtils.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");
    private String saveDir;
    private int mode = 0;
    /**
     * Checked in download after each chunk is written; when true the loop stops and 103 is
     * published.
     */
    private Boolean cancelled;

    private UpdateListener listener;

    /**
     * @param mode
     *            selects the directory the file is saved to
     */
    public UpdateDownloader(Context context, int mode) {
        this(context, mode, null);
    }

    public UpdateDownloader(Context context, int mode, UpdateListener listener) {
        this.context = context;
        this.mode = mode;
        this.saveDir = resolveDir(mode);
        this.cancelled = false;

        this.listener = listener;
    }

    /**
     * Modes 1, 2 and 3 pick the external, public and public-root directories, and any other value,
     * including 0, picks the application directory. It also assigns the saveDir field, which the
     * constructor then sets to the same value.
     */
    private String resolveDir(int mode) {
        switch (mode) {
            case 1:
                saveDir = AppUtils.getExternalDir(context);
                break;
            case 2:
                saveDir = AppUtils.getPublicDir(context);
                break;
            case 3:
                saveDir = AppUtils.getPublicRootDir(context);
                break;
            default:
                saveDir = AppUtils.getApplicationDir(context);
                break;
        }
        return saveDir;
    }

    /**
     * A determinate dialog scaled 0 to 100 to match the percentages from download, and the user
     * cannot cancel it.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getResources().getString(R.string.downloading_update));
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Runs on the background thread. Any existing file of the same name is deleted first, then the
     * data is copied in 4096-byte reads.
     */
    private void download(String urlString) {
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            // make connection
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();// connect to server
            // input stream to download file
            int fileLength = connection.getContentLength();
            input = connection.getInputStream();

            // output stream to save file
            File apk = FileUtils.getFile(timestamp, saveDir);
            if (apk.exists()) {
                apk.delete();
            }
            output = new FileOutputStream(apk);
            // read data from input stream and write it to output stream
            byte data[] = new byte[4096];
            int count;
            int total = 0;
            while (true) {
                count = input.read(data);
                // A read of -1 marks the end of the stream, and publishing 102 lets
                // onProgressUpdate report completion.
                if (count <= 0) {
                    publishProgress(102);
                    break;
                }
                total += count;
                // For example, 2048 of 8192 bytes gives 25. The float cast avoids integer
                // division, which would give 0 until the last read.
                int progress = (int) ((total / (float) fileLength) * 100);
                publishProgress(progress);
                output.write(data, 0, count);
                // Cancellation is checked only after the current chunk is written, so the bytes
                // already saved stay in the file.
                if (cancelled) {
                    break;
                }
            }

            if (cancelled) {
                publishProgress(103);
            }

            // close streams
            output.close();
            input.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            publishProgress(101);
        } catch (IOException e) {
            e.printStackTrace();
            publishProgress(101);
        } finally {
            // streams and connection are let go also when the download fails partway
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) connection.disconnect();
        }

    }

    @Override
    protected Void doInBackground(String... urls) {
        // Only the first URL is used; any further arguments are ignored.
        download(urls[0]);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // With a listener, progress goes to the listener and no dialog is created.
        if (listener == null) {
            showProgressDialog();
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs after every outcome of download, including error and cancel, where the dialog was
        // already dismissed once in onProgressUpdate.
        if (listener == null) {
            progressDialog.dismiss();
        }

    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Values under 101 are percentages; 101 to 103 are status codes published by download.
        if (progress[0] < 101) {
            if (listener != null) {
                listener.onProgress(progress[0]);
            } else {
                progressDialog.setProgress(progress[0]);
            }

        } else {
            switch (progress[0]) {
                case 101: // downloading error
                    // The error toast appears in both modes, before the listener or the dialog is
                    // handled.
                    ToastUtils.show(context, context.getString(R.string.downloading_update_error));
                    if (listener != null) {
                        listener.onError();
                    } else {
                        progressDialog.dismiss();
                    }
                    break;

                case 102: // downloading complete
                    if (listener != null) {
                        try {
                            // Rebuilds the path from the same timestamp and saveDir used when
                            // writing; if that throws IOException, the listener gets onError
                            // instead.
                            listener.onSuccess(FileUtils.getFile(timestamp, saveDir).getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                            listener.onError();
                        }
                    } else {
                        // Without a listener, the file is handed to AppUtils.installApk by
                        // directory and timestamp, and the dialog is left for onPostExecute to
                        // dismiss.
                        AppUtils.installApk(context, this.saveDir, timestamp);
                    }

                    break;

                case 103: // downloading canceled
                    if (listener != null) {
                        listener.onCancelled();
                    } else {
                        progressDialog.dismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Callbacks that replace the dialog. onProgress receives the percentage values and onSuccess
     * the absolute file path.
     */
    public interface UpdateListener {
        public void onProgress(int progress);

        public void onSuccess(String path);

        public void onError();

        public void onCancelled();
    }
}
