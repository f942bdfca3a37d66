/*
 * Stand-in server (see StandInServer): the member's loan: loan info (5071), repayment detail (5072),
 * loan progress (5445), overdue periods (5077). stubs/data/loans.json holds each loan's terms (equal
 * instalments, "unpaid" = how many of the latest due instalments are still owed); the instalments,
 * balance, repayments and overdue periods are worked out from them up to today.
 * stubs/data/loan_steps.json holds the approval steps and each applicant's current step.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static standin.Data.str;

final class LoanRoutes {
    private LoanRoutes() {
    }

    /** one monthly instalment: principal and interest due on its date */
    private static final class Period {
        int no;
        LocalDate due;
        double prin;
        double intr;
        boolean paid;
    }

    static void register(StandInServer s) {
        // 5071: ybmap loancontrnum = AES(contract no.), which must be the member's own loan
        s.route("/YDAPP/business/appapi00201.json", true, req -> {
            JsonObject loan = loan(Crypto.aesDecrypt(req.ybmap("loancontrnum")), req.member());
            if (loan == null) return Reply.fail("300001", "未查询到贷款信息");
            double paidPrin = 0, oweamt = 0;
            int owecnt = 0;
            for (Period p : schedule(loan)) {
                if (p.paid) {
                    paidPrin += p.prin;
                } else if (!p.due.isAfter(LocalDate.now())) {
                    owecnt++;
                    oweamt += p.prin + p.intr + penalty(loan, p);
                }
            }
            LocalDate start = LocalDate.parse(str(loan, "loandate"));
            JsonArray rows = new JsonArray();
            rows.add(Reply.field("loancontrnu", "贷款合同号", str(loan, "jkhtbh")));
            rows.add(Reply.field("accname", "借款人姓名", str(loan, "accname")));
            rows.add(Reply.field("certinum", "证件号码", str(loan, "certinum")));
            rows.add(Reply.field("loanamt", "贷款金额(元)", Reply.cents(num(loan, "loanamt"))));
            rows.add(Reply.field("loanbal", "贷款余额(元)", Reply.cents(num(loan, "loanamt") - paidPrin)));
            rows.add(Reply.field("loanrate", "贷款利率(%)", str(loan, "loanrate")));
            rows.add(Reply.field("loanterm", "贷款期限(月)", str(loan, "loanterm")));
            rows.add(Reply.field("loandate", "放款日期", start.toString()));
            rows.add(Reply.field("contrenddat", "合同到期日", start.plusMonths((long) num(loan, "loanterm")).toString()));
            rows.add(Reply.field("repaymode", "还款方式", str(loan, "repaymode")));
            rows.add(Reply.field("bankremark2", "还款方式", str(loan, "repaymodename")));
            rows.add(Reply.field("instname", "受托银行", str(loan, "instname")));
            rows.add(Reply.field("bankname", "还款银行", str(loan, "bankname")));
            rows.add(Reply.field("grckzhhm", "还款账号", str(loan, "grckzhhm")));
            rows.add(Reply.field("oweamt", "逾期金额(元)", Reply.cents(oweamt)));
            rows.add(Reply.field("owecnt", "逾期期数", String.valueOf(owecnt)));
            return Reply.ok(rows);
        });

        // 5072: ybmap cxlxz = contract no., startdate/enddate (yyyy-MM-dd), pagenum/pagerows; newest first
        s.route("/YDAPP/business/appapi00202.json", true, req -> {
            JsonObject loan = loan(req.ybmap("cxlxz"), req.member());
            if (loan == null) return Reply.fail("300001", "未查询到贷款信息");
            LocalDate from, to;
            try {
                from = LocalDate.parse(req.ybmap("startdate"));
                to = LocalDate.parse(req.ybmap("enddate"));
            } catch (Exception e) {
                return Reply.fail("300002", "查询日期有误");
            }
            List<JsonArray> rows = new ArrayList<>();
            for (Period p : schedule(loan)) {
                if (!p.paid || p.due.isBefore(from) || p.due.isAfter(to)) continue;
                JsonArray row = new JsonArray();
                row.add(Reply.field("hkrq", "还款日期", p.due.toString()));
                row.add(Reply.field("qh", "期号", String.valueOf(p.no)));
                row.add(Reply.field("ghbj", "归还本金(元)", Reply.cents(p.prin)));
                row.add(Reply.field("ghlx", "归还利息(元)", Reply.cents(p.intr)));
                row.add(Reply.field("ghfx", "归还罚息(元)", Reply.cents(0)));
                row.add(Reply.field("ghze", "归还总额(元)", Reply.cents(p.prin + p.intr)));
                row.add(Reply.field("hkfs", "还款方式", str(loan, "hkfs")));
                rows.add(0, row);
            }
            return Reply.page(rows, req);
        });

        // 5445: ybmap cxlx 02 / cxlxz = the member's id-card no.; every step, apprflag = the step reached
        s.route("/YDAPP/business/appapi00210.json", true, req -> {
            String certinum = req.member().get("certinum").getAsString();
            if (!certinum.equals(req.ybmap("cxlxz"))) return Reply.fail("300003", "证件号码与登录用户不符");
            JsonObject data = Data.json("loan_steps.json").getAsJsonObject();
            String apprflag = "";
            for (JsonElement a : data.getAsJsonArray("applications")) {
                if (certinum.equals(str(a.getAsJsonObject(), "certinum"))) apprflag = str(a.getAsJsonObject(), "apprflag");
            }
            JsonObject o = new JsonObject();
            o.add("result2", apprflag.isEmpty() ? new JsonArray() : data.getAsJsonArray("steps"));
            o.addProperty("apprflag", apprflag);
            return Reply.okWith(o);
        });

        // 5077: the overdue instalments of the member's loan (none: an empty list)
        s.route("/YDAPP/appapi00605.json", true, req -> {
            JsonObject loan = loan(str(req.member(), "jkhtbh"), req.member());
            JsonArray rows = new JsonArray();
            for (Period p : loan == null ? new ArrayList<Period>() : schedule(loan)) {
                if (p.paid || p.due.isAfter(LocalDate.now())) continue;
                JsonArray row = new JsonArray();
                row.add(Reply.field("应还日期", "应还日期", p.due.toString()));
                row.add(Reply.field("actermnum", "期次", String.valueOf(p.no)));
                row.add(Reply.field("acoweprin", "逾期本金(元)", Reply.cents(p.prin)));
                row.add(Reply.field("acoweint", "逾期利息(元)", Reply.cents(p.intr)));
                row.add(Reply.field("acowepun", "逾期罚息(元)", Reply.cents(penalty(loan, p))));
                rows.add(row);
            }
            return Reply.ok(rows);
        });
    }

    /** the loan with this contract number when it belongs to the member, else null */
    private static JsonObject loan(String jkhtbh, JsonObject member) {
        if (jkhtbh.isEmpty()) return null;
        JsonArray found = Data.where("loans.json", "jkhtbh", jkhtbh);
        if (found.size() == 0) return null;
        JsonObject loan = found.get(0).getAsJsonObject();
        return str(loan, "certinum").equals(str(member, "certinum")) ? loan : null;
    }

    /**
     * Equal monthly instalments A = P*r*(1+r)^n / ((1+r)^n - 1), r = annual rate / 12, due monthly
     * from the loan date; interest on the remaining principal, the last instalment clears it. Every
     * due instalment is paid except the latest "unpaid" ones.
     */
    private static List<Period> schedule(JsonObject loan) {
        double bal = num(loan, "loanamt"), r = num(loan, "loanrate") / 100 / 12;
        int n = (int) num(loan, "loanterm");
        double a = bal * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1);
        LocalDate start = LocalDate.parse(str(loan, "loandate"));
        List<Period> out = new ArrayList<>();
        int due = 0;
        for (int k = 1; k <= n; k++) {
            Period p = new Period();
            p.no = k;
            p.due = start.plusMonths(k);
            p.intr = Reply.round(bal * r);
            p.prin = k == n ? Reply.round(bal) : Reply.round(a - p.intr);
            bal -= p.prin;
            if (!p.due.isAfter(LocalDate.now())) due++;
            out.add(p);
        }
        for (int k = 0; k < due - (int) num(loan, "unpaid"); k++) out.get(k).paid = true;
        return out;
    }

    /** penalty interest: overdue principal at 1.5 times the daily rate (annual / 360) per day overdue */
    private static double penalty(JsonObject loan, Period p) {
        long days = ChronoUnit.DAYS.between(p.due, LocalDate.now());
        return Reply.round(p.prin * num(loan, "loanrate") / 100 * 1.5 / 360 * days);
    }

    private static double num(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }
}
