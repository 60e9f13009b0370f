/*
 * Stand-in for the app's backend, written for this project (the real server cannot be had): a small
 * HTTP server on the JDK's com.sun.net.httpserver and Gson. Each endpoint the app calls does its
 * work on state kept in memory; the operator's data (provinces, cities, branches, content, questions,
 * categories, seeded users) comes from data.json beside this file. The SMS gateway is not rebuilt:
 * the confirmation code is printed to the log.
 *
 * The app POSTs JSON to /<Controller>/<Action> with its token in the "Token" header; a reply is the
 * JSON the screen turns into its models, an error is HTTP 400 with {"message": "..."}.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Server {

    /** What an endpoint does with one request. */
    public interface Handler {
        JsonElement handle(Request request);
    }

    /** A request: its JSON body and the user its token names (null when it names none). */
    public static class Request {
        public final JsonElement body;
        public final JsonObject user;

        Request(JsonElement body, JsonObject user) {
            this.body = body;
            this.user = user;
        }

        public JsonObject object() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /** The signed-in user; an endpoint that needs one refuses a request without it. */
        public JsonObject me() {
            if (user == null) throw new ApiError("ابتدا وارد حساب کاربری شوید");
            return user;
        }
    }

    /** Answered as HTTP 400 with the message, which the app shows. */
    public static class ApiError extends RuntimeException {
        public ApiError(String message) {
            super(message);
        }
    }

    public static final Gson GSON = new Gson();

    public final JsonObject data;
    public final List<JsonObject> users = new ArrayList<>();
    public final Map<String, Handler> routes = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer http;
    private int nextId = 1000;

    public Server(int port, File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.add(user.getAsJsonObject().deepCopy());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        new AccountApi(this);
        new SocialApi(this);
        new LearnApi(this);
        new FunApi(this);
        new TestApi(this);
        new ShopApi(this);
        new ConsultApi(this);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        log("listening on http://127.0.0.1:" + port);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("port", System.getenv().getOrDefault("PORT", "8080")));
        new Server(port, new File(System.getProperty("data", "stubs/server/data.json")));
    }

    public void stop() {
        http.stop(0);
    }

    public static void log(String line) {
        System.out.println("[server] " + line);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** Stores bytes to be served under /Files/<name> and returns their URL. */
    public String putFile(String name, byte[] bytes) {
        synchronized (files) {
            files.put(name, bytes);
        }
        return base() + "/Files/" + name;
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Stores a base64 image sent by the app and returns its URL; null when nothing was sent. */
    public String putImage(String prefix, JsonElement base64) {
        if (base64 == null || base64.isJsonNull() || base64.getAsString().isEmpty()) return null;
        return putFile(prefix + "-" + newId() + ".jpg", Base64.getMimeDecoder().decode(base64.getAsString()));
    }

    public synchronized JsonObject userByToken(String token) {
        for (JsonObject user : users) {
            if (token != null && token.equals(str(user, "token"))) return user;
        }
        return null;
    }

    public synchronized JsonObject userByMobile(String mobile) {
        for (JsonObject user : users) {
            if (mobile != null && mobile.equals(str(user, "mobile"))) return user;
        }
        return null;
    }

    public synchronized JsonObject userById(String id) {
        for (JsonObject user : users) {
            if (id != null && id.equals(str(user, "id"))) return user;
        }
        return null;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    public static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** The items of a data.json list whose key equals the value (all of them when key is null). */
    public JsonArray select(String list, String key, int value) {
        JsonArray out = new JsonArray();
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (key == null || num(item.getAsJsonObject(), key) == value) out.add(item);
        }
        return out;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        int status = 200;
        byte[] reply;
        String type = "application/json; charset=utf-8";
        try {
            byte[] file;
            synchronized (files) {
                file = files.get(path.startsWith("Files/") ? path.substring(6) : path);
            }
            Handler handler = routes.get(path);
            if (file != null) {
                reply = file;
                type = URLConnection.guessContentTypeFromName(path);
                if (type == null) type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
                if (type == null) type = "application/octet-stream";
            } else if (handler == null) {
                status = 404;
                reply = message("این سرویس در دسترس نیست: " + path);
            } else {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonElement body = text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
                JsonElement result;
                synchronized (this) {
                    result = handler.handle(new Request(body, userByToken(exchange.getRequestHeaders().getFirst("Token"))));
                }
                reply = GSON.toJson(result == null ? JsonNull.INSTANCE : result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = 400;
            reply = message(e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = message("خطای سرور: " + e);
        }
        log(exchange.getRequestMethod() + " /" + path + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public static byte[] message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    public static JsonObject ok(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }
}
