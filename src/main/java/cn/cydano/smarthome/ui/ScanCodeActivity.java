/*
 * Shows a camera scanner view and hands the first decoded code back to the calling screen as the
 * "result" extra with RESULT_OK, then closes. If the camera cannot be opened, it shows a toast and
 * closes. The scanner view is driven from the activity lifecycle callbacks.
 */
package cn.cydano.smarthome.ui;

import android.content.Intent;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;
import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;

@Route(path = "/ui/scan_code")
public class ScanCodeActivity extends BaseActivity implements QRCodeView.Delegate {

    @BindView(R.id.zbarview)
    ZBarView mZBarView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_code;
    }

    @Override
    protected void initViews() {
        initToolbar();
        setTitle(R.string.title_scan_code);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.color_warranty_toolbar);

        ImmersionBar.with(this)
                .statusBarColor(R.color.color_warranty_toolbar)       //修改状态栏颜色
                .navigationBarColor(R.color.color_warranty_toolbar)   //修改导航栏颜色
                .titleBar(getToolbarHelper().getToolbar())            //解决状态栏和布局重叠问题
                .init();

        // The delegate must be set so the success and camera-error callbacks below reach this
        // activity.
        mZBarView.setDelegate(this);

        mZBarView.changeToScanBarcodeStyle();
    }

    /**
     * 处理扫描结果
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        // Finishing right after setResult means one successful scan ends the screen.
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // setResult is never called on this path, so the caller gets the default canceled result.
        ToastUtils.show("打开相机出错,请稍后重试！");
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mZBarView.startCamera();
        mZBarView.showScanRect();
    }

    @Override
    protected void onStop() {
        mZBarView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mZBarView.startSpot();
    }

    @Override
    protected void onDestroy() {
        mZBarView.onDestroy();
        super.onDestroy();
    }
}
