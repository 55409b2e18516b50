// Stand-in for the game server: a local HTTP server (127.0.0.1, free port) answering POST /body
// with the form fields "type" and "data" the way net/CheckVersion reads them. It serves one data
// file (stubs/gameserver/data.json: a list of records per table; "sign" lists the 31 days and goes
// out as one record; slot records carry their type index as "id"), read again on every request.
// A record's md5 is the md5 of its text, a table's version the md5 of its list's text, and sign_v
// also carries the year and month, so an edited record or a new month is fetched on the next start.
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GameServer {
    private static final String[] TABLES = {
            "monster", "map", "equipment", "goods", "suit", "effect", "skill",
            "mission", "attr_convert", "plane_at", "appa", "environment", "vm", "body", "text", "sign", "color", "slot", "syn"
    };

    private final HttpServer server;
    private final File dataFile;

    private GameServer(HttpServer server, File dataFile) {
        this.server = server;
        this.dataFile = dataFile;
    }

    /** Binds 127.0.0.1 on a free port and starts serving dataFile. */
    public static GameServer start(File dataFile) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            GameServer gameServer = new GameServer(http, dataFile);
            http.createContext("/body", gameServer::handle);
            http.start();
            return gameServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/body";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new IllegalArgumentException("POST only");
            }
            // 表单字段 type 和 data（URL 编码）
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            switch (form.getOrDefault("type", "")) {
                case "0":
                    reply = versions(data).toString();
                    break;
                case "1":
                    reply = md5Pairs(table(data, form.get("data"))).toString();
                    break;
                case "2":
                    reply = records(data, JsonParser.parseString(form.get("data")).getAsJsonObject()).toString();
                    break;
                default:
                    throw new IllegalArgumentException("unknown type: " + form.get("type"));
            }
        } catch (RuntimeException | IOException e) {
            // 请求或数据文件有误：回一个说明，便于用 curl 排查
            status = e instanceof IOException ? 500 : 400;
            JsonObject error = new JsonObject();
            error.addProperty("error", e.toString());
            reply = error.toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // 类型0：各表版本
    private static JsonObject versions(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("app_v", "1");
        for (String name : TABLES) {
            String version = md5(table(data, name).toString());
            if (name.equals("sign")) {
                version = new SimpleDateFormat("yyyy-MM").format(new Date()) + "-" + version;
            }
            reply.addProperty(name + "_v", version);
        }
        return reply;
    }

    // 类型1：[id, md5] 列表
    private static JsonArray md5Pairs(JsonArray records) {
        JsonArray reply = new JsonArray();
        for (JsonElement record : records) {
            if (record.isJsonObject() && record.getAsJsonObject().has("id")) {
                JsonArray pair = new JsonArray();
                pair.add(record.getAsJsonObject().get("id"));
                pair.add(md5(record.toString()));
                reply.add(pair);
            }
        }
        return reply;
    }

    // 类型2：所请求的记录，每条为一个 JSON 字符串；空列表、[""] 或 ["0"] 表示全部
    private static JsonObject records(JsonObject data, JsonObject request) {
        JsonObject reply = new JsonObject();
        for (String name : request.keySet()) {
            JsonArray ids = request.get(name).getAsJsonArray();
            boolean all = ids.size() == 0;
            for (JsonElement id : ids) {
                all |= id.getAsJsonPrimitive().isString() && (id.getAsString().isEmpty() || id.getAsString().equals("0"));
            }
            JsonArray records = table(data, name);
            JsonArray list = new JsonArray();
            if (name.equals("sign")) {
                // 签到表整月作为一条记录发送
                list.add(records.toString());
            } else {
                for (JsonElement record : records) {
                    if (all || isAsked(record, ids)) {
                        list.add(withMd5(record).toString());
                    }
                }
            }
            reply.add(name, list);
        }
        return reply;
    }

    private static boolean isAsked(JsonElement record, JsonArray ids) {
        for (JsonElement asked : ids) {
            if (record.isJsonObject() && record.getAsJsonObject().has("id") && record.getAsJsonObject().get("id").getAsLong() == asked.getAsLong()) {
                return true;
            }
        }
        return false;
    }

    private static JsonElement withMd5(JsonElement record) {
        if (!record.isJsonObject()) {
            return record;
        }
        JsonObject copy = record.getAsJsonObject().deepCopy();
        copy.addProperty("md5", md5(record.toString()));
        return copy;
    }

    private static JsonArray table(JsonObject data, String name) {
        if (name == null || !data.has(name)) {
            throw new IllegalArgumentException("unknown table: " + name);
        }
        return data.get(name).getAsJsonArray();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
