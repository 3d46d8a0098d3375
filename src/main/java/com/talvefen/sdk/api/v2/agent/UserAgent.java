/*
 * User account requests. Most of them go through BaseAgent.call, so their results reach the
 * registered listeners. login and uploadAvatar instead post straight to the client with their own
 * replies. Those two report only to the listener passed in, and never to registered
 * FetchDataListeners. login, the nickname change and avatar upload also update the user record
 * kept by UserUtils.
 */
package com.talvefen.sdk.api.v2.agent;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvefen.sdk.api.v2.bean.User;
import com.talvefen.sdk.api.v2.network.CloudHttpClient;
import com.talvefen.sdk.listener.AvatarUploadListener;
import com.talvefen.sdk.listener.LoginListener;
import com.talvefen.sdk.util.UserUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UserAgent extends BaseAgent {

    /**
     * Codes sent with each request and handed back to listeners.
     */
    public static final int API_LOGIN = 2101;
    public static final int API_REGISTER = 2103;
    public static final int API_RESET_PASSWORD = 2104;
    public static final int API_CHANGE_BASIC_INFO = 2106;
    public static final int API_UPLOAD_AVATAR = 2108;
    public static final int API_CHANGE_PASSWORD = 2112;
    public static final int API_SMS_CODE = 2701;

    public UserAgent(Context context) {
        super(context);
    }

    /**
     * Arguments go out as account, country_code and password.
     */
    public void login(String account, String countryCode, String password, final LoginListener listener) {
        JSONObject params = new JSONObject();
        params.put("account", account);
        params.put("country_code", countryCode);
        params.put("password", password);
        network.post(API_LOGIN, "/api/v2/user/login", params, new CloudHttpClient.Reply() {
            @Override
            public void onSuccess(int httpCode, String resultData, JSONObject body) {
                // resultData is the server's result_data, serialized to a string by
                // CloudHttpClient, so it is parsed again here to read its fields.
                JSONObject data = JSON.parseObject(resultData);
                User user = new User();
                user.setUser_id(data.getString("user_id"));
                user.setUser_nickname(data.getString("nickname"));
                user.setAvatar(data.getString("avatar"));
                // The user is stored before the listener is told, so the listener can already read
                // it back.
                UserUtils.saveUser(context, user);
                // The access token is passed only to the listener; it is not put on the stored
                // User.
                listener.onLoginSuccess(user.getUser_id(), user.getUser_nickname(), data.getString("access_token"));
            }

            @Override
            public void onFailure(Throwable t, String body) {
                listener.onLoginFailed(body);
            }
        });
    }

    /**
     * Sends the password, ticket and verify code; the mobile number itself is not among the
     * parameters.
     */
    public void registerMobile(String password, String ticket, String verifyCode) {
        JSONObject params = new JSONObject();
        params.put("password", password);
        params.put("ticket", ticket);
        params.put("verify_code", verifyCode);
        call(API_REGISTER, "/api/v2/user/register", params);
    }

    /**
     * Same parameters as registration, sent to the reset endpoint.
     */
    public void resetPwdByMobile(String password, String ticket, String verifyCode) {
        JSONObject params = new JSONObject();
        params.put("password", password);
        params.put("ticket", ticket);
        params.put("verify_code", verifyCode);
        call(API_RESET_PASSWORD, "/api/v2/user/reset_password", params);
    }

    /**
     * Parameter keys are old_password and new_password.
     */
    public void changePasswd(String oldPassword, String newPassword) {
        JSONObject params = new JSONObject();
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        call(API_CHANGE_PASSWORD, "/api/v2/user/change_password", params);
    }

    /**
     * Null arguments are left out, so only the fields supplied are sent; for example, a nickname
     * alone produces just {"user_nickname": ...}.
     */
    public void changeBasicInfo(String sex, String birthday, final String nickname) {
        JSONObject params = new JSONObject();
        if (sex != null) {
            params.put("sex", sex);
        }
        if (birthday != null) {
            params.put("birthday", birthday);
        }
        if (nickname != null) {
            // The server key is user_nickname, not nickname.
            params.put("user_nickname", nickname);
        }
        call(API_CHANGE_BASIC_INFO, "/api/v2/user/basic_info", params, new CloudHttpClient.Reply() {
            @Override
            public void onSuccess(int httpCode, String resultData, JSONObject body) {
                // On success, only the stored nickname is updated, and only when both a stored
                // user and a new nickname exist; sex and birthday are not cached.
                User user = UserUtils.getUser(context);
                if (user != null && nickname != null) {
                    user.setUser_nickname(nickname);
                    UserUtils.saveUser(context, user);
                }
            }

            // BaseAgent.call never calls this method, so it is left empty.
            @Override
            public void onFailure(Throwable t, String body) {
            }
        });
    }

    /**
     * type is passed through to the server unchanged.
     */
    public void sendMobileVerifyCode(String mobile, String countryCode, String type) {
        JSONObject params = new JSONObject();
        params.put("mobile", mobile);
        params.put("country_code", countryCode);
        params.put("type", type);
        call(API_SMS_CODE, "/api/v2/user/sms_code", params);
    }

    /**
     * Reads the whole file into memory and sends it Base64-encoded in the JSON body.
     */
    public void uploadAvatar(File file, final AvatarUploadListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("file_name", file.getName());
            // NO_WRAP keeps the encoded data on one line, with no newlines inside the JSON string.
            params.put("data", Base64.encodeToString(readFile(file), Base64.NO_WRAP));
        } catch (IOException e) {
            // A read error is reported at once on the caller's thread, and no request is sent.
            listener.onUploadFailed(String.valueOf(e.getMessage()));
            return;
        }
        network.post(API_UPLOAD_AVATAR, "/api/v2/user/avatar", params, new CloudHttpClient.Reply() {
            @Override
            public void onSuccess(int httpCode, String resultData, JSONObject body) {
                User user = UserUtils.getUser(context);
                if (user != null) {
                    // Stores the avatar value returned in result_data, and only when a stored user
                    // exists.
                    user.setAvatar(JSON.parseObject(resultData).getString("avatar"));
                    UserUtils.saveUser(context, user);
                }
                // The listener is called whether or not a stored user was there to update.
                listener.onUploadSuccess();
            }

            @Override
            public void onFailure(Throwable t, String body) {
                listener.onUploadFailed(body);
            }
        });
    }

    /**
     * Reads in 8 KB chunks until read returns -1, then returns all the bytes.
     */
    private static byte[] readFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } finally {
            // Closed in finally, so the stream is released even when a read fails.
            is.close();
        }
    }
}
