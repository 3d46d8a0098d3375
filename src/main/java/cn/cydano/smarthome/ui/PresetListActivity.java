/*
 * Shows nine preset rows, each with a check image, and marks the row whose zero-based index is in
 * oldPresetPosition. A tap on a row stores that index, redraws the marks, returns the index as the
 * "result" extra with RESULT_OK and closes the screen. A long press instead opens the
 * add-preset-program screen through ARouter, passing deviceIndex and the pressed row's index, and
 * leaves this screen open. The injected fields and the nine bound ImageViews must be set before
 * initData runs, since updateCheckMarks writes to every check view.
 */
package cn.cydano.smarthome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;

@Route(path = "/ui/preset_list")
public class PresetListActivity extends BaseActivity
{
    /**
     * Device key passed through unchanged to the add-preset-program screen on a long press; it is
     * null when the launching intent has no such extra.
     */
    @Autowired(name = "deviceIndex")
    String deviceIndex;
    @Autowired(name = "modifyWhat")
    int    modifyWhat;
    /**
     * Zero-based index of the marked row: 0 is the first row and 8 is the ninth. selectPreset
     * overwrites it with the tapped row before returning it.
     */
    @Autowired(name = "oldPresetPosition")
    int    oldPresetPosition;
    /**
     * The nine check images in row order: mOneCheck is index 0 and mNineCheck is index 8, matching
     * the cases in updateCheckMarks.
     */
    @BindView(R.id.preset_list_one_check)
    ImageView mOneCheck;
    @BindView(R.id.preset_list_two_check)
    ImageView mTwoCheck;
    @BindView(R.id.preset_list_three_check)
    ImageView mThreeCheck;
    @BindView(R.id.preset_list_four_check)
    ImageView mFourCheck;
    @BindView(R.id.preset_list_five_check)
    ImageView mFiveCheck;
    @BindView(R.id.preset_list_six_check)
    ImageView mSixCheck;
    @BindView(R.id.preset_list_seven_check)
    ImageView mSevenCheck;
    @BindView(R.id.preset_list_eight_check)
    ImageView mEightCheck;
    @BindView(R.id.preset_list_nine_check)
    ImageView mNineCheck;

    /**
     * The layout must contain every check and container id bound for this screen, otherwise
     * binding fails before initData runs.
     */
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_preset_list;
    }

    @Override
    protected void initData()
    {
        // The toolbar must be set up first, because the later calls and the ImmersionBar setup all
        // read it through getToolbarHelper().
        initToolbar();
        setTitle(R.string.title_preset_list);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar()
                .setBackgroundResource(R.color.colorPrimary);

        // Colours the status bar and navigation bar to match the toolbar background set just
        // above.
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .titleBar(getToolbarHelper().getToolbar())
                .init();

        // Shows the row that came in through the oldPresetPosition extra, or row one when that
        // extra was absent.
        updateCheckMarks();
    }

    /**
     * Sets all nine images on every call, so stale marks from a previous selection never remain.
     * Exactly one row shows ic_check for an index from 0 to 8. For example, 3 marks the fourth row
     * and clears the other eight.
     */
    private void updateCheckMarks()
    {
        switch (oldPresetPosition)
        {
            // Each case puts ic_check on the image whose row index equals the case label and sets
            // transparent on the rest.
            case 0:
                mOneCheck.setImageResource(R.drawable.ic_check);
                mTwoCheck.setImageResource(R.drawable.transparent);
                mThreeCheck.setImageResource(R.drawable.transparent);
                mFourCheck.setImageResource(R.drawable.transparent);
                mFiveCheck.setImageResource(R.drawable.transparent);
                mSixCheck.setImageResource(R.drawable.transparent);
                mSevenCheck.setImageResource(R.drawable.transparent);
                mEightCheck.setImageResource(R.drawable.transparent);
                mNineCheck.setImageResource(R.drawable.transparent);
                break;
            case 1:
                mOneCheck.setImageResource(R.drawable.transparent);
                mTwoCheck.setImageResource(R.drawable.ic_check);
                mThreeCheck.setImageResource(R.drawable.transparent);
                mFourCheck.setImageResource(R.drawable.transparent);
                mFiveCheck.setImageResource(R.drawable.transparent);
                mSixCheck.setImageResource(R.drawable.transparent);
                mSevenCheck.setImageResource(R.drawable.transparent);
                mEightCheck.setImageResource(R.drawable.transparent);
                mNineCheck.setImageResource(R.drawable.transparent);
                break;
            case 2:
                mOneCheck.setImageResource(R.drawable.transparent);
                mTwoCheck.setImageResource(R.drawable.transparent);
                mThreeCheck.setImageResource(R.drawable.ic_check);
                mFourCheck.setImageResource(R.drawable.transparent);
                mFiveCheck.setImageResource(R.drawable.transparent);
                mSixCheck.setImageResource(R.drawable.transparent);
                mSevenCheck.setImageResource(R.drawable.transparent);
                mEightCheck.setImageResource(R.drawable.transparent);
                mNineCheck.setImageResource(R.drawable.transparent);
                break;
            case 3:
                mOneCheck.setImageResource(R.drawable.transparent);
                mTwoCheck.setImageResource(R.drawable.transparent);
                mThreeCheck.setImageResource(R.drawable.transparent);
                mFourCheck.setImageResource(R.drawable.ic_check);
                mFiveCheck.setImageResource(R.drawable.transparent);
                mSixCheck.setImageResource(R.drawable.transparent);
                mSevenCheck.setImageResource(R.drawable.transparent);
                mEightCheck.setImageResource(R.drawable.transparent);
                mNineCheck.setImageResource(R.drawable.transparent);
                break;
            case 4:
                mOneCheck.setImageResource(R.drawable.transparent);
                mTwoCheck.setImageResource(R.drawable.transparent);
                mThreeCheck.setImageResource(R.drawable.transparent);
                mFourCheck.setImageResource(R.drawable.transparent);
                mFiveCheck.setImageResource(R.drawable.ic_check);
                mSixCheck.setImageResource(R.drawable.transparent);
                mSevenCheck.setImageResource(R.drawable.transparent);
                mEightCheck.setImageResource(R.drawable.transparent);
                mNineCheck.setImageResource(R.drawable.transparent);
                break;
            case 5:
                mOneCheck.setImageResource(R.drawable.transparent);
                mTwoCheck.setImageResource(R.drawable.transparent);
                mThreeCheck.setImageResource(R.drawable.transparent);
                mFourCheck.setImageResource(R.drawable.transparent);
                mFiveCheck.setImageResource(R.drawable.transparent);
                mSixCheck.setImageResource(R.drawable.ic_check);
                mSevenCheck.setImageResource(R.drawable.transparent);
                mEightCheck.setImageResource(R.drawable.transparent);
                mNineCheck.setImageResource(R.drawable.transparent);
                break;
            case 6:
                mOneCheck.setImageResource(R.drawable.transparent);
                mTwoCheck.setImageResource(R.drawable.transparent);
                mThreeCheck.setImageResource(R.drawable.transparent);
                mFourCheck.setImageResource(R.drawable.transparent);
                mFiveCheck.setImageResource(R.drawable.transparent);
                mSixCheck.setImageResource(R.drawable.transparent);
                mSevenCheck.setImageResource(R.drawable.ic_check);
                mEightCheck.setImageResource(R.drawable.transparent);
                mNineCheck.setImageResource(R.drawable.transparent);
                break;
            case 7:
                mOneCheck.setImageResource(R.drawable.transparent);
                mTwoCheck.setImageResource(R.drawable.transparent);
                mThreeCheck.setImageResource(R.drawable.transparent);
                mFourCheck.setImageResource(R.drawable.transparent);
                mFiveCheck.setImageResource(R.drawable.transparent);
                mSixCheck.setImageResource(R.drawable.transparent);
                mSevenCheck.setImageResource(R.drawable.transparent);
                mEightCheck.setImageResource(R.drawable.ic_check);
                mNineCheck.setImageResource(R.drawable.transparent);
                break;
            case 8:
                mOneCheck.setImageResource(R.drawable.transparent);
                mTwoCheck.setImageResource(R.drawable.transparent);
                mThreeCheck.setImageResource(R.drawable.transparent);
                mFourCheck.setImageResource(R.drawable.transparent);
                mFiveCheck.setImageResource(R.drawable.transparent);
                mSixCheck.setImageResource(R.drawable.transparent);
                mSevenCheck.setImageResource(R.drawable.transparent);
                mEightCheck.setImageResource(R.drawable.transparent);
                mNineCheck.setImageResource(R.drawable.ic_check);
                break;
            // Any index outside 0 to 8, such as -1 or 9, clears all nine marks and leaves no row
            // selected.
            default:
                mOneCheck.setImageResource(R.drawable.transparent);
                mTwoCheck.setImageResource(R.drawable.transparent);
                mThreeCheck.setImageResource(R.drawable.transparent);
                mFourCheck.setImageResource(R.drawable.transparent);
                mFiveCheck.setImageResource(R.drawable.transparent);
                mSixCheck.setImageResource(R.drawable.transparent);
                mSevenCheck.setImageResource(R.drawable.transparent);
                mEightCheck.setImageResource(R.drawable.transparent);
                mNineCheck.setImageResource(R.drawable.transparent);
                break;
        }
    }

    /**
     * Tap handlers convert the row to a zero-based index: the n-th row passes n-1, so this first
     * row passes 0.
     */
    @OnClick(R.id.preset_list_one_container)
    public void one(View view)
    {
        selectPreset(0);
    }

    @OnClick(R.id.preset_list_two_container)
    public void two(View view)
    {
        selectPreset(1);
    }

    @OnClick(R.id.preset_list_three_container)
    public void three(View view)
    {
        selectPreset(2);
    }

    @OnClick(R.id.preset_list_four_container)
    public void four(View view)
    {
        selectPreset(3);
    }

    @OnClick(R.id.preset_list_five_container)
    public void five(View view)
    {
        selectPreset(4);
    }

    @OnClick(R.id.preset_list_six_container)
    public void six(View view)
    {
        selectPreset(5);
    }

    @OnClick(R.id.preset_list_seven_container)
    public void seven(View view)
    {
        selectPreset(6);
    }

    @OnClick(R.id.preset_list_eight_container)
    public void eight(View view)
    {
        selectPreset(7);
    }

    /**
     * The ninth row passes 8, the highest index that updateCheckMarks can mark.
     */
    @OnClick(R.id.preset_list_nine_container)
    public void nine(View view)
    {
        selectPreset(8);
    }

    /**
     * Handles a tap on any row. Tapping the third row, for example, sets oldPresetPosition to 2,
     * moves the check mark there and returns 2 to the caller.
     */
    private void selectPreset(int position)
    {
        oldPresetPosition = position;
        // Redraws the marks before finishing, so the chosen row is the one shown while the screen
        // closes.
        updateCheckMarks();
        Intent result = new Intent();
        Bundle bundle = new Bundle();
        // The chosen index travels under the key "result", as an int in the result intent's
        // extras.
        bundle.putInt("result", oldPresetPosition);
        result.putExtras(bundle);
        setResult(RESULT_OK, result);
        // Closes this screen right after setting the result, so one tap both selects the row and
        // leaves.
        finish();
    }

    /**
     * Long-press handlers use the same zero-based mapping as the tap handlers: the n-th row passes
     * n-1.
     */
    @OnLongClick(R.id.preset_list_one_container)
    public boolean oneLong(View view)
    {
        return startAddPresetProgram(0);
    }

    @OnLongClick(R.id.preset_list_two_container)
    public boolean twoLong(View view)
    {
        return startAddPresetProgram(1);
    }

    @OnLongClick(R.id.preset_list_three_container)
    public boolean threeLong(View view)
    {
        return startAddPresetProgram(2);
    }

    @OnLongClick(R.id.preset_list_four_container)
    public boolean fourLong(View view)
    {
        return startAddPresetProgram(3);
    }

    @OnLongClick(R.id.preset_list_five_container)
    public boolean fiveLong(View view)
    {
        return startAddPresetProgram(4);
    }

    @OnLongClick(R.id.preset_list_six_container)
    public boolean sixLong(View view)
    {
        return startAddPresetProgram(5);
    }

    @OnLongClick(R.id.preset_list_seven_container)
    public boolean sevenLong(View view)
    {
        return startAddPresetProgram(6);
    }

    @OnLongClick(R.id.preset_list_eight_container)
    public boolean eightLong(View view)
    {
        return startAddPresetProgram(7);
    }

    @OnLongClick(R.id.preset_list_nine_container)
    public boolean nineLong(View view)
    {
        return startAddPresetProgram(8);
    }

    /**
     * Opens the add-preset-program list for the pressed row. It forwards deviceIndex unchanged and
     * sends the row index under the key oldPresetPosition. It neither sets a result nor calls
     * finish, so the user comes back to this list afterwards.
     */
    private boolean startAddPresetProgram(int presetPosition)
    {
        ARouter.getInstance()
                .build("/ui/add_preset_program_list")
                .withString("deviceIndex", deviceIndex)
                .withInt("oldPresetPosition", presetPosition)
                .navigation();
        // Returning true consumes the long press, so Android does not also deliver a click that
        // would run selectPreset and close the screen.
        return true;
    }

}
