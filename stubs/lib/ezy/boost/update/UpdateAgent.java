// Stand-in for the update library (ezy.boost.update.UpdateAgent): GETs the version source, parses it, prompts on the main thread, downloads on update().
package ezy.boost.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.talvefen.sdk.update.UpdateDownloader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class UpdateAgent implements IUpdateAgent {

    private static final String PREFS = "ezy.update.prefs";
    private static final String KEY_IGNORE = "ignore";

    private final Context context;
    private final String url;
    private final IUpdateParser parser;
    private final IUpdatePrompter prompter;
    private final OnFailureListener onFailureListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UpdateInfo info;

    UpdateAgent(Context context, String url, IUpdateParser parser, IUpdatePrompter prompter,
                OnFailureListener onFailureListener) {
        this.context = context;
        this.url = url;
        this.parser = parser;
        this.prompter = prompter;
        this.onFailureListener = onFailureListener;
    }

    void check() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateError error = null;
                String source = null;
                try {
                    source = fetch();
                    if (source == null) {
                        error = new UpdateError(UpdateError.CHECK_HTTP_STATUS);
                    }
                } catch (IOException e) {
                    error = new UpdateError(UpdateError.CHECK_NETWORK_IO);
                }
                if (error == null) {
                    try {
                        info = parser.parse(source);
                        if (info == null) {
                            error = new UpdateError(UpdateError.CHECK_PARSE);
                        }
                    } catch (Exception e) {
                        error = new UpdateError(UpdateError.CHECK_PARSE);
                    }
                }
                final UpdateError result = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onCheckFinished(result);
                    }
                });
            }
        }, "update-check").start();
    }

    private String fetch() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Only hasUpdate and versionCode are read in this stub, so isSilent, isForce, isAutoInstall
     * and md5 change nothing here, unlike the update library, which skips the prompt for silent
     * updates and checks the downloaded file against md5.
     */
    private void onCheckFinished(UpdateError error) {
        if (error == null && !info.hasUpdate) {
            error = new UpdateError(UpdateError.UPDATE_NO_NEWER);
        } else if (error == null && prefs().getInt(KEY_IGNORE, Integer.MIN_VALUE) == info.versionCode) {
            error = new UpdateError(UpdateError.UPDATE_IGNORED);
        }
        if (error != null) {
            if (onFailureListener != null) {
                onFailureListener.onFailure(error);
            }
        } else if (prompter != null) {
            prompter.prompt(this);
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public UpdateInfo getInfo() {
        return info;
    }

    @Override
    public void update() {
        new UpdateDownloader(context, 0).execute(info.url);
    }

    @Override
    public void ignore() {
        prefs().edit().putInt(KEY_IGNORE, info.versionCode).apply();
    }
}
