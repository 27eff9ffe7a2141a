// Stand-in for the app's server (engineer back end and image-code service): JDK only, state in
// memory, seeded from data.txt. Run from the project root: java stubs/server/AppServer.java 8080 [data file]
package garrofen.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import javax.imageio.ImageIO;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves every request through one handler and keeps all state in memory: users, issued tokens,
 * image codes and SMS codes. It learns users and the version record from the data file at start. A
 * test can read the codes a user would see through imageCode and smsCode.
 */
public class AppServer {
    /**
     * types holds the roles split from a comma list, and the first one is reported as type at
     * login. flag goes unquoted into the login JSON as firstLoginFlag. unread is the number
     * totalMessage returns.
     */
    static class User { String name, pwd, id, status, flag; List<String> types; int unread; }

    /**
     * users is keyed by username, and tokens maps each issued token to its User. Each login or
     * role switch adds a new token, and earlier tokens stay mapped.
     */
    private final Map<String, User> users = new HashMap<>(), tokens = new HashMap<>();
    /**
     * images maps a randomCode to its 4-digit code. sms maps a username to its latest 6-digit
     * code. A new send overwrites the old code, and a successful check removes it.
     */
    private final Map<String, String> images = new HashMap<>(), sms = new HashMap<>();
    private String[] version; // version 包名 系统 版本号 强制 显示版本 说明
    private final Random rnd = new Random();
    private HttpServer http;

    /**
     * The port argument is required and the data file path is optional.
     */
    public static void main(String[] a) throws IOException {
        start(Integer.parseInt(a[0]), a.length > 1 ? a[1] : "stubs/server/data.txt");
    }

    public static AppServer start(int port) throws IOException { return start(port, "stubs/server/data.txt"); }

    /**
     * Headless mode is set before any AWT use so that png can render without a display. Port 0
     * lets the system pick a port, which port() then reports.
     */
    public static AppServer start(int port, String data) throws IOException {
        System.setProperty("java.awt.headless", "true");
        AppServer s = new AppServer();
        for (String l : Files.readAllLines(Path.of(data), UTF_8)) {
            // Version lines are cut into at most 7 fields, so the description keeps its spaces.
            // User lines are cut into 8 fields, so "user alice pw 1 1 a,b 0 3" gives name alice,
            // password pw, id 1, status 1, roles a,b, flag 0 and 3 unread. A user line needs all
            // eight fields. Other lines are ignored.
            String[] f = l.trim().split("\\s+", l.startsWith("version") ? 7 : 8);
            // A later version line replaces an earlier one.
            if (f[0].equals("version")) s.version = f;
            else if (f[0].equals("user")) s.add(f[1], f[2], f[3], f[4], f[5], f[6], Integer.parseInt(f[7]));
        }
        // A backlog of 0 means the system default.
        s.http = HttpServer.create(new InetSocketAddress(port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        System.out.println("AppServer 监听端口 " + s.port());
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** 图片上显示的验证码（未使用时），如同用户看屏幕 */
    public synchronized String imageCode(String randomCode) { return images.get(randomCode); }

    /** 最近发给该手机号的短信验证码（未使用时），如同用户看手机 */
    public synchronized String smsCode(String username) { return sms.get(username); }

    /**
     * A second user with the same name replaces the first in the map.
     */
    private void add(String name, String pwd, String id, String status, String types, String flag, int unread) {
        User u = new User();
        u.name = name; u.pwd = pwd; u.id = id; u.status = status; u.flag = flag; u.unread = unread;
        u.types = List.of(types.split(","));
        users.put(name, u);
    }

    /**
     * Synchronized on the server object, as imageCode and smsCode are, so handling and test reads
     * never see a half-updated map. Every body is parsed as flat JSON, and an empty body gives an
     * empty map.
     */
    private synchronized void handle(HttpExchange x) throws IOException {
        String p = x.getRequestURI().getPath(), t = x.getRequestHeaders().getFirst("token"), out;
        Map<String, String> q = parse(new String(x.getRequestBody().readAllBytes(), UTF_8));
        User u = t == null ? null : tokens.get(t), v;
        switch (p) {
            case "/api-standard/code-service/images-code/generate":
                // The UUID is the key the client sends back as randomCode.
                String r = UUID.randomUUID().toString(), c = digits(4);
                images.put(r, c);
                System.out.println("[图片验证码] " + r + " 显示: " + c);
                out = "{\"errorCode\":\"0\",\"data\":{\"randomCode\":\"" + r + "\",\"imageBase64\":\"data:image/png;base64," + png(c) + "\"}}";
                break;
            case "/engineer/sys/login":
                // 找回密码后的自动登录不带图片验证码（无randomCode），此时不校验图片验证码
                c = q.get("randomCode") == null ? null : images.remove(String.valueOf(q.get("randomCode")));
                v = users.get(q.get("username"));
                // The image code is checked before the credentials. Passwords compare without
                // regard to case.
                if (q.get("randomCode") != null && (c == null || !c.equals(q.get("imageCode")))) out = fail("验证码错误");
                else if (v == null || !v.pwd.equalsIgnoreCase(q.get("password"))) out = fail("用户名或密码错误");
                else out = ok("{\"token\":" + q(token(v)) + ",\"userInfo\":{\"id\":" + q(v.id) + ",\"username\":" + q(v.name)
                        + ",\"status\":" + q(v.status) + ",\"type\":" + q(v.types.get(0)) + ",\"types\":[\""
                        + String.join("\",\"", v.types) + "\"],\"firstLoginFlag\":" + v.flag + "}}");
                break;
            // Both paths need a token header that maps to a user. Otherwise they answer HTTP 401,
            // not the usual 200 with code 1.
            case "/engineer/sys/getLoginType":
            case "/engineer/message/totalMessage":
                if (u == null) { reply(x, 401, "application/json; charset=utf-8", "{\"code\":\"401\",\"message\":\"未登录\"}".getBytes(UTF_8)); return; }
                if (p.endsWith("totalMessage")) out = ok(String.valueOf(u.unread));
                else out = u.types.contains(q.get("type")) ? ok("{\"token\":" + q(token(u)) + "}") : fail("无此角色");
                break;
            case "/engineer/message/sendMessage":
                // Sends whether or not the user exists, and answers with a numeric code 0 instead
                // of ok's string "0".
                send(q.get("username"));
                out = "{\"code\":0,\"message\":\"ok\"}";
                break;
            case "/engineer/message/codeMessage":
                // send returns true, so only the existence check decides the answer.
                out = users.containsKey(q.get("userName")) && send(q.get("userName")) ? "{\"success\":true,\"message\":\"验证码已发送\"}"
                        : "{\"success\":false,\"message\":\"用户不存在\"}";
                break;
            case "/engineer/sys/add":
                String n = q.get("username");
                if (users.containsKey(n)) out = "{\"code\":1,\"message\":\"用户已存在\"}";
                else if (!useSms(n, q.get("smsCode"))) out = "{\"code\":1,\"message\":\"验证码错误\"}";
                else {
                    // The id counts users, so with two seeded users the new one gets "3". New
                    // users start with status "1", flag "0" and no unread messages. identity
                    // becomes the comma-split roles.
                    add(n, q.get("password"), String.valueOf(users.size() + 1), "1", q.get("identity"), "0", 0);
                    out = "{\"code\":0,\"message\":\"注册成功\"}";
                }
                break;
            case "/engineer/sys/forgetPassword":
                v = users.get(q.get("userName"));
                if (v == null) out = "{\"success\":false,\"message\":\"用户不存在\"}";
                else if (!useSms(v.name, q.get("code"))) out = "{\"success\":false,\"message\":\"验证码错误\"}";
                else {
                    // Tokens already issued still point to this same User object, so they keep
                    // working after the reset.
                    v.pwd = q.get("newPassword");
                    out = "{\"success\":true,\"message\":\"密码重置成功\"}";
                }
                break;
            case "/engineer/app/version":
                // Wrapping the query in '&' makes contains match whole parameters.
                // "packageName=a.b&os=x" becomes "&packageName=a.b&os=x&", which matches
                // "&packageName=a.b&" but would not match for a.bc. With no query, the text is
                // "&null&", which fails the match.
                String qs = "&" + URLDecoder.decode(String.valueOf(x.getRequestURI().getRawQuery()), UTF_8) + "&";
                out = version == null || !qs.contains("&packageName=" + version[1] + "&") || !qs.contains("&os=" + version[2] + "&")
                        ? fail("没有版本信息")
                        : ok("{\"forced\":" + q(version[4]) + ",\"description\":" + q(version[6]) + ",\"downloadUrl\":"
                        + q("http://" + x.getRequestHeaders().getFirst("Host") + "/engineer/app/download")
                        + ",\"versionDisplay\":" + q(version[5]) + ",\"versionNumber\":" + version[3] + "}");
                break;
            case "/engineer/app/download":
                // The body is one line of text naming the display version, sent with the APK
                // content type.
                reply(x, 200, "application/vnd.android.package-archive", ("garrofen " + version[5] + " apk\n").getBytes(UTF_8));
                return;
            default:
                out = "{\"code\":\"404\",\"message\":\"接口不存在\"}";
                reply(x, 404, "application/json; charset=utf-8", out.getBytes(UTF_8));
                return;
        }
        // Failures from ok/fail still go out as HTTP 200, so clients tell them apart by the code
        // field.
        reply(x, 200, "application/json; charset=utf-8", out.getBytes(UTF_8));
    }

    /**
     * Each position is an independent digit, so leading zeros are possible and the length is
     * exactly n.
     */
    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(rnd.nextInt(10));
        return b.toString();
    }

    /**
     * This is a 32-character hex string, since the UUID's dashes are dropped.
     */
    private String token(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }

    private boolean send(String phone) {
        String c = digits(6);
        sms.put(phone, c);
        System.out.println("[短信] 发往 " + phone + "：您的验证码是" + c + "，请勿泄露给他人。");
        return true;
    }

    // 校验并作废短信验证码
    private boolean useSms(String phone, String code) {
        // The removal runs only after the code matches, so a wrong code leaves the stored one
        // usable.
        return code != null && code.equals(sms.get(phone)) && sms.remove(phone) != null;
    }

    /**
     * result is inserted raw, so the caller must pass valid JSON, such as a quoted string, a
     * number or an object.
     */
    private static String ok(String result) { return "{\"code\":\"0\",\"result\":" + result + "}"; }

    private static String fail(String m) { return "{\"code\":\"1\",\"message\":" + q(m) + "}"; }

    private static String q(String s) {
        if (s == null) return "null";
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }

    // 扁平 JSON 对象：字符串、数字、布尔、null
    static Map<String, String> parse(String s) {
        // Tokens alternate between key and value by position. {"a":1,"b":null} gives a→"1" and
        // b→null. Numbers and booleans stay as their text.
        Map<String, String> m = new HashMap<>();
        String k = null, v;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                while ((c = s.charAt(++i)) != '"') {
                    if (c == '\\') {
                        c = s.charAt(++i);
                        // b, f, n, r and t map to their control characters, and u reads four hex
                        // digits. Any other escaped character, such as a quote or backslash, is
                        // kept as itself.
                        int e = "bfnrt".indexOf(c);
                        if (e >= 0) c = "\b\f\n\r\t".charAt(e);
                        else if (c == 'u') { c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16); i += 4; }
                    }
                    b.append(c);
                }
                v = b.toString();
            } else if (",:{} \t\r\n".indexOf(c) < 0) {
                int j = i;
                while (i + 1 < s.length() && ",} \t\r\n".indexOf(s.charAt(i + 1)) < 0) i++;
                v = s.substring(j, i + 1);
                if (v.equals("null")) v = null;
            } else continue;
            if (k == null) k = v;
            else { m.put(k, v); k = null; }
        }
        return m;
    }

    private static String png(String code) throws IOException {
        // The image is a 100×40 white canvas with the code drawn in dark gray on the baseline at
        // y=30.
        BufferedImage im = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        g.drawString(code, 14, 30);
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        // This returns plain base64, and the handler adds the data:image/png prefix.
        return Base64.getEncoder().encodeToString(o.toByteArray());
    }

    private static void reply(HttpExchange x, int status, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        // The exact length is announced before the body is written, and close ends the exchange.
        x.sendResponseHeaders(status, b.length);
        x.getResponseBody().write(b);
        x.close();
    }
}
