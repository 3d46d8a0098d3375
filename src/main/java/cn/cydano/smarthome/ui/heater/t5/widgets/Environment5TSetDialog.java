/*
 * Shows a bottom sheet of four environment levels, colours the row matching the level
 * Heater5TState reports, and hands the chosen level to a registered listener. bindView does all
 * the wiring once the layout is inflated. Each click reads the listener field when it happens, so
 * the listener may be set before or after the sheet is shown. Each click dismisses the sheet first
 * and then reports the level, so with no listener a tap just closes it.
 */
package cn.cydano.smarthome.ui.heater.t5.widgets;

import android.view.View;
import android.widget.TextView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.ui.heater.t5.state.Heater5TState;

import me.shaohui.bottomdialog.BaseBottomDialog;

/**
 * Bottom sheet offering four environment-level choices whose reported values are 2, 3, 5 and 7, not 0 to
 * 3, so option index and reported value differ.
 */
public class Environment5TSetDialog extends BaseBottomDialog {
    /**
     * Rows are named by the position in their layout ids: option4 reports 2, option5 reports 3,
     * option6 reports 5 and option7 reports 7.
     */
    private TextView option4;
    private TextView option5;
    private TextView option6;
    private TextView option7;
    /**
     * Receives the level picked; when null, a click only closes the sheet.
     */
    private OnEnvironmentSetListener listener;

    public interface OnEnvironmentSetListener {
        void onOptionSelected(int option);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_environment_set;
    }

    @Override
    public void bindView(View view) {
        option4 = view.findViewById(R.id.environment_set_4);
        option5 = view.findViewById(R.id.environment_set_5);
        option6 = view.findViewById(R.id.environment_set_6);
        option7 = view.findViewById(R.id.environment_set_7);

        // 默认高亮当前档位
        int level = Heater5TState.getEnvironmentLevel();
        // Only the stored levels 2, 3, 5 and 7 highlight a row; any other stored value leaves
        // every option in its default colour.
        switch (level) {
            case 2: option4.setTextColor(getResources().getColor(R.color.colorPrimaryDark)); break;
            case 3: option5.setTextColor(getResources().getColor(R.color.colorPrimaryDark)); break;
            case 5: option6.setTextColor(getResources().getColor(R.color.colorPrimaryDark)); break;
            case 7: option7.setTextColor(getResources().getColor(R.color.colorPrimaryDark)); break;
        }

        option4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the sheet is already closing when the
                // listener runs.
                dismiss();
                if (listener != null) listener.onOptionSelected(2);
            }
        });
        option5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onOptionSelected(3);
            }
        });
        option6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onOptionSelected(5);
            }
        });
        option7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onOptionSelected(7);
            }
        });
    }

    /**
     * Stores the callback, which is read on each click, so replacing it while the sheet is open
     * redirects later clicks.
     */
    public void setOnEnvironmentSetListener(OnEnvironmentSetListener listener) {
        this.listener = listener;
    }
}
