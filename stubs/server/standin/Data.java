/* Stand-in server (see StandInServer): the data files of stubs/data, read once and kept in memory. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class Data {
    /** the data folder: -Dstandin.data, else stubs/data under the working directory */
    private static final Path DIR = Paths.get(System.getProperty("standin.data", "stubs/data"));
    private static final Map<String, JsonElement> FILES = new HashMap<>();

    private Data() {
    }

    /** a JSON data file, parsed once; changes to it stay for the server's life */
    public static synchronized JsonElement json(String file) {
        return FILES.computeIfAbsent(file, f -> {
            try (Reader r = new InputStreamReader(new FileInputStream(DIR.resolve(f).toFile()), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static JsonArray array(String file) {
        return json(file).getAsJsonArray();
    }

    public static byte[] bytes(String file) throws IOException {
        return Files.readAllBytes(DIR.resolve(file));
    }

    public static Properties properties(String file) {
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(DIR.resolve(file).toFile()), StandardCharsets.UTF_8)) {
            p.load(r);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return p;
    }

    /** the member (members.json) with this id-card number, or null */
    public static synchronized JsonObject member(String certinum) {
        for (JsonElement e : array("members.json")) {
            if (e.getAsJsonObject().get("certinum").getAsString().equals(certinum)) return e.getAsJsonObject();
        }
        return null;
    }

    /** a field of o as text, "" when o is null or the field absent or null */
    public static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** the rows of an array file whose field equals value */
    public static synchronized JsonArray where(String file, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(file)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) out.add(e);
        }
        return out;
    }
}
