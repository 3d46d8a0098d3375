/*
 * Bottom sheet for choosing an environment setting from four rows. On binding it reads the current
 * setting from the DeviceManager singleton and colours the matching row. Each row, when tapped,
 * dismisses the sheet and reports its own code. The codes are 2, 3, 5 and 7, mapped in order to
 * option4 through option7, so a field's numeric suffix is not its code.
 */
package cn.cydano.smarthome.widgets;

import android.view.View;
import android.widget.TextView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.device.DeviceManager;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class EnvironmentSetDialog extends BaseBottomDialog {

    private TextView option4;
    private TextView option5;
    private TextView option6;
    private TextView option7;
    private OnEnvironmentSelectListener listener;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_environment_set;
    }

    @Override
    public void bindView(View view) {
        option4 = (TextView) view.findViewById(R.id.environment_set_4);
        option5 = (TextView) view.findViewById(R.id.environment_set_5);
        option6 = (TextView) view.findViewById(R.id.environment_set_6);
        option7 = (TextView) view.findViewById(R.id.environment_set_7);
        // Only the four known codes get a highlight; any other stored value leaves every row in
        // its layout colour. This mapping must stay in step with the codes sent by the click
        // handlers below.
        switch (DeviceManager.getInstance().getEnvironmentSetting()) {
            case 2:
                option4.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                break;
            case 3:
                option5.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                break;
            case 5:
                option6.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                break;
            case 7:
                option7.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                break;
        }
        option4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // option4 reports 2, matching case 2 of the highlight switch; option5 reports
                    // 3, option6 reports 5, option7 reports 7.
                    listener.onEnvironmentSelected(2);
                }
            }
        });
        option5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onEnvironmentSelected(3);
                }
            }
        });
        option6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onEnvironmentSelected(5);
                }
            }
        });
        option7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onEnvironmentSelected(7);
                }
            }
        });
    }

    public void setOnEnvironmentSelectListener(OnEnvironmentSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives one of 2, 3, 5 or 7, the same codes DeviceManager's setting is compared against
     * when highlighting.
     */
    public interface OnEnvironmentSelectListener {

        void onEnvironmentSelected(int environment);

    }

}
