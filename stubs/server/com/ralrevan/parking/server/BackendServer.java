// Stand-in for the app's backend: an HTTP server on loopback answering the app's API from memory (port: -Dserver.port, default 8765).
package com.ralrevan.parking.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's API on the loopback address from an in-memory Backend. handle() returns stored
 * uploads under files/ as raw bytes. For other paths it builds one parameter map from the query
 * string and then a url-encoded or multipart body, so body values replace query values of the same
 * name. html/index becomes a small HTML page, or a 404 page on ApiException; every other path gets
 * a JSON object with success, msg and data, where ApiException gives success 0 with HTTP 200 and
 * any other RuntimeException gives a 500 with its text. start() must run before getPort() or
 * stop().
 */
public class BackendServer {

    private final Backend backend = new Backend(System.getProperty("server.accessToken", "parking-access-token"));
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer();
        server.start(Integer.getInteger("server.port", 8765));
        System.out.println("backend listening on http://127.0.0.1:" + server.getPort() + "/");
    }

    /** Port 0 takes any free port (see getPort()). */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        // No executor: one thread answers the requests in turn, so the store needs no locking.
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        server = null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("files/")) {
                Backend.Upload file = backend.file(path.substring("files/".length()));
                if (file == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, file.type, file.data);
                }
                return;
            }
            Map<String, String> params = new HashMap<>();
            Map<String, Backend.Upload> files = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String boundary = boundary(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            if (boundary != null) {
                parseMultipart(body, "--" + boundary, params, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            Backend.Request request = new Backend.Request(path, params, files,
                    "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/");

            if (path.equals("html/index")) {
                String[] page;
                int status = 200;
                try {
                    page = backend.page(request);
                } catch (Backend.ApiException e) {
                    page = new String[]{"出错了", e.getMessage()};
                    status = 404;
                }
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0]
                        + "</title></head><body><h1>" + page[0] + "</h1><p>" + page[1] + "</p></body></html>";
                send(exchange, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }

            JSONObject reply = new JSONObject(true);
            try {
                Object data = backend.call(request);
                reply.put("success", 1);
                reply.put("msg", "操作成功");
                // The app reads an empty object as "no data".
                reply.put("data", data != null ? data : new JSONObject());
            } catch (Backend.ApiException e) {
                reply.put("success", 0);
                reply.put("msg", e.getMessage());
                reply.put("data", new JSONObject());
            }
            send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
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

    private static void parseForm(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /**
     * Uploads are read as multipart whatever the Content-Type header says, so the boundary is
     * taken from the body's first line when the header has none.
     */
    private static String boundary(String contentType, byte[] body) {
        if (contentType != null) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
            if (m.find()) {
                return m.group(1);
            }
        }
        String head = new String(body, 0, Math.min(body.length, 200), StandardCharsets.ISO_8859_1);
        int end = head.indexOf("\r\n");
        return head.startsWith("--") && end > 2 ? head.substring(2, end) : null;
    }

    private static void parseMultipart(byte[] body, String delimiter, Map<String, String> params,
                                       Map<String, Backend.Upload> files) {
        // ISO-8859-1 maps each byte to one char, so string offsets are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int pos = text.indexOf(delimiter);
        while (pos >= 0 && !text.startsWith("--", pos + delimiter.length())) {
            int start = pos + delimiter.length() + 2;
            int headEnd = text.indexOf("\r\n\r\n", start);
            int next = headEnd < 0 ? -1 : text.indexOf("\r\n" + delimiter, headEnd);
            if (next < 0) {
                break;
            }
            String head = text.substring(start, headEnd);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            String name = attribute(head, "name");
            String filename = attribute(head, "filename");
            if (filename != null) {
                files.put(name, new Backend.Upload(fileType(head, content), content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String fileType(String head, byte[] content) {
        Matcher m = Pattern.compile("(?im)^Content-Type:\\s*(\\S+)").matcher(head);
        if (m.find() && !m.group(1).equalsIgnoreCase("application/octet-stream")) {
            return m.group(1);
        }
        try {
            String guessed = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(content));
            return guessed != null ? guessed : "application/octet-stream";
        } catch (IOException e) {
            return "application/octet-stream";
        }
    }
}
