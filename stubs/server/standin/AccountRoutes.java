/*
 * Stand-in server (see StandInServer): the fund account, accounts.json (one record per accnum: the
 * balance before the first transaction, contribution base and rates, status) and transactions.json
 * (the account's movements). Balances, the last contribution month and the monthly contribution are
 * computed from them.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import static standin.Data.str;

final class AccountRoutes {
    private static final String[] STATES = {"正常", "封存", "销户", "冻结"};

    private AccountRoutes() {
    }

    static void register(StandInServer s) {
        // 5001 account summary: a list of name/title/info entries (AccumulationFundQuery.viewSetData)
        s.route("/YDAPP/business/appapi00101.json", true, req -> {
            JsonObject m = req.member();
            JsonArray found = Data.where("accounts.json", "accnum", str(m, "accnum"));
            if (found.isEmpty()) return Reply.fail("100001", "未查询到公积金账户");
            JsonObject acc = found.get(0).getAsJsonObject();
            List<JsonObject> tx = withBalances(acc);
            String lastPaid = "";
            for (JsonObject t : tx) {
                if ("汇缴".equals(str(t, "zy")) && str(t, "jzny").compareTo(lastPaid) > 0) lastPaid = str(t, "jzny");
            }
            BigDecimal base = num(acc, "grjcjs");
            BigDecimal monthly = base.multiply(num(acc, "dwjcbl").add(num(acc, "grjcbl"))).setScale(2, RoundingMode.HALF_UP);
            String state = STATES[Integer.parseInt(str(acc, "grzhzt"))];
            JsonArray r = new JsonArray();
            r.add(Reply.field("XingMing", "姓名", str(m, "accname")));
            r.add(Reply.field("GRZH", "个人账号", str(acc, "accnum")));
            r.add(Reply.field("GRZHYE", "账户余额(元)", tx.isEmpty() ? num(acc, "openbal").toPlainString() : str(tx.get(tx.size() - 1), "grzhye")));
            r.add(Reply.field("GRJCJS", "缴存基数(元)", base.toPlainString()));
            r.add(Reply.field("YJCEHJ", "月缴存额(元)", monthly.toPlainString()));
            r.add(Reply.field("ZHHJY", "最后汇缴月", lastPaid));
            r.add(Reply.field("DWZH", "单位账号", str(m, "unitaccnum")));
            r.add(Reply.field("DWMC", "单位名称", str(m, "unitaccname")));
            r.add(Reply.field("SSJG", "所属机构", str(acc, "ssjg")));
            r.add(Reply.field("GRZHZT", "账户状态", str(acc, "grzhzt")));
            r.add(Reply.field("mergoaccnum", "账户状态", state));
            return Reply.ok(r);
        });

        // 5002 account detail: ybmapMessage {startdate, enddate (yyyy-MM-dd), accnum (AES), pagenum,
        // pagerows}; newest first; result = one name/title/info list per transaction, plus
        // totalpage/totalnum beside it (AccumulationFundDetail.baseCallback)
        s.route("/YDAPP/business/appapi00102.json", true, req -> {
            JsonObject m = req.member();
            if (!Crypto.aesDecrypt(req.ybmap("accnum")).equals(str(m, "accnum"))) return Reply.fail("100001", "账号与登录用户不符");
            JsonArray found = Data.where("accounts.json", "accnum", str(m, "accnum"));
            if (found.isEmpty()) return Reply.fail("100001", "未查询到公积金账户");
            String start = req.ybmap("startdate"), end = req.ybmap("enddate");
            List<JsonArray> rows = new ArrayList<>();
            for (JsonObject t : withBalances(found.get(0).getAsJsonObject())) {
                String d = str(t, "jyrq");
                if (d.compareTo(start) < 0 || d.compareTo(end) > 0) continue;
                JsonArray fields = new JsonArray();
                fields.add(Reply.field("jyrq", "交易日期", d));
                fields.add(Reply.field("zy", "摘要", str(t, "zy")));
                fields.add(Reply.field("srfse", "收入金额(元)", str(t, "srfse")));
                fields.add(Reply.field("zcfse", "支出金额(元)", str(t, "zcfse")));
                fields.add(Reply.field("grzhye", "账户余额(元)", str(t, "grzhye")));
                fields.add(Reply.field("ksny", "开始年月", str(t, "ksny")));
                fields.add(Reply.field("jzny", "截止年月", str(t, "jzny")));
                rows.add(0, fields);
            }
            return Reply.page(rows, req);
        });
    }

    /** the account's transactions, oldest first, each with its running balance "grzhye" */
    private static List<JsonObject> withBalances(JsonObject acc) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Data.where("transactions.json", "accnum", str(acc, "accnum"))) {
            out.add(e.getAsJsonObject().deepCopy());
        }
        out.sort((a, b) -> str(a, "jyrq").compareTo(str(b, "jyrq")));
        BigDecimal bal = num(acc, "openbal");
        for (JsonObject t : out) {
            bal = bal.add(num(t, "srfse")).subtract(num(t, "zcfse"));
            t.addProperty("grzhye", bal.toPlainString());
        }
        return out;
    }

    private static BigDecimal num(JsonObject o, String field) {
        return new BigDecimal(str(o, field).isEmpty() ? "0" : str(o, field));
    }
}
