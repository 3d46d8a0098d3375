/*
 * Splash screen that decides where to go on every resume. If the network is up, DeviceManager
 * reports a login and a mobile and password are stored, it logs the device out and back in.
 * onLoginSuccess then syncs the user with the server, saves the returned id and mobile, and routes
 * home after one second, or to login on failure. Without stored credentials it routes to login
 * after two seconds. Without a network it shows a dialog whose two buttons both finish the
 * activity.
 */
package cn.cydano.smarthome.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseMvpActivity;
import cn.cydano.smarthome.data.SmartHomeRepository;
import cn.cydano.smarthome.data.local.UserSession;
import cn.cydano.smarthome.data.model.api.ApiResponse;
import cn.cydano.smarthome.data.model.api.request.ApiRequestParams;
import cn.cydano.smarthome.data.model.api.response.UserResponse;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.ui.view.LoginView;
import cn.cydano.smarthome.ui.presenter.LoginPresenter;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovex.core.sdk.util.DisplayUtils;
import com.brinovex.core.sdk.util.ToastUtils;
import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;
import com.brinovex.core.sdk.uiframework.helper.DialogHelper;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * 描述: Splash闪屏页面
 */

public class SplashActivity extends BaseMvpActivity<LoginView, LoginPresenter> implements LoginView{

    /**
     * Created once in initData and reused by every resume that finds no network.
     */
    private DialogHelper networkErrorDialog = null;

    /**
     * Read from UserSession on each connected resume. onLoginSuccess reuses them for the sync
     * request and to store the password again; both start empty.
     */
    String account = "";
    String password = "";
    /** The pending delayed route; disposed when the screen pauses, the resume check starts it again. */
    private Disposable navigation = null;

    @Override
    public LoginPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        ImmersionBar.with(this).transparentNavigationBar().init();
        networkErrorDialog = new DialogHelper(this);
        getPresenter().registerEventBus();
    }

    @Override
    protected void onResume() {
        // This runs on every return to the screen, so a screen paused mid-wait restarts its route
        // or login from the start.
        super.onResume();
        if(DisplayUtils.isNetworkConnected(this)){
            account = UserSession.getInstance().getUserMobile();
            password = UserSession.getInstance().getUserPassword();
            // Goes to login when the device is offline or stored credentials are missing;
            // otherwise it re-logs into the device, and navigation is left to onLoginSuccess.
            if(!DeviceManager.getInstance().isLoggedIn() || TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
                navigateAfterDelay(false,2);
            }else{
                DeviceManager.getInstance().logout();
                DeviceManager.getInstance().login(account,password);
            }
        }else{
            // Both buttons dismiss the dialog and finish the splash; no route is started on this
            // path.
            networkErrorDialog.showWithButtons(getString(R.string.title_tips),getString(R.string.tips_network_error),true,
                    "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }
                    , "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // navigation stays null until the first navigateAfterDelay call, hence the check.
        if (navigation != null) navigation.dispose();
    }

    public LoginPresenter newPresenter() {
        return new LoginPresenter();
    }


    @Override
    public void onLoginSuccess() {
        ApiRequestParams params = new ApiRequestParams();
        params.mobile = account;
        params.password = password;
        params.tmpToken = UserSession.getInstance().getOwsPassword();
        new SmartHomeRepository().syncUser(params).subscribe(new Observer<Response<ApiResponse<UserResponse>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Response<ApiResponse<UserResponse>> response) {
                // A non-success status comes without a body: it goes to login as a failed sync.
                if (response.body() == null || response.body().data == null) {
                    onError(new IllegalStateException("user sync: HTTP " + response.code()));
                    return;
                }
                // The session keeps the server's user id and mobile, while the password written
                // back is the one read locally, not a value from the response.
                UserResponse userResponse = response.body().data;
                UserSession.getInstance().setUserId(userResponse.userId);
                UserSession.getInstance().setUserMobile(userResponse.mobile);
                UserSession.getInstance().setUserPassword(password);
                navigateAfterDelay(true,1);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // This toast is shown for request failures and also for a response without data,
                // since onNext hands that case to onError.
                ToastUtils.show("同步用户信息失败，请重新登陆");
                navigateAfterDelay(false,1);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Waits time seconds off the main thread, then routes on the main thread; the splash closes
     * only after the target screen has arrived. Leaving the screen meanwhile disposes it (onPause).
     */
    private void navigateAfterDelay(boolean loginSuccess,int time){
        // Each call replaces navigation, so onPause disposes only the latest pending route.
        navigation = Observable.just(loginSuccess)
                .delay(time, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean loginSuccess) throws Exception {
                        // true goes to "/ui/home" and false to "/ui/login"; onError and the
                        // missing-credential path both pass false.
                        String path = !loginSuccess ? "/ui/login" : "/ui/home";
                        ARouter.getInstance().build(path).navigation(SplashActivity.this, new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                                finish();
                            }
                        });
                    }
                });
    }

}
