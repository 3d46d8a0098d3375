// Stands in for one heater or airer: its identity, connections, register blocks and the values it measures itself.
package cn.cydano.smarthome.host;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SimulatedDevice {
    /**
     * Per model, byte offsets in 0xEF00 (byte 2i = low byte of word i): block words, room temperature,
     * its scale (2 = half degrees), power %, tilt byte and mask (-1: none), power byte and mask, mode byte,
     * then the setpoint byte for modes 0..4.
     */
    private static final Map<String, int[]> LAYOUTS = new HashMap<>();

    static {
        LAYOUTS.put("ODM-JS0A", new int[]{12, 2, 2, 1, 0, 4, 4, 1, 6, 7, 8, 5, 9, 5});
        LAYOUTS.put("ODM-JSOWS0A", new int[]{12, 14, 2, 23, 22, 4, 0, 1, 2, 3, 4, 16, 5, 16});
        LAYOUTS.put("ODM-JSOWS1A", new int[]{16, 30, 2, 18, 20, 4, 11, 1, 0, 1, 23, 23, 1, 23});
        LAYOUTS.put("ODM-JSOWS2A", new int[]{12, 17, 2, 19, -1, 0, 0, 1, 1, 3, 3, 3, 3, 3});
        LAYOUTS.put("ODM-JSOWS3T19", new int[]{12, 14, 1, 12, 16, 1, 0, 1, 1, 2, 13, 2, 13, 13});
    }

    public final String serial;
    public final String mac;
    public final String model;
    public volatile String name;
    /** Reachable on the phone's local network / connected to the device cloud. */
    public volatile boolean lan = true;
    public volatile boolean cloud = true;
    /** Temperature (°C) the room falls back to when not heated. */
    public volatile int ambient = 18;
    private final int[] layout;
    private final Map<String, int[]> registers = new HashMap<>();
    private boolean tilted;
    private int room; // in the model's scale
    private long clock = System.currentTimeMillis();
    private long seconds;

    public SimulatedDevice(String serial, String mac, String model, String name) {
        this.serial = serial;
        this.mac = mac;
        this.model = model;
        this.name = name;
        layout = LAYOUTS.getOrDefault(model, LAYOUTS.get("ODM-JS0A")); // a model the app does not know reports as the generic one
        registers.put("xEF00", new int[layout[0]]);
        int[] params = new int[12];
        int[] paramBytes = {42, 40, 38, 36, 36, 36, 38, 40, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 44, 44};
        for (int i = 0; i < 12; i++) params[i] = paramBytes[2 * i] | paramBytes[2 * i + 1] << 8;
        registers.put("xEF01", params);
        int[] counters = new int[22];
        for (int i = 0; i < 9; i++) {
            counters[2 * i] = 0x0480;
            counters[2 * i + 1] = 0x00FC;
        }
        registers.put("xEF02", counters);
        for (int mode = 0; mode < 5; mode++) setByte(layout[9 + mode], 22 * layout[2]);
        room = ambient * layout[2];
        applyOwnFields();
    }

    /** The words of a register block, as stored (unsigned). */
    public synchronized int[] words(String pgaId) {
        step();
        return registers.get(pgaId).clone();
    }

    public synchronized void setWord(String pgaId, int index, int value) {
        registers.get(pgaId)[index] = value & 0xFFFF;
        applyOwnFields();
    }

    public synchronized boolean isOn() {
        return (getByte(layout[6]) & layout[7]) != 0;
    }

    public synchronized double roomTemperature() {
        step();
        return (double) room / layout[2];
    }

    public synchronized void setRoomTemperature(double celsius) {
        step();
        room = (int) Math.round(celsius * layout[2]);
        applyOwnFields();
    }

    /** The setpoint (°C) of the current mode. */
    public synchronized double setpoint() {
        return (double) target() / layout[2];
    }

    public synchronized int powerPercent() {
        step();
        return getByte(layout[3]);
    }

    public synchronized boolean isTilted() {
        return tilted;
    }

    public synchronized void setTilted(boolean tilted) {
        step();
        this.tilted = tilted;
        applyOwnFields();
    }

    /** Lets the given seconds pass at once. */
    public synchronized void advance(int seconds) {
        step();
        for (int i = 0; i < seconds; i++) second();
        applyOwnFields();
    }

    synchronized boolean has(String pgaId) {
        return registers.containsKey(pgaId);
    }

    /** Values as the DMI gives them: signed 16-bit decimals. */
    synchronized String read(String pgaId) {
        step();
        int[] block = registers.get(pgaId);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < block.length; i++) {
            if (i > 0) text.append(',');
            text.append((short) block[i]);
        }
        return text.toString();
    }

    /** A write of N values updates words 0..N-1; values are decimal or x-prefixed hex. */
    synchronized void write(String pgaId, String values) {
        int[] block = registers.get(pgaId);
        if (block == null || values == null || values.isEmpty()) return;
        step();
        String[] parts = values.split(",");
        for (int i = 0; i < parts.length && i < block.length; i++) {
            String part = parts[i].trim();
            int value = part.startsWith("x") || part.startsWith("X") ? Integer.parseInt(part.substring(1), 16) : Integer.parseInt(part);
            block[i] = value & 0xFFFF;
        }
        applyOwnFields();
    }

    /** A cloud control: "<pgaId>" or "<pgaId>,<values>"; answers the block's status "<pgaId>,<values>". */
    synchronized String control(String content) {
        int comma = content.indexOf(',');
        String pgaId = comma < 0 ? content : content.substring(0, comma);
        if (!has(pgaId)) return null;
        if (comma >= 0) write(pgaId, content.substring(comma + 1));
        return status(pgaId);
    }

    synchronized String status(String pgaId) {
        return pgaId + "," + read(pgaId);
    }

    synchronized JSONObject toListEntry(int stLink, String pgaDefaultVal) {
        JSONObject entry = new JSONObject();
        entry.put("devIndex", serial);
        entry.put("devDesc", serial + "," + mac + "," + model);
        entry.put("devVers", "H1,S1,F1");
        entry.put("devName", name);
        entry.put("pgaList", "xEF00,xEF01,xEF02");
        entry.put("pgaDefaultVal", pgaDefaultVal);
        entry.put("stLink", stLink);
        return entry;
    }

    private int target() {
        int mode = getByte(layout[8]);
        int value = getByte(layout[9 + (mode < 5 ? mode : 0)]);
        return (byte) value;
    }

    private boolean heating() {
        return isOn() && !tilted;
    }

    /** Lets the wall-clock seconds since the last step pass (at most an hour). */
    private void step() {
        long now = System.currentTimeMillis();
        long passed = (now - clock) / 1000;
        clock += passed * 1000;
        for (long i = 0; i < Math.min(passed, 3600); i++) second();
        applyOwnFields();
    }

    /** One second: heating raises the room one step toward the setpoint; otherwise it drifts to ambient every 5 s. */
    private void second() {
        seconds++;
        int goal = heating() ? Math.max(target(), ambient * layout[2]) : ambient * layout[2];
        if (heating() && room < goal) {
            room++;
        } else if (room != goal && seconds % 5 == 0) {
            room += room < goal ? 1 : -1;
        }
    }

    /** The fields the device reports itself, written over whatever the app last wrote there. */
    private void applyOwnFields() {
        setByte(layout[1], room);
        setByte(layout[3], heating() ? Math.min(100, 20 + 10 * Math.max(0, target() - room)) : 0);
        if (layout[4] >= 0) {
            int bits = getByte(layout[4]) & ~layout[5];
            setByte(layout[4], tilted ? bits | layout[5] : bits);
        }
    }

    private int getByte(int index) {
        int word = registers.get("xEF00")[index / 2];
        return (index % 2 == 0 ? word : word >> 8) & 0xFF;
    }

    private void setByte(int index, int value) {
        int[] block = registers.get("xEF00");
        int word = block[index / 2];
        block[index / 2] = index % 2 == 0 ? (word & 0xFF00) | (value & 0xFF) : (word & 0x00FF) | (value & 0xFF) << 8;
    }
}
