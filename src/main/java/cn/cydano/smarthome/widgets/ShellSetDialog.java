/*
 * Bottom sheet for choosing a shell mode from three rows. It highlights the row matching
 * DeviceManager's current shell mode. On a tap it dismisses and reports that row's code to the
 * listener: 0 for closedOption, 1 for childOption and 2 for normalOption.
 */
package cn.cydano.smarthome.widgets;

import android.view.View;
import android.widget.TextView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.device.DeviceManager;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class ShellSetDialog extends BaseBottomDialog {

    private OnShellSelectListener listener;
    private TextView closedOption;
    private TextView childOption;
    private TextView normalOption;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_shell_set;
    }

    @Override
    public void bindView(View view) {
        closedOption = (TextView) view.findViewById(R.id.shell_set_closed);
        childOption = (TextView) view.findViewById(R.id.shell_set_child);
        normalOption = (TextView) view.findViewById(R.id.shell_set_normal);
        // A mode other than 0, 1 or 2 leaves all rows in their layout colour. The highlight codes
        // must match those the click handlers below report.
        switch (DeviceManager.getInstance().getShellMode()) {
            case 0:
                closedOption.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                break;
            case 1:
                childOption.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                break;
            case 2:
                normalOption.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                break;
        }
        closedOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying; with no listener set, the tap only closes the sheet.
                dismiss();
                if (listener != null) {
                    listener.onShellSelected(0);
                }
            }
        });
        childOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onShellSelected(1);
                }
            }
        });
        normalOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onShellSelected(2);
                }
            }
        });
    }

    public void setOnShellSelectListener(OnShellSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives 0, 1 or 2, the same codes used for the highlight.
     */
    public interface OnShellSelectListener {

        void onShellSelected(int shell);

    }

}
