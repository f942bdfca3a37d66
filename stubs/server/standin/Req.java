/* Stand-in server (see StandInServer): one parsed request. */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
    /** query-string and form parameters, decoded */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** the raw body (a JSON body stays here) */
    public final String body;
    public final String headpara;
    public final String headparaMD5;
    /** set by a handler that answers bytes (an image) instead of text */
    public byte[] binary;
    public String binaryType;

    Req(HttpExchange ex) throws Exception {
        headpara = ex.getRequestHeaders().getFirst("headpara");
        headparaMD5 = ex.getRequestHeaders().getFirst("headparaMD5");
        parse(ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(buf);
        }
        body = buf.toString(StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("application/x-www-form-urlencoded")) {
            parse(body);
        } else if (type != null && type.contains("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
    }

    private void parse(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String raw, String boundary) {
        for (String part : raw.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4);
            params.put(key, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
    }

    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** the business parameters that the app sends as JSON in ybmapMessage (empty when none) */
    public JsonObject ybmap() {
        String m = params.get("ybmapMessage");
        return m == null || m.isEmpty() ? new JsonObject() : JsonParser.parseString(m).getAsJsonObject();
    }

    /** a field of ybmapMessage, "" when absent */
    public String ybmap(String name) {
        JsonObject o = ybmap();
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** the member whose id-card number the AES-encrypted userId names, or null */
    public JsonObject member() {
        String userId = Crypto.aesDecrypt(param("userId"));
        return userId.isEmpty() ? null : Data.member(userId);
    }
}
