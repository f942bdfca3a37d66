/* Stand-in server (see StandInServer): the app's reply shape {"recode","msg","result"} and the rows and money text in it. */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

public final class Reply {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Reply() {
    }

    /** recode 000000 with result (a String goes as it is, anything else as JSON) */
    public static String ok(Object result) {
        JsonObject o = new JsonObject();
        if (result instanceof String) {
            o.addProperty("result", (String) result);
        } else {
            o.add("result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        }
        return okWith(o);
    }

    /** recode 000000 with these fields at the top level (a "msg" among them replaces 成功) */
    public static String okWith(JsonObject fields) {
        JsonObject o = new JsonObject();
        o.addProperty("recode", "000000");
        o.addProperty("msg", "成功");
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) o.add(e.getKey(), e.getValue());
        return GSON.toJson(o);
    }

    public static String fail(String recode, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("recode", recode);
        o.addProperty("msg", msg);
        return GSON.toJson(o);
    }

    /**
     * The page that ybmapMessage's pagenum (from 1) and pagerows ask for, as result, with totalnum
     * and totalpage beside it (the paged lists' callbacks).
     */
    public static String page(List<? extends JsonElement> rows, Req req) {
        int page, size;
        try {
            page = Integer.parseInt(req.ybmap("pagenum"));
            size = Integer.parseInt(req.ybmap("pagerows"));
        } catch (NumberFormatException e) {
            page = size = 0;
        }
        if (page < 1 || size < 1) return fail("999999", "分页参数有误");
        JsonArray result = new JsonArray();
        for (long i = (long) (page - 1) * size; i < Math.min(rows.size(), (long) page * size); i++) result.add(rows.get((int) i));
        JsonObject o = new JsonObject();
        o.add("result", result);
        o.addProperty("totalnum", String.valueOf(rows.size()));
        o.addProperty("totalpage", String.valueOf((rows.size() + size - 1) / size));
        return okWith(o);
    }

    /** a row of the name/title/info lists (AccountEntityNew, LoanListEntity) */
    public static JsonObject field(String name, String title, String info) {
        JsonObject o = new JsonObject();
        if (name != null) o.addProperty("name", name);
        o.addProperty("title", title);
        o.addProperty("info", info);
        return o;
    }

    /** a title/info row (ListEntity, ContentEntity) */
    public static JsonObject field(String title, String info) {
        return field(null, title, info);
    }

    /** v rounded half up to cents */
    public static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** v as money text, rounded half up to cents: "1234.50" */
    public static String cents(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
