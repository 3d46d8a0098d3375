/*
 * Connects the app to the cloud service: it wraps user, device and sensor agents, a push service
 * binding and the account manager, and turns their asynchronous results into numeric events posted
 * through EventDispatcher. Request methods such as login, addDevice or sendCloudPacket only start
 * calls on the agents. Results come back through OnFetchDataSuccess, OnFetchDataFailed and the
 * login callbacks, which map each API type and result code to a positive event on success or a
 * negative one on failure. Every push message is forwarded to LkcDmiInst, and a successful login
 * triggers a push connection check. getInstance offers one shared instance.
 */
package cn.cydano.lkcsdk.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvefen.sdk.api.v2.agent.DeviceAgent;
import com.talvefen.sdk.api.v2.agent.SensorAgent;
import com.talvefen.sdk.api.v2.agent.UserAgent;
import com.talvefen.sdk.api.v2.bean.Device;
import com.talvefen.sdk.api.v2.network.CloudHttpClient;
import com.talvefen.sdk.bean.Account;
import com.talvefen.sdk.config.AuthKeys;
import com.talvefen.sdk.hardware.HardwareCmd;
import com.talvefen.sdk.listener.AvatarUploadListener;
import com.talvefen.sdk.listener.FetchDataListener;
import com.talvefen.sdk.listener.LoginListener;
import com.talvefen.sdk.service.IPushCallback;
import com.talvefen.sdk.service.IPushService;
import com.talvefen.sdk.service.PushService;
import com.talvefen.sdk.util.AccountManager;
import com.talvefen.sdk.util.AccountPrefs;
import com.talvefen.sdk.util.NetworkUtils;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class LkcCloudClient extends EventDispatcher implements LoginListener, FetchDataListener
{
    private Context context;
    private UserAgent userAgent;
    private DeviceAgent deviceAgent;
    private SensorAgent sensorAgent;
    CloudHttpClient networkClient;
    private AccountManager accountManager;
    /**
     * Updated on login and logout, but isLoggedIn and the request guards consult the account
     * manager instead.
     */
    private boolean loggedIn = false;
    /**
     * Captured in login so onLoginSuccess can save them with the account and a register success
     * can store them in prefs; cleared on login failure.
     */
    private String userName;
    private String password;

    /**
     * Set by the push onConnected callback and by the check in onLoginSuccess; while true,
     * ensurePushConnected doesn't rebind an unbound service.
     */
    private boolean pushConnected = false;
    private LkcDmiInst dmiInst = null;

    private static LkcCloudClient instance;

    /**
     * Each construction registers new agents and binds the push service again; getInstance reuses
     * one object.
     */
    public LkcCloudClient(Context context)
    {
        this.context = context.getApplicationContext();
        dmiInst = LkcDmiInst.getInstance();
        init();
    }

    /**
     * Creates the shared instance lazily under a class lock; the context passed on later calls is
     * not used.
     */
    public static LkcCloudClient getInstance(Context context)
    {
        synchronized (LkcCloudClient.class)
        {
            if (instance == null)
            {
                instance = new LkcCloudClient(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Registers this object as API listener on each agent so their results arrive in the
     * OnFetchData callbacks, and subscribes to account changes. Binding is asynchronous, so
     * pushService stays null until onServiceConnected runs.
     */
    private void init()
    {
        userAgent = new UserAgent(context);
        userAgent.registerAPIListener(this);
        deviceAgent = new DeviceAgent(context);
        deviceAgent.registerAPIListener(this);
        sensorAgent = new SensorAgent(context);
        sensorAgent.registerAPIListener(this);
        networkClient = CloudHttpClient.getInstance(context);
        accountManager = AccountManager.getInstance(context);
        accountManager.addObserver(accountObserver);

        Intent intent = new Intent(context, PushService.class);
        intent.setAction(PushService.ACTION_LISTEN);
        if (context.bindService(intent, pushConnection, Context.BIND_AUTO_CREATE))
        {
            LkcLog.logMessage("BindService");
        }
        else
        {
            LkcLog.logMessage("Failed to BindService");
        }

        // Sets the product key here, while the instance is built and before any request method can
        // be called on it.
        AuthKeys.setProductKey("10BC");
    }

    private IPushService pushService;

    /**
     * On connect, wraps the binder and registers pushCallback under "main_push"; a RemoteException
     * there is only printed and leaves the callback unregistered. On disconnect, pushService is
     * cleared so ensurePushConnected will bind again.
     */
    ServiceConnection pushConnection = new ServiceConnection()
    {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            pushService = IPushService.Stub.asInterface(service);
            LkcLog.logMessage("Push Service Connected");

            try
            {
                pushService.registerCallback("main_push",pushCallback);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            pushService = null;
            LkcLog.logMessage("Push Service DisConnected");
        }
    };

    /**
     * Returns true only when the service is bound and reports connected. Unbound: rebinds unless
     * pushConnected is set. Bound but disconnected: asks NetworkUtils to connect and posts 384
     * with a status text, or 385 with another when there is no network. Every exception is
     * swallowed and yields false, and false also covers a connection still in progress.
     */
    private boolean ensurePushConnected()
    {
        try
        {
            if (pushService == null)
            {
                if (!pushConnected)
                {
                    Intent intent = new Intent(context, PushService.class);
                    intent.setAction(PushService.ACTION_LISTEN);
                    LkcLog.logMessage("isPushConnected retry");
                    if (context.bindService(intent, pushConnection, Context.BIND_AUTO_CREATE))
                    {
                        LkcLog.logMessage("BindService");
                    }
                    else
                    {
                        LkcLog.logMessage("Failed to BindService");
                    }
                }
                else
                {
                    LkcLog.logMessage("isPushConnected already");
                }
            }
            else if (pushService.isConnected())
            {
                LkcLog.logMessage("Push Connected");
                return true;
            }
            else
            {
                if (NetworkUtils.isNetworkConnected(context))
                {
                    NetworkUtils.connectPush(context);
                    postEvent(384, "正在连接服务");
                }
                else
                {
                    postEvent(385, "网络连接不可用，请稍后重试");
                }
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
        }
        return false;
    }

    IPushCallback pushCallback = new IPushCallback.Stub()
    {
        @Override
        public void onConnected()
        {
            pushConnected = true;
            LkcLog.logMessage("Push onConnected ");
        }

        @Override
        public void onMessage(String s)
        {
            // Option codes 0 and 1 are only logged; every raw message, parsed or not, goes on to
            // dmiInst.
            HardwareCmd cmd = HardwareCmd.parse(s);
            if (cmd != null)
            {
                switch (cmd.optionCode)
                {

                case 0:
                    LkcLog.logMessage("onPush S00: " + cmd.data);
                    break;

                case 1:
                    LkcLog.logMessage("onPush S01: " + cmd.data);
                    break;
                }
            }

            dmiInst.dmiPushCloudPkt(s);
        }

        @Override
        public void onError()
        {
            LkcLog.logMessage("Push onError ");
        }

        @Override
        public void onClose()
        {
            LkcLog.logMessage("Push onClose ");
        }
    };

    /**
     * Does nothing unless logged in; the list arrives later in OnFetchDataSuccess as
     * API_DEVICE_LIST.
     */
    private void refreshDeviceList()
    {
        if (isLoggedIn())
        {
            deviceAgent.getDeviceList();
            ensurePushConnected();
        }
    }

    /**
     * Flattens the array of groups: each group's devices become {devId, valSync, stLink} objects,
     * and the whole array is posted as event 512 as a JSON string. Any parse error, including a
     * missing online field, is printed and suppresses the event for the whole list.
     */
    private void parseDeviceList(String result_data)
    {
        try
        {
            JSONArray array = JSON.parseArray(result_data);
            JSONArray compacted = new JSONArray();
            for (int i = 0; i < array.size(); i++)
            {
                JSONObject obj = array.getJSONObject(i);
                JSONArray devices = obj.getJSONArray("devices");
                for (int j = 0; j < devices.size(); j++)
                {
                    JSONObject device = devices.getJSONObject(j);
                    JSONObject compactObj = new JSONObject();
                    // Devices without an id are skipped.
                    if (device.getString("id") != null)
                    {

                        compactObj.put("devId", device.getString("id"));
                        if (device.getString("s00") != null)
                        {
                            // Keeps the text after the first comma, e.g. "A,1,2" gives "1,2";
                            // without a comma, indexOf returns -1 and the whole string is kept.
                            compactObj.put("valSync",
                                    device.getString("s00").substring(device.getString("s00").indexOf(',') + 1));
                        }
                        else
                        {
                            compactObj.put("valSync", "");
                        }

                        // stLink is 1 only when online is exactly "1".
                        if (device.getString("online").equals("1"))
                        {
                            compactObj.put("stLink", 1);
                        }
                        else
                        {
                            compactObj.put("stLink", 0);
                        }
                        compacted.add(compactObj);
                    }
                }
            }
            postEvent(512, compacted.toString());
            LkcLog.logMessage("Total " + Integer.toString(compacted.size()) + " Devices from cloud");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void handleShareResult(String result_data)
    {
        // The response body is not read; any success posts event 2.
        postEvent(2, null);
    }

    /**
     * Result code 30052 is reported like a success (event 2); any other code goes out as event -2,
     * with null when the body has no code.
     */
    private void handleShareFailed(String result_data)
    {
        LkcLog.logMessage("Shared Failed  " + result_data);
        JSONObject obj = JSON.parseObject(result_data);
        String code = obj == null ? null : obj.getString("result_code");
        if ("30052".equals(code))
        {
            postEvent(2, null);
        }
        else
        {
            postEvent(-2, code);
        }
    }

    @Override
    public void OnFetchDataFailed(int type, Throwable t, String msg)
    {

        LkcLog.logMessage("Failed - API CODE: " + Integer.toString(type) + " body: " + msg);

        String result_message = null;
        String prompt = null;
        String code = null;
        String data = null;
        // org.json throws on a missing key, so fields after it stay null; prompt is built only
        // once both code and message are read.
        try
        {
            org.json.JSONObject jsonObject = new org.json.JSONObject(msg);
            code = jsonObject.getString("result_code");
            result_message = new org.json.JSONObject(msg).getString("result_message");
            prompt = result_message + "(" + code + ")";
            data = jsonObject.getString("result_data");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Code 10002 from any API posts -1 with -4 and skips the per-API handling.
        if ("10002".equals(code) || "10002".equals(code))
        {
            postEvent(-1, -4);
            return;
        }

        // Cases that return post only their own event; register and share break out to the generic
        // -7 below, so a share failure emits -2 or 2 and then -7. Unlisted types post nothing.
        switch (type)
        {
        case UserAgent.API_REGISTER:
            break;
        case UserAgent.API_RESET_PASSWORD:
            postEvent(-6, prompt);
            return;
        case DeviceAgent.API_DEVICE_ADD:
            // 20002 reports the returned data as event 514, the same code as a successful add;
            // 20003 is silent; other codes post -4 with "data(code)".
            if ("20002".equals(code))
            {
                LkcLog.logMessage("Add Device ERR-20002   " + data);
                postEvent(514, data);
            }
            else if ("20003".equals(code))
            {
                return;
            }
            else
            {
                LkcLog.logMessage("Add Device ERR: " + data + " = " + code);
                postEvent(-4, data + "(" + code + ")");
            }

            return;
        case 2105:
            accountManager.notifyAccountChanged();
            postEvent(-10, prompt);
            return;
        case UserAgent.API_CHANGE_BASIC_INFO:
            LkcLog.logMessage("FROM LKCSDK ===============  NAME ERR " + Integer.toString(type) + " body: " + msg);
            postEvent(-12, null);
            return;
        case UserAgent.API_CHANGE_PASSWORD:
            postEvent(-8, prompt);
            return;
        case DeviceAgent.API_DEVICE_SHARE:
            handleShareFailed(msg);
            break;
        case UserAgent.API_SMS_CODE:
            postEvent(-9, prompt);
            return;
        default:
            return;
        }

        postEvent(-7, prompt);
    }

    @Override
    public void OnFetchDataSuccess(int type, int code, String msg)
    {
        LkcLog.logMessage("Success - API CODE: " + Integer.toString(type) + " body: " + msg);

        // Success events: register 6 after saving credentials, reset password 5 after clearing the
        // account, type 2105 9, basic info 11, change password 7, add device 514, remove 3, share
        // 2, SMS code 8 with the ticket.
        switch (type)
        {
        case UserAgent.API_REGISTER:
            AccountPrefs.putString(context, "login_user_name", userName);
            AccountPrefs.putString(context, "login_password", password);
            postEvent(6, msg);
            break;
        case UserAgent.API_RESET_PASSWORD:
            accountManager.clearAccount();
            postEvent(5, msg);
            break;
        case 2105:
            accountManager.notifyAccountChanged();
            postEvent(9, null);
            break;
        case UserAgent.API_CHANGE_BASIC_INFO:
            postEvent(11, null);
            break;
        case UserAgent.API_CHANGE_PASSWORD:
            postEvent(7, msg);
            break;
        case DeviceAgent.API_DEVICE_LIST:
            parseDeviceList(msg);
            break;
        case DeviceAgent.API_DEVICE_ADD:
            postEvent(514, msg);
            LkcLog.logMessage("API_DEVICE_ADD: " + code + " body: " + msg);
            break;
        case DeviceAgent.API_DEVICE_REMOVE:
            postEvent(3, msg);
            break;
        case DeviceAgent.API_DEVICE_SHARE:
            handleShareResult(msg);
            break;
        case UserAgent.API_SMS_CODE:
            try
            {
                // A body without a ticket throws inside org.json, and the exception is only
                // printed, so no event is posted.
                org.json.JSONObject jobj = new org.json.JSONObject(msg);
                String ticket = jobj.getString("ticket");
                LkcLog.logMessage("validTicket---------: " + ticket);
                if (ticket != null)
                {
                    postEvent(8, ticket);
                }
                else
                {
                    postEvent(-9, ticket);
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            break;
        case SensorAgent.API_SENSOR_CONTROL:
            LkcLog.logMessage("FROM LKCSDK =============== " + Integer.toString(type) + " body: " + msg);
            break;
        default:
            LkcLog.logMessage("Not processed API CODE: " + Integer.toString(type) + " body: " + msg);
        }

    }

    /**
     * The first logged-out notification without data posts 256 with 0, only once for this
     * instance; any notification carrying data posts 11, the same code as a basic-info change.
     */
    Observer accountObserver = new Observer()
    {
        boolean notified = false;

        @Override
        public void update(Observable observable, Object data)
        {
            if (!accountManager.isLoggedIn() && data == null)
            {
                //登录状态丢失时的处理，只处理一次
                if (!notified)
                {
                    notified = true;
                    loggedIn = false;
                    postEvent(256, 0);
                }
            }
            else if (data != null)
            {
                postEvent(11, null);

            }
        }
    };

    // =================================================
    //                 API  Request
    // =================================================
    public int login(String user, String password)
    {
        // Returns -1 for an empty user or password, 0 when already logged in (no request), and 1
        // when a request was issued and its outcome will arrive via onLoginSuccess or
        // onLoginFailed. Credentials are stored even when rejected.
        int ret = -1;

        userName = user;
        this.password = password;

        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password))
        {
            ret = -1;
        }
        else if (accountManager.isLoggedIn())
        {
            ret = 0;
        }
        else
        {
            userAgent.login(user, "+86", password, this);
            ret = 1;
        }
        return ret;
    }

    public void logout()
    {
        // Disconnects push first, then clears the token, the stored account and the account
        // manager.
        if (pushService != null)
        {
            try
            {
                pushService.disconnect();
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        AuthKeys.setAccessToken(null);
        AccountPrefs.clearAccount(context);
        accountManager.clearAccount();
        loggedIn = false;
        LkcLog.logMessage("Logout completely! ");
    }

    /**
     * 登录成功
     *
     * @param userID      用户ID
     * @param nickname    昵称
     * @param accessToken 令牌
     */
    @Override
    public void onLoginSuccess(String userID, String nickname, String accessToken)
    {
        // Saves the credentials captured in login together with the new token, then posts event 1
        // after the push check. pushConnected takes the check's result, replacing any true set
        // earlier by onConnected.
        AuthKeys.setAccessToken(accessToken);
        AccountPrefs.saveAccount(context,
                new Account(userName, password, accessToken, userID, nickname, "true"));
        accountManager.notifyAccountChanged();
        loggedIn = true;
        LkcLog.logMessage("User Login success! ");
        pushConnected = this.ensurePushConnected();
        postEvent(1, null);
    }

    /**
     * Codes 20007, 20013 and 20014 post -1 with -1, -2 and -3; other codes post nothing. The body
     * must be a JSON object with result_code, or reading the code throws.
     */
    @Override
    public void onLoginFailed(String result)
    {
        userName = null;
        password = null;
        loggedIn = false;
        LkcLog.logMessage("User Login failed! " + result);
        JSONObject obj = JSON.parseObject(result);
        String code = obj.getString("result_code");

        if (code.equals("20007"))
        {
            postEvent(-1, -1);
        }
        else if (code.equals("20013"))
        {
            postEvent(-1, -2);
        }
        else if (code.equals("20014"))
        {
            postEvent(-1, -3);
        }
    }

    public boolean isLoggedIn()
    {
        // Reads the account manager's state, not the loggedIn field.
        return accountManager.isLoggedIn();
    }

    //拉取设备信息并重连
    public void refresh()
    {
        refreshDeviceList();
    }

    //上传头像
    public void uploadAvatar(String path)
    {
        // An empty path does nothing; success refreshes the account and posts 10, failure posts
        // -11 with the body.
        if (!TextUtils.isEmpty(path))
        {
            File file = new File(path);
            userAgent.uploadAvatar(file, new AvatarUploadListener()
            {

                @Override
                public void onUploadSuccess()
                {
                    accountManager.notifyAccountChanged();
                    postEvent(10, null);
                }

                @Override
                public void onUploadFailed(String result)
                {
                    postEvent(-11, result);
                }
            });
        }
    }

    //添加硬件设备
    public void addDevice(String mac, String name)
    {
        Device device = new Device(mac, name);
        deviceAgent.addDevice(device);
    }

    //用户注册
    public void registerMobile(String mobile, String mobileCode, String pwd)
    {
        userAgent.registerMobile(mobile, mobileCode, pwd);
    }

    //删除硬件设备
    public void removeDevice(String mac)
    {
        // An empty MAC is ignored; success arrives as event 3.
        if (mac.length() > 0)
        {
            LkcLog.logMessage("Remove Device :  " + mac);
            deviceAgent.removeDevice(mac);
        }
    }

    //用户分享设备给他人
    public void shareDevice(String mac, String name)
    {
        // Success posts event 2; failure posts -2 or 2 by result code, followed by -7.
        deviceAgent.shareDevice(mac, "", name, "86");
    }

    //更新用户昵称等基础信息
    public void updateBasicInfo(String nickName)
    {
        // Only the nickname is sent; success posts 11 and failure -12.
        if (nickName != null && !TextUtils.isEmpty(nickName))
        {
            userAgent.changeBasicInfo(null, null, nickName);
        }
    }

    //修改密码
    public void changePassword(String oldPwd, String newPwd)
    {
        // Success posts 7 and failure -8 with the prompt.
        userAgent.changePasswd(oldPwd, newPwd);
    }

    //重置密码
    public void resetPassword(String phoneNum, String code, String newPwd)
    {
        // Success clears the account and posts 5; failure posts -6.
        userAgent.resetPwdByMobile(phoneNum, code, newPwd);
    }

    //登录/注册时请求验证码
    public void sendVerifyCode(String phoneNum, boolean isLogin)
    {
        // Sends "0" for a login code and "1" for registration; success posts 8 with the ticket,
        // failure -9.
        userAgent.sendMobileVerifyCode(phoneNum, "86", (isLogin ? "0" : "1"));
    }

    public void sendCloudPacket(String toSend)
    {
        if (accountManager.isLoggedIn())
        {
            // Splits at the first slash, e.g. "dev1/ON/2" sends "ON/2" to "dev1". Input without a
            // slash, or starting with one, is dropped silently, as is any input while logged out.
            int sepIdx = toSend.indexOf('/');
            if (sepIdx > 0)
            {
                //格式：目标 / 内容
                String subType = toSend.substring(0, sepIdx);
                String content = toSend.substring(sepIdx + 1);
                sensorAgent.controlSensor(subType, 1, "1", content);
                LkcLog.logMessage("Send Out Cloud Pkt: " + subType + " , " + content);
            }
        }
    }
}
