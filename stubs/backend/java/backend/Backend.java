// Stand-in for the app's backend, which cannot be had here. A small HTTP server on the loopback
// interface that answers every path of Api/Interface.java (POST, form-urlencoded, JSON replies)
// from in-memory state seeded from stubs/backend/seed.json (see State.java), and serves the game
// pages (game/...), generated images (img/...) and the terms page the answers point to.
//
//   java -cp gson.jar:classes backend.Backend [port] [seed.json]      (port 0 or none: a free port)
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Clock;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Backend {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final State state;
    private volatile boolean verbose;

    private Backend(int port, JsonObject seed) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state = new State(seed, this::url);
        server.createContext("/", this::serve);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1 (port 0: a free port) with the given seed file (null: stubs/backend/seed.json). */
    public static Backend start(int port, Path seed) {
        try {
            Path file = seed != null ? seed : Files.exists(Path.of("stubs/backend/seed.json"))
                    ? Path.of("stubs/backend/seed.json") : Path.of("seed.json");
            JsonObject json = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            return new Backend(port, json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    /** The base URL the app's Retrofit client takes, with its trailing slash. */
    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** A copy of one user's current state (by g_id), for tests to check what a call changed; null if unknown. */
    public JsonObject user(String gId) {
        synchronized (state) {
            return state.copyOfUser(gId);
        }
    }

    /** Lets tests move the stand-in's "now" (e.g. to the next day for daily limits). */
    public void setClock(Clock clock) { state.clock = clock; }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Backend b = start(port, args.length > 1 ? Path.of(args[1]) : null);
        b.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        System.out.println(b.url());
        System.out.flush();
        new CountDownLatch(1).await();
    }

    private void serve(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> form = form(x.getRequestURI().getRawQuery());
            if ("POST".equals(x.getRequestMethod())) {
                form.putAll(form(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            if (path.startsWith("img/")) {
                send(x, 200, "image/png", png(path));
            } else if (path.startsWith("game/") || path.equals("terms")) {
                String html = page(path, form);
                send(x, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<h1>Not found</h1>" : html).getBytes(StandardCharsets.UTF_8));
            } else {
                JsonElement answer = state.handle(path, form);
                int code = answer == null ? 404 : 200;
                if (answer == null) answer = State.o("status", 0, "error", "unknown path /" + path);
                if (verbose) System.err.println(x.getRequestMethod() + " /" + path + " " + form + " -> " + code + " " + answer);
                send(x, code, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "application/json; charset=utf-8", "{\"status\":0,\"error\":\"stand-in error\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- pages --------------------------------------------------------------------------------

    /** The game pages report their score through the app's JavaScript bridge: ok.performClick(score). */
    private String page(String path, Map<String, String> q) {
        String id = q.getOrDefault("id", "");
        synchronized (state) {
            if (path.equals("terms")) {
                return html("Terms and Conditions", "<h2>Terms and Conditions</h2><ol><li>One account per person.</li>"
                        + "<li>Coins and tickets have no cash value until redeemed.</li><li>Redeems are processed within 24 hours.</li>"
                        + "<li>Cheating or automated play closes the account.</li></ol>", false);
            }
            if (path.equals("game/mission")) {
                for (JsonObject g : State.each(state.list("games"))) {
                    JsonObject l = State.find(g.getAsJsonArray("levels"), "id", id);
                    if (l != null) {
                        return html(State.s(g, "nama_game"), "<h2>" + esc(State.s(g, "nama_game")) + "</h2><p>Mission " + esc(id)
                                + ": " + esc(State.s(l, "keterangan")) + " (target " + State.n(l, "score") + ")</p>", true);
                    }
                }
            } else if (path.equals("game/event") && state.event(id) != null) {
                String name = State.s(state.event(id), "name");
                return html(name, "<h2>" + esc(name) + "</h2><p>Score as much as you can, then press Finish.</p>", true);
            } else if (path.equals("game/battle") && State.find(state.list("battles"), "id", id) != null) {
                String name = State.s(State.find(state.list("battles"), "id", id), "nama_game");
                return html(name, "<h2>" + esc(name) + "</h2><p>Waiting for an opponent...</p>", true);
            }
        }
        return null;
    }

    /** A page with a score counter; ?score=N reports N on load (handy for tests and scripts). */
    private static String html(String title, String body, boolean game) {
        String play = !game ? "" : "<h1 id=s>0</h1><button onclick='add()'>+10</button> <button onclick='done()'>Finish</button>"
                + "<script>var score=0;function add(){score+=10;document.getElementById('s').textContent=score}"
                + "function done(){if(window.ok)ok.performClick(String(score))}"
                + "var q=new URLSearchParams(location.search).get('score');if(q!==null){score=parseInt(q)||0;done()}</script>";
        return "<!doctype html><html><head><meta charset=utf-8><meta name=viewport content='width=device-width'><title>"
                + esc(title) + "</title></head><body style='font-family:sans-serif;text-align:center'>" + body + play
                + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }

    /** A small solid-colour PNG whose colour comes from the name, so every image url shows something. */
    private static byte[] png(String name) throws IOException {
        int size = 96, rgb = 0x303030 | (name.hashCode() & 0xcfcfcf);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int i = 0; i < size; i++) {
                raw.write(rgb >> 16 & 255);
                raw.write(rgb >> 8 & 255);
                raw.write(rgb & 255);
            }
        }
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(packed)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
