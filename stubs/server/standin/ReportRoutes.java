/*
 * Stand-in server (see StandInServer): the service evaluation report (BaseApplication.sendJsonPost
 * from AccumulationFundQuery, LoanQuery and LoanDetail; the same path on each of their report hosts).
 * The app posts {"centerid","channelid","params","sign"}: params = SM4(report JSON), sign =
 * HMAC-SM3(params + centerid + channelid). Reports are kept in memory by seqno; the answer's urlInfo
 * is the SM4-encrypted address of the report's evaluation page, which is served here too.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static standin.Data.str;

final class ReportRoutes {
    private static final String PAGE = "/ydhcp/business/service/evaluate";
    private static final Map<String, JsonObject> REPORTS = new ConcurrentHashMap<>();

    private ReportRoutes() {
    }

    static void register(StandInServer s) {
        s.plain("/ydhcp/business/service/report", req -> {
            JsonObject in = JsonParser.parseString(req.body).getAsJsonObject();
            String params = str(in, "params");
            if (!Crypto.sm3Sign(params + str(in, "centerid") + str(in, "channelid")).equals(str(in, "sign"))) {
                return Reply.fail("999999", "签名校验失败");
            }
            JsonObject report = JsonParser.parseString(Crypto.sm4Decrypt(params)).getAsJsonObject();
            String seqno = str(report, "seqno");
            if (seqno.isEmpty() || str(report, "service_code").isEmpty()) return Reply.fail("100001", "上报信息不完整");
            REPORTS.put(seqno, report);
            // SjUpBean reads urlInfo at the top level
            JsonObject o = new JsonObject();
            o.addProperty("urlInfo", Crypto.sm4Encrypt("https://report.example" + PAGE + "?seqno="
                    + URLEncoder.encode(seqno, StandardCharsets.UTF_8)));
            return Reply.okWith(o);
        });

        // the evaluation page: the reported service and a choice of rating, which it keeps on the report
        s.plain(PAGE, req -> {
            JsonObject r = REPORTS.get(req.param("seqno"));
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>服务评价</title></head><body>");
            if (r == null) {
                html.append("<p>未找到该服务记录</p>");
            } else if (!req.param("score").isEmpty()) {
                r.addProperty("score", req.param("score"));
                html.append("<p>感谢您的评价！</p>");
            } else {
                html.append("<h3>").append(esc(str(r, "service_name"))).append("</h3><p>办理人：")
                        .append(esc(str(r, "username"))).append("<br>办理时间：").append(esc(str(r, "service_time")))
                        .append("</p><form method=\"post\"><input type=\"hidden\" name=\"seqno\" value=\"")
                        .append(esc(str(r, "seqno"))).append("\">");
                for (String score : new String[]{"非常满意", "满意", "基本满意", "不满意"}) {
                    html.append("<label><input type=\"radio\" name=\"score\" value=\"").append(score).append("\">")
                            .append(score).append("</label><br>");
                }
                html.append("<button type=\"submit\">提交评价</button></form>");
            }
            req.binary = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
            req.binaryType = "text/html;charset=utf-8";
            return "";
        });
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
