/*
 * Stand-in for the radio API server that QTHttpUtils calls, which can't be had here: a small HTTP
 * server on 127.0.0.1 answering GET /api/radios and GET /api/radio/{id}/songs from the data file
 * radio_api.json, in the envelope GsonHelper reads (state 1 on success; another state and a
 * description for an unknown radio or API). It also serves the radio pictures that the data names:
 * GET /img/{name}_{size}.png answers the PNG file img/{name}.png for any size suffix (one picture per
 * radio, not scaled); a name with no file is 404. Tests and the start use it.
 */
package com.fendevel.radio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RadioApiServer implements HttpHandler {

    private static final Pattern SONGS_PATH = Pattern.compile("/api/radio/(\\d+)/songs");
    private static final Pattern IMAGE_PATH = Pattern.compile("/img/(\\w+)_\\w+\\.png");

    private final HttpServer mServer;
    private final String mHost;
    private final JsonArray mRadios;

    /**
     * Starts on a free port of 127.0.0.1.
     */
    public RadioApiServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mHost = "http://127.0.0.1:" + mServer.getAddress().getPort();
        try (InputStream in = RadioApiServer.class.getResourceAsStream("/radio_api.json")) {
            // The data file names this server's own address as {host}.
            String data = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{host}", mHost);
            mRadios = JsonParser.parseString(data).getAsJsonArray();
        }
        mServer.createContext("/", this);
        mServer.start();
    }

    /**
     * The value for QTHttpUtils.BASE_URL.
     */
    public String getBaseUrl() {
        return mHost + "/api";
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher image = IMAGE_PATH.matcher(path);
        if (image.matches()) {
            sendImage(exchange, image.group(1));
            return;
        }
        if (!path.startsWith("/api/")) {
            notFound(exchange);
            return;
        }
        JsonObject body;
        Matcher songs = SONGS_PATH.matcher(path);
        if (path.equals("/api/radios")) {
            JsonArray radios = new JsonArray();
            for (JsonElement radio : mRadios) {
                JsonObject copy = radio.getAsJsonObject().deepCopy();
                copy.remove("songs");
                radios.add(copy);
            }
            body = envelope(1, "成功", radios);
        } else if (songs.matches()) {
            body = envelope(0, "电台不存在", null);
            for (JsonElement radio : mRadios) {
                if (radio.getAsJsonObject().get("radioId").getAsString().equals(songs.group(1))) {
                    body = envelope(1, "成功", radio.getAsJsonObject().get("songs"));
                }
            }
        } else {
            body = envelope(0, "接口不存在", null);
        }
        send(exchange, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendImage(HttpExchange exchange, String name) throws IOException {
        try (InputStream in = RadioApiServer.class.getResourceAsStream("/img/" + name + ".png")) {
            if (in == null) {
                notFound(exchange);
            } else {
                send(exchange, "image/png", in.readAllBytes());
            }
        }
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }

    private static void send(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject envelope(int state, String description, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("state", state);
        body.addProperty("description", description);
        body.add("data", data);
        return body;
    }
}
