// Stands in for the native device library lkcop_v2 behind LkcDmiInst: answers its JSON commands from SimulatedDevices.
package cn.cydano.smarthome.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.cydano.lkcsdk.api.LkcDmiInst;

@Implements(value = LkcDmiInst.class, isInAndroidSdk = false)
public class ShadowLkcDmiInst {

    /**
     * Robolectric runs this method in place of LkcDmiInst's own static initializer, so none of
     * that initializer's work happens while the shadow is active.
     */
    @Implementation
    protected static void __staticInitializer__() {
        // no System.loadLibrary("lkcop_v2")
    }

    @Implementation
    public void dmiInit() {
    }

    /**
     * Robolectric sends calls to LkcDmiInst.dmiJsonCommand here instead of to the class's own
     * method, so its replies come from SimulatedDevices.
     */
    @Implementation
    public String dmiJsonCommand(String jsonCmd) {
        JSONObject cmd = JSON.parseObject(jsonCmd);
        String index = cmd.getString("strIndex");
        JSONObject reply = new JSONObject();
        reply.put("retCode", 0);
        SimulatedDevice device = index == null ? null : SimulatedDevices.find(index);
        boolean onLan = device != null && device.lan;
        switch (cmd.getString("strCmd")) {
            case "getDevList":
                JSONArray list = new JSONArray();
                for (SimulatedDevice each : SimulatedDevices.all()) {
                    Integer link = SimulatedDevices.link(each);
                    if (link == null) continue;
                    list.add(each.toListEntry(link, each.lan ? each.read("xEF00") : SimulatedDevices.cloudValues(each, "xEF00")));
                }
                reply.put("retData", list);
                break;
            case "getDevPGA": {
                String pgaId = cmd.getString("strPGAID");
                String values = device == null || !device.has(pgaId) ? null
                        : onLan ? device.read(pgaId) : SimulatedDevices.cloudValues(device, pgaId);
                if (values == null) {
                    reply.put("retCode", -1);
                    if (device != null && !onLan) SimulatedDevices.sendToCloud(device.mac, pgaId); // ask the device through the cloud
                } else {
                    reply.put("retData", values);
                }
                break;
            }
            case "setDevPGA":
                if (onLan) {
                    device.write(cmd.getString("strPGAID"), cmd.getString("setValue"));
                } else if (device != null) {
                    SimulatedDevices.sendToCloud(device.mac, cmd.getString("strPGAID") + "," + cmd.getString("setValue"));
                }
                break;
            case "setDevName":
                if (device != null) device.name = cmd.getString("setValue");
                break;
            case "deleteDevice":
                SimulatedDevices.remove(index);
                break;
            case "regCloudDevList":
                SimulatedDevices.registerCloudList(cmd.getJSONArray("setValue"));
                break;
            case "userLogout":
                SimulatedDevices.forgetCloud();
                break;
            case "getVersion":
                reply.put("retData", "lkcop_v2 stand-in 1.0");
                break;
            default: // pauseCommProc: nothing to answer
                break;
        }
        return reply.toJSONString();
    }

    @Implementation
    public String dmiPullCloudPkt() {
        return SimulatedDevices.pullCloudPacket();
    }

    @Implementation
    public int dmiPushCloudPkt(String downCmd) {
        SimulatedDevices.pushCloudPacket(downCmd);
        return 0;
    }
}
