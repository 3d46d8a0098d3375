/*
 * Feedback form. Two text fields copy their trimmed text into title and content after every edit.
 * The title bar's submit button validates both values and sends them in an ApiRequestParams
 * through SmartHomeRepository.addFeedback. An empty title is reported first, then empty
 * content, and the request is made only when both have text. A response for which response.isSuccessful() is
 * true shows a thanks toast and finishes the screen, an error shows a retry toast, and any other
 * response changes nothing. The soft keyboard is hidden whenever the screen pauses.
 */
package cn.cydano.smarthome.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;
import cn.cydano.smarthome.data.SmartHomeRepository;
import cn.cydano.smarthome.data.model.api.ApiResponse;
import cn.cydano.smarthome.data.model.api.request.ApiRequestParams;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brinovex.core.sdk.uikit.XEditText;
import com.brinovex.core.sdk.util.KeyboardUtils;
import com.brinovex.core.sdk.util.StringUtils;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

@Route(path = "/ui/feed_back")
public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.feedback_title)
    XEditText mTitleEdit;
    @BindView(R.id.feedback_content)
    XEditText mContentEdit;

    /**
     * Both stay null until their field is first edited, which is why the submit checks test null
     * before isEmpty.
     */
    private String title;
    private String content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        initToolbar();
        setTitle(R.string.title_feed_back);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);
        getToolbarHelper().setRightButton(R.string.button_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is checked before the content, so with both blank only the title
                // message shows.
                if (title == null || StringUtils.isEmpty(title)) {
                    ToastUtils.show("标题不能为空");
                } else if (content == null || StringUtils.isEmpty(content)) {
                    ToastUtils.show("内容不能为空");
                } else {
                    // A new request object and a new SmartHomeRepository are created for every
                    // valid submission.
                    ApiRequestParams item = new ApiRequestParams();
                    item.title = title;
                    item.content = content;
                    new SmartHomeRepository().addFeedback(item)
                            .subscribe(new Observer<Response<ApiResponse<Void>>>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull Response<ApiResponse<Void>> response) {
                                // Only a successful response leads to the thanks toast and finish();
                                // otherwise the form stays open without any message.
                                if (response.isSuccessful()) {
                                    ToastUtils.show("提交成功，感谢您的反馈!");
                                    finish();
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // An error keeps the form open with its text intact, so the user
                                // can submit again.
                                ToastUtils.show("反馈出现问题，请稍后重试!");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                }
            }
        });
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).navigationBarColor(R.color.colorPrimary).titleBar(getToolbarHelper().getToolbar()).init();
        mTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so "  hi " is stored as "hi" and "   " as an empty string that fails
                // the submit check.
                title = s.toString().trim();
            }
        });
        mContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same trimming as the title, so whitespace-only content is rejected on submit.
                content = s.toString().trim();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the title field is passed, as the anchor for hiding the keyboard, whichever field
        // had focus.
        KeyboardUtils.hideSoftInput(this, mTitleEdit);
    }
}
