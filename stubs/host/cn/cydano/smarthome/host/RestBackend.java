// Stands in for the REST back-end (owsapi): users, tokens, rooms, device lists, warranty cards and feedback in memory.
package cn.cydano.smarthome.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class RestBackend implements StandInServer.Party {

    public static final class User {
        public final String id;
        public final String mobile;
        public String pwd;
        public final Map<String, String> devices = new LinkedHashMap<>(); // did -> mac
        public final Map<String, JSONObject> rooms = new LinkedHashMap<>(); // id -> {id, name, dids}
        public final Map<String, JSONObject> warranties = new LinkedHashMap<>();
        public final List<JSONObject> feedback = new ArrayList<>();

        User(String id, String mobile) {
            this.id = id;
            this.mobile = mobile;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>(); // mobile -> user
    private final Map<String, User> tokens = new LinkedHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100);

    public synchronized User user(String mobile) {
        return users.get(mobile);
    }

    @Override
    public synchronized StandInServer.Reply handle(String method, String path, Map<String, String> query, String body) {
        JSONObject in = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
        if (path.startsWith("/ows/")) path = path.substring(5);
        switch (method + " " + path) {
            case "PUT user/sync": {
                String mobile = in.getString("mobile");
                if (isEmpty(mobile)) return error(400, "手机号不能为空");
                User user = users.get(mobile);
                if (user == null) users.put(mobile, user = new User(String.valueOf(ids.incrementAndGet()), mobile));
                user.pwd = in.getString("pwd");
                JSONObject data = new JSONObject();
                data.put("id", user.id);
                data.put("mobile", user.mobile);
                return ok(data);
            }
            case "GET token/obtain": {
                User user = users.get(query.get("mobile"));
                if (user == null || user.pwd == null || !user.pwd.equals(query.get("pwd"))) return error(400, "用户名或密码错误");
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                JSONObject data = new JSONObject();
                data.put("token", token);
                return ok(data);
            }
            default:
                break;
        }
        String token = method.equals("GET") ? query.get("token") : in.getString("token");
        User user = tokens.get(token);
        if (user == null) return error(401, "token invalid");
        switch (method + " " + path) {
            case "GET room/list": {
                JSONArray rooms = new JSONArray();
                for (JSONObject room : user.rooms.values()) {
                    JSONObject item = new JSONObject();
                    item.put("id", room.getString("id"));
                    item.put("name", room.getString("name"));
                    item.put("cnt", dids(room).size());
                    rooms.add(item);
                }
                return ok(rooms);
            }
            case "PUT roomDevice/sync": {
                String roomId = in.getString("room_id");
                if (isEmpty(in.getString("room_name"))) return error(400, "房间名称不能为空");
                JSONObject room;
                if (isEmpty(roomId)) {
                    room = new JSONObject();
                    room.put("id", String.valueOf(ids.incrementAndGet()));
                    user.rooms.put(room.getString("id"), room);
                } else if ((room = user.rooms.get(roomId)) == null) {
                    return error(404, "房间不存在");
                }
                if (in.containsKey("room_name")) room.put("name", in.getString("room_name"));
                room.put("dids", in.getString("dids"));
                return ok(null);
            }
            case "DELETE room/remove":
                return user.rooms.remove(in.getString("id")) == null ? error(404, "房间不存在") : ok(null);
            case "GET roomDevice/list": {
                JSONObject room = user.rooms.get(query.get("room_id"));
                if (room == null) return error(404, "房间不存在");
                JSONArray devices = new JSONArray();
                for (String did : dids(room)) {
                    JSONObject device = new JSONObject();
                    device.put("did", did);
                    devices.add(device);
                }
                JSONObject entry = new JSONObject();
                entry.put("devices", devices);
                JSONArray list = new JSONArray();
                list.add(entry);
                return ok(list);
            }
            case "PUT device/sync": {
                user.devices.clear();
                List<String> dids = split(in.getString("dids"));
                List<String> macs = split(in.getString("macs"));
                for (int i = 0; i < dids.size(); i++) user.devices.put(dids.get(i), i < macs.size() ? macs.get(i) : "");
                for (JSONObject room : user.rooms.values()) {
                    Set<String> kept = dids(room);
                    kept.retainAll(user.devices.keySet());
                    room.put("dids", String.join(",", kept));
                }
                return ok(null);
            }
            case "DELETE device/del": {
                String did = in.getString("did");
                user.devices.remove(did);
                for (JSONObject room : user.rooms.values()) {
                    Set<String> kept = dids(room);
                    kept.remove(did);
                    room.put("dids", String.join(",", kept));
                }
                return ok(null);
            }
            case "GET warranty/list":
                return ok(new JSONArray(new ArrayList<>(user.warranties.values())));
            case "POST warranty/add": {
                JSONObject card = new JSONObject(in);
                card.remove("token");
                card.put("id", String.valueOf(ids.incrementAndGet()));
                SimulatedDevice product = SimulatedDevices.find(card.getString("barcode")); // the product the serial names
                if (product != null) card.put("model", product.model);
                user.warranties.put(card.getString("id"), card);
                return ok(null);
            }
            case "PUT warranty/update": {
                JSONObject card = user.warranties.get(in.getString("id"));
                if (card == null) return error(404, "保修卡不存在");
                card.putAll(in);
                card.remove("token");
                return ok(null);
            }
            case "DELETE warranty/remove":
                return user.warranties.remove(in.getString("id")) == null ? error(404, "保修卡不存在") : ok(null);
            case "POST feedback/add": {
                if (isEmpty(in.getString("title")) || isEmpty(in.getString("content"))) return error(400, "标题和内容不能为空");
                JSONObject feedback = new JSONObject(in);
                feedback.remove("token");
                user.feedback.add(feedback);
                return ok(null);
            }
            default:
                return error(404, "no such endpoint: " + method + " " + path);
        }
    }

    private static Set<String> dids(JSONObject room) {
        return new LinkedHashSet<>(split(room.getString("dids")));
    }

    private static List<String> split(String list) {
        List<String> items = new ArrayList<>();
        if (list != null) {
            for (String item : Arrays.asList(list.split(","))) {
                if (!item.trim().isEmpty()) items.add(item.trim());
            }
        }
        return items;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static StandInServer.Reply ok(Object data) {
        JSONObject envelope = new JSONObject();
        envelope.put("data", data);
        return StandInServer.Reply.json(200, JSON.toJSONString(envelope, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue));
    }

    private static StandInServer.Reply error(int status, String message) {
        JSONObject body = new JSONObject();
        body.put("message", message);
        return StandInServer.Reply.json(status, body.toJSONString());
    }
}
