/*
 * Collects a phone number and an SMS verification code, asks the presenter to send a code, and
 * then moves on to the confirm-password route with the typed code and a ticket. Two text watchers
 * keep phoneNumber and verifyCode in step with the fields and re-check which buttons are enabled.
 * The presenter reports back through the MessageView methods: hideLoading starts the resend
 * countdown and showMessage stores the ticket. The counting flag is shared by the countdown and
 * updateRefetchButton, so typing cannot re-enable the resend button while a countdown runs.
 */
package cn.cydano.smarthome.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseMvpActivity;
import cn.cydano.smarthome.event.IntHolder;
import cn.cydano.smarthome.ui.presenter.VerifyCodePresenter;
import cn.cydano.smarthome.ui.view.MessageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;
import com.brinovex.core.sdk.uikit.XEditText;
import com.brinovex.core.sdk.util.KeyboardUtils;
import com.brinovex.core.sdk.util.StringUtils;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/ui/get_verify_code")
public class GetVerifyCodeActivity extends BaseMvpActivity implements MessageView {

    @BindView(R.id.get_verify_code_next)
    Button mNextButton;
    @BindView(R.id.get_verify_code_number)
    XEditText mCodeNumberEdt;
    @BindView(R.id.get_verify_code_phone_number)
    XEditText mPhoneNumberEdt;
    @BindView(R.id.get_verify_code_refetch)
    Button mRefetchButotn;

    /**
     * The generated injector fills this from the 'goWhere' intent extra, using 0 when the extra is
     * absent. It is passed unchanged both to the presenter's code request and to the next route.
     */
    @Autowired(name = "goWhere")
    int nextPage;

    private String phoneNumber;
    private String verifyCode;
    /**
     * True only while the countdown is showing remaining seconds. While it is set,
     * updateRefetchButton leaves the resend button alone.
     */
    private boolean counting = false;
    private Disposable countdownDisposable = Disposables.empty();
    /**
     * Set only by showMessage. onNext refuses to continue while it is null or empty, so an enabled
     * Next button is not enough to proceed.
     */
    private String ticket;

    @Override
    public BasePresenter createPresenter() {
        return createVerifyCodePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_verify_code;
    }

    @Override
    protected void initViews() {
        initToolbar();
        setTitle(R.string.title_get_verify_code);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .titleBar(getToolbarHelper().getToolbar())
                .init();

        mPhoneNumberEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so that a number made only of spaces counts as empty and disables both
                // buttons.
                phoneNumber = s.toString().trim();
                updateRefetchButton();
                updateNextButton();
            }
        });


        mCodeNumberEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = s.toString().trim();
                updateNextButton();
            }
        });

        mPhoneNumberEdt.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(GetVerifyCodeActivity.this, mPhoneNumberEdt);
                mPhoneNumberEdt.requestFocus();
            }
        }, 300);
        ((VerifyCodePresenter) getPresenter()).start();
    }

    /**
     * Next is enabled only when both the trimmed phone number and the trimmed code are non-empty.
     * A null value means that field's watcher has not fired yet.
     */
    private void updateNextButton() {
        if (phoneNumber == null || StringUtils.isEmpty(phoneNumber) ||
                verifyCode == null || StringUtils.isEmpty(verifyCode)) {
            mNextButton.setEnabled(false);
        } else {
            mNextButton.setEnabled(true);
        }
    }

    /**
     * Does nothing while counting, so the countdown alone controls the button until its last tick.
     * Otherwise the button is enabled exactly when a phone number has been typed.
     */
    private void updateRefetchButton() {
        if (!counting) {
            if (phoneNumber == null || StringUtils.isEmpty(phoneNumber)) {
                mRefetchButotn.setEnabled(false);
            } else {
                mRefetchButotn.setEnabled(true);
            }
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(msg);
    }

    public void dismissLoading() {

    }

    /**
     * The presenter calls this after a code request. It shows the SMS-sent tip and stores the
     * countdown subscription in countdownDisposable so onDestroy can stop it.
     */
    @Override
    public void hideLoading() {
        ToastUtils.show(getString(R.string.tips_sms_send));

        // 60-second countdown before the code can be requested again
        countdownDisposable = io.reactivex.Observable
                .interval(1L, TimeUnit.SECONDS)
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(@NonNull Long aLong) throws Exception {
                        // Lets ticks 0 through 60 pass, so the consumer sees 61 values and the
                        // last one, 60, ends the countdown.
                        return aLong <= 60;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Example: tick 15 disables the button and shows 45 seconds remaining.
                        // Tick 60 clears counting and restores the label, and it re-enables the
                        // button whether or not a phone number is present.
                        if (aLong >= 60) {
                            counting = false;
                            mRefetchButotn.setEnabled(true);
                            mRefetchButotn.setText("获取验证码");
                        } else {
                            counting = true;
                            mRefetchButotn.setEnabled(false);
                            mRefetchButotn.setText((60 - aLong) + "s后重新获取");
                        }
                    }
                });
    }

    @Override
    public void showMessage(String msg) {
        // Each message from the presenter is kept as the ticket that onNext needs, and each one
        // overwrites the previous ticket.
        com.orhanobut.logger.Logger.d((Object) "ticket received");
        ticket = msg;
    }

    public VerifyCodePresenter createVerifyCodePresenter(){
        return new VerifyCodePresenter();
    }

    @OnClick(R.id.get_verify_code_next)
    public void onNext(View v) {
        if (ticket == null || StringUtils.isEmpty(ticket)) {
            ToastUtils.show(getString(R.string.error_tip_get_verify_code_failed));
            return;
        }
        // The ticket, the typed code and nextPage travel under the keys 'verifyCodeTicket',
        // 'verifyCode' and 'goWhere' together with the '/ui/confirm_password' path.
        ARouter.getInstance().build("/ui/confirm_password")
                .withInt("goWhere", nextPage)
                .withString("verifyCodeTicket", ticket)
                .withString("verifyCode", verifyCode)
                .navigation();
    }

    @OnClick(R.id.get_verify_code_refetch)
    public void onGetAndRefetchCode(View v) {
        // Hides the keyboard first, then requests a code with nextPage and the current trimmed
        // phone number.
        KeyboardUtils.hideSoftInput(this, mPhoneNumberEdt);
        ((VerifyCodePresenter) getPresenter()).requestVerifyCode(nextPage, phoneNumber);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideSoftInput(this, mPhoneNumberEdt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The null check is needed because the field is set to null after disposing. Disposing
        // stops further ticks from touching the buttons of a destroyed activity.
        if (null != countdownDisposable && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    /**
     * Finishes this screen when an IntHolder with value 0 arrives on the main thread. Null holders
     * and other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntHolder intHolder) {
        if (null != intHolder && intHolder.value == 0) {
            finish();
        }
    }

}
