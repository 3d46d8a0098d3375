/*
 * Collects a new password, plus the old one when changing it, and hands it to the presenter for
 * one of the three flows chosen by goWhere. Three text watchers copy trimmed input into fields,
 * and the confirm button is enabled only while every required field is non-empty. On confirm, the
 * two new entries must match before the presenter is called. A successful result reaches
 * onPasswordSaved(), which posts IntHolder(0) on EventBus; this activity's own onEvent then
 * receives it and finishes. The bus is registered in onCreate and unregistered in onDestroy.
 */
package cn.cydano.smarthome.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseMvpActivity;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.event.IntHolder;
import cn.cydano.smarthome.ui.presenter.ConfirmPasswordPresenter;
import cn.cydano.smarthome.ui.view.PasswordView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.brinovex.core.sdk.util.KeyboardUtils;
import com.brinovex.core.sdk.util.StringUtils;
import com.brinovex.core.sdk.util.ToastUtils;
import com.brinovex.core.sdk.uikit.XEditText;
import com.brinovex.core.sdk.uiframework.base.mvp.presenter.IMvpPresenter;
import com.brinovex.core.sdk.uiframework.helper.DialogHelper;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/ui/confirm_password")
public class ConfirmPasswordActivity extends BaseMvpActivity implements PasswordView {
    // 4096: register, 4097: reset with verify code, 4098: change with old password
    @Autowired(name = "goWhere")
    int goWhere;
    /**
     * Ticket and code are passed to the presenter only for the 4096 and 4097 flows; in the 4098
     * flow they are not used.
     */
    @Autowired(name = "verifyCodeTicket")
    String verifyCodeTicket;
    @Autowired(name = "verifyCode")
    String verifyCode;
    @BindView(R.id.password_old_container)
    LinearLayout mPasswordOldContainer;
    @BindView(R.id.password_old)
    XEditText mPasswdOldEdt;
    @BindView(R.id.confirm_password_new)
    XEditText mPasswdNewEdt;
    @BindView(R.id.confirm_password_new_confirm)
    XEditText mPasswdNewConfirmEdt;
    @BindView(R.id.confirm_password_confirm)
    Button mConfirmButton;
    private DialogHelper loadingDialog = null;
    /**
     * Trimmed copies of the three inputs, written by the text watchers and read by
     * updateConfirmButton and onConfirm; each stays null until its field is first edited.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    @Override
    public IMvpPresenter createPresenter() {
        // The cast to ConfirmPasswordPresenter in initViews and onConfirm holds because the
        // presenter always comes from newPresenter().
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_password;
    }

    @Override
    protected void initViews() {
        initToolbar();
        // Any goWhere other than 4096 gets the reset title, including 4098 and the default 0 used
        // when the extra is missing.
        setTitle(goWhere == 4096 ? R.string.title_register : R.string.title_reset_password);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getTitleView().setBackgroundResource(R.color.colorPrimary);
        // The old-password row is shown only in the 4098 flow, which is also the only flow that
        // requires it in updateConfirmButton.
        if (goWhere == 4098) {
            mPasswordOldContainer.setVisibility(View.VISIBLE);
        } else {
            mPasswordOldContainer.setVisibility(View.GONE);
        }
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).navigationBarColor(R.color.colorPrimary).titleBar(getToolbarHelper().getTitleView()).init();
        loadingDialog = new DialogHelper(this);
        mPasswdNewEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means whitespace-only input counts as empty: typing "   " stores "" and
                // the button stays disabled.
                newPassword = s.toString().trim();
                updateConfirmButton();
            }
        });
        mPasswdNewConfirmEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmPassword = s.toString().trim();
                updateConfirmButton();
            }
        });

        mPasswdOldEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                oldPassword = s.toString().trim();
                updateConfirmButton();
            }
        });

        // Focus and the keyboard go to the first field the user must fill: the old password in the
        // 4098 flow, otherwise the new one. Both run 300 ms later on the UI thread.
        if (goWhere == 4098) {
            mPasswdOldEdt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftInput(ConfirmPasswordActivity.this, mPasswdOldEdt);
                    mPasswdOldEdt.requestFocus();
                }
            }, 300);
        } else {
            mPasswdNewEdt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftInput(ConfirmPasswordActivity.this, mPasswdNewEdt);
                    mPasswdNewEdt.requestFocus();
                }
            }, 300);
        }

        ((ConfirmPasswordPresenter) getPresenter()).registerEventBus();
    }

    private void updateConfirmButton() {
        // Null and empty are both checked, because a field that was never edited is still null.
        // For example, in the 4098 flow with new and confirm filled but the old field untouched,
        // the button stays disabled.
        if (goWhere != 4098) {
            if (newPassword == null || StringUtils.isEmpty(newPassword) || confirmPassword == null || StringUtils.isEmpty(confirmPassword)) {
                mConfirmButton.setEnabled(false);
            } else {
                mConfirmButton.setEnabled(true);
            }
        } else {
            if (oldPassword == null || StringUtils.isEmpty(oldPassword) || newPassword == null || StringUtils.isEmpty(newPassword) || confirmPassword == null || StringUtils.isEmpty(confirmPassword)) {
                mConfirmButton.setEnabled(false);
            } else {
                mConfirmButton.setEnabled(true);
            }
        }
    }

    @Override
    public void showError(String error) {
        // Dismisses the loading dialog opened by showLoading before showing the message.
        loadingDialog.dismiss();
        ToastUtils.show(error);
    }

    @Override
    public void showLoading() {
        loadingDialog.showTitledMessage(getString(R.string.title_tips), getString(R.string.tips_loading));
    }

    @Override
    public void onPasswordSaved() {
        loadingDialog.dismiss();
        // Releases DeviceManager first, then posts IntHolder(0). The post reaches onEvent here and
        // closes this screen, as well as any other subscriber that reacts to value 0.
        DeviceManager.getInstance().logout();
        EventBus.getDefault().post(new IntHolder(0));
    }

    public ConfirmPasswordPresenter newPresenter() {
        return new ConfirmPasswordPresenter();
    }

    @OnClick(R.id.confirm_password_confirm)
    public void onConfirm(View view) {
        // Relies on the button having been enabled by updateConfirmButton, so newPassword is
        // non-null here. The comparison uses the trimmed values, so "abc " and "abc" count as
        // equal.
        if (!newPassword.equals(confirmPassword)) {
            ToastUtils.show(getString(R.string.error_password_not_equal));
            return;
        }
        // confirmPassword is sent because it equals newPassword at this point. A goWhere that
        // matches none of the three codes, such as 0, sends nothing.
        if (goWhere == 4097) {
            ((ConfirmPasswordPresenter) getPresenter()).resetPassword(confirmPassword, verifyCodeTicket, verifyCode);
        } else if(goWhere == 4096) {
            ((ConfirmPasswordPresenter) getPresenter()).register(confirmPassword, verifyCodeTicket, verifyCode);
        } else if (goWhere == 4098) {
            ((ConfirmPasswordPresenter) getPresenter()).changePassword(oldPassword, confirmPassword);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, so the activity can receive the IntHolder that onPasswordSaved()
        // posts.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the new-password field is used to hide the keyboard. The call is made on every
        // pause, whichever field has focus.
        KeyboardUtils.hideSoftInput(this, mPasswdNewEdt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it, the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntHolder holder) {
        // Runs on the main thread. Null holders and values other than 0 are ignored.
        if (holder != null && holder.value == 0) {
            finish();
        }
    }
}
