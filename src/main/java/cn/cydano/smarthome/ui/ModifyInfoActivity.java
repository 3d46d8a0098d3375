/*
 * Single-field editor that returns the entered text to its caller. modifyWhat picks the title,
 * hint and input rules in initData, and a non-empty oldContent prefills the field. Both values are
 * injected from route extras by ModifyInfoActivity$$ARouter$$Autowired. A text watcher keeps a
 * trimmed copy in inputContent and enables confirm only while that copy is non-empty. onConfirm
 * checks the phone format for one mode; otherwise it finishes with RESULT_OK and the text in the
 * "result" extra.
 */
package cn.cydano.smarthome.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.brinovex.core.sdk.uikit.XEditText;
import com.brinovex.core.sdk.util.KeyboardUtils;
import com.brinovex.core.sdk.util.StringUtils;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/ui/modify_info")
public class ModifyInfoActivity extends BaseActivity {
    @BindView(R.id.modify_info_edit)
    XEditText mXEditText;
    @BindView(R.id.modify_info_confirm)
    Button mConfirmBtn;

    @Autowired(name = "modifyWhat")
    int modifyWhat;

    @Autowired(name = "oldContent")
    String oldContent;

    private String inputContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_info;
    }

    @Override
    protected void initData() {
        initToolbar();
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);

        // Unknown values fall to the generic title and hint, including the 0 that results when no
        // extra was passed. Only 8194 changes the input type and only 8195 adds a length filter;
        // the other cases set text only.
        switch (modifyWhat) {
            case 8192:
                setTitle(getString(R.string.title_modify_user_name));
                mXEditText.setHint(getString(R.string.hint_user_name));
                break;

            case 8193:
                setTitle(getString(R.string.title_modify_room_name));
                mXEditText.setHint(getString(R.string.hint_room_name));
                break;

            case 8194:
                setTitle(getString(R.string.title_modify_target_name));
                mXEditText.setHint(getString(R.string.hint_phone_number));
                mXEditText.setInputType(EditorInfo.TYPE_CLASS_PHONE);
                break;

            case 8195:
                setTitle(getString(R.string.title_modify_device_name));
                // setFilters replaces the field's whole filter list, so this length filter is the
                // only one applied to the device name.
                InputFilter lengthFilter = new ChineseLengthFilter(30);
                InputFilter[] filters = {lengthFilter};
                mXEditText.setFilters(filters);
                mXEditText.setHint(getString(R.string.hint_device_name));
                break;

            case 8196:
                setTitle(getString(R.string.title_modify_city_name));
                mXEditText.setHint(getString(R.string.hint_city_name));
                break;

            default:
                setTitle(getString(R.string.title_modify_info));
                mXEditText.setHint(getString(R.string.hint_content));
                break;
        }

        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .titleBar(getToolbarHelper().getToolbar()).init();

        mXEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so text of only whitespace disables confirm and surrounding spaces
                // never reach the result.
                inputContent = editable.toString().trim();
                if (inputContent != null && !StringUtils.isEmpty(inputContent)) {
                    mConfirmBtn.setEnabled(true);
                } else {
                    mConfirmBtn.setEnabled(false);
                }
            }
        });

        mXEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(ModifyInfoActivity.this, mXEditText);
            }
        }, 300);

        // Set after the watcher is attached, so the prefill runs afterTextChanged. That fills
        // inputContent with the old text and enables confirm without the user typing.
        if (oldContent != null && !StringUtils.isEmpty(oldContent)) {
            mXEditText.setText(oldContent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideSoftInput(this, mXEditText);
    }

    @OnClick(R.id.modify_info_confirm)
    public void onConfirm(View view) {
        KeyboardUtils.hideSoftInput(this, mXEditText);
        // Only the phone mode 8194 is validated. On failure a toast appears and the screen stays
        // open with no result set.
        if (modifyWhat == 8194 && !StringUtils.isPhoneNumber(inputContent)) {
            ToastUtils.show(getString(R.string.error_tip_invalid_phone_number));
        } else {
            Intent intent = new Intent();
            // The caller reads the trimmed text back from the "result" extra.
            intent.putExtra("result", inputContent);
            setResult(Activity.RESULT_OK, intent);

            finish();
        }
    }

    /**
     * Caps text by a weighted length in which each character counts 1 and each ideograph in the
     * matched range adds 2 more, so such a character weighs 3. An edit that would pass maxLength
     * is rejected whole, with a toast, rather than shortened.
     */
    private class ChineseLengthFilter implements InputFilter {
        int maxLength;

        public ChineseLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Weighs the existing text and the incoming text the same way. With maxLength 30, nine
            // ideographs already present give 9 + 18 = 27, and one more typed adds 1 + 2 = 3,
            // making 30, which is accepted. A tenth then gives 30 + 3 = 33 and is dropped. Plain
            // ASCII text allows 30 characters.
            int destLength = dest.toString().length() + getDisplayLength(dest.toString());
            int sourceLength = source.toString().length() + getDisplayLength(source.toString());

            if (destLength + sourceLength > this.maxLength) {
                Toast.makeText(ModifyInfoActivity.this,
                        getString(R.string.device_name_length_error), Toast.LENGTH_SHORT).show();
                // Returning an empty sequence discards the inserted text, while returning source
                // unchanged keeps it.
                source = "";
            }
            return source;
        }

        String chineseCharPattern = "[\\u4e00-\\u9fa5]";
        /**
         * 获取文本的显示长度
         */
        private int getDisplayLength(String str) {
            int length = 0;
            Pattern p = Pattern.compile(chineseCharPattern);
            Matcher m = p.matcher(str);
            while (m.find()) {
                // The pattern has no capturing groups, so groupCount is 0 and this loop runs once
                // per match, once per ideograph found.
                for (int i = 0; i <= m.groupCount(); i++) {
                    length = length + 2; // 中文为2字符
                }
            }
            return length;
        }
    }
}
