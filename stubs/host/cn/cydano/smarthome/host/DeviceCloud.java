// Stands in for the talvefen device cloud: accounts, SMS codes, tokens, avatars, device bindings and shares, sensor control.
package cn.cydano.smarthome.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/** Every operation is a POST of JSON with the token in X-Access-Token; runs its own server, as the token is a header. */
public class DeviceCloud {
    public static final class Account {
        public final String mobile;
        public final String userId;
        public String password;
        public String nickname;
        public String avatar = "";
        /** A disabled account is refused at login as an invalid user (20013). */
        public boolean disabled;

        Account(String mobile, String userId, String password) {
            this.mobile = mobile;
            this.userId = userId;
            this.password = password;
            this.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        }
    }

    private static final class Ticket {
        final String mobile;
        final String code;
        final long expires;

        Ticket(String mobile, String code, long expires) {
            this.mobile = mobile;
            this.code = code;
            this.expires = expires;
        }
    }

    private static final class Binding {
        final String owner;
        String name;
        String s00;
        final Set<String> shared = new LinkedHashSet<>();

        Binding(String owner, String name) {
            this.owner = owner;
            this.name = name;
        }

        boolean reaches(String mobile) {
            return owner.equals(mobile) || shared.contains(mobile);
        }
    }

    private static final class Session {
        final Account account;
        final long expires;

        Session(Account account, long expires) {
            this.account = account;
            this.expires = expires;
        }
    }

    public volatile long codeLifetimeMs = 5 * 60 * 1000L;
    public volatile long tokenLifetimeMs = 24 * 60 * 60 * 1000L;

    private final HttpServer server;
    private final PushServer push;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>(); // mobile -> account
    private final Map<String, Session> sessions = new HashMap<>(); // token -> session
    private final Map<String, Ticket> tickets = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>(); // mobile -> last code sent
    private final Map<String, Binding> bindings = new LinkedHashMap<>(); // mac -> binding
    private final Map<String, byte[]> avatars = new HashMap<>();
    private int nextUserId = 10001;

    public DeviceCloud(PushServer push) throws IOException {
        this.push = push;
        // Unlike the remote cloud service it imitates, this server listens only on the loopback
        // address, at a port the operating system picks, so host() reports a different port on
        // each run.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "device-cloud");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** host:port as talvefen.cloud.host takes it. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last SMS code sent to the mobile, or null. */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    public synchronized Account account(String mobile) {
        return accounts.get(mobile);
    }

    /** Creates (or re-passwords) an account directly, as a finished registration would. */
    public synchronized Account register(String mobile, String password) {
        Account account = accounts.get(mobile);
        if (account == null) accounts.put(mobile, account = new Account(mobile, String.valueOf(nextUserId++), password));
        account.password = password;
        return account;
    }

    /** Binds a device to the user, as a successful device/add would. */
    public synchronized void bind(String mobile, SimulatedDevice device) {
        Binding binding = new Binding(mobile, device.name);
        binding.s00 = device.status("xEF00");
        bindings.put(device.mac, binding);
    }

    /** Mobile of the user the device is bound to, or null. */
    public synchronized String owner(String mac) {
        Binding binding = bindings.get(mac);
        return binding == null ? null : binding.owner;
    }

    /** MACs of the devices the user has bound or been shared. */
    public synchronized List<String> devicesOf(String mobile) {
        List<String> macs = new ArrayList<>();
        for (Map.Entry<String, Binding> entry : bindings.entrySet()) {
            if (entry.getValue().reaches(mobile)) macs.add(entry.getKey());
        }
        return macs;
    }

    /** Makes every token of the user stale: its next call is answered 10002. */
    public synchronized void expireTokens(String mobile) {
        sessions.values().removeIf(session -> session.account.mobile.equals(mobile));
    }

    /** The push channel of a valid token (the user's mobile), or null. */
    synchronized String channelOf(String token) {
        Session session = sessions.get(token);
        return session == null || session.expires < System.currentTimeMillis() ? null : session.account.mobile;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (exchange.getRequestMethod().equals("GET") && path.startsWith("/avatars/")) {
            synchronized (this) {
                body = avatars.get(path.substring("/avatars/".length()));
            }
            type = URLConnection.guessContentTypeFromName(path);
            if (type == null) type = "application/octet-stream";
            if (body == null) {
                status = 404;
                body = new byte[0];
            }
        } else {
            JSONObject reply;
            try {
                String text = StandInServer.read(exchange.getRequestBody());
                JSONObject in = text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
                reply = answer(path, exchange.getRequestHeaders().getFirst("X-Access-Token"), in);
            } catch (RuntimeException e) {
                reply = fail("500", String.valueOf(e), "");
            }
            body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(String path, String token, JSONObject in) {
        long now = System.currentTimeMillis();
        switch (path) {
            case "/api/v2/user/login": {
                Account account = accounts.get(in.getString("account"));
                if (account == null) return fail("20014", "用户不存在", "");
                if (account.disabled) return fail("20013", "用户无效", "");
                if (!account.password.equals(in.getString("password"))) return fail("20007", "密码错误", "");
                String newToken = UUID.randomUUID().toString().replace("-", "");
                sessions.put(newToken, new Session(account, now + tokenLifetimeMs));
                JSONObject data = new JSONObject();
                data.put("user_id", account.userId);
                data.put("nickname", account.nickname);
                data.put("access_token", newToken);
                data.put("avatar", account.avatar);
                return ok(data);
            }
            case "/api/v2/user/sms_code": {
                String mobile = in.getString("mobile");
                if (mobile == null || mobile.isEmpty()) return fail("20015", "手机号不能为空", "");
                String code = String.format("%06d", random.nextInt(1000000));
                String ticket = UUID.randomUUID().toString();
                tickets.put(ticket, new Ticket(mobile, code, now + codeLifetimeMs));
                lastCodes.put(mobile, code);
                // No text message goes out here, unlike the service it imitates: the code is only
                // printed to standard output and kept in lastCodes, so a caller reads it through
                // lastCode(mobile).
                System.out.println("[cloud] SMS code for " + mobile + " : " + code);
                JSONObject data = new JSONObject();
                data.put("ticket", ticket);
                return ok(data);
            }
            case "/api/v2/user/register":
            case "/api/v2/user/reset_password": {
                Ticket ticket = tickets.get(in.getString("ticket"));
                if (ticket == null) return fail("20011", "验证码无效", "");
                if (ticket.expires < now) {
                    tickets.remove(in.getString("ticket"));
                    return fail("20012", "验证码已过期", "");
                }
                if (!ticket.code.equals(in.getString("verify_code"))) return fail("20010", "验证码错误", "");
                boolean exists = accounts.containsKey(ticket.mobile);
                if (path.endsWith("register") && exists) return fail("20001", "用户已存在", "");
                if (path.endsWith("reset_password") && !exists) return fail("20014", "用户不存在", "");
                tickets.remove(in.getString("ticket"));
                register(ticket.mobile, in.getString("password"));
                return ok("");
            }
            default:
                break;
        }
        Session session = token == null ? null : sessions.get(token);
        if (session == null || session.expires < now) {
            if (session != null) sessions.remove(token);
            return fail("10002", "token timeout", "");
        }
        Account me = session.account;
        switch (path) {
            case "/api/v2/user/change_password":
                if (!me.password.equals(in.getString("old_password"))) return fail("20007", "原密码错误", "");
                me.password = in.getString("new_password");
                return ok("");
            case "/api/v2/user/basic_info":
                if (in.containsKey("user_nickname")) me.nickname = in.getString("user_nickname");
                return ok("");
            case "/api/v2/user/avatar": {
                String name = me.userId + "-" + in.getString("file_name").replaceAll("[^A-Za-z0-9._-]", "_");
                avatars.put(name, Base64.getDecoder().decode(in.getString("data")));
                // The avatar link points back at this loopback server, which serves the stored
                // bytes from memory at /avatars/<name> until the JVM exits.
                me.avatar = "http://" + host() + "/avatars/" + name;
                JSONObject data = new JSONObject();
                data.put("avatar", me.avatar);
                return ok(data);
            }
            case "/api/v2/device/list": {
                JSONArray devices = new JSONArray();
                for (Map.Entry<String, Binding> entry : bindings.entrySet()) {
                    Binding binding = entry.getValue();
                    if (!binding.reaches(me.mobile)) continue;
                    SimulatedDevice device = SimulatedDevices.findMac(entry.getKey());
                    boolean online = device != null && device.cloud;
                    if (online) binding.s00 = device.status("xEF00"); // an online device reports its status
                    JSONObject item = new JSONObject();
                    item.put("id", entry.getKey());
                    item.put("name", binding.name);
                    item.put("s00", binding.s00);
                    item.put("online", online ? "1" : "0");
                    devices.add(item);
                }
                JSONObject group = new JSONObject();
                group.put("devices", devices);
                JSONArray groups = new JSONArray();
                groups.add(group);
                return ok(groups);
            }
            case "/api/v2/device/add": {
                String mac = in.getString("mac");
                SimulatedDevice device = SimulatedDevices.findMac(mac);
                Binding binding = bindings.get(mac);
                if (binding != null) {
                    return binding.owner.equals(me.mobile) ? fail("20002", "设备已绑定", mac) : fail("20003", "设备已被其他用户绑定", mac);
                }
                if (device == null || !device.cloud) return fail("20005", "设备不在线", mac);
                binding = new Binding(me.mobile, in.getString("name") != null ? in.getString("name") : device.name);
                binding.s00 = device.status("xEF00");
                bindings.put(mac, binding);
                return ok(mac);
            }
            case "/api/v2/device/remove": {
                String mac = in.getString("mac");
                Binding binding = bindings.get(mac);
                if (binding == null || !binding.reaches(me.mobile)) return fail("20004", "设备未绑定", mac);
                if (binding.owner.equals(me.mobile)) {
                    bindings.remove(mac);
                } else {
                    binding.shared.remove(me.mobile);
                }
                return ok(mac);
            }
            case "/api/v2/device/share": {
                Binding binding = bindings.get(in.getString("mac"));
                if (binding == null || !binding.owner.equals(me.mobile)) return fail("20004", "设备未绑定", "");
                String mobile = in.getString("mobile");
                if (mobile == null || mobile.isEmpty()) mobile = in.getString("account");
                if (!accounts.containsKey(mobile)) return fail("20014", "用户不存在", "");
                if (binding.reaches(mobile)) return fail("30052", "设备已分享", "");
                binding.shared.add(mobile);
                return ok("");
            }
            case "/api/v2/sensor/control": {
                String mac = in.getString("target");
                Binding binding = bindings.get(mac);
                if (binding == null || !binding.reaches(me.mobile)) return fail("20004", "设备未绑定", "");
                SimulatedDevice device = SimulatedDevices.findMac(mac);
                if (device == null || !device.cloud) return fail("30001", "设备不在线", "");
                String status = device.control(in.getString("content"));
                if (status == null) return fail("30002", "设备不支持该命令", "");
                boolean s00 = status.startsWith("xEF00,");
                if (s00) binding.s00 = status;
                String message = "/" + mac + "/" + (s00 ? "S00" : "S01") + "/1/" + status;
                push.send(binding.owner, message);
                for (String mobile : binding.shared) push.send(mobile, message);
                return ok("");
            }
            default:
                return fail("404", "no such operation: " + path, "");
        }
    }

    private static JSONObject ok(Object data) {
        return fail("0", "success", data);
    }

    private static JSONObject fail(String code, String message, Object data) {
        JSONObject envelope = new JSONObject();
        envelope.put("result_code", code);
        envelope.put("result_message", message);
        envelope.put("result_data", data);
        return envelope;
    }
}
