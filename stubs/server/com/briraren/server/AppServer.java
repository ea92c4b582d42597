// Stand-in for the app's server at Constant.API_URL, which can't be had here: an HTTP server on 127.0.0.1
// that answers get_app_details with the app details in stubs/server/app_details.json, and user_status
// (whether user_id is one of its active users) to every request.
package com.briraren.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {

    /** The app details it answers with; null answers a status instead. */
    public JsonObject details;
    public final Set<String> activeUsers = new HashSet<>();
    /** The last request, decoded. */
    public volatile JsonObject lastRequest;
    private final HttpServer server;

    public AppServer() throws IOException {
        details = JsonParser.parseString(Files.readString(Path.of("stubs/server/app_details.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api.php";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String data = "";
        for (String field : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            if (field.startsWith("data=")) data = URLDecoder.decode(field.substring(5), UTF_8);
        }
        JsonObject request = JsonParser.parseString(new String(Base64.getDecoder().decode(data), UTF_8)).getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("user_status", request.has("user_id") && activeUsers.contains(request.get("user_id").getAsString()));
        JsonArray liveTv = new JsonArray();
        if (details != null && "get_app_details".equals(request.get("method_name").getAsString())) {
            liveTv.add(details);
        } else {
            JsonObject status = new JsonObject();
            status.addProperty("status", "failed");
            liveTv.add(status);
        }
        answer.add("LIVETV", liveTv);
        byte[] body = answer.toString().getBytes(UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
        lastRequest = request;
    }
}
