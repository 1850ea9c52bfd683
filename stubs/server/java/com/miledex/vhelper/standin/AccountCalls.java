/*
 * Part of the stand-in for the app's own server (see StandInServer): the calls of HttpManger on
 * https://api.example/ (users and their nickname and icon, SMS codes, VIP plans, orders, gift, upgrade,
 * notice, feedback, uploaded images served back under /upload/) and on
 * http://events.example:81/index.php/ (FissionAPI). Users, codes, orders, uploads, feedback and event entries live
 * in memory; plans, upgrade, notice and events come from data/account.json; a reply to feedback comes
 * only from the operator's call (addFeedbackReply). No call here completes a purchase: VIP days come
 * only from a test's makeVip or from event points that friends' help earned (RewardActived).
 */
package com.miledex.vhelper.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miledex.vhelper.standin.StandInServer.Call;
import com.miledex.vhelper.standin.StandInServer.Reply;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class AccountCalls {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final StandInServer server;
    private final JSONObject data;
    private final byte[] apk;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, User> users = new HashMap<>();           // by token
    private final Map<String, String> devices = new HashMap<>();       // device ids -> token
    private final Map<String, String> codes = new HashMap<>();         // phone -> SMS code
    private final Map<String, String> orders = new LinkedHashMap<>();  // order number -> "unpaid"
    private final Set<String> noticeClicks = new HashSet<>();          // tokens
    private final Map<String, byte[]> uploads = new HashMap<>();       // name under /upload/ -> the file's bytes
    private JSONObject upgrade;                                         // a test's version; null = the data's
    private final List<Question> questions = new ArrayList<>();
    private final Map<String, Fissioner> fissioners = new LinkedHashMap<>(); // by fission user id
    private int nextUserId = 10001;
    private int nextQuestionId = 1;
    private int nextFissionerId = 1;

    private static final class User {
        String token;
        String device;
        String packageuserid;
        String tel = "";
        boolean bound;      // tel bound to this account; 退出登录 keeps tel but unbinds it
        String alwaysvip = "0";
        long vipUntil;      // epoch ms; 0 = no timed VIP
        String nickname;    // saved by saveextrauserinfo; null = the new-user default
        String icon;
    }

    private static final class Question {
        int id;
        String token;
        long createtime;
        String content;
        String type;
        String contact;
        String reply = "";
        boolean read = true;
    }

    private static final class Fissioner {
        String id;
        String fissionid;
        String userid;
        String fissioncode;
        int integral;
        Fissioner helped;   // the entry whose code this one entered; null = none yet
    }

    AccountCalls(StandInServer server, JSONObject data) throws Exception {
        this.server = server;
        this.data = data;
        this.apk = apk();
    }

    Map<String, Call> apiCalls() {
        Map<String, Call> calls = new LinkedHashMap<>();
        calls.put("/sys/user/regist", (path, p) -> regist(p));
        calls.put("/sys/user/login", (path, p) -> login(p));
        calls.put("/sys/user/getuserinfo", (path, p) -> userinfo(p));
        calls.put("/sys/user/userlogout", (path, p) -> logout(p));
        calls.put("/sys/user/userquit", (path, p) -> quit(p));
        calls.put("/sms/getcheckcode", (path, p) -> checkcode(p));
        calls.put("/sys/user/mobilecodelogin", (path, p) -> mobilecodelogin(p));
        calls.put("/sys/user/mobilelogin", (path, p) -> mobilelogin(p));
        calls.put("/sys/user/saveextrauserinfo", (path, p) -> saveInfo(p));
        calls.put("/sys/upload/image", (path, p) -> uploadImage(p));
        calls.put("/upload/", (path, p) -> uploaded(path));
        calls.put("/sys/user/bizlist", (path, p) -> Reply.ok(data.getJSONArray("plans")));
        calls.put("/pay/alipay/genorder", (path, p) -> genorder(p));
        calls.put("/sys/user/actgift", (path, p) -> Reply.answer("0", data.getString("giftmessage"), data.getString("giftmessage")));
        calls.put("/sys/appupgrade", (path, p) -> upgrade());
        calls.put("/sys/notice/get", (path, p) -> notice(p));
        calls.put("/sys/notice/click", (path, p) -> noticeClick(p));
        calls.put("/sys/feedback/add", (path, p) -> feedbackAdd(p));
        calls.put("/sys/feedback/findQuestionlist", (path, p) -> questionList(p));
        calls.put("/sys/feedback/getunreadmessage", (path, p) -> unread(p));
        calls.put("/sys/feedback/readmessage", (path, p) -> read(p));
        calls.put("/download/", (path, p) -> Reply.bytes("application/vnd.android.package-archive", apk));
        return calls;
    }

    Map<String, Call> eventCalls() {
        Map<String, Call> calls = new LinkedHashMap<>();
        calls.put("/index.php/FissionAPI/GetFissionList", (path, p) -> Reply.ok(data.getJSONArray("fissions")));
        calls.put("/index.php/FissionAPI/GetUserInfo", (path, p) -> fissionUser(p));
        calls.put("/index.php/FissionAPI/FissionActived", (path, p) -> fissionActived(p));
        calls.put("/index.php/FissionAPI/GetFissionInfo", (path, p) -> fissionInfo(p));
        calls.put("/index.php/FissionAPI/RewardActived", (path, p) -> rewardActived(p));
        return calls;
    }

    // ---- users

    /** The device's ids as the app sends them; null when it sends none. */
    private static String device(Map<String, String> p) {
        String ids = p.getOrDefault("imei", "") + "|" + p.getOrDefault("androidid", "") + "|"
                + p.getOrDefault("uuid", "") + "|" + p.getOrDefault("pseudouniqueid", "");
        return "|||".equals(ids) ? null : p.getOrDefault("packet", "") + "|" + ids;
    }

    private synchronized Reply regist(Map<String, String> p) {
        String device = device(p);
        if (device != null && devices.containsKey(device)) {
            Map<String, Object> known = new LinkedHashMap<>();
            known.put("token", devices.get(device));
            return Reply.answer("006", "设备已注册，请登录", known);
        }
        User user = new User();
        user.token = hex(16);
        user.device = device;
        user.packageuserid = String.valueOf(nextUserId++);
        users.put(user.token, user);
        if (device != null) {
            devices.put(device, user.token);
        }
        server.log("new user " + user.packageuserid + " token " + user.token);
        return Reply.ok(bean(user));
    }

    private synchronized Reply login(Map<String, String> p) {
        User user = users.get(p.getOrDefault("token", ""));
        return user == null ? Reply.answer("001", "用户不存在", null) : Reply.ok(bean(user));
    }

    private synchronized Reply userinfo(Map<String, String> p) {
        User user = users.get(p.getOrDefault("token", ""));
        return user == null ? Reply.answer("001", "用户不存在", null) : Reply.ok(bean(user));
    }

    /** 注销: the account's phone, VIP and feedback are wiped; its token still answers, as a new user's would. */
    private synchronized Reply logout(Map<String, String> p) {
        User user = users.get(p.getOrDefault("token", ""));
        if (user == null) {
            return Reply.answer("0", "用户不存在", null);
        }
        user.tel = "";
        user.bound = false;
        user.alwaysvip = "0";
        user.vipUntil = 0;
        questions.removeIf(q -> q.token.equals(user.token));
        return Reply.ok("");
    }

    /** 退出登录: the account keeps its phone number, no longer bound (the next login is the one-tap one). */
    private synchronized Reply quit(Map<String, String> p) {
        User user = users.get(p.getOrDefault("token", ""));
        if (user == null) {
            return Reply.answer("0", "用户不存在", null);
        }
        user.bound = false;
        return Reply.ok("");
    }

    private synchronized Reply checkcode(Map<String, String> p) {
        if (!users.containsKey(p.getOrDefault("token", ""))) {
            return Reply.answer("0", "请先登录", null);
        }
        String tel = p.getOrDefault("tel", "");
        if (!tel.matches("1\\d{10}")) {
            return Reply.answer("0", "手机号码格式不正确", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel, code);
        server.log("SMS to " + tel + ": code " + code + " (not sent: stand-in)");
        return Reply.ok("");
    }

    private synchronized Reply mobilecodelogin(Map<String, String> p) {
        User user = users.get(p.getOrDefault("token", ""));
        if (user == null) {
            return Reply.answer("0", "请先登录", null);
        }
        String mobile = p.getOrDefault("mobile", "");
        String code = codes.get(mobile);
        if (code == null || !code.equals(p.get("checkcode"))) {
            return Reply.answer("0", "验证码错误", null);
        }
        codes.remove(mobile);
        user.tel = mobile;
        user.bound = true;
        return Reply.ok(bean(user));
    }

    private synchronized Reply mobilelogin(Map<String, String> p) {
        User user = users.get(p.getOrDefault("token", ""));
        if (user == null) {
            return Reply.answer("0", "请先登录", null);
        }
        String mobile = p.getOrDefault("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return Reply.answer("0", "手机号码格式不正确", null);
        }
        user.tel = mobile;
        user.bound = true;
        return Reply.ok(bean(user));
    }

    /** The editor's 保存: the nickname and icon (an address from sys/upload/image) kept on the token's user. */
    private synchronized Reply saveInfo(Map<String, String> p) {
        User user = users.get(p.getOrDefault("token", ""));
        if (user == null) {
            return Reply.answer("0", "用户不存在", null);
        }
        user.nickname = p.getOrDefault("nickname", user.nickname);
        user.icon = p.getOrDefault("icon", user.icon);
        return Reply.ok("");
    }

    /** The new avatar (multipart: id = token, file): kept, answered with the address that serves it back. */
    private synchronized Reply uploadImage(Map<String, String> p) {
        if (!users.containsKey(p.getOrDefault("id", ""))) {
            return Reply.answer("0", "用户不存在", null);
        }
        String name = hex(8);
        uploads.put(name, Base64.getDecoder().decode(p.get("file")));
        return Reply.ok("http://api.example/upload/" + name);
    }

    private synchronized Reply uploaded(String path) throws IOException {
        byte[] bytes = uploads.get(path.substring("/upload/".length()));
        if (bytes == null) {
            return Reply.notFound(path);
        }
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
        return Reply.bytes(type != null ? type : "application/octet-stream", bytes);
    }

    /** UserBean: every key a string; the new-user fields from data unless the user saved its own. */
    private Map<String, Object> bean(User user) {
        JSONObject fixed = data.getJSONObject("newuser");
        long now = System.currentTimeMillis();
        long days = user.vipUntil > now ? (user.vipUntil - now + DAY - 1) / DAY : 0;
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("tel", user.tel);
        bean.put("icon", user.icon != null ? user.icon : fixed.getString("icon"));
        bean.put("alwaysvip", user.alwaysvip);
        bean.put("integral", fixed.getString("integral"));
        bean.put("token", user.token);
        bean.put("funlist", fixed.getString("funlist"));
        bean.put("bindmobile", user.bound ? "1" : "0");
        bean.put("packageuserid", user.packageuserid);
        bean.put("tiptmgp", fixed.getString("tiptmgp"));
        bean.put("tipnotice", fixed.getString("tipnotice"));
        bean.put("showlocation", fixed.getString("showlocation"));
        bean.put("dypnskey", fixed.getString("dypnskey"));
        bean.put("nickname", user.nickname != null ? user.nickname : fixed.getString("nickname") + user.packageuserid);
        bean.put("vote", fixed.getString("vote"));
        bean.put("difference", String.valueOf(days));
        bean.put("viplevel", "1".equals(user.alwaysvip) || days > 0 ? "1" : "0");
        bean.put("expirestime", String.valueOf(user.vipUntil));
        return bean;
    }

    synchronized void makeVip(String token, int days) {
        User user = users.get(token);
        if (user == null) {
            throw new IllegalArgumentException("no user with token " + token);
        }
        if (days <= 0) {
            user.alwaysvip = "1";
        } else {
            user.vipUntil = Math.max(user.vipUntil, System.currentTimeMillis()) + days * DAY;
        }
    }

    synchronized void reset() {
        users.clear();
        devices.clear();
        codes.clear();
        orders.clear();
        noticeClicks.clear();
        uploads.clear();
        upgrade = null;
        questions.clear();
        fissioners.clear();
    }

    // ---- plans and orders

    /** An order string for the payment stand-in; nothing ever marks it paid. */
    private synchronized Reply genorder(Map<String, String> p) {
        if (!users.containsKey(p.getOrDefault("token", ""))) {
            return Reply.answer("0", "请先登录", null);
        }
        JSONObject plan = null;
        JSONArray plans = data.getJSONArray("plans");
        for (int i = 0; i < plans.size(); i++) {
            if (plans.getJSONObject(i).getString("bizcode").equals(p.get("bizcode"))) {
                plan = plans.getJSONObject(i);
            }
        }
        if (plan == null) {
            return Reply.answer("0", "套餐不存在", null);
        }
        try {
            if (new BigDecimal(p.getOrDefault("total_amount", "")).compareTo(plan.getBigDecimal("money")) != 0) {
                return Reply.answer("0", "金额不正确", null);
            }
        } catch (NumberFormatException e) {
            return Reply.answer("0", "金额不正确", null);
        }
        String number = "SI" + System.currentTimeMillis() + hex(2);
        orders.put(number, "unpaid");
        return Reply.ok("app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + number
                + "&subject=" + plan.getString("biztext") + "&total_amount=" + p.get("total_amount"));
    }

    // ---- upgrade

    private synchronized Reply upgrade() {
        return Reply.ok(upgrade != null ? upgrade : data.getJSONObject("upgrade"));
    }

    /** The data's upgrade with another ver / ver2 / force (same download). */
    synchronized void answerVersion(String ver, String ver2, String force) {
        JSONObject answer = (JSONObject) data.getJSONObject("upgrade").clone();
        answer.put("ver", ver);
        answer.put("ver2", ver2);
        answer.put("force", force);
        upgrade = answer;
    }

    // ---- notice

    private synchronized Reply notice(Map<String, String> p) {
        if (noticeClicks.contains(p.getOrDefault("token", ""))) {
            return Reply.ok("");
        }
        return Reply.ok(data.getJSONObject("notice"));
    }

    private synchronized Reply noticeClick(Map<String, String> p) {
        noticeClicks.add(p.getOrDefault("token", ""));
        return Reply.ok("");
    }

    // ---- feedback

    private synchronized Reply feedbackAdd(Map<String, String> p) {
        String token = p.getOrDefault("token", "");
        if (!users.containsKey(token)) {
            return Reply.answer("0", "请先登录", null);
        }
        if (p.getOrDefault("content", "").trim().isEmpty()) {
            return Reply.answer("0", "请填写反馈内容", null);
        }
        Question q = new Question();
        q.id = nextQuestionId++;
        q.token = token;
        q.createtime = System.currentTimeMillis();
        q.content = p.get("content");
        q.type = p.getOrDefault("type", "0");
        q.contact = p.getOrDefault("contact", "");
        questions.add(q);
        return Reply.ok("");
    }

    private synchronized Reply questionList(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = questions.size() - 1; i >= 0; i--) {
            Question q = questions.get(i);
            if (q.token.equals(p.get("token"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", String.valueOf(q.id));
                item.put("createtime", String.valueOf(q.createtime));
                item.put("content", q.content);
                item.put("reply", q.reply);
                item.put("type", q.type);
                list.add(item);
            }
        }
        return Reply.ok(list);
    }

    private synchronized Reply unread(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Question q : questions) {
            if (q.token.equals(p.get("token")) && !q.read) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("content", q.content);
                item.put("reply", q.reply);
                list.add(item);
            }
        }
        return Reply.ok(list);
    }

    private synchronized Reply read(Map<String, String> p) {
        for (Question q : questions) {
            if (q.token.equals(p.get("token"))) {
                q.read = true;
            }
        }
        return Reply.ok("");
    }

    synchronized void addFeedbackReply(String token, String reply) {
        for (int i = questions.size() - 1; i >= 0; i--) {
            if (questions.get(i).token.equals(token)) {
                questions.get(i).reply = reply;
                questions.get(i).read = false;
                return;
            }
        }
        throw new IllegalArgumentException("no question from token " + token);
    }

    // ---- events (fission)

    /** The user's entry in that event, made on first ask: its own code, its points, its id. */
    private synchronized Reply fissionUser(Map<String, String> p) {
        String fissionid = p.getOrDefault("fissionid", "");
        String userid = p.getOrDefault("userid", "");
        boolean known = false;
        JSONArray fissions = data.getJSONArray("fissions");
        for (int i = 0; i < fissions.size(); i++) {
            known |= fissions.getJSONObject(i).getString("id").equals(fissionid);
        }
        if (!known || userid.isEmpty()) {
            return Reply.answer("0", "活动不存在", null);
        }
        Fissioner f = null;
        for (Fissioner each : fissioners.values()) {
            if (each.fissionid.equals(fissionid) && each.userid.equals(userid)) {
                f = each;
            }
        }
        if (f == null) {
            f = new Fissioner();
            f.id = String.valueOf(nextFissionerId++);
            f.fissionid = fissionid;
            f.userid = userid;
            f.fissioncode = hex(3).toUpperCase();
            fissioners.put(f.id, f);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("fissioncode", f.fissioncode);
        info.put("integral", String.valueOf(f.integral));
        info.put("id", f.id);
        return Reply.ok(info);
    }

    /** fuserid helps the owner of fissioncode: once, never oneself; the owner gains points. */
    private synchronized Reply fissionActived(Map<String, String> p) {
        Fissioner helper = fissioners.get(p.getOrDefault("fuserid", ""));
        Fissioner owner = null;
        for (Fissioner each : fissioners.values()) {
            if (each.fissioncode.equalsIgnoreCase(p.getOrDefault("fissioncode", "").trim())) {
                owner = each;
            }
        }
        if (helper == null) {
            return Reply.answer("0", "请先参加活动", null);
        }
        if (owner == null) {
            return Reply.answer("0", "助力码不存在", null);
        }
        if (owner == helper) {
            return Reply.answer("0", "不能为自己助力", null);
        }
        if (helper.helped != null) {
            return Reply.answer("0", "您已经助力过了", null);
        }
        helper.helped = owner;
        owner.integral += data.getIntValue("fissionreward");
        return Reply.ok("");
    }

    /** The entry fuserid of event fid: its code, its points, the rewards, and the friends who helped it. */
    private synchronized Reply fissionInfo(Map<String, String> p) {
        Fissioner f = fissioners.get(p.getOrDefault("fuserid", ""));
        if (f == null || !f.fissionid.equals(p.getOrDefault("fid", ""))) {
            return Reply.answer("0", "请先参加活动", null);
        }
        List<Map<String, Object>> helpers = new ArrayList<>();
        for (Fissioner each : fissioners.values()) {
            if (each.helped == f) {
                Map<String, Object> friend = new LinkedHashMap<>();
                friend.put("userid", each.userid);
                friend.put("intSum", data.getString("fissionreward"));
                friend.put("fissioncode", each.fissioncode);
                friend.put("integral", each.integral);
                friend.put("actstatus", f.helped == each ? "1" : "0");
                helpers.add(friend);
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("fissioncode", f.fissioncode);
        info.put("integral", f.integral);
        info.put("rewardlist", data.getJSONArray("fissionrewards"));
        info.put("activedlist", helpers);
        return Reply.ok(info);
    }

    /** fuserid spends the reward's price in points on its VIP days; refused when the points are short. */
    private synchronized Reply rewardActived(Map<String, String> p) {
        Fissioner f = fissioners.get(p.getOrDefault("fuserid", ""));
        JSONObject reward = null;
        JSONArray rewards = data.getJSONArray("fissionrewards");
        for (int i = 0; i < rewards.size(); i++) {
            if (rewards.getJSONObject(i).getString("rewardid").equals(p.getOrDefault("rewardid", ""))) {
                reward = rewards.getJSONObject(i);
            }
        }
        if (f == null) {
            return Reply.answer("0", "请先参加活动", null);
        }
        if (reward == null) {
            return Reply.answer("0", "奖励不存在", null);
        }
        if (f.integral < reward.getIntValue("integral")) {
            return Reply.answer("0", "抖币不足", null);
        }
        for (User user : users.values()) {
            if (user.packageuserid.equals(f.userid)) {
                f.integral -= reward.getIntValue("integral");
                user.vipUntil = Math.max(user.vipUntil, System.currentTimeMillis()) + reward.getIntValue("vipdays") * DAY;
                return Reply.ok("");
            }
        }
        return Reply.answer("0", "用户不存在", null);
    }

    // ---- helpers

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    /** The upgrade's downloadurl: an APK-shaped zip (a manifest placeholder), made at start. */
    private static byte[] apk() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("stand-in APK: not installable".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
