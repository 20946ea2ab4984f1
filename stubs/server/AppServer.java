// Stand-in for the app's backend server, which can't be had here: in-memory, for tests and local runs.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

public class AppServer {

    private static final String LOG = "[server] ";
    private static final Set<String> PATHS = new HashSet<>(Arrays.asList(
            "/app/init.app", "/member/sendVerifyCode.app", "/member/regist.app",
            "/member/updateInformation.app", "/member/getMemberInfo.app", "/member/updateMember.app",
            "/member/updatePaypassword.app", "/product/getProduct.app", "/financial/allPaymentChannel.app",
            "/order/addRechargeOrder.app", "/pay/getPaySign.app", "/financial/recharge.app",
            "/financial/liquidityByMember.app", "/financial/liquidityById.app", "/imgView", "/AppUpload"));

    static class Member {
        int id;
        String name, sex, birthday, sign, fullName, icon, paypassword;
        boolean infoComplate;
        BigDecimal balance = BigDecimal.ZERO;
    }

    // a recharge order; its liquidity record (recordId) is made with it
    static class Order {
        String id, intime;
        int recordId, memberId, channelId;
        BigDecimal money;
        boolean paid;
    }

    // answered as {"code": code, "data": message, "msg": message}
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final String signSecret;
    private final JSONArray channels;
    private final JSONArray products;
    private final Map<Integer, JSONObject> labels = new HashMap<>();
    private final Random random = new SecureRandom();

    private final Set<String> tickets = new HashSet<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, Member> membersByPhone = new HashMap<>();
    private final Map<Integer, Member> members = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<Integer, Order> records = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextUid = 10001, nextRecord = 1, nextUpload = 1;

    private AppServer(HttpServer http) throws IOException {
        this.http = http;
        try {
            JSONObject data = new JSONObject(new String(resource("/server/data.json"), "UTF-8"));
            signSecret = data.getString("signSecret");
            channels = data.getJSONArray("paymentChannels");
            products = data.getJSONArray("products");
            JSONArray ls = data.getJSONArray("labels");
            for (int i = 0; i < ls.length(); i++) {
                labels.put(ls.getJSONObject(i).getInt("id"), ls.getJSONObject(i));
            }
            for (int i = 0; i < products.length(); i++) {
                String icon = products.getJSONObject(i).getString("icon");
                if (!images.containsKey(icon)) {
                    images.put(icon, resource("/server/images/" + icon + ".png"));
                }
            }
        } catch (JSONException e) {
            throw new IOException("bad /server/data.json: " + e.getMessage(), e);
        }
    }

    public static AppServer start(int port) throws IOException {
        final AppServer server = new AppServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        server.http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                server.handle(ex);
            }
        });
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String lastCode(String phone) {
        return sentCodes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        System.out.println(LOG + ex.getRequestMethod() + " " + path);
        try {
            if (!PATHS.contains(path)) {
                send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
                return;
            }
            Map<String, String> p = parseQuery(ex.getRequestURI().getRawQuery());
            if ("/app/init.app".equals(path)) {
                checkSign(p);
                String ticket = UUID.randomUUID().toString().replace("-", "");
                tickets.add(ticket);
                sendJson(ex, 0, ticket);
                return;
            }
            if (!tickets.contains(p.get("ticket"))) throw new Fail(-100, "ticket无效，请重新获取");
            if ("/imgView".equals(path)) {
                byte[] img = images.get(p.get("id"));
                if (img == null) send(ex, 404, "text/plain", "no such image".getBytes("UTF-8"));
                else send(ex, 200, "image/png", img);
            } else if ("/AppUpload".equals(path)) {
                sendJson(ex, 0, upload(ex));
            } else {
                if (!"/member/sendVerifyCode.app".equals(path)) checkSign(p);
                sendJson(ex, 0, dispatch(path, p));
            }
        } catch (Fail f) {
            sendJson(ex, f.code, f.getMessage());
        } catch (Exception e) {
            sendJson(ex, -1, "请求出错: " + e.getMessage());
        } finally {
            ex.close();
        }
    }

    private Object dispatch(String path, Map<String, String> p) throws Exception {
        if ("/member/sendVerifyCode.app".equals(path)) {
            String phone = need(p, "phone");
            // Nothing reaches the phone here, though the answer says the code was sent; tests read
            // it back through lastCode.
            String code = String.format("%06d", random.nextInt(1000000));
            pendingCodes.put(phone, code);
            sentCodes.put(phone, code);
            System.out.println(LOG + "verify code for " + phone + ": " + code);
            return "验证码已发送";
        } else if ("/member/regist.app".equals(path)) {
            String phone = need(p, "phone");
            if (!need(p, "verifyCode").equals(pendingCodes.get(phone))) throw new Fail(-1, "验证码错误");
            pendingCodes.remove(phone);
            Member m = membersByPhone.get(phone);
            if (m == null) {
                m = new Member();
                m.id = nextUid++;
                members.put(m.id, m);
                membersByPhone.put(phone, m);
            }
            return obj("uid", m.id, "infoComplate", m.infoComplate);
        } else if ("/member/updateInformation.app".equals(path)) {
            Member m = member(p, "id");
            String name = need(p, "name"), sex = sex(need(p, "sex"));
            m.paypassword = need(p, "paypassword");
            m.name = name;
            m.sex = sex;
            m.infoComplate = true;
            return "资料已保存";
        } else if ("/member/getMemberInfo.app".equals(path)) {
            Member m = member(p, "memberId");
            JSONObject user = obj("name", m.name, "sex", m.sex, "birthday", m.birthday, "sign", m.sign,
                    "fullName", m.fullName);
            return obj("user", user, "icon", m.icon, "balance", m.balance);
        } else if ("/member/updateMember.app".equals(path)) {
            return updateMember(member(p, "memberId"), p);
        } else if ("/member/updatePaypassword.app".equals(path)) {
            Member m = member(p, "id");
            String old = need(p, "paypassword"), pw = need(p, "newpaypassword");
            if (!old.equals(m.paypassword)) throw new Fail(-2, "原支付密码错误");
            m.paypassword = pw;
            return "支付密码已修改";
        } else if ("/product/getProduct.app".equals(path)) {
            return getProduct(p);
        } else if ("/financial/allPaymentChannel.app".equals(path)) {
            return channels;
        } else if ("/order/addRechargeOrder.app".equals(path)) {
            Member m = member(p, "memberId");
            Order o = new Order();
            o.money = money(need(p, "money"));
            o.memberId = m.id;
            o.recordId = nextRecord++;
            Date now = new Date();
            o.id = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", o.recordId);
            o.intime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
            orders.put(o.id, o);
            records.put(o.recordId, o);
            return obj("id", o.id);
        } else if ("/pay/getPaySign.app".equals(path)) {
            return paySign(p);
        } else if ("/financial/recharge.app".equals(path)) {
            Member m = member(p, "memberId");
            Order o = order(need(p, "order"));
            JSONObject ch = channel(need(p, "paymentChannel"));
            if (o.memberId != m.id) throw new Fail(-1, "订单不属于该用户");
            if (o.paid) throw new Fail(-1, "订单已支付");
            o.channelId = ch.getInt("id");
            o.paid = true;
            m.balance = m.balance.add(o.money);
            return "充值成功";
        } else if ("/financial/liquidityByMember.app".equals(path)) {
            Member m = member(p, "id");
            int start = number(p, "startRow"), rows = number(p, "rows"), n = 0;
            List<Order> all = new ArrayList<>(records.values());
            Collections.reverse(all);
            JSONArray list = new JSONArray();
            for (Order o : all) {
                if (o.memberId == m.id && n++ >= start && list.length() < rows) {
                    list.put(record(o));
                }
            }
            return obj("data", list);
        } else if ("/financial/liquidityById.app".equals(path)) {
            Order o = records.get(number(p, "id"));
            if (o == null) throw new Fail(-1, "记录不存在");
            return record(o);
        }
        throw new Fail(-1, "未知请求");
    }

    private Object updateMember(Member m, Map<String, String> p) {
        String key = null;
        for (String k : new String[] {"name", "fullName", "sign", "sex", "birthday", "icon"}) {
            if (p.get(k) != null) {
                if (key != null) throw new Fail(-1, "一次只能修改一项");
                key = k;
            }
        }
        if (key == null) throw new Fail(-1, "没有要修改的内容");
        String v = p.get(key);
        if ("name".equals(key)) m.name = v;
        else if ("fullName".equals(key)) m.fullName = v;
        else if ("sign".equals(key)) m.sign = v;
        else if ("sex".equals(key)) m.sex = sex(v);
        else if ("birthday".equals(key)) m.birthday = v;
        else m.icon = v;
        return "修改成功";
    }

    private Object getProduct(Map<String, String> p) throws Exception {
        String lable = p.get("lableId");
        int lableId = lable == null || lable.length() == 0 ? -1 : number(p, "lableId");
        int start = number(p, "startRow"), rows = number(p, "rows"), n = 0;
        JSONArray list = new JSONArray();
        for (int i = 0; i < products.length() && list.length() < rows; i++) {
            JSONObject src = products.getJSONObject(i);
            JSONArray ids = src.getJSONArray("labels");
            JSONArray ls = new JSONArray();
            boolean match = lableId < 0;
            for (int j = 0; j < ids.length(); j++) {
                ls.put(labels.get(ids.getInt(j)));
                match |= ids.getInt(j) == lableId;
            }
            if (match && n++ >= start) {
                JSONObject product = obj("icon", src.getString("icon"), "title", src.getString("title"),
                        "id", src.getInt("id"), "price", src.getInt("price"));
                list.put(obj("lable", ls, "product", product));
            }
        }
        return obj("data", list);
    }

    // billing is not rebuilt: a plain stand-in pay string shaped like each channel's
    private Object paySign(Map<String, String> p) throws Exception {
        Order o = order(need(p, "order"));
        JSONObject ch = channel(need(p, "channelId"));
        String product = need(p, "product"), money = need(p, "money");
        String content = p.containsKey("content") ? p.get("content") : "";
        if (o.paid) throw new Fail(-1, "订单已支付");
        o.channelId = ch.getInt("id");
        if ("支付宝".equals(ch.getString("name"))) {
            String s = "partner=\"2088000000000000\"&seller_id=\"pay@example.com\"&out_trade_no=\"" + o.id
                    + "\"&subject=\"" + product + "\"&body=\"" + content + "\"&total_fee=\"" + money
                    + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\""
                    + "&it_b_pay=\"30m\"";
            // Here sign is a lowercase SHA-1 hex digest of the string plus the secret, although
            // sign_type says RSA, which in Alipay's protocol marks a Base64 RSA signature.
            return s + "&sign=\"" + sha1(s + signSecret) + "\"&sign_type=\"RSA\"";
        }
        // WeChat Pay signs all these fields, sorted as key=value pairs, with MD5 or HMAC-SHA256.
        // Here sign is the uppercase SHA-1 of only the order id, the money and the secret, and the
        // WXAPIFactory stub never sends the request to WeChat.
        return obj("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + o.id,
                "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay",
                "sign", sha1(o.id + money + signSecret).toUpperCase()).toString();
    }

    private JSONObject record(Order o) throws Exception {
        JSONObject state = obj("name", o.paid ? "已支付" : "待支付");
        JSONObject order = obj("id", o.id, "intime", o.intime, "orderState", state);
        String channel = o.channelId == 0 ? "" : channel(String.valueOf(o.channelId)).getString("name");
        return obj("id", o.recordId, "money", o.money, "order", order, "paymentChannel", obj("name", channel));
    }

    // multipart/form-data with one file part: the bytes between the part headers and the next boundary
    private String upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) throw new Fail(-1, "上传格式错误");
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        String body = new String(ex.getRequestBody().readAllBytes(), "ISO-8859-1");  // one char per byte
        int s = body.indexOf("--" + boundary);
        int h = s < 0 ? -1 : body.indexOf("\r\n\r\n", s);
        int e = h < 0 ? -1 : body.indexOf("\r\n--" + boundary, h + 4);
        if (e <= h + 4) throw new Fail(-1, "上传内容为空或格式错误");
        String id = "u" + nextUpload++;
        images.put(id, body.substring(h + 4, e).getBytes("ISO-8859-1"));
        System.out.println(LOG + "stored upload " + id + " (" + (e - h - 4) + " bytes)");
        return id;
    }

    private void checkSign(Map<String, String> p) throws Exception {
        List<String> values = new ArrayList<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!"signature".equals(e.getKey())) {
                values.add(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        Collections.sort(values);
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            sb.append(v);
        }
        sb.append("-").append(signSecret);
        String given = p.get("signature");
        if (given == null || !given.equalsIgnoreCase(sha1(sb.toString()))) throw new Fail(-3, "签名错误");
    }

    private Member member(Map<String, String> p, String key) {
        Member m = members.get(number(p, key));
        if (m == null) throw new Fail(-1, "用户不存在");
        return m;
    }

    private Order order(String id) {
        Order o = orders.get(id);
        if (o == null) throw new Fail(-1, "订单不存在");
        return o;
    }

    private JSONObject channel(String id) throws JSONException {
        for (int i = 0; i < channels.length(); i++) {
            if (String.valueOf(channels.getJSONObject(i).getInt("id")).equals(id)) return channels.getJSONObject(i);
        }
        throw new Fail(-1, "支付渠道不存在");
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.length() == 0) throw new Fail(-1, "缺少参数: " + key);
        return v;
    }

    private static int number(Map<String, String> p, String key) {
        String v = need(p, key);
        if (!v.matches("\\d{1,9}")) throw new Fail(-1, "参数无效: " + key);
        return Integer.parseInt(v);
    }

    private static BigDecimal money(String s) {
        if (!s.matches("\\d{1,9}(\\.\\d{1,2})?") || new BigDecimal(s).signum() <= 0) throw new Fail(-1, "金额无效");
        return new BigDecimal(s);
    }

    private static String sex(String s) {
        if (!"m".equals(s) && !"w".equals(s)) throw new Fail(-1, "性别无效");
        return s;
    }

    // key/value pairs; null values are left out
    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.putOpt((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static void sendJson(HttpExchange ex, int code, Object data) throws IOException {
        try {
            byte[] body = obj("code", code, "data", data, "msg", code == 0 ? null : data).toString().getBytes("UTF-8");
            send(ex, 200, "application/json;charset=UTF-8", body);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String sha1(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = AppServer.class.getResourceAsStream(name);
        if (in == null) throw new IOException("missing class path resource " + name);
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }
}
