/*
 * Bottom sheet offering two device-type rows. Tapping one dismisses the sheet and reports a
 * numeric type code to the listener: 1 for the heat row and 2 for the airer row.
 */
package cn.cydano.smarthome.widgets;

import android.view.View;
import android.widget.TextView;

import cn.cydano.smarthome.R;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class DeviceAddSelectDialog extends BaseBottomDialog {

    private TextView heatSelect;
    private TextView airerSelect;
    private OnDeviceTypeSelectListener listener;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_device_add_select;
    }

    @Override
    public void bindView(View view) {
        heatSelect = (TextView) view.findViewById(R.id.heat_select);
        airerSelect = (TextView) view.findViewById(R.id.airer_select);
        heatSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // Code 1 belongs to heatSelect; receivers must use the same numbering, with 2
                    // for airerSelect below.
                    listener.onDeviceTypeSelected(1);
                }
            }
        });
        airerSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDeviceTypeSelected(2);
                }
            }
        });
    }

    public void setOnDeviceTypeSelectListener(OnDeviceTypeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the type code chosen by tapping; with no listener registered, a tap only closes the
     * sheet.
     */
    public interface OnDeviceTypeSelectListener {

        void onDeviceTypeSelected(int type);

    }

}
