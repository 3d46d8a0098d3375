/*
 * Shows an About screen reachable through the router path /ui/about_us, with a primary-colored
 * toolbar and back button, and fills the bound text view with the app's version name.
 */
package cn.cydano.smarthome.ui;

import android.widget.TextView;

import butterknife.BindView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brinovex.core.sdk.util.AppUtils;
import com.gyf.barlibrary.ImmersionBar;

/**
 * description:  关于我们
 */
@Route(path = "/ui/about_us")
public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.about_us_version)
    TextView mTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initData() {
        initToolbar();
        setTitle(R.string.title_about_us);
        getToolbarHelper().enableBackButton(this);

        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .titleBar(getToolbarHelper().getToolbar())    //解决状态栏和布局重叠问题
                .init();
        // The label resource is a format string whose placeholder receives the version name read
        // from the app.
        mTextView.setText(String.format(getResources().getString(R.string.label_app_verison), AppUtils.getVersionName(this)));
    }

}
