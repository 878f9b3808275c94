package com.renvito.design.http;

import com.renvito.design.common.utils.AppPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A test rule: an HTTP server on 127.0.0.1 with a free port, set as the app's api_base_url for the
 * test. It answers each path with the body put for it, any other path with the body given to
 * answerAll (404 before that), and records the path and "token" header of every request.
 */
public final class LocalJsonServer extends ExternalResource {

    public final List<String> paths = new CopyOnWriteArrayList<>();
    public final List<String> tokens = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private volatile byte[] defaultBody;
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            paths.add(path);
            tokens.add(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
            byte[] body = bodies.containsKey(path) ? bodies.get(path) : defaultBody;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        AppPrefs.INSTANCE.setApiBaseUrl(baseUrl());
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    public void put(String path, byte[] body) {
        bodies.put(path, body);
    }

    public void answerAll(String json) {
        defaultBody = json.getBytes(StandardCharsets.UTF_8);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
