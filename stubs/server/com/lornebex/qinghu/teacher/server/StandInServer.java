// Stand-in for the app's backend server (app interface, web pages, behaviour-log upload and file downloads),
// which cannot be had: a small HTTP server on 127.0.0.1 over the in-memory state of Backend.
package com.lornebex.qinghu.teacher.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The server stand-in. {@link #start()} starts it once (later calls only answer its address) on a free port
 * of 127.0.0.1 and sets the system property {@code qinghu.server} to {@code http://127.0.0.1:PORT/}, which
 * the app's APIConfig reads when it loads: start the server before the app's classes load.
 */
public final class StandInServer {

    public static final String PROPERTY = "qinghu.server";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer server;
    private static Backend backend;
    private static String baseUrl;

    private StandInServer() {
    }

    /**
     * Starts the server unless it runs already, and answers its base address (ending with "/").
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
                backend = new Backend(baseUrl);
                http.createContext("/", StandInServer::handle);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread thread = new Thread(r, "server-stand-in");
                    thread.setDaemon(true);
                    return thread;
                }));
                http.start();
                server = http;
            } catch (IOException e) {
                throw new IllegalStateException("the server stand-in cannot start", e);
            }
        }
        System.setProperty(PROPERTY, baseUrl);
        return baseUrl;
    }

    /**
     * The last SMS code the server issued (any phone, any purpose), or null before the first one.
     */
    public static synchronized String getLastSmsCode() {
        return backend == null ? null : backend.lastSmsCode();
    }

    /**
     * The picture addresses of the newest topic published with this content, or null when there is none.
     */
    public static synchronized List<String> getTopicPictures(String content) {
        return backend == null ? null : backend.topicPictures(content);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = backend.answer(readCall(exchange));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json(500, Backend.result(500, "服务器错误：" + e, null));
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private static Call readCall(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        call.path = decode(path.startsWith("/") ? path.substring(1) : path);
        addPairs(call.params, exchange.getRequestURI().getRawQuery());
        call.body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        call.contentType = type == null ? "" : type;
        if (call.contentType.startsWith("application/x-www-form-urlencoded")) {
            addPairs(call.params, new String(call.body, StandardCharsets.UTF_8));
        } else if (call.contentType.startsWith("application/json") && call.body.length > 0) {
            call.json = JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8));
        } else if (call.contentType.startsWith("multipart/")) {
            readParts(call);
        }
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                int eq = cookie.indexOf('=');
                if (eq > 0) {
                    call.cookies.put(cookie.substring(0, eq).trim(), cookie.substring(eq + 1).trim());
                }
            }
        }
        call.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return call;
    }

    private static void addPairs(Map<String, List<String>> params, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Splits a multipart body at its boundary: each part's name and file name from its
     * Content-Disposition header; parts without a file name are also plain parameters.
     */
    private static void readParts(Call call) {
        int at = call.contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = call.contentType.substring(at + "boundary=".length()).replace("\"", "").split(";")[0];
        byte[] body = call.body;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length;
            if (headerStart + 1 < body.length && body[headerStart] == '-' && body[headerStart + 1] == '-') {
                break;
            }
            headerStart += 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            Part part = new Part();
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2;
            part.data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, part.data, 0, part.data.length);
            call.parts.add(part);
            if (part.fileName == null && part.name != null) {
                call.params.computeIfAbsent(part.name, k -> new ArrayList<>())
                        .add(new String(part.data, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String header, String name) {
        String key = " " + name + "=\"";
        int at = header.indexOf(key);
        if (at < 0) {
            key = ";" + name + "=\"";
            at = header.indexOf(key);
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length();
        return header.substring(from, header.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * One request as the handlers see it.
     */
    static final class Call {
        String method;
        /** Path without the leading "/", decoded. */
        String path;
        /** Query, form and plain multipart parameters. */
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, String> cookies = new LinkedHashMap<>();
        final List<Part> parts = new ArrayList<>();
        String contentType;
        String authorization;
        byte[] body;
        JsonElement json;

        String param(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> params(String name) {
            List<String> values = params.get(name);
            return values == null ? new ArrayList<>() : values;
        }

        int intParam(String name, int fallback) {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                return fallback;
            }
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        <T> T body(Class<T> type) {
            return json == null ? null : GSON.fromJson(json, type);
        }
    }

    /**
     * One part of a multipart body.
     */
    static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;
    }

    /**
     * An answer: status, type, body and extra headers.
     */
    static final class Reply {
        int status = 200;
        String contentType;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        static Reply json(int status, Object content) {
            Reply reply = new Reply();
            reply.status = status;
            reply.contentType = "application/json; charset=utf-8";
            reply.body = GSON.toJson(content).getBytes(StandardCharsets.UTF_8);
            return reply;
        }

        static Reply bytes(int status, String contentType, byte[] body) {
            Reply reply = new Reply();
            reply.status = status;
            reply.contentType = contentType;
            reply.body = body;
            return reply;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
