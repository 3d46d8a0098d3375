/*
 * Bottom sheet with two rows, each with a check mark, for picking a model code: 1 for the
 * comfortable row and 0 for the energyConversation row. The starting code travels in the fragment
 * arguments built by newInstance and is read back in onCreate. In bindView it decides which check
 * is visible. A tap updates the model field and the checks, dismisses the sheet and notifies the
 * listener.
 */
package cn.cydano.smarthome.widgets;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cydano.smarthome.R;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class ModelSelectDialog extends BaseBottomDialog {

    private static final String ARGS_MODEL = "ARGS_MODEL";

    /**
     * Keeping the code in fragment arguments rather than only in a field lets the framework hand
     * it back when the fragment is recreated.
     */
    public static ModelSelectDialog newInstance(int model) {
        ModelSelectDialog selectDialog = new ModelSelectDialog();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGS_MODEL, model);
        selectDialog.setArguments(arguments);
        return selectDialog;
    }

    private LinearLayout comfortableContainer;
    private ImageView comfortableCheck;
    private LinearLayout energyConversationContainer;
    private ImageView energyConversationCheck;
    /**
     * -1 means no starting model was supplied, as when the dialog is built without newInstance;
     * bindView then leaves both checks as the layout defines them.
     */
    private int model = -1;
    private OnModelSelectListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt returns 0 for an absent key, but newInstance always writes it.
            model = arguments.getInt(ARGS_MODEL);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_model_select;
    }

    @Override
    public void bindView(View view) {
        comfortableContainer = (LinearLayout) view.findViewById(R.id.model_select_comfortable_container);
        comfortableCheck = (ImageView) view.findViewById(R.id.model_select_comfortable_check);
        energyConversationContainer = (LinearLayout) view.findViewById(R.id.model_select_energy_conversation_container);
        energyConversationCheck = (ImageView) view.findViewById(R.id.model_select_energy_conversation_check);
        // Codes other than 0 and 1 fall through the switch and also keep the layout's visibility.
        if (model != -1) {
            switch (model) {
                case 0:
                    comfortableCheck.setVisibility(View.INVISIBLE);
                    energyConversationCheck.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    comfortableCheck.setVisibility(View.VISIBLE);
                    energyConversationCheck.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        comfortableContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting comfortable sets code 1 and shows only its check before closing.
                model = 1;
                comfortableCheck.setVisibility(View.VISIBLE);
                energyConversationCheck.setVisibility(View.INVISIBLE);
                dismiss();
                if (listener != null) {
                    listener.onModelSelected(model);
                }
            }
        });
        energyConversationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model = 0;
                comfortableCheck.setVisibility(View.INVISIBLE);
                energyConversationCheck.setVisibility(View.VISIBLE);
                dismiss();
                if (listener != null) {
                    listener.onModelSelected(model);
                }
            }
        });
    }

    public void setOnModelSelectListener(OnModelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives 1 or 0, matching the row tapped.
     */
    public interface OnModelSelectListener {

        void onModelSelected(int model);

    }

}
