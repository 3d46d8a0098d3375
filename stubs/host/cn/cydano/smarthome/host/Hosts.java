// Starts the stand-ins (servers, devices) on 127.0.0.1 once per JVM and points the app at them.
package cn.cydano.smarthome.host;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class Hosts {
    public static RestBackend rest;
    public static StandInServer server;
    public static DeviceCloud cloud;
    public static PushServer push;
    public static DeviceProvisioning provisioning;

    private Hosts() {
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            server = new StandInServer();
            push = new PushServer(token -> cloud.channelOf(token));
            cloud = new DeviceCloud(push);
            provisioning = new DeviceProvisioning();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        rest = new RestBackend();
        server.add("owsapi.smarthome.example", rest);
        server.add("app.smarthome.example", new WeatherService());
        StaticFiles files = new StaticFiles();
        server.add("update.example", files);
        server.add("www.vendor.example", files);
        // the URLs the code names stay as written: the JVM's proxy setting leads them here
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // the device cloud reads its token from a header, which the StandInServer does not pass: it has its own port
        System.setProperty("talvefen.cloud.scheme", "http");
        System.setProperty("talvefen.cloud.host", cloud.host());
        System.setProperty("talvefen.push.host", "127.0.0.1");
        System.setProperty("talvefen.push.port", String.valueOf(push.port()));
        System.setProperty("talvefen.udp.broadcast", "127.0.0.1");
        System.setProperty("talvefen.udp.port", String.valueOf(provisioning.port()));
        System.setProperty("talvefen.udp.multicast.join", "false");
        System.setProperty("lkc.confignet.timeout", "20");
        addStandardDevices();
        // -Dstandin.account=mobile:password registers an account in the cloud for a run
        String account = System.getProperty("standin.account", "");
        if (account.contains(":")) {
            cloud.register(account.substring(0, account.indexOf(':')), account.substring(account.indexOf(':') + 1));
        }
    }

    /** One device of each model on the local network (tests may clear SimulatedDevices and call this again). */
    public static void addStandardDevices() {
        String[][] models = {{"ODM-JS0A", "智能取暖器"}, {"ODM-JSOWS0A", "取暖器Pro"}, {"ODM-JSOWS1A", "取暖器3T"},
                {"ODM-JSOWS2A", "晾衣机2A"}, {"ODM-JSOWS3T19", "取暖器5T"}};
        for (int i = 0; i < models.length; i++) {
            SimulatedDevices.add(new SimulatedDevice("SN00000" + (i + 1), "A0B1C2D3E40" + (i + 1), models[i][0], models[i][1]));
        }
    }
}
