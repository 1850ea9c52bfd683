package com.miledex.vhelper.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miledex.vhelper.poster.utils.ZipUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The stand-in server's rules as the app reaches them: by name through the hosts file, HTTPS through the
 * build's trust store, form-urlencoded POSTs.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

    private static final String M = "http://api.example/";
    private static final String P = "https://api.example/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void forgetUsers() {
        StandInServer.reset();
    }

    @Test
    public void registGivesTokenLoginFindsItKnownDeviceGets006UnknownTokenGets001() throws Exception {
        JSONObject regist = post(M + "sys/user/regist", device("dev-1", ""));
        assertEquals("1", regist.getString("status"));
        String token = regist.getJSONObject("data").getString("token");
        assertFalse(token.isEmpty());

        JSONObject login = post(M + "sys/user/login", device("dev-1", token));
        assertEquals("1", login.getString("status"));
        assertEquals(regist.getJSONObject("data").getString("packageuserid"), login.getJSONObject("data").getString("packageuserid"));

        JSONObject again = post(M + "sys/user/regist", device("dev-1", ""));
        assertEquals("006", again.getString("status"));
        assertEquals(token, again.getJSONObject("data").getString("token"));

        assertEquals("001", post(M + "sys/user/login", device("dev-1", "no-such-token")).getString("status"));
    }

    @Test
    public void smsCodeFromTheLogBindsThePhoneAWrongCodeDoesNot() throws Exception {
        String token = post(M + "sys/user/regist", device("dev-2", "")).getJSONObject("data").getString("token");
        assertEquals("1", post(M + "sms/getcheckcode", "token", token, "tel", "13800138000").getString("status"));
        String code = StandInServer.lastSmsCode("13800138000");
        assertNotNull(code);

        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals("0", post(M + "sys/user/mobilecodelogin", "token", token, "packet", "com.miledex.vhelper",
                "checkcode", wrong, "mobile", "13800138000").getString("status"));
        JSONObject login = post(M + "sys/user/mobilecodelogin", "token", token, "packet", "com.miledex.vhelper",
                "checkcode", code, "mobile", "13800138000");
        assertEquals("1", login.getString("status"));
        assertEquals("13800138000", login.getJSONObject("data").getString("tel"));
        assertEquals("1", login.getJSONObject("data").getString("bindmobile"));
    }

    @Test
    public void templateZipsUnscrambleWithTheAppsZipUtilsAndMatchZipmd5() throws Exception {
        JSONObject list = post(P + "ptu/holi/getbyholidayid", "token", "", "mtype", "hot", "holidayid", "1", "pageno", "1");
        assertEquals("2", list.getString("extradata"));
        JSONArray posters = list.getJSONArray("data");
        boolean puzzle = false;
        for (int i = 0; i < 2; i++) { // one plain, one puzzle
            JSONObject poster = posters.getJSONObject(i);
            String id = poster.getString("id");
            byte[] zip = get(poster.getString("zipurl"));
            assertEquals(poster.getString("zipmd5"), md5(zip));

            File dir = tmp.newFolder();
            Files.write(new File(dir, id + ".zip").toPath(), zip);
            String plain = ZipUtils.AddXOR(dir.getPath(), id + ".zip");
            ZipUtils.UnZipFolder(dir.getPath() + File.separator + plain, dir.getPath());

            JSONObject bean = JSON.parseObject(new String(Files.readAllBytes(new File(dir, id + "/" + id + ".json").toPath()),
                    StandardCharsets.UTF_8)).getJSONObject("data");
            assertEquals(id, bean.getString("id"));
            JSONObject layout = bean.getJSONArray("layouts").getJSONObject(0);
            assertTrue(layout.getJSONArray("images").size() > 0);
            assertTrue(new File(dir, id + "/" + layout.getString("bgpic") + id).isFile());
            puzzle |= "puzzle".equals(poster.getString("mtype"));
        }
        assertTrue(puzzle);
    }

    @Test
    public void noCallGrantsVipOnlyTheTestsOwnCall() throws Exception {
        String token = post(M + "sys/user/regist", device("dev-3", "")).getJSONObject("data").getString("token");
        JSONObject order = post(M + "pay/alipay/genorder", "token", token, "total_amount", "12.00", "bizcode", "vip_month");
        assertEquals("1", order.getString("status"));
        post(M + "sys/user/actgift", "token", token, "act", "comment");
        post(M + "sys/user/mobilelogin", "token", token, "mobile", "13900139000", "packet", "com.miledex.vhelper");

        JSONObject user = post(M + "sys/user/getuserinfo", "token", token).getJSONObject("data");
        assertEquals("0", user.getString("alwaysvip"));
        assertEquals("0", user.getString("difference"));

        StandInServer.makeVip(token, 30);
        assertEquals("30", post(M + "sys/user/getuserinfo", "token", token).getJSONObject("data").getString("difference"));
    }

    private static String[] device(String id, String token) {
        return new String[] {"imei", "", "imsi", "", "pseudouniqueid", id, "uuid", id, "androidid", id, "systemver", "35",
                "devicetype", "robolectric", "mac", "", "packet", "com.miledex.vhelper", "ver", "20402", "token", token, "bd", ""};
    }

    private static JSONObject post(String url, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(read(c), StandardCharsets.UTF_8));
    }

    private static byte[] get(String url) throws Exception {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static byte[] read(HttpURLConnection c) throws Exception {
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return StandInServer.readAll(in);
        }
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder s = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }
}
