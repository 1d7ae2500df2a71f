/*
 * Stands in for the app's API server (the host behind Constant.HOST_URL): an in-memory server on a
 * free 127.0.0.1 port, built on the JDK's com.sun.net.httpserver. SMS codes are printed to
 * System.out in place of the SMS gateway. Small data (varieties, weights, prices, remark tags,
 * latest version) comes from data.txt beside this file; every user's avatar is the placeholder
 * avatar.png beside it.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Answers every URL the app calls with the envelope HttpTask reads: {"code":"0","msg":..,"data":..}
 * on success, code "1" and a Chinese message when the input is refused.
 */
public class ApiServer implements HttpHandler {

    /** Page size of the order and notice lists. */
    public static final int PAGE_SIZE = 10;
    /** The default avatar every new user gets. */
    private static final String DEFAULT_AVATAR = "/upload/avatar/default.png";

    private static String sHost = null;

    private final String mHost;
    private final SecureRandom mRandom = new SecureRandom();
    private int mNextId = 1;

    /** data.txt records by their first field. */
    private final Map<String, List<String[]>> mData = new HashMap<>();
    /** SMS code last sent to each phone. */
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, JSONObject> mUsers = new LinkedHashMap<>();
    /** MD5 password by user id. */
    private final Map<String, String> mPasswords = new HashMap<>();
    private final Map<String, JSONObject> mPets = new LinkedHashMap<>();
    private final Map<String, byte[]> mAvatars = new HashMap<>();
    private final Map<String, JSONObject> mAddresses = new LinkedHashMap<>();
    private final Map<String, JSONObject> mOrders = new LinkedHashMap<>();
    private final Map<String, JSONObject> mNotices = new LinkedHashMap<>();
    /** Push device id by user id. */
    private final Map<String, String> mDevices = new HashMap<>();
    /** Weibo uid followed by user id. */
    private final Map<String, String> mFollows = new HashMap<>();

    /**
     * Starts the server once per JVM, sets the system property petcar.host and returns it.
     * Robolectric loads this class again in each sandbox, so a server already started by another
     * copy (seen through the property) is reused.
     */
    public static synchronized String startOnce() {
        String host = System.getProperty("petcar.host");
        if (sHost == null && host != null && host.startsWith("http://127.0.0.1:")) {
            sHost = host;
        }
        if (sHost == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                String url = "http://127.0.0.1:" + server.getAddress().getPort();
                server.createContext("/", new ApiServer(url));
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "api-server");
                    t.setDaemon(true);
                    return t;
                }));
                // Started from a daemon thread so its dispatcher thread is a daemon too and
                // never keeps the JVM alive.
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                sHost = url;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("petcar.host", sHost);
        }
        return sHost;
    }

    private ApiServer(String host) throws IOException {
        mHost = host;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("data.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\\|", -1);
                mData.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
            }
        }
    }

    /** Input the server refuses: answered with code "1" and this message. */
    private static class Refusal extends RuntimeException {
        Refusal(String msg) {
            super(msg);
        }
    }

    private static void need(boolean ok, String msg) {
        if (!ok) throw new Refusal(msg);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("/upload/")) {
            body = avatar(path);
            type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            if (body == null) {
                body = new byte[0];
                status = 404;
            }
        } else {
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            JSONObject reply = new JSONObject();
            try {
                reply = answer(path, p);
            } catch (Refusal e) {
                put(reply, "code", "1", "msg", e.getMessage(), "data", "");
            } catch (Exception e) {
                e.printStackTrace();
                put(reply, "code", "2", "msg", "服务器错误", "data", "");
            }
            System.out.println("[API] " + path + " code " + reply.optString("code"));
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private synchronized byte[] avatar(String path) throws IOException {
        if (path.equals(DEFAULT_AVATAR)) {
            return ApiServer.class.getResourceAsStream("avatar.png").readAllBytes();
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return mAvatars.get(name.replace(".jpg", ""));
    }

    private synchronized JSONObject answer(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/index.php/car_api/user/getVcode": return getVcode(p);
            case "/index.php/car_api/user/register": return register(p);
            case "/index.php/car_api/user/login": return login(p);
            case "/index.php/car_api/user/verifiedUser": return verifiedUser(p);
            case "/index.php/car_api/user/resetPassword": return resetPassword(p);
            case "/index.php/car_api/user/getImOnNotLogin":
                return ok("获取成功", put(new JSONObject(), "im_user", "guest" + nextId(),
                        "im_passwd", secret()));
            case "/index.php/car_api/user/resetUserIM": return resetUserIM(p);
            case "/index.php/car_api/user/getAddress": return getAddress(p);
            case "/index.php/car_api/user/addAddress": return addAddress(p);
            case "/index.php/car_api/user/updateAddress": return updateAddress(p);
            case "/index.php/car_api/user/removeAddress": return removeAddress(p);
            case "/index.php/car_api/user/checkUpdate": return checkUpdate(p);
            case "/index.php/car_api/user/getNotice": return getNotice(p);
            case "/index.php/car_api/user/getUserOrdersStatus": return getUserOrdersStatus(p);
            case "/index.php/car_api/user/addAttention": return addAttention(p);
            case "/index.php/api/user/uploadPushDevice": return uploadPushDevice(p);
            case "/index.php/car_api/pet/getPetList": return getPetList();
            case "/index.php/car_api/pet/addPet": return addPet(p);
            case "/index.php/car_api/pet/getPetWeight": return getPetWeight();
            case "/index.php/car_api/orders/getOrdersRemark": return getOrdersRemark();
            case "/index.php/car_api/orders/addOrders": return addOrders(p);
            case "/index.php/car_api/orders/getAllOrders": return getAllOrders(p);
            case "/index.php/car_api/orders/removeOrders": return removeOrders(p);
            default: throw new Refusal("接口不存在");
        }
    }

    // ---------------------------------------------------------------- users

    private JSONObject getVcode(Map<String, String> p) throws Exception {
        String phone = phone(p);
        need(!"register".equals(p.get("type")) || mPasswords.get(uidOf(phone)) == null,
                "该手机号已注册，请直接登录");
        StringBuilder code = new StringBuilder();
        for (int i = 4 + mRandom.nextInt(3); i > 0; i--) code.append(mRandom.nextInt(10));
        mCodes.put(phone, code.toString());
        System.out.println("[SMS] " + phone + " 验证码 " + code);
        return ok("验证码已发送", "");
    }

    private JSONObject register(Map<String, String> p) throws Exception {
        String phone = phone(p);
        need(mPasswords.get(uidOf(phone)) == null, "该手机号已注册，请直接登录");
        String passwd = passwd(p);
        code(phone, p);
        JSONObject user = userOrNew(phone);
        mPasswords.put(user.getString("uid"), passwd);
        return ok("注册成功", userOut(user));
    }

    private JSONObject login(Map<String, String> p) throws Exception {
        String uid = uidOf(phone(p));
        need(uid != null, "该手机号未注册");
        need(p.getOrDefault("passwd", "").equals(mPasswords.get(uid)), "密码错误");
        return ok("登录成功", userOut(mUsers.get(uid)));
    }

    private JSONObject verifiedUser(Map<String, String> p) throws Exception {
        String phone = phone(p);
        code(phone, p);
        return ok("验证成功", userOut(userOrNew(phone)));
    }

    private JSONObject resetPassword(Map<String, String> p) throws Exception {
        String phone = phone(p);
        String uid = uidOf(phone);
        need(uid != null, "该手机号未注册");
        String passwd = passwd(p);
        code(phone, p);
        mPasswords.put(uid, passwd);
        return ok("密码修改成功", "");
    }

    /** The guest (user id "0") gets a new guest account; a user gets new credentials. */
    private JSONObject resetUserIM(Map<String, String> p) throws Exception {
        String imUser = "guest" + nextId();
        String imPasswd = secret();
        if (!"0".equals(p.get("user_id"))) {
            JSONObject user = user(p);
            imUser = "pc" + user.getString("uid") + "_" + nextId();
            put(user, "im_user", imUser, "im_passwd", imPasswd);
        }
        return ok("重置成功", put(new JSONObject(), "key_one", imUser, "key_two", imPasswd));
    }

    private String phone(Map<String, String> p) {
        String phone = p.get("telephone");
        need(phone != null && phone.matches("1\\d{10}"), "手机号码格式不正确");
        return phone;
    }

    private String passwd(Map<String, String> p) {
        String passwd = p.getOrDefault("passwd", "");
        need(passwd.matches("[0-9a-fA-F]{32}"), "密码格式不正确");
        return passwd;
    }

    /** Checks the SMS code sent to the phone; a code is used up once it is accepted. */
    private void code(String phone, Map<String, String> p) {
        need(p.get("vcode") != null && p.get("vcode").equals(mCodes.get(phone)), "验证码错误");
        mCodes.remove(phone);
    }

    private String uidOf(String phone) throws Exception {
        for (JSONObject u : mUsers.values()) {
            if (u.getString("telephone").equals(phone)) return u.getString("uid");
        }
        return null;
    }

    private JSONObject userOrNew(String phone) throws Exception {
        String uid = uidOf(phone);
        if (uid != null) return mUsers.get(uid);
        uid = nextId();
        JSONObject user = put(new JSONObject(), "uid", uid, "nickname", "宠主" + phone.substring(7),
                "avatar", mHost + DEFAULT_AVATAR, "telephone", phone, "im_user", "pc" + uid,
                "im_passwd", secret(), "balance", "0.00");
        mUsers.put(uid, user);
        return user;
    }

    private JSONObject user(Map<String, String> p) {
        JSONObject user = mUsers.get(p.get("user_id"));
        need(user != null, "用户不存在，请先登录");
        return user;
    }

    /** The user in UserParser's keys, with the pets in PetParser's keys. */
    private JSONObject userOut(JSONObject user) throws Exception {
        JSONObject out = new JSONObject(user.toString());
        JSONArray pets = new JSONArray();
        for (JSONObject pet : mPets.values()) {
            if (pet.getString("user_id").equals(user.getString("uid"))) pets.put(pet);
        }
        return put(out, "pets", pets);
    }

    // ---------------------------------------------------------------- addresses

    private JSONObject getAddress(Map<String, String> p) throws Exception {
        String uid = user(p).getString("uid");
        JSONArray list = new JSONArray();
        for (JSONObject a : mAddresses.values()) {
            if (a.getString("uid").equals(uid)) list.put(a);
        }
        return ok("获取成功", list);
    }

    private JSONObject addAddress(Map<String, String> p) throws Exception {
        String uid = user(p).getString("uid");
        String id = nextId();
        JSONObject a = put(new JSONObject(), "id", id, "uid", uid);
        setAddress(a, p);
        mAddresses.put(id, a);
        return ok("添加成功", a);
    }

    private JSONObject updateAddress(Map<String, String> p) throws Exception {
        JSONObject a = address(p);
        setAddress(a, p);
        return ok("修改成功", a);
    }

    private JSONObject removeAddress(Map<String, String> p) throws Exception {
        mAddresses.remove(address(p).getString("id"));
        return ok("删除成功", "");
    }

    private JSONObject address(Map<String, String> p) throws Exception {
        String uid = user(p).getString("uid");
        JSONObject a = mAddresses.get(p.get("address_id"));
        need(a != null && a.getString("uid").equals(uid), "地址不存在");
        return a;
    }

    private void setAddress(JSONObject a, Map<String, String> p) throws Exception {
        String name = p.getOrDefault("address", "").trim();
        String telephone = p.getOrDefault("telephone", "").trim();
        need(!name.isEmpty(), "请输入地址");
        need(!telephone.isEmpty(), "请输入联系方式");
        put(a, "name", name, "telephone", telephone);
    }

    // ---------------------------------------------------------------- settings, push, notices

    private JSONObject checkUpdate(Map<String, String> p) {
        String[] latest = mData.get("version").get(0);
        String version = p.getOrDefault("version", "");
        need(version.matches("\\d{1,9}"), "版本号错误");
        if (Integer.parseInt(version) >= Integer.parseInt(latest[1])) {
            return ok("已是最新版本", "");
        }
        return ok("发现新版本" + latest[2], mHost + latest[3]);
    }

    private JSONObject addAttention(Map<String, String> p) {
        String weiboUid = p.getOrDefault("weibo_uid", "");
        need(!weiboUid.isEmpty() && !p.getOrDefault("access_token", "").isEmpty(),
                "微博授权失败，请重新授权");
        mFollows.put(p.getOrDefault("user_id", "0"), weiboUid);
        return ok("关注成功", "");
    }

    private JSONObject uploadPushDevice(Map<String, String> p) {
        String device = p.getOrDefault("device_id", "");
        need(!device.isEmpty(), "设备号不能为空");
        mDevices.put(p.getOrDefault("user_id", "0"), device);
        return ok("上传成功", "");
    }

    private JSONObject getNotice(Map<String, String> p) throws Exception {
        String uid = user(p).getString("uid");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : mNotices.values()) {
            if (n.getString("user_id").equals(uid)) list.add(n);
        }
        return ok("获取成功", page(list, p));
    }

    private void notice(JSONObject order, String title, String description) throws Exception {
        String id = nextId();
        mNotices.put(id, put(new JSONObject(), "id", id, "user_id", order.getString("uid"),
                "order_id", order.getString("id"), "title", title, "description", description,
                "create_time", now()));
    }

    /** One page (from 1) of the list, newest first. */
    private JSONArray page(List<JSONObject> list, Map<String, String> p) {
        String page = p.getOrDefault("page", "1");
        need(page.matches("[1-9]\\d{0,6}"), "页码错误");
        Collections.reverse(list);
        JSONArray out = new JSONArray();
        int from = (Integer.parseInt(page) - 1) * PAGE_SIZE;
        for (int i = from; i < list.size() && i < from + PAGE_SIZE; i++) out.put(list.get(i));
        return out;
    }

    // ---------------------------------------------------------------- pets

    private JSONObject getPetList() throws Exception {
        JSONObject out = new JSONObject();
        for (String kind : new String[]{"dog", "cat"}) {
            JSONArray list = new JSONArray();
            for (String[] v : mData.get(kind)) {
                list.put(put(new JSONObject(), "id", v[1], "pid", kind.equals("dog") ? "1" : "0",
                        "name", v[2], "avatar", ""));
            }
            out.put(kind, list);
        }
        return ok("获取成功", out);
    }

    private JSONObject addPet(Map<String, String> p) throws Exception {
        String uid = user(p).getString("uid");
        String nickname = p.getOrDefault("nickname", "").trim();
        need(!nickname.isEmpty(), "请输入宠物昵称");
        String gender = p.getOrDefault("gender", "");
        need(gender.equals("0") || gender.equals("1"), "请选择宠物性别");
        String birthday = p.getOrDefault("birthday", "");
        need(birthday.matches("-?\\d{1,12}"), "宠物生日有误");
        String[] variety = null;
        for (String kind : new String[]{"dog", "cat"}) {
            for (String[] v : mData.get(kind)) {
                if (v[1].equals(p.get("variety_id"))) variety = v;
            }
        }
        need(variety != null, "宠物品种不存在");
        String id = nextId();
        String avatar = "";
        String data = p.getOrDefault("avatar", "");
        if (!data.isEmpty()) {
            try {
                mAvatars.put(id, Base64.getMimeDecoder().decode(
                        data.substring(data.indexOf(',') + 1).replace(' ', '+')));
            } catch (IllegalArgumentException e) {
                throw new Refusal("宠物头像有误");
            }
            avatar = mHost + "/upload/pet/" + id + ".jpg";
        }
        JSONObject pet = put(new JSONObject(), "id", id, "user_id", uid, "nickname", nickname,
                "avatar", avatar, "variety", variety[2], "variety_id", variety[1],
                "birthday", birthday, "gender", gender);
        mPets.put(id, pet);
        return ok("添加成功", pet);
    }

    private JSONObject getPetWeight() throws Exception {
        JSONArray list = new JSONArray();
        for (String[] w : mData.get("weight")) list.put(put(new JSONObject(), "id", w[1], "name", w[2]));
        return ok("获取成功", list);
    }

    private JSONObject getOrdersRemark() throws Exception {
        JSONArray list = new JSONArray();
        int order = 1;
        for (String[] r : mData.get("remark")) {
            list.put(put(new JSONObject(), "id", r[1], "orders", String.valueOf(order++),
                    "name", r[2], "status", "1"));
        }
        return ok("获取成功", list);
    }

    // ---------------------------------------------------------------- orders

    /**
     * pets: entries joined by ':', each pid#type#0#weight#day#room#food#day; type "0" bath (price
     * of the weight class), "2" foster (days x (weight's day price + room + food)). All entries of
     * one order have the same type.
     */
    private JSONObject addOrders(Map<String, String> p) throws Exception {
        String uid = user(p).getString("uid");
        String address = p.getOrDefault("address", "").trim();
        String telephone = p.getOrDefault("telephone", "").trim();
        String time = p.getOrDefault("order_time", "").trim();
        String payMethod = p.getOrDefault("pay_method", "");
        need(!address.isEmpty(), "请输入地址");
        need(!telephone.isEmpty(), "请输入联系方式");
        need(!time.isEmpty(), "请选择服务时间");
        need(payMethod.equals("0") || payMethod.equals("1"), "请选择支付方式");
        String pets = p.getOrDefault("pets", "");
        need(!pets.isEmpty(), "请选择宠物");
        JSONArray list = new JSONArray();
        String type = null;
        int total = 0;
        for (String entry : pets.split(":")) {
            String[] f = entry.split("#", -1);
            need(f.length == 8, "宠物信息有误");
            JSONObject pet = mPets.get(f[0]);
            need(pet != null && pet.getString("user_id").equals(uid), "宠物不存在");
            need((f[1].equals("0") || f[1].equals("2")) && (type == null || type.equals(f[1])),
                    "服务类型有误");
            type = f[1];
            String[] weight = row("weight", f[3]);
            need(weight != null, "请选择宠物体重");
            int price = Integer.parseInt(weight[3]);
            if (type.equals("2")) {
                need(f[4].matches("[1-9]\\d{0,3}"), "请选择寄养天数");
                String[] room = row("room", f[5]);
                String[] food = row("food", f[6]);
                need(room != null, "请选择寄养房间");
                need(food != null, "请选择餐食");
                price = Integer.parseInt(f[4]) * (Integer.parseInt(weight[4])
                        + Integer.parseInt(room[2]) + Integer.parseInt(food[2]));
            }
            total += price;
            list.put(put(new JSONObject(), "id", nextId(), "user_id", uid, "pid", f[0],
                    "nickname", pet.getString("nickname"), "avatar", pet.getString("avatar"),
                    "weight", weight[1], "weight_name", weight[2], "price", price + ".00",
                    "orders_type", type, "foster_day", type.equals("2") ? f[4] : "0",
                    "room", type.equals("2") ? f[5] : "0", "food", type.equals("2") ? f[6] : "0"));
        }
        String id = nextId();
        String now = now();
        String number = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
        JSONObject order = put(new JSONObject(), "id", id, "uid", uid, "number", number,
                "address", address, "telephone", telephone, "order_time", time,
                "remark", p.getOrDefault("remark", ""), "pay_method", payMethod, "status", "0",
                "start_time", now, "create_time", now, "total_price", total + ".00",
                "refund_status", "0", "type", type, "pets", list);
        mOrders.put(id, order);
        notice(order, "订单已提交", "您的" + (type.equals("2") ? "寄养" : "洗澡") + "订单" + number
                + "已提交，共" + list.length() + "只宠物，合计￥" + total + ".00");
        return ok("下单成功", orderOut(order));
    }

    private JSONObject getAllOrders(Map<String, String> p) throws Exception {
        String uid = user(p).getString("uid");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : mOrders.values()) {
            if (o.getString("uid").equals(uid)) list.add(orderOut(o));
        }
        return ok("获取成功", page(list, p));
    }

    /** Only a submitted ("0") or paid ("1") order can be cancelled; it becomes "5". */
    private JSONObject removeOrders(Map<String, String> p) throws Exception {
        String uid = user(p).getString("uid");
        JSONObject order = mOrders.get(p.get("order_id"));
        need(order != null && order.getString("uid").equals(uid), "订单不存在");
        String status = order.getString("status");
        need(status.equals("0") || status.equals("1"), "该订单当前不能取消");
        order.put("status", "5");
        notice(order, "订单已取消", "您的订单" + order.getString("number") + "已取消");
        return ok("订单已取消", orderOut(order));
    }

    /**
     * Main page status per service: the status of the newest open order of that type mapped to
     * what OrderItemStatusController lights: "0"/"1" -> "0", "2" -> "2", "3" -> "3"; none -> "".
     */
    private JSONObject getUserOrdersStatus(Map<String, String> p) throws Exception {
        String uid = user(p).getString("uid");
        String[] found = {"", ""};
        for (JSONObject o : mOrders.values()) {
            String s = o.getString("status");
            if (!o.getString("uid").equals(uid) || !s.matches("[0-3]")) continue;
            found[o.getString("type").equals("2") ? 1 : 0] = s.equals("1") ? "0" : s;
        }
        return ok("获取成功", put(new JSONObject(), "bath", found[0], "foster", found[1]));
    }

    /** The order in OrderParser's keys with its notices (newest first) under "notice". */
    private JSONObject orderOut(JSONObject order) throws Exception {
        List<JSONObject> notices = new ArrayList<>();
        for (JSONObject n : mNotices.values()) {
            if (n.getString("order_id").equals(order.getString("id"))) notices.add(n);
        }
        Collections.reverse(notices);
        return put(new JSONObject(order.toString()), "notice", new JSONArray(notices));
    }

    // ---------------------------------------------------------------- helpers

    private String[] row(String kind, String id) {
        for (String[] r : mData.get(kind)) {
            if (r[1].equals(id)) return r;
        }
        return null;
    }

    private String nextId() {
        return String.valueOf(mNextId++);
    }

    private String secret() {
        return Long.toHexString(mRandom.nextLong() & Long.MAX_VALUE);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static JSONObject ok(String msg, Object data) {
        return put(new JSONObject(), "code", "0", "msg", msg, "data", data);
    }

    private static JSONObject put(JSONObject o, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return o;
    }
}
