/* Stand-in server (see StandInServer): the app's reply shape {"recode","msg","result"}. */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Reply {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Reply() {
    }

    /** recode 000000 with result (a String goes as it is, anything else as JSON) */
    public static String ok(Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("recode", "000000");
        o.addProperty("msg", "成功");
        if (result instanceof String) {
            o.addProperty("result", (String) result);
        } else {
            o.add("result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        }
        return GSON.toJson(o);
    }

    public static String fail(String recode, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("recode", recode);
        o.addProperty("msg", msg);
        return GSON.toJson(o);
    }
}
