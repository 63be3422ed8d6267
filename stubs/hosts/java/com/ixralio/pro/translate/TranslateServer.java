// Stand-in for the translate web service, used by the start and the tests; not shipped with the
// app. Translates word by word with dictionary.tsv, answering in Unicode Burmese.
package com.ixralio.pro.translate;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixralio.pro.provider.DictionaryData;
import com.ixralio.reader.util.Zg1ToUni51;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class TranslateServer {

    private final HttpServer server;

    private TranslateServer(HttpServer server) {
        this.server = server;
    }

    /** Listens on 127.0.0.1 at baseUrl's port, answering POST at baseUrl's path + "translate". */
    public static TranslateServer start(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        int port = uri.getPort() == -1 ? 80 : uri.getPort();
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        final String endpoint = path + "translate";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    if (!endpoint.equals(exchange.getRequestURI().getPath())) {
                        exchange.sendResponseHeaders(404, -1);
                    } else if (!"POST".equals(exchange.getRequestMethod())) {
                        exchange.getResponseHeaders().set("Allow", "POST");
                        exchange.sendResponseHeaders(405, -1);
                    } else {
                        answer(exchange);
                    }
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        return new TranslateServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String from;
        try {
            JsonElement body = JsonParser.parseString(readBody(exchange.getRequestBody()));
            JsonElement text = body.getAsJsonObject().get("translateFrom");
            from = text == null || text.isJsonNull() ? "" : text.getAsString();
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        JsonObject result = new JsonObject();
        result.addProperty("translateTo", translate(from));
        byte[] bytes = new GsonBuilder().disableHtmlEscaping().create().toJson(result)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Replaces each known word (punctuation around it kept) with its Unicode Myanmar meaning. */
    static String translate(String text) {
        StringBuilder out = new StringBuilder();
        for (String word : text.trim().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            int start = 0;
            int end = word.length();
            while (start < end && !Character.isLetterOrDigit(word.charAt(start))) {
                start++;
            }
            while (end > start && !Character.isLetterOrDigit(word.charAt(end - 1))) {
                end--;
            }
            DictionaryData.Entry entry =
                    DictionaryData.findByEnglish(word.substring(start, end).toLowerCase(Locale.ROOT));
            if (out.length() > 0) {
                out.append(' ');
            }
            if (entry == null || start == end) {
                out.append(word);
            } else {
                out.append(word, 0, start).append(Zg1ToUni51.Z1_Uni(entry.mm))
                        .append(word.substring(end));
            }
        }
        return out.toString();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
