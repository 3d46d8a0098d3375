// Stands in for devices waiting to be put on the network: they take SmartConfig or AP-mode credentials on a loopback UDP port and answer discovery.
package cn.cydano.smarthome.host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DeviceProvisioning {
    /** A device answers discovery for this long after it joined the network. */
    public volatile long answerDiscoveryMs = 120_000;

    private static final class Waiting {
        final SimulatedDevice device;
        final String ssid;
        final String password;
        volatile long joinedAt; // 0 until it got the right credentials

        Waiting(SimulatedDevice device, String ssid, String password) {
            this.device = device;
            this.ssid = ssid;
            this.password = password;
        }
    }

    private final DatagramSocket socket;
    private final List<Waiting> waiting = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService replies = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "provisioning-reply");
        thread.setDaemon(true);
        return thread;
    });
    // SmartConfig decoding state (one stream at a time)
    private final Map<Integer, byte[]> chunks = new TreeMap<>();
    private byte[] chunk;
    private int chunkFill;
    private int chunkIndex;
    private boolean expectIndex;
    private int passwordLength;

    public DeviceProvisioning() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        Thread thread = new Thread(this::receive, "provisioning");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The device waits for the network ssid/password; given them, it joins the LAN (SimulatedDevices) and answers discovery. */
    public void awaitSetup(SimulatedDevice device, String ssid, String password) {
        waiting.add(new Waiting(device, ssid, password == null ? "" : password));
    }

    /** No device waits or answers any more (devices of one test do not answer in the next). */
    public void clear() {
        waiting.clear();
    }

    /** True once the device got the right credentials. */
    public boolean joined(SimulatedDevice device) {
        for (Waiting each : waiting) {
            if (each.device == device && each.joinedAt > 0) return true;
        }
        return false;
    }

    private void receive() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            if (allZero(packet)) {
                symbol(packet.getLength());
                continue;
            }
            String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
            if (text.equals("/type/1")) {
                discovery(packet.getSocketAddress());
            } else {
                String[] parts = text.split("/", 5);
                if (parts.length == 5 && parts[2].equals("S99") && parts[4].endsWith("!")) {
                    credentials(parts[4].substring(0, parts[4].length() - 1), null, null);
                }
            }
        }
    }

    /** Each device that joined answers "/<MAC>/type/1/<name>", ~20 ms late (the sender's socket must let go of the port first). */
    private void discovery(SocketAddress sender) {
        long now = System.currentTimeMillis();
        for (Waiting each : waiting) {
            if (each.joinedAt == 0 || now - each.joinedAt > answerDiscoveryMs) continue;
            byte[] reply = ("/" + each.device.mac + "/type/1/" + each.device.name).getBytes(StandardCharsets.UTF_8);
            replies.schedule(() -> {
                try {
                    socket.send(new DatagramPacket(reply, reply.length, sender));
                } catch (IOException ignored) {
                    // the sender has gone
                }
            }, 20, TimeUnit.MILLISECONDS);
        }
    }

    /** AP mode gives "<ssid>,<password>"; SmartConfig gives the two apart. */
    private void credentials(String apText, String ssid, String password) {
        for (Waiting each : waiting) {
            boolean right = apText != null ? apText.equals(each.ssid + "," + each.password)
                    : each.ssid.equals(ssid) && each.password.equals(password);
            if (right && each.joinedAt == 0) {
                each.joinedAt = System.currentTimeMillis();
                SimulatedDevices.add(each.device);
            }
        }
    }

    /**
     * One SmartConfig symbol (the datagram's length): >= 0x100 a data byte of the current chunk; 0x80..0xFF
     * alternately a chunk's crc and index; 0x4X/0x5X the password length nibbles; the payload
     * (password + '\n' + SSID, in 4-byte chunks) is complete when chunk 0 comes round again.
     */
    private void symbol(int value) {
        if (value >= 0x100) {
            if (chunk != null && chunkFill < 4) chunk[chunkFill++] = (byte) (value - 0x100);
            expectIndex = false;
        } else if (value >= 0x80) {
            if (!expectIndex) {
                expectIndex = true; // the crc
                return;
            }
            expectIndex = false;
            int index = value & 0x7F;
            closeChunk();
            if (index == 0 && chunks.containsKey(0)) payload();
            chunk = new byte[4];
            chunkFill = 0;
            chunkIndex = index;
        } else {
            expectIndex = false;
            closeChunk();
            chunk = null;
            if (!chunks.isEmpty()) chunks.clear(); // a new round of the stream
            if ((value & 0xF0) == 0x40) passwordLength = (value & 0x0F) << 4 | (passwordLength & 0x0F);
            if ((value & 0xF0) == 0x50) passwordLength = (passwordLength & 0xF0) | (value & 0x0F);
        }
    }

    private void closeChunk() {
        if (chunk != null && chunkFill > 0) {
            byte[] bytes = new byte[chunkFill];
            System.arraycopy(chunk, 0, bytes, 0, chunkFill);
            chunks.put(chunkIndex, bytes);
        }
        chunk = null;
    }

    private void payload() {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        int expected = 0;
        for (Map.Entry<Integer, byte[]> entry : chunks.entrySet()) {
            if (entry.getKey() != expected++) return; // a gap: wait for the next round
            all.write(entry.getValue(), 0, entry.getValue().length);
        }
        byte[] bytes = all.toByteArray();
        chunks.clear();
        if (passwordLength >= bytes.length || bytes[passwordLength] != '\n') return;
        String password = new String(bytes, 0, passwordLength, StandardCharsets.UTF_8);
        String ssid = new String(bytes, passwordLength + 1, bytes.length - passwordLength - 1, StandardCharsets.UTF_8);
        credentials(null, ssid, password);
    }

    private static boolean allZero(DatagramPacket packet) {
        byte[] data = packet.getData();
        for (int i = packet.getOffset(); i < packet.getOffset() + packet.getLength(); i++) {
            if (data[i] != 0) return false;
        }
        return packet.getLength() > 0;
    }
}
