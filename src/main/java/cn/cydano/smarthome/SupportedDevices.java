package cn.cydano.smarthome;

import java.util.Arrays;
import java.util.List;

/**
 * Device model codes (DeviceInfo.getModel()) that this app can open.
 */
public class SupportedDevices {

    public static final List<String> models = Arrays.asList(
            "ODM-JS0A", "ODM-JSOWS0A", "ODM-JSOWS1A", "ODM-JSOWS2A", "ODM-JSOWS3T19");
}
