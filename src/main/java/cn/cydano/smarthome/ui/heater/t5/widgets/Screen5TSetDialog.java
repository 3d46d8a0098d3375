/*
 * Presents three screen-light options in a bottom sheet, colours the one matching
 * Heater5TState.getScreenLight, and passes the tapped option's number to a listener. Highlighting
 * is done once in bindView, so a change in the stored value while the sheet is open does not
 * recolour any row.
 */
package cn.cydano.smarthome.ui.heater.t5.widgets;

import android.view.View;
import android.widget.TextView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.ui.heater.t5.state.Heater5TState;

import me.shaohui.bottomdialog.BaseBottomDialog;

/**
 * Bottom sheet with three screen options that report 0, 1 and 2, the same numbers that
 * getScreenLight returns for the highlighted row.
 */
public class Screen5TSetDialog extends BaseBottomDialog {
    private TextView option0;
    private TextView option1;
    private TextView option2;
    /**
     * Called with 0, 1 or 2 after the sheet is dismissed; when null, a tap only closes the sheet.
     */
    private OnScreenSetListener listener;

    public interface OnScreenSetListener {
        void onOptionSelected(int option);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_screen_light_set;
    }

    @Override
    public void bindView(View view) {
        option0 = view.findViewById(R.id.screen_set_0);
        option1 = view.findViewById(R.id.screen_set_1);
        option2 = view.findViewById(R.id.screen_set_2);

        // 默认高亮当前档位
        int screenLight = Heater5TState.getScreenLight();
        // A stored value outside 0 to 2 falls to default and leaves all three rows uncoloured.
        switch (screenLight) {
            case 0:
                option0.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                break;
            case 1:
                option1.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                break;
            case 2:
                option2.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                break;
            default:
                break;
        }

        option0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler dismisses first and then notifies. The number sent equals the row's
                // position, the same scale the highlight reads.
                dismiss();
                if (listener != null) listener.onOptionSelected(0);
            }
        });
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onOptionSelected(1);
            }
        });
        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onOptionSelected(2);
            }
        });
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    public void setOnScreenSetListener(OnScreenSetListener listener) {
        this.listener = listener;
    }
}
