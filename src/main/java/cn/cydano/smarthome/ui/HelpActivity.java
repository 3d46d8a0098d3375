/*
 * Help screen that shows a fixed web page in a WebView beneath a title bar in the primary color. A
 * right-hand title-bar button hands the '/ui/feed_back' path to ARouter.
 */
package cn.cydano.smarthome.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;

@Route(path = "/ui/help")
public class HelpActivity extends BaseActivity {

    @BindView(R.id.help_web_view)
    WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initViews() {
        initToolbar();
        setTitle(R.string.user_info_help);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);
        getToolbarHelper().setRightButton(R.string.button_feedback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/ui/feed_back")
                        .navigation();
            }
        });
        // Colors the status and navigation bars to match the title bar. Passing the title bar view
        // lets ImmersionBar place it below the status bar.
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .titleBar(getToolbarHelper().getToolbar())
                .init();

        mWebView.loadUrl("http://www.vendor.example/appdownload.html");
    }
}
