package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the SDK's account server (the sign-in service), with accounts in memory.
 * Each path takes a form POST and answers JSON: "code" 0 and the data, or a non-zero code and "msg".
 * The SMS gateway is stood in for too: a code sent to a phone is printed on the console.
 * Run alone: java stubs/server/AccountServer.java [port]   (port 8086 by default, the manifest's JYSL_URL)
 */
public class AccountServer {

    static class Account {
        String id, name, password, token, sdkToken;
        boolean phone, idChecked;
    }

    /** Form fields, a missing one reads "". */
    static class Form extends HashMap<String, String> {
        @Override
        public String get(Object key) {
            return getOrDefault(key, "");
        }
    }

    private final Map<String, Account> byName = new HashMap<>();
    private final Map<String, Account> byId = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final PrintStream sms;
    private final HttpServer server;
    private int nextId = 10001;

    public static void main(String[] args) throws IOException {
        AccountServer server = new AccountServer(args.length > 0 ? Integer.parseInt(args[0]) : 8086, System.out);
        System.out.println("Account server on http://localhost:" + server.getPort() + "/");
    }

    public AccountServer(int port, PrintStream sms) throws IOException {
        this.sms = sms;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Form form = new Form();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            byte[] answer;
            synchronized (this) {
                answer = handle(exchange.getRequestURI().getPath().substring(1), form).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    String handle(String path, Form f) {
        Account a;
        switch (path) {
            case "login":
                a = byName.get(f.get("username"));
                if (a == null) {
                    return error(1, "账号不存在");
                }
                return a.password.equals(f.get("password")) ? login(a) : error(2, "密码错误");
            case "token_login":
                a = byToken(f);
                return a == null ? error(3, "登录已失效，请重新登录") : login(a);
            case "register":
                String name = f.get("username");
                boolean phone = f.get("mobile").equals("1");
                if (phone && (f.get("code").isEmpty() || !f.get("code").equals(codes.get(name)))) {
                    return error(4, "验证码错误");
                }
                if (byName.containsKey(name)) {
                    return error(5, "用户名已存在");
                }
                codes.remove(name);
                a = new Account();
                a.id = String.valueOf(nextId++);
                a.name = name;
                a.password = f.get("password");
                a.phone = phone;
                byName.put(a.name, a);
                byId.put(a.id, a);
                return login(a);
            case "send_code":
                String mobile = f.get("phone");
                if (!mobile.matches("1[3-9]\\d{9}")) {
                    return error(6, "手机号码格式不正确");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                sms.println("SMS to " + mobile + ": " + code);
                return json("code", 0, "msg", "验证码已发送");
            case "edit_pwd":
                a = byToken(f);
                if (a == null) {
                    return error(3, "登录已失效，请重新登录");
                }
                if (!a.password.equals(f.get("password"))) {
                    return error(7, "原密码错误");
                }
                a.password = f.get("new_password");
                return json("code", 0, "msg", "修改密码成功");
            case "id_check":
                a = byToken(f);
                if (a == null) {
                    return error(3, "登录已失效，请重新登录");
                }
                if (f.get("real_name").isEmpty()) {
                    return error(8, "请输入真实姓名");
                }
                if (!f.get("id_no").matches("\\d{17}[\\dXx]")) {
                    return error(9, "身份证号码格式不正确");
                }
                a.idChecked = true;
                return login(a);
            default:
                return error(404, "未知接口");
        }
    }

    private Account byToken(Form f) {
        Account a = byId.get(f.get("user_id"));
        return a != null && a.sdkToken.equals(f.get("sdk_token")) ? a : null;
    }

    /** A new session for the account. */
    private String login(Account a) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        a.sdkToken = UUID.randomUUID().toString().replace("-", "");
        return json("code", 0, "msg", "success", "user_id", a.id, "token", a.token, "sdk_token", a.sdkToken,
                "id_check", a.idChecked ? "1" : "0", "open_id_check", "1", "nick_name", "",
                "bind_phone", a.phone ? "1" : "0", "user_type", "0", "close_float", "0");
    }

    private static String error(int code, String msg) {
        return json("code", code, "msg", msg);
    }

    private static String json(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i == 0 ? "\"" : ",\"").append(kv[i]).append("\":");
            Object v = kv[i + 1];
            sb.append(v instanceof Integer ? v : "\"" + v.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
        }
        return sb.append('}').toString();
    }
}
