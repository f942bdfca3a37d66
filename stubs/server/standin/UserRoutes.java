/*
 * Stand-in server (see StandInServer): the member's own requests: login (members.json), register and
 * password change with one-time SMS codes (the SMS gateway's stand-in prints them to the server's
 * output), the app's QR images, feedback (kept in memory) and the message centre (messages.json).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class UserRoutes {
    /** one-time SMS codes: "reg:" + id card + ":" + phone (register), "pwd:" + id card (password change) */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** the feedback received (5303) */
    private static final List<String> FEEDBACK = new CopyOnWriteArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private UserRoutes() {
    }

    static void register(StandInServer s) {
        // 登录（LoginActivity）：身份证号 bodyCardNumber 与密码 password 均为 AES 密文；答会员信息（不含密码）
        s.route("/YDAPP/appapi50001.json", false, req -> {
            JsonObject m = Data.member(Crypto.aesDecrypt(req.param("bodyCardNumber")));
            if (m == null || !m.get("password").getAsString().equals(Crypto.aesDecrypt(req.param("password")))) {
                return Reply.fail("200001", "用户名或密码错误");
            }
            JsonObject user = m.deepCopy();
            user.remove("password");
            return Reply.ok(user);
        });
        // 7001 注册验证码：ybmapMessage 的 bodyCardNumber、tel 为 AES 密文
        s.route("/YDAPP/business/appapi700001.json", false, req -> {
            String card = Crypto.aesDecrypt(req.ybmap("bodyCardNumber")), tel = Crypto.aesDecrypt(req.ybmap("tel"));
            if (!card.matches("\\d{17}[\\dX]")) return Reply.fail("700001", "身份证号码格式不正确");
            if (!tel.matches("1\\d{10}")) return Reply.fail("700001", "手机号码格式不正确");
            if (Data.member(card) != null) return Reply.fail("700001", "该身份证号已注册");
            sendSms("reg:" + card + ":" + tel, tel);
            return Reply.ok("");
        });
        // 7002 注册（xUtils 表单）：ybmapMessage 的 tel 为密文，bodyCardNumber、accname、checkcode 为明文
        s.route("/YDAPP/business/appapi700002.json", false, req -> {
            String card = req.ybmap("bodyCardNumber"), tel = Crypto.aesDecrypt(req.ybmap("tel")), name = req.ybmap("accname");
            if (card.isEmpty() || tel.isEmpty() || name.isEmpty()) return withHead("700002", "注册信息不完整");
            synchronized (Data.class) {
                if (Data.member(card) != null) return withHead("700002", "该身份证号已注册");
                if (!useCode("reg:" + card + ":" + tel, req.ybmap("checkcode"))) return withHead("700002", "验证码错误或已失效");
                JsonObject m = new JsonObject();
                m.addProperty("certinum", card);
                m.addProperty("password", card.substring(card.length() - 6));
                m.addProperty("accname", name);
                m.addProperty("phone", tel);
                for (String f : new String[]{"accnum", "jkhtbh", "unitaccnum", "unitaccname", "unitaddr"}) m.addProperty(f, "");
                m.addProperty("useflag", "0"); // first password still in use
                Data.array("members.json").add(m);
            }
            return withHead("000000", "");
        });
        // 5088 修改密码的短信验证码：发到会员的预留手机
        s.route("/YDAPP/appapi50004.json", true, req -> {
            JsonObject m = req.member();
            String phone = m.get("phone").getAsString();
            if (!phone.equals(req.param("tel"))) return Reply.fail("500004", "手机号码与预留手机号码不一致");
            sendSms("pwd:" + m.get("certinum").getAsString(), phone);
            JsonObject o = new JsonObject();
            o.addProperty("msg", "验证码已发送");
            return Reply.okWith(o);
        });
        // 5448 修改密码：password、newpassword、confirmnewpassword、tel、checkcode 为 AES 密文
        s.route("/YDAPP/appapi50009.json", true, req -> {
            JsonObject m = req.member();
            if (!m.get("phone").getAsString().equals(Crypto.aesDecrypt(req.param("tel")))) return Reply.fail("500004", "手机号码与预留手机号码不一致");
            String newPwd = Crypto.aesDecrypt(req.param("newpassword"));
            synchronized (Data.class) {
                if (!m.get("password").getAsString().equals(Crypto.aesDecrypt(req.param("password")))) return Reply.fail("500009", "原密码错误");
                if (newPwd.isEmpty() || !newPwd.equals(Crypto.aesDecrypt(req.param("confirmnewpassword")))) return Reply.fail("500009", "两次输入的新密码不一致");
                if (!useCode("pwd:" + m.get("certinum").getAsString(), Crypto.aesDecrypt(req.param("checkcode")))) return Reply.fail("500009", "验证码错误或已失效");
                m.addProperty("password", newPwd);
                m.addProperty("useflag", "1");
            }
            return Reply.ok("");
        });
        // 5402 客户端二维码：地址在答复的顶层 resultAndroid / resultIOS 的 twodimensional
        s.route("/YDAPP/appapi40302.json", false, req -> {
            JsonObject o = new JsonObject();
            for (String[] p : new String[][]{{"resultAndroid", "android"}, {"resultIOS", "ios"}}) {
                JsonObject img = new JsonObject();
                img.addProperty("twodimensional", "https://gjj.example/YDAPP/qrcode/" + p[1] + ".png");
                o.add(p[0], img);
            }
            return Reply.okWith(o);
        });
        for (String os : new String[]{"android", "ios"}) {
            s.plain("/YDAPP/qrcode/" + os + ".png", req -> {
                req.binary = Data.bytes("qrcode_" + os + ".png");
                req.binaryType = "image/png";
                return "";
            });
        }
        // 5303 意见反馈：内容在 title
        s.route("/YDAPP/appapi50303.json", false, req -> {
            String text = req.param("title").trim();
            if (text.isEmpty()) return Reply.fail("530301", "请输入反馈内容");
            JsonObject m = req.member();
            FEEDBACK.add((m == null ? "" : m.get("certinum").getAsString()) + " " + text);
            return Reply.ok("");
        });
        // 5301 消息中心（getNewsList）：公共消息和本人的消息，新的在前
        s.route("/YDAPP/appapi70001.json", false, req -> {
            JsonObject m = req.member();
            String card = m == null ? "" : m.get("certinum").getAsString();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : Data.array("messages.json")) {
                String to = e.getAsJsonObject().get("certinum").getAsString();
                if (to.isEmpty() || to.equals(card)) list.add(e.getAsJsonObject());
            }
            list.sort((a, b) -> b.get("messagetime").getAsString().compareTo(a.get("messagetime").getAsString()));
            return Reply.ok(list);
        });
    }

    /** the SMS gateway's stand-in: a new code for key, "sent" to the phone on the server's output */
    private static void sendSms(String key, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        CODES.put(key, code);
        System.out.println("SMS " + phone + " " + code);
    }

    /** true when code is the one last sent under key; a code is good for one use */
    private static boolean useCode(String key, String code) {
        return !code.isEmpty() && CODES.remove(key, code);
    }

    /** the xUtils API's answer: recode/msg plus head.particular_code/particular_info (NetCommonCallBack) */
    private static String withHead(String recode, String msg) {
        boolean ok = "000000".equals(recode);
        JsonObject o = JsonParser.parseString(ok ? Reply.ok("") : Reply.fail(recode, msg)).getAsJsonObject();
        JsonObject head = new JsonObject();
        head.addProperty("particular_code", ok ? "0000" : recode);
        head.addProperty("particular_info", ok ? "" : msg);
        o.add("head", head);
        return Reply.GSON.toJson(o);
    }
}
