// Stands in for the devices on the local network and the native library's memory of the cloud: cloud list, pushed values, packet queue.
package cn.cydano.smarthome.host;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SimulatedDevices {
    private static final List<SimulatedDevice> devices = new CopyOnWriteArrayList<>();
    private static final ConcurrentLinkedQueue<String> upstream = new ConcurrentLinkedQueue<>();
    /** mac -> stLink of the user's cloud list (regCloudDevList); mac -> pgaId -> values last heard from the cloud. */
    private static final Map<String, Integer> cloudList = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> cloudValues = new ConcurrentHashMap<>();

    private SimulatedDevices() {
    }

    public static SimulatedDevice add(SimulatedDevice device) {
        if (!devices.contains(device)) devices.add(device);
        return device;
    }

    public static List<SimulatedDevice> all() {
        return new ArrayList<>(devices);
    }

    public static SimulatedDevice find(String serial) {
        for (SimulatedDevice device : devices) {
            if (device.serial.equals(serial)) return device;
        }
        return null;
    }

    public static SimulatedDevice findMac(String mac) {
        for (SimulatedDevice device : devices) {
            if (device.mac.equalsIgnoreCase(mac)) return device;
        }
        return null;
    }

    public static void remove(String serial) {
        devices.remove(find(serial));
    }

    public static void clear() {
        devices.clear();
        upstream.clear();
        forgetCloud();
    }

    /** stLink as the phone sees it: 1 on the LAN, 2 online in the user's cloud list, 3 both; null if not listed. */
    static Integer link(SimulatedDevice device) {
        Integer cloud = cloudList.get(device.mac);
        int link = (device.lan ? 1 : 0) | (cloud != null && cloud == 1 ? 2 : 0);
        return link == 0 && cloud == null ? null : link;
    }

    /** Values of a block as last pushed by the cloud, or null. */
    static String cloudValues(SimulatedDevice device, String pgaId) {
        Map<String, String> blocks = cloudValues.get(device.mac);
        return blocks == null ? null : blocks.get(pgaId);
    }

    static void registerCloudList(JSONArray list) {
        cloudList.clear();
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject entry = list.getJSONObject(i);
            String mac = entry.getString("devId");
            cloudList.put(mac, entry.getIntValue("stLink"));
            String values = entry.getString("valSync");
            if (values != null && !values.isEmpty()) blocks(mac).put("xEF00", values);
        }
    }

    static void forgetCloud() {
        cloudList.clear();
        cloudValues.clear();
    }

    /** Queues a packet "target/content" for the cloud (read by the app through dmiPullCloudPkt). */
    static void sendToCloud(String mac, String content) {
        upstream.add(mac + "/" + content);
    }

    static String pullCloudPacket() {
        return upstream.poll();
    }

    /** A pushed status "/<mac>/<Sxx>/<version>/<pgaId>,<values>" updates what the phone knows of the block. */
    static void pushCloudPacket(String packet) {
        String[] parts = packet == null ? new String[0] : packet.split("/", 5);
        if (parts.length < 5) return;
        String status = parts[4].trim();
        int comma = status.indexOf(',');
        if (comma > 0) blocks(parts[1]).put(status.substring(0, comma), status.substring(comma + 1));
    }

    private static Map<String, String> blocks(String mac) {
        return cloudValues.computeIfAbsent(mac, key -> new ConcurrentHashMap<>());
    }
}
