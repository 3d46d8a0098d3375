/*
 * Shows the signed-in user's nickname and avatar from UserSession and lets the user change them,
 * reset the password or log out. Some taps call the UserInfoPresenter directly. Others start a
 * screen for a result: name editing through ARouter with request code 1024, and image picking
 * through PictureSelector with code 188. onActivityResult then passes the returned value to the
 * presenter. Updates also arrive as EventBus events: a UserInfoChanged refreshes the shown name or avatar,
 * and an IntHolder of 0 routes to login. Camera and storage permissions are requested through the
 * generated permissions dispatcher once the views are set up.
 */
package cn.cydano.smarthome.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseMvpActivity;
import cn.cydano.smarthome.data.local.UserSession;
import cn.cydano.smarthome.event.IntHolder;
import cn.cydano.smarthome.event.UserInfoChanged;
import cn.cydano.smarthome.ui.presenter.UserInfoPresenter;
import cn.cydano.smarthome.ui.view.UserInfoView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;
import com.brinovex.core.sdk.uiframework.helper.ActivityStack;
import com.brinovex.core.sdk.util.StringUtils;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
@Route(path = "/ui/user_info")
public class UserInfoActivity extends BaseMvpActivity implements UserInfoView {

    @BindView(R.id.user_info_avatar)
    ImageView mAvatar;

    @BindView(R.id.user_info_name)
    TextView mUserNameTxt;

    private AlertDialog mAlertDialog = null;

    @Override
    public BasePresenter createPresenter() {
        // The presenter is always a UserInfoPresenter, which the casts in the click handlers and
        // onActivityResult rely on.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initViews() {

        initToolbar();
        setTitle(R.string.title_user_info);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);

        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary) //设置状态栏颜色
                .navigationBarColor(R.color.colorPrimary) //设置底部虚拟功能键栏颜色
                .titleBar(getToolbarHelper().getToolbar())//解决状态栏和布局重叠问题
                .init();

        // Name and avatar are read from the session once here; later changes reach the screen only
        // through the UserInfoChanged handler below.
        mUserNameTxt.setText(UserSession.getInstance().getNickname());

        // The avatar is loaded only when a value is stored; otherwise mAvatar keeps whatever the
        // layout inflated.
        if (!StringUtils.isEmpty(UserSession.getInstance().getAvatar())) {

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.error(R.drawable.ic_user_top_default_avatar);
            requestOptions.placeholder(R.drawable.ic_user_top_default_avatar);
            Glide.with(this).load(UserSession.getInstance().getAvatar()).apply(requestOptions).into(mAvatar);

        }

        // Runs on every initViews. The dispatcher calls showCamera directly when all three
        // permissions are held, and otherwise shows the rationale or the system request.
        requestCameraWithPermissionCheck();

    }

    @TargetApi(23)
    private void requestCameraWithPermissionCheck() {

        UserInfoPermissions.requestCameraPermissions(this);

    }

    /**
     * Invoked by the dispatcher only when camera, write-storage and read-storage permissions are
     * all granted.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showCamera() {

    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showRationaleForCamera(final PermissionRequest request) {

        // The dialog offers only a positive button, whose handler calls back into the
        // PermissionRequest supplied by the dispatcher.
        new AlertDialog.Builder(this)
                .setMessage("申请相机权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .show();

    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showDeniedForCamera() {

        Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show();

    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showNeverAskForCamera() {

        Toast.makeText(this, "不再询问", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on is what lets the dispatcher choose among showCamera,
        // showDeniedForCamera and showNeverAskForCamera; without it none of them runs after the
        // system prompt.
        UserInfoPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister call in onDestroy. The @Subscribe methods below receive
        // their events on the main thread, as their ThreadMode states, so they can touch views
        // directly.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoggedOut() {

        // Id, mobile and password are blanked to empty strings before the login screen is opened.
        UserSession.getInstance().setUserId("");
        UserSession.getInstance().setUserMobile("");
        UserSession.getInstance().setUserPassword("");

        ARouter.getInstance().build("/ui/login")
                .navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {

                        // Runs only after navigation to login has arrived, so this activity closes
                        // once the login screen exists rather than before it.
                        UserInfoActivity.this.finish();
                        ActivityStack.getInstance().finishAllExceptTop();

                    }
                });

    }

    @Override
    public void onAvatarChanged() {

    }

    @Override
    public void onNameChanged() {

    }

    public UserInfoPresenter newPresenter() {
        return new UserInfoPresenter();
    }

    @OnClick(R.id.user_info_logout)
    public void logout(View view) {

        ((UserInfoPresenter) getPresenter()).clearSession();

    }

    @OnClick(R.id.user_info_reset_password)
    public void resetPassword(View view) {

        ((UserInfoPresenter) getPresenter()).openConfirmPassword();

    }

    @OnClick(R.id.user_info_user_name_container)
    public void modifyUserName(View view) {

        // Request code 1024 sends the returned name to the first branch of onActivityResult.
        // oldContent carries the name as currently shown, trimmed.
        ARouter.getInstance().build("/ui/modify_info")
                .withInt("modifyWhat", 8192)
                .withString("oldContent", mUserNameTxt.getText().toString().trim())
                .navigation(this, 1024);

    }

    @OnClick(R.id.user_info_user_avatar_container)
    public void modifyUserAvatar(View view) {

        // forResult(188) must match the 188 branch in onActivityResult, which reads the picked
        // media back out of the returned intent.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(false)                    // Whether to enable picture preview
                .isCamera(true)
                .enableCrop(true)
                .compress(true)
                .compressMode(2)
                .withAspectRatio(1, 1)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .cropWH(1, 1)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .forResult(188);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoChanged record) {

        if (record == null) {
            return;
        }

        // Id 1000 carries the new name in record.name and 1001 the avatar source in record.avatarUrl.
        // Other ids are ignored, and so are empty values, so an empty name never blanks the shown
        // one.
        switch (record.id) {

            // user name updated
            case 1000:

                if (record.name != null && !StringUtils.isEmpty(record.name)) {
                    mUserNameTxt.setText(record.name);
                }

                break;

            // avatar updated
            case 1001:

                if (record.avatarUrl != null && !StringUtils.isEmpty(record.avatarUrl)) {
                    // Unlike the initial load in initViews, no placeholder options are applied to
                    // this load.
                    Glide.with(this).load(record.avatarUrl).into(mAvatar);
                }

                break;

            default:
                break;

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntHolder holder) {

        if (holder == null) {
            return;
        }

        // Only a value of 0 acts, and every other value is ignored. Unlike onLoggedOut, this path
        // does not call finish on the activity itself.
        if (holder.value == 0) {

            ARouter.getInstance().build("/ui/login")
                    .navigation(this, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {

                            ActivityStack.getInstance().finishAllExceptTop();

                        }
                    });

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three conditions must hold. A cancelled editor or picker (resultCode not RESULT_OK),
        // or an intent without extras, falls through silently with no toast.
        if (null != data && null != data.getExtras() && resultCode == RESULT_OK) {

            if (requestCode == 1024) {

                // A missing or empty result shows the name-must-not-be-null message instead of
                // reaching the presenter. For example, "" produces the toast, while "abc" goes to
                // saveNickname.
                String result = data.getStringExtra("result");

                if (result != null && !StringUtils.isEmpty(result)) {
                    ((UserInfoPresenter) getPresenter()).saveNickname(result);
                } else {
                    ToastUtils.show(getString(R.string.error_user_name_must_not_be_null));
                }

            } else if (requestCode == 188) {

                List<LocalMedia> pathList = PictureSelector.obtainMultipleResult(data);

                // Only the first entry is used, and the presenter receives its compressed path,
                // else its cut path, else the original path when the picker made neither.
                if (!pathList.isEmpty()) {

                    Logger.d("p1: " + pathList.get(0).getPath());
                    Logger.d("p2: " + pathList.get(0).getCutPath());
                    Logger.d("p3: " + pathList.get(0).getCompressPath());
                    LocalMedia media = pathList.get(0);
                    ((UserInfoPresenter) getPresenter()).onAvatarSelected(!StringUtils.isEmpty(media.getCompressPath()) ? media.getCompressPath()
                            : !StringUtils.isEmpty(media.getCutPath()) ? media.getCutPath() : media.getPath());
                }

            } else {

                // Reached only for an OK result with extras that carries a request code other than
                // 1024 or 188.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();

            }

        }
    }
}
