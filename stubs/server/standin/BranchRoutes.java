/*
 * Stand-in server (see StandInServer): branches (branches.json: websiteType "2" the fund's own
 * offices, "1" bank branches) and the shake screen's fund tips (tips.json, by classification).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static standin.Data.str;

final class BranchRoutes {
    private BranchRoutes() {
    }

    static void register(StandInServer s) {
        // 5101 branch list (BranchNoTabActivity, YYYActivity): selectType "4" = by websiteType
        // (selectValue); nearest first to positionX/positionY (longitude, latitude) when they are
        // numbers. result = [{websitecode, list: [{title, info}], content: [{title, info}], map: {x, y, img}}]
        s.route("/YDAPP/appapi10101.json", false, req -> {
            if (!"4".equals(req.param("selectType"))) return Reply.fail("999999", "不支持的查询类型");
            Double x = number(req.param("positionX")), y = number(req.param("positionY"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : Data.where("branches.json", "websiteType", req.param("selectValue"))) {
                found.add(e.getAsJsonObject());
            }
            if (x != null && y != null) {
                found.sort(Comparator.comparingDouble(b -> km(b, x, y)));
            }
            JsonArray r = new JsonArray();
            for (JsonObject b : found) {
                JsonObject o = new JsonObject();
                o.addProperty("websitecode", str(b, "websitecode"));
                JsonArray list = new JsonArray();
                list.add(Reply.field(str(b, "name"), str(b, "address")));
                list.add(Reply.field("办公时间", str(b, "time")));
                if (x != null && y != null) list.add(Reply.field("距离", String.format(Locale.ROOT, "%.1f公里", km(b, x, y))));
                o.add("list", list);
                JsonArray content = new JsonArray();
                content.add(Reply.field("地址", "map://" + str(b, "address")));
                if (!str(b, "tel").isEmpty()) content.add(Reply.field("电话", "tel://" + str(b, "tel")));
                content.add(Reply.field("办公时间", "time://" + str(b, "time")));
                o.add("content", content);
                JsonObject map = new JsonObject();
                map.addProperty("x", str(b, "x"));
                map.addProperty("y", str(b, "y"));
                map.addProperty("img", str(b, "img"));
                o.add("map", map);
                r.add(o);
            }
            return Reply.ok(r);
        });

        // a branch's picture (MapEntity.img)
        s.plain("/YDAPP/images/branch.png", req -> {
            req.binary = Data.bytes("branch.png");
            req.binaryType = "image/png";
            return "";
        });

        // 5423 shake: the tips of the classification, [{title, content}] (ShakeActivity.baseCallback)
        s.route("/YDAPP/appapi70007.json", false, req -> {
            JsonArray r = new JsonArray();
            for (JsonElement e : Data.where("tips.json", "classification", req.param("classification"))) {
                JsonObject o = new JsonObject();
                o.addProperty("title", str(e.getAsJsonObject(), "title"));
                o.addProperty("content", str(e.getAsJsonObject(), "content"));
                r.add(o);
            }
            return Reply.ok(r);
        });
    }

    private static Double number(String s) {
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** great-circle distance in km from (x longitude, y latitude) to the branch */
    private static double km(JsonObject b, double x, double y) {
        double la1 = Math.toRadians(y), la2 = Math.toRadians(Double.parseDouble(str(b, "y")));
        double dLo = Math.toRadians(Double.parseDouble(str(b, "x")) - x);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
