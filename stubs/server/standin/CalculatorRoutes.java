/*
 * Stand-in server (see StandInServer): the loan calculator (buzType 5082, no login needed): rates
 * from the rate table rates.json, every figure computed. Amounts in yuan, rates in percent a year,
 * loanDuration in years. repaymentType "10" = equal instalments, "20" = equal principal.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CalculatorRoutes {
    private CalculatorRoutes() {
    }

    static void register(StandInServer s) {
        // the rates of the term's row in the rate table (the first row whose maxYears covers it)
        s.route("/YDAPP/appapi00905.json", false, checked(req -> {
            int years = years(req);
            for (JsonElement e : Data.array("rates.json")) {
                JsonObject row = e.getAsJsonObject();
                if (years > row.get("maxYears").getAsInt()) continue;
                JsonObject o = new JsonObject();
                o.add("surplusLoanInterestRate", row.get("surplusLoanInterestRate"));
                o.add("commercialLoanInterestRate", row.get("commercialLoanInterestRate"));
                return Reply.ok(o);
            }
            return Reply.fail("999999", "无此贷款期限的利率");
        }));
        // fund loan and (when a commercial amount and rate are sent) commercial part
        s.route("/YDAPP/appapi00901.json", false, checked(req -> {
            JsonObject o = new JsonObject();
            double[] gd = loan(num(req, "surplusLoanAmount"), num(req, "surplusLoanInterestRate"), years(req), type(req));
            o.addProperty("monthRepaymentAmount", Reply.cents(gd[0]));
            o.addProperty("repaymentRateSum", Reply.cents(gd[1]));
            o.addProperty("repaymentSum", Reply.cents(gd[2]));
            if (!req.param("commercialLoanAmount").isEmpty() && !req.param("commercialLoanInterestRate").isEmpty()) {
                double[] sd = loan(num(req, "commercialLoanAmount"), num(req, "commercialLoanInterestRate"), years(req), type(req));
                o.addProperty("sdmonthRepaymentAmount", Reply.cents(sd[0]));
                o.addProperty("sdrepaymentRateSum", Reply.cents(sd[1]));
                o.addProperty("sdrepaymentSum", Reply.cents(sd[2]));
            }
            return Reply.ok(o);
        }));
        // one row per month: period, principal, interest, payment, remaining balance
        s.route("/YDAPP/appapi00903.json", false, checked(req -> {
            double balance = num(req, "surplusLoanAmount");
            double rate = num(req, "surplusLoanInterestRate");
            double r = rate / 1200;
            int n = years(req) * 12;
            boolean equalPrincipal = "20".equals(type(req));
            double payment = loan(balance, rate, n / 12, "10")[0];
            double principalPart = balance / n;
            JsonArray rows = new JsonArray();
            for (int k = 1; k <= n; k++) {
                double interest = balance * r;
                double principal = k == n ? balance : equalPrincipal ? principalPart : payment - interest;
                balance -= principal;
                JsonArray row = new JsonArray();
                row.add(Reply.field("期数", String.valueOf(k)));
                row.add(Reply.field("应还本金", Reply.cents(principal)));
                row.add(Reply.field("应还利息", Reply.cents(interest)));
                row.add(Reply.field("应还款额", Reply.cents(principal + interest)));
                row.add(Reply.field("贷款余额", Reply.cents(balance)));
                rows.add(row);
            }
            return Reply.ok(rows);
        }));
        // the fund loan's figures (as the results screen got them) against a commercial loan of the
        // same amount and term; differences = commercial - fund
        s.route("/YDAPP/appapi00902.json", false, checked(req -> {
            double gdMonth = num(req, "monthRepaymentAmount");
            double gdSum = num(req, "repaymentSum");
            double[] sd = loan(num(req, "commercialLoanAmount"), num(req, "commercialLoanInterestRate"), years(req), type(req));
            JsonObject o = new JsonObject();
            o.addProperty("surplusMonthRepaymentAmount", Reply.cents(gdMonth));
            o.addProperty("commercialMonthRepaymentAmount", Reply.cents(sd[0]));
            o.addProperty("balanceMonthRepaymentAmount", Reply.cents(Reply.round(sd[0]) - gdMonth));
            o.addProperty("surplusRepaymentSum", Reply.cents(gdSum));
            o.addProperty("commercialRepaymentSum", Reply.cents(sd[1]));
            o.addProperty("balanceRepaymentSum", Reply.cents(Reply.round(sd[1]) - gdSum));
            return Reply.ok(o);
        }));
    }

    /**
     * {monthly payment (equal principal: the first month's), total repayment, total interest}.
     * Equal instalments: M = P·r(1+r)^n / ((1+r)^n − 1); equal principal: P/n + P·r first month,
     * interest P·r·(n+1)/2. r = yearly rate / 12, n = months.
     */
    private static double[] loan(double amount, double ratePercent, int years, String type) {
        int n = years * 12;
        double r = ratePercent / 1200;
        if ("20".equals(type)) {
            double interest = amount * r * (n + 1) / 2;
            return new double[]{amount / n + amount * r, amount + interest, interest};
        }
        double f = Math.pow(1 + r, n);
        double month = amount * r * f / (f - 1);
        return new double[]{month, month * n, month * n - amount};
    }

    private static final class Bad extends RuntimeException {
        Bad(String msg) {
            super(msg);
        }
    }

    private static int years(Req req) {
        double y = num(req, "loanDuration");
        if (y < 1 || y > 30 || y != Math.floor(y)) throw new Bad("贷款期限应为1至30年");
        return (int) y;
    }

    private static String type(Req req) {
        String t = req.param("repaymentType");
        if (!t.equals("10") && !t.equals("20")) throw new Bad("请选择还款方式");
        return t;
    }

    private static double num(Req req, String name) {
        try {
            double v = Double.parseDouble(req.param(name));
            if (v > 0 && !Double.isInfinite(v)) return v;
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Bad("参数" + name + "不正确");
    }

    /** a Bad parameter answers its message */
    private static StandInServer.Handler checked(StandInServer.Handler h) {
        return req -> {
            try {
                return h.handle(req);
            } catch (Bad e) {
                return Reply.fail("999999", e.getMessage());
            }
        };
    }
}
