/*
 * Event holding a chosen control mode as an int, together with a fixed table of five mode view
 * ids.
 */
package cn.cydano.smarthome.event;

import cn.cydano.smarthome.R;

public class ControlModel {
    public static final int[] modeIds = {R.id.control_model_comfortable, R.id.control_model_energy_conversation, R.id.control_model_sleep, R.id.control_model_antifreeze, R.id.control_model_time};

    public int mode;

    public ControlModel(int mode) {
        this.mode = mode;
    }
}
