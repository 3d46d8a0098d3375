/*
 * Collects a phone number and password and runs sign-in together with LoginPresenter through the
 * LoginView callbacks. Text watchers keep trimmed copies of both fields in phoneNumber and
 * password. The click handler and the later user sync both read those copies, so they are the only
 * source of the credentials. The loading dialog opened by showLoading is closed by showError, by a
 * failed sync and by a successful one. Location permission is requested while the screen is set
 * up, and the result is routed back through LoginPermissions.
 */
package cn.cydano.smarthome.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseMvpActivity;
import cn.cydano.smarthome.data.SmartHomeRepository;
import cn.cydano.smarthome.data.local.UserSession;
import cn.cydano.smarthome.data.model.api.ApiResponse;
import cn.cydano.smarthome.data.model.api.request.ApiRequestParams;
import cn.cydano.smarthome.data.model.api.response.UserResponse;
import cn.cydano.smarthome.ui.presenter.LoginPresenter;
import cn.cydano.smarthome.ui.view.LoginView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;
import com.brinovex.core.sdk.uiframework.helper.DialogHelper;
import com.brinovex.core.sdk.uikit.XEditText;
import com.brinovex.core.sdk.util.KeyboardUtils;
import com.brinovex.core.sdk.util.StringUtils;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.annotations.NonNull;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Response;

/**
 * Login screen reachable at "/ui/login". The login call goes through LoginPresenter; onLoginSuccess
 * then fetches the user record, stores it in UserSession and opens "/ui/home".
 */
@Route(path = "/ui/login")
@RuntimePermissions
public class LoginActivity extends BaseMvpActivity implements LoginView {
    @BindView(R.id.login_phone_number)
    XEditText mPhoneNumberEdt;
    @BindView(R.id.login_password)
    XEditText mPasswdEdt;
    @BindView(R.id.login_confirm)
    Button mConfirmButton;

    /**
     * Trimmed copies of the two fields, updated on every edit. Each stays null until the user
     * first types in its field, which is why updateConfirmButton checks for null.
     */
    private String phoneNumber;
    private String password;

    /**
     * Created in initData. showLoading, showError and the sync callbacks all dereference it, so
     * none of them may run before initData.
     */
    private DialogHelper loadingDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        initToolbar();
        setTitle(R.string.button_login);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);

        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .titleBar(getToolbarHelper().getToolbar()).init();

        loadingDialog = new DialogHelper(this);

        // 用户名监听
        mPhoneNumberEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a value of only spaces counts as empty and keeps the button
                // disabled. This trimmed value is also what gets sent at login and at sync.
                phoneNumber = s.toString().trim();
                updateConfirmButton();
            }
        });

        // 密码监听
        mPasswdEdt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                password = s.toString().trim();
                updateConfirmButton();
            }
        });

        //获取焦点，弹出键盘
        mPhoneNumberEdt.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms after initData, posted on the phone field's queue rather than called
                // inline. It shows the keyboard and then moves focus to the phone field.
                KeyboardUtils.showSoftInput(LoginActivity.this,mPhoneNumberEdt);
                mPhoneNumberEdt.requestFocus();
            }
        }, 300);


        ((LoginPresenter) getPresenter()).registerEventBus();

        // Starts the location permission request. The outcome arrives later through
        // onRequestPermissionsResult.
        checkLocationPermission();
    }

    /**
     * Enables login only when both trimmed values are non-empty. For example, a typed phone with
     * password still null stays disabled, and a password of "  " trims to "" and also stays
     * disabled.
     */
    private void updateConfirmButton() {
        if (phoneNumber != null && !StringUtils.isEmpty(phoneNumber) && password != null && !StringUtils.isEmpty(password)) {
            mConfirmButton.setEnabled(true);
        } else {
            mConfirmButton.setEnabled(false);
        }
    }

    @OnClick(R.id.login_confirm)
    public void doLogin(View view) {
        // Hides the keyboard before starting login. While the button follows updateConfirmButton,
        // the presenter receives two non-empty trimmed strings.
        KeyboardUtils.hideSoftInput(this, mPhoneNumberEdt);
        ((LoginPresenter) getPresenter()).login(phoneNumber, password);
    }

    @OnClick(R.id.login_forget_password)
    public void forgetPassword(View view) {
        ((LoginPresenter) getPresenter()).openForgotPassword();
    }

    @OnClick(R.id.login_go_register)
    public void goRegister(View view) {
        ((LoginPresenter) getPresenter()).openRegister();
    }

    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }


    @Override
    public void onLoginSuccess() {
        // Builds the sync request from the credentials captured by the text watchers, not re-read
        // from the views. It also adds the value from UserSession.getOwsPassword as tmpToken.
        ApiRequestParams params = new ApiRequestParams();
        params.mobile = phoneNumber;
        params.password = password;
        params.tmpToken = UserSession.getInstance().getOwsPassword();

        new SmartHomeRepository().syncUser(params)
                .subscribe(new Observer<Response<ApiResponse<UserResponse>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Response<ApiResponse<UserResponse>> value) {
                        // handleResponse calls onError itself when the body or its data is null. A
                        // stream error and an empty reply therefore both end in the same
                        // dismiss-and-toast.
                        handleResponse(value);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Closes the loading dialog and shows a toast saying the user sync failed.
                        // The user stays on this screen with their input intact.
                        loadingDialog.dismiss();
                        ToastUtils.show("同步用户信息失败，请重新登陆");
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResponse(@NonNull Response<ApiResponse<UserResponse>> value) {
                        // A non-success status comes without a body: reported as a failed sync.
                        if (value.body() == null || value.body().data == null) {
                            onError(new IllegalStateException("user sync: HTTP " + value.code()));
                            return;
                        }
                        UserResponse userResponse = value.body().data;
                        // Only a response that carries data reaches this point. The user id and
                        // mobile come from the server, while the password stored is the one typed
                        // locally.
                        UserSession.getInstance().setUserId(userResponse.userId);
                        UserSession.getInstance().setUserMobile(userResponse.mobile);
                        UserSession.getInstance().setUserPassword(password);
                        loadingDialog.dismiss();
                        // The activity finishes only in onArrival, so if the home route never
                        // arrives the login screen stays open.
                        ARouter.getInstance().build("/ui/home").navigation(LoginActivity.this, new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                                finish();
                            }
                        });
                    }
                });
    }

    @Override
    public void showError(String message) {
        // Error path from the presenter: closes the loading dialog and shows the message as a
        // toast.
        loadingDialog.dismiss();
        ToastUtils.show(message);
    }

    @Override
    public void showLoading() {
        // Opens the loading dialog with the tips title and the login message.
        loadingDialog.show(getString(R.string.title_tips), getString(R.string.tips_login));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        KeyboardUtils.hideSoftInput(this, mPhoneNumberEdt);
    }


    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void startLocation() {
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showLocationRationale(final PermissionRequest request) {
        // Shown before the system prompt when a rationale is needed. Its single positive button
        // calls request.proceed to go on with the request, and there is no cancel button.
        new AlertDialog.Builder(this)
                .setMessage("申请定位权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .show();

    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationDenied() {
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationNeverAskAgain() {
    }


    @TargetApi(23)
    private void checkLocationPermission() {
        // Hands the check and request of both location permissions to LoginPermissions.
        LoginPermissions.requestLocationPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the grant results to LoginPermissions first so the permission outcome is handled,
        // then lets the superclass process the callback.
        LoginPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
