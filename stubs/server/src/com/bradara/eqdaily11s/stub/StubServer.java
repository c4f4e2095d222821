/*
 * STAND-IN for the game's server (not part of the app). A small HTTP server on a loopback port
 * that answers the paths the app asks for from the data files in stubs/server/data (routes.json
 * maps method + path (+ query) to a file), records every request (method, path+query, body) in
 * memory and in a log, and, where the app writes something that the next screen reads back (a
 * saved team, a new league, a changed name, a created or accepted challenge), answers that read
 * with what was written (the "save"/"fill" rules of routes.json).
 *
 * Used by the launcher (stubs/launcher) and by tests:
 *   StubServer s = new StubServer();  String base = s.start(8765);   // or start(0) for any port
 *   s.override("GET", "/Services/api/offline/appmode/v2", 200, "{...}");  s.requests();  s.stop();
 * Standalone: java -cp <classes>:<android-all.jar> com.bradara.eqdaily11s.stub.StubServer [port] [dataDir]
 */
package com.bradara.eqdaily11s.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class StubServer {

    /** The port the app's config_url resource names; the launcher and tests listen here. */
    public static final int DEFAULT_PORT = 8765;

    private static final java.util.concurrent.atomic.AtomicInteger SEQ = new java.util.concurrent.atomic.AtomicInteger(1000);

    /** One request as the app sent it, and what the stand-in answered. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final String cookie;
        public int status;
        public String answeredBy = "";
        /** A number unique to this request (${SEQ} in answers). */
        public final int seq;

        Request(String method, String path, String query, String body, String cookie) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.cookie = cookie;
            this.seq = SEQ.incrementAndGet();
        }

        /** Path plus query, as in the request line. */
        public String uri() {
            return query == null || query.isEmpty() ? path : path + "?" + query;
        }

        @Override
        public String toString() {
            return method + " " + uri() + " -> " + status + " (" + answeredBy + ")"
                    + (body == null || body.isEmpty() ? "" : "  body=" + body);
        }
    }

    private static class PathOverride {
        final String method;
        final String path;
        final int status;
        final String body;

        PathOverride(String method, String path, int status, String body) {
            this.method = method;
            this.path = path;
            this.status = status;
            this.body = body;
        }
    }

    private final File dataDir;
    private final File logFile;
    private HttpServer server;
    private ExecutorService executor;
    private String base;
    private JSONArray routes;
    private PrintWriter log;
    private volatile boolean down;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final List<PathOverride> overrides = new CopyOnWriteArrayList<>();
    /** What the app wrote, by the "save" key of the route that took it. */
    private final Map<String, Object> state = new HashMap<>();

    public StubServer() {
        this(new File(System.getProperty("stub.data", "stubs/server/data")),
                new File(System.getProperty("stub.log", "target/stub-server.log")));
    }

    public StubServer(File dataDir, File logFile) {
        this.dataDir = dataDir;
        this.logFile = logFile;
    }

    /**
     * Starts listening on 127.0.0.1:port (0 = any free port) and returns the base URL,
     * "http://127.0.0.1:PORT" (no trailing slash: the app appends "/..." to it).
     */
    public synchronized String start(int port) throws IOException {
        if (server != null) {
            return base;
        }
        try {
            routes = new JSONArray(read(new File(dataDir, "routes.json")));
        } catch (org.json.JSONException e) {
            throw new IOException("bad " + new File(dataDir, "routes.json") + ": " + e.getMessage(), e);
        }
        seed(new File(dataDir, "seed.json"));
        if (logFile != null) {
            File parent = logFile.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            log = new PrintWriter(new OutputStreamWriter(new FileOutputStream(logFile, false), StandardCharsets.UTF_8), true);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        logLine("== stand-in server on " + base + " (data " + dataDir.getPath() + ")");
        return base;
    }

    /**
     * seed.json, {K: {"file": F, "at": "Data.0"}}: what the server holds before the app writes
     * anything (the leagues that exist already), saved under K as the part at "at" of data file F.
     */
    private void seed(File file) throws IOException {
        if (!file.isFile()) {
            return;
        }
        try {
            JSONObject seeds = new JSONObject(read(file));
            Request none = new Request("GET", "/", "", "", null);
            for (Iterator<String> it = seeds.keys(); it.hasNext(); ) {
                String key = it.next();
                JSONObject seed = seeds.getJSONObject(key);
                Object value = new JSONTokener(render(read(new File(dataDir, seed.getString("file"))), none,
                        new HashMap<String, String>(), "/")).nextValue();
                for (String part : seed.optString("at", "").split("\\.")) {
                    if (!part.isEmpty()) {
                        value = child(value, part);
                    }
                }
                state.put(key, value);
            }
        } catch (org.json.JSONException e) {
            throw new IOException("bad " + file + ": " + e.getMessage(), e);
        }
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            logLine("== stand-in server stopped");
        }
        if (log != null) {
            log.close();
            log = null;
        }
    }

    public String getBaseUrl() {
        return base;
    }

    public int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** Every request received since start (or the last clearRequests), in order. */
    public List<Request> requests() {
        return Collections.unmodifiableList(new ArrayList<>(requests));
    }

    public void clearRequests() {
        requests.clear();
    }

    /** Requests whose path contains the given text. */
    public List<Request> requests(String pathPart) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests) {
            if (r.path.contains(pathPart)) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * Answers one path (glob as in routes.json, "*" = one segment, "**" = the rest; query
     * ignored) with the given status and body instead of its data file. ${BASE}-style
     * placeholders in the body are filled as for data files. method null = any method.
     */
    public void override(String method, String path, int status, String body) {
        overrides.add(0, new PathOverride(method, path, status, body));
    }

    public void override(String path, String body) {
        override(null, path, 200, body);
    }

    public void clearOverrides() {
        overrides.clear();
    }

    /** While down, every request gets 503 and an empty body (the server is "unreachable"). */
    public void setDown(boolean down) {
        this.down = down;
    }

    /**
     * The text of a data file (e.g. "app_config.json"), for tests that answer a path with a
     * changed copy: override(path, dataFile(name).replace(...)).
     */
    public String dataFile(String name) throws IOException {
        return read(new File(dataDir, name));
    }

    /** What the app has written under a "save" key (JSONObject or JSONArray), or null. */
    public synchronized Object saved(String key) {
        return state.get(key);
    }

    public synchronized void clearSaved() {
        state.clear();
    }

    // ------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        Request req = null;
        try {
            String method = ex.getRequestMethod();
            String rawPath = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            req = new Request(method, rawPath, query, body, ex.getRequestHeaders().getFirst("Cookie"));
            requests.add(req);
            String path = normalise(rawPath);
            Map<String, String> params = parseQuery(query);

            byte[] out;
            String type = "application/json; charset=utf-8";
            int status = 200;
            PathOverride ov = down ? null : findOverride(method, path);
            JSONObject route = (down || ov != null) ? null : findRoute(req, path, params);
            if (down) {
                status = 503;
                out = new byte[0];
                req.answeredBy = "down";
            } else if (ov != null) {
                status = ov.status;
                out = render(ov.body, req, params, path).getBytes(StandardCharsets.UTF_8);
                req.answeredBy = "override";
            } else if (route == null) {
                status = 404;
                out = "{\"Meta\":{\"Success\":false,\"RetVal\":\"-1\",\"Message\":\"not served by the stand-in\"}}".getBytes(StandardCharsets.UTF_8);
                req.answeredBy = "no route";
            } else {
                status = route.optInt("status", 200);
                String file = render(route.optString("file", ""), req, params, path);
                if (file.contains("..")) {
                    file = route.optString("fallback", "");
                }
                if (!file.isEmpty() && !new File(dataDir, file).isFile() && route.has("fallback")) {
                    file = route.optString("fallback");
                }
                req.answeredBy = file.isEmpty() ? "route" : file;
                if (isBinary(file)) {
                    out = Files.readAllBytes(new File(dataDir, file).toPath());
                    type = file.endsWith(".png") ? "image/png" : "image/jpeg";
                } else {
                    String text = file.isEmpty() ? route.optString("body", "") : read(new File(dataDir, file));
                    text = render(text, req, params, path);
                    synchronized (this) {
                        Object joins = route.opt("join");
                        if (joins != null) {
                            JSONObject root = new JSONObject(text);
                            JSONArray list = joins instanceof JSONArray ? (JSONArray) joins : new JSONArray().put(joins);
                            for (int i = 0; i < list.length(); i++) {
                                join(list.getJSONObject(i), root, req, params, path);
                            }
                            text = root.toString();
                        }
                        Object save = route.opt("save");
                        if (save instanceof JSONObject) {
                            save((JSONObject) save, req, params, path, text);
                        } else if (save instanceof JSONArray) {
                            for (int i = 0; i < ((JSONArray) save).length(); i++) {
                                save(((JSONArray) save).getJSONObject(i), req, params, path, text);
                            }
                        }
                        Object fill = route.opt("fill");
                        if (fill instanceof JSONObject) {
                            text = fill((JSONObject) fill, text, req, params, path);
                        } else if (fill instanceof JSONArray) {
                            for (int i = 0; i < ((JSONArray) fill).length(); i++) {
                                text = fill(((JSONArray) fill).getJSONObject(i), text, req, params, path);
                            }
                        }
                    }
                    if (route.has("contentType")) {
                        type = route.optString("contentType");
                    }
                    JSONObject headers = route.optJSONObject("headers");
                    if (headers != null) {
                        for (Iterator<String> it = headers.keys(); it.hasNext(); ) {
                            String h = it.next();
                            Object hv = headers.get(h);
                            if (hv instanceof JSONArray) {
                                for (int i = 0; i < ((JSONArray) hv).length(); i++) {
                                    ex.getResponseHeaders().add(h, render(((JSONArray) hv).getString(i), req, params, path));
                                }
                            } else {
                                ex.getResponseHeaders().add(h, render(String.valueOf(hv), req, params, path));
                            }
                        }
                    }
                    out = text.getBytes(StandardCharsets.UTF_8);
                }
            }
            req.status = status;
            String enc = ex.getRequestHeaders().getFirst("Accept-Encoding");
            if (out.length > 0 && enc != null && enc.toLowerCase(Locale.ROOT).contains("gzip")) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
                    gz.write(out);
                }
                out = bos.toByteArray();
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            ex.getResponseHeaders().set("Content-Type", type);
            logLine(req.toString());
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        } catch (Exception e) {
            logLine("!! " + (req == null ? "?" : req.uri()) + " failed: " + e);
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /**
     * Collapses "//" (the app joins base URLs and paths with "/") and drops trailing spaces
     * (some image URLs end in ".png " / ".jpg ").
     */
    static String normalise(String rawPath) {
        String p = rawPath;
        try {
            p = URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8");
        } catch (Exception ignored) {
        }
        p = p.replaceAll("/{2,}", "/").trim();
        return p.isEmpty() ? "/" : p;
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null) {
            return params;
        }
        for (String part : query.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                k = URLDecoder.decode(k, "UTF-8");
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception ignored) {
            }
            params.put(k.toLowerCase(Locale.ROOT), v);
        }
        return params;
    }

    private PathOverride findOverride(String method, String path) {
        for (PathOverride o : overrides) {
            if ((o.method == null || o.method.equalsIgnoreCase(method)) && globMatch(o.path, path)) {
                return o;
            }
        }
        return null;
    }

    /**
     * First route whose method, path glob and query conditions all match ("query": {name: value},
     * names case-insensitive) and, with "ifSaved": K, for which something was saved under K (an
     * emptied list counts as nothing).
     */
    private JSONObject findRoute(Request req, String path, Map<String, String> params) {
        String method = req.method;
        for (int i = 0; i < routes.length(); i++) {
            JSONObject r = routes.optJSONObject(i);
            String m = r.optString("method", "GET");
            if (!m.equalsIgnoreCase("ANY") && !m.equalsIgnoreCase(method)) {
                continue;
            }
            if (!globMatch(r.optString("path"), path)) {
                continue;
            }
            JSONObject q = r.optJSONObject("query");
            boolean ok = true;
            if (q != null) {
                for (Iterator<String> it = q.keys(); it.hasNext(); ) {
                    String k = it.next();
                    String v = params.get(k.toLowerCase(Locale.ROOT));
                    if (v == null || !v.equalsIgnoreCase(q.optString(k))) {
                        ok = false;
                        break;
                    }
                }
            }
            if (ok && r.has("ifSaved")) {
                synchronized (this) {
                    Object saved = state.get(render(r.optString("ifSaved"), req, params, path));
                    ok = saved != null && !(saved instanceof JSONArray && ((JSONArray) saved).length() == 0);
                }
            }
            if (ok) {
                return r;
            }
        }
        return null;
    }

    /** Case-insensitive; "*" matches one path segment (or part of it), "**" the rest. */
    static boolean globMatch(String glob, String path) {
        StringBuilder re = new StringBuilder("(?i)");
        for (int i = 0; i < glob.length(); i++) {
            char c = glob.charAt(i);
            if (c == '*') {
                if (i + 1 < glob.length() && glob.charAt(i + 1) == '*') {
                    re.append(".*");
                    i++;
                } else {
                    re.append("[^/]*");
                }
            } else {
                re.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return path.matches(re.toString());
    }

    private static final Pattern PLACEHOLDER = Pattern.compile("\"\\$\\{raw:([^}]+)\\}\"|\\$\\{([^}]+)\\}");

    /**
     * Fills placeholders: ${BASE} (this server), ${SERVICE} (BASE + "/Services"), ${DAY+N} /
     * ${DAY-N} (today + N days as MM/dd/yyyy), ${NOW} (now as MM/dd/yyyy hh:mm:ss aaa), ${SEQ}
     * (a number unique to this request), ${query.x}, ${body.x} (a field of the JSON body, JSON-
     * escaped), ${path.N} (N-th path segment, from 1), ${hex:TEXT} (hex of TEXT, after the other
     * placeholders in TEXT are filled) and "${raw:body.x}" (quotes included: the body field as
     * raw JSON, e.g. an array).
     */
    private final ThreadLocal<Integer> seqOf = new ThreadLocal<>();

    private String render(String text, Request req, Map<String, String> params, String path) {
        seqOf.set(req.seq);
        JSONObject body = null;
        if (req.body != null && req.body.trim().startsWith("{")) {
            try {
                body = new JSONObject(req.body);
            } catch (Exception ignored) {
            }
        } else if (req.body != null && req.body.trim().startsWith("[")) {
            try {
                body = new JSONObject().put("list", new JSONArray(req.body));
            } catch (Exception ignored) {
            }
        }
        String[] segs = path.split("/");
        return fillPlaceholders(text, req, params, segs, body);
    }

    private String fillPlaceholders(String text, Request req, Map<String, String> params, String[] segs, JSONObject body) {
        // ${hex:...} may hold other placeholders: fill the inner ones first.
        Matcher hm = Pattern.compile("\\$\\{hex:((?:[^{}]|\\$\\{[^}]*\\})*)\\}").matcher(text);
        StringBuffer hb = new StringBuffer();
        while (hm.find()) {
            String inner = fillPlaceholders(hm.group(1), req, params, segs, body);
            StringBuilder hex = new StringBuilder();
            for (byte b : inner.getBytes(StandardCharsets.UTF_8)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            hm.appendReplacement(hb, Matcher.quoteReplacement(hex.toString()));
        }
        hm.appendTail(hb);
        text = hb.toString();

        Matcher m = PLACEHOLDER.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String value;
            if (m.group(1) != null) {
                Object v = lookup(m.group(1), params, segs, body);
                value = v == null ? "null" : (v instanceof String ? JSONObject.quote((String) v) : String.valueOf(v));
            } else {
                String key = m.group(2);
                Object v = lookup(key, params, segs, body);
                if (v == null) {
                    // an absent request field reads as ""; an unknown name stays as written
                    value = key.startsWith("body.") || key.startsWith("query.") || key.startsWith("path.") ? "" : m.group(0);
                } else if (key.startsWith("body.") || key.startsWith("query.")) {
                    String q = JSONObject.quote(String.valueOf(v));
                    value = q.substring(1, q.length() - 1);
                } else {
                    value = String.valueOf(v);
                }
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private Object lookup(String key, Map<String, String> params, String[] segs, JSONObject body) {
        if (key.equals("BASE")) {
            return base;
        }
        if (key.equals("SERVICE")) {
            return base + "/Services";
        }
        if (key.equals("SEQ")) {
            return String.valueOf(seqOf.get());
        }
        if (key.equals("NOW")) {
            return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aaa", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        }
        if (key.startsWith("DAY")) {
            int n = 0;
            String rest = key.substring(3).trim();
            if (!rest.isEmpty()) {
                n = Integer.parseInt(rest.startsWith("+") ? rest.substring(1) : rest);
            }
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, n);
            return new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(c.getTime());
        }
        if (key.startsWith("query.")) {
            return params.get(key.substring(6).toLowerCase(Locale.ROOT));
        }
        if (key.startsWith("path.")) {
            int n = Integer.parseInt(key.substring(5));
            return n < segs.length ? segs[n] : null;
        }
        if (key.startsWith("body.") && body != null) {
            Object v = body.opt(key.substring(5));
            if (v instanceof String) {
                try {
                    return URLDecoder.decode((String) v, "UTF-8");
                } catch (Exception e) {
                    return v;
                }
            }
            return v;
        }
        return null;
    }

    /**
     * "save": {"key": K, "mode": "merge"|"append"|"replace", "value": template, "skip": [values],
     * "omit": [field names], "from": K2, "each": F, "match": {...}}.
     * "from" starts the value as a copy of what is saved under K2 (no save when nothing is), with
     * the fields of "value" laid over it; "each" saves once per element of the body's array F,
     * ${item} standing for the element; mode "remove" drops the saved list's items whose fields
     * equal all the rendered "match" fields.
     * The value (default: the request's JSON body) is rendered like a data file. merge copies
     * its fields into the saved object, leaving out fields whose value is in "skip" (the app
     * sends "0"/"" for the slots it does not change); append adds it (a list: its items) to the
     * saved list ("unique": true skips items saved already). "fromAnswer": true saves the answer,
     * "fromAnswer": "A.B" its field there (no save when it has none).
     */
    private void save(JSONObject save, Request req, Map<String, String> params, String path, String answer) throws Exception {
        if (save.has("each")) {
            JSONArray items = null;
            try {
                items = new JSONObject(req.body).optJSONArray(save.getString("each"));
            } catch (Exception ignored) {
            }
            JSONObject one = new JSONObject(save.toString());
            one.remove("each");
            for (int i = 0; items != null && i < items.length(); i++) {
                String item = String.valueOf(items.get(i));
                save(new JSONObject(one.toString().replace("${item}", JSONObject.quote(item).replaceAll("^\"|\"$", ""))),
                        req, params, path, answer);
            }
            return;
        }
        String key = render(save.getString("key"), req, params, path);
        String mode = save.optString("mode", "merge");
        if (mode.equals("remove")) {
            JSONObject match = new JSONObject(render(save.getJSONObject("match").toString(), req, params, path));
            if (state.get(key) instanceof JSONArray) {
                JSONArray list = (JSONArray) state.get(key);
                JSONArray kept = new JSONArray();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    boolean hit = item != null;
                    for (Iterator<String> it = match.keys(); hit && it.hasNext(); ) {
                        String k = it.next();
                        hit = match.optString(k).equals(item.optString(k));
                    }
                    if (!hit) {
                        kept.put(list.get(i));
                    }
                }
                state.put(key, kept);
                logLine("   saved " + key + " = " + kept);
            }
            return;
        }
        Object value;
        if (save.has("from")) {
            Object from = state.get(render(save.getString("from"), req, params, path));
            if (from == null) {
                return;
            }
            value = new JSONTokener(from.toString()).nextValue();
            if (value instanceof JSONObject && save.has("value")) {
                JSONObject over = new JSONObject(render(save.get("value").toString(), req, params, path));
                for (Iterator<String> it = over.keys(); it.hasNext(); ) {
                    String k = it.next();
                    ((JSONObject) value).put(k, over.get(k));
                }
            }
        } else if (save.has("value")) {
            value = new JSONTokener(render(save.get("value").toString(), req, params, path)).nextValue();
        } else if (save.opt("fromAnswer") instanceof String) {
            value = new JSONObject(answer);
            for (String part : save.getString("fromAnswer").split("\\.")) {
                value = child(value, part);
            }
            if (value == null) {
                return;
            }
        } else if (save.optBoolean("fromAnswer")) {
            value = new JSONTokener(answer).nextValue();
        } else {
            String b = req.body == null ? "" : req.body.trim();
            value = b.isEmpty() ? new JSONObject() : new JSONTokener(b).nextValue();
        }
        JSONObject join = save.optJSONObject("join");
        if (join != null) {
            join(join, value, req, params, path);
        }
        JSONArray skip = save.optJSONArray("skip");
        JSONArray omit = save.optJSONArray("omit");
        if (mode.equals("append")) {
            JSONArray list = state.get(key) instanceof JSONArray ? (JSONArray) state.get(key) : new JSONArray();
            JSONArray items = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value);
            for (int i = 0; i < items.length(); i++) {
                if (!save.optBoolean("unique") || !contains(list, items.get(i))) {
                    list.put(items.get(i));
                }
            }
            state.put(key, list);
        } else if (mode.equals("replace") || !(value instanceof JSONObject)) {
            state.put(key, value);
        } else {
            JSONObject obj = state.get(key) instanceof JSONObject ? (JSONObject) state.get(key) : new JSONObject();
            JSONObject v = (JSONObject) value;
            for (Iterator<String> it = v.keys(); it.hasNext(); ) {
                String k = it.next();
                Object fv = v.get(k);
                if ((skip != null && contains(skip, fv)) || (omit != null && contains(omit, k))) {
                    continue;
                }
                obj.put(k, fv);
            }
            state.put(key, obj);
        }
        logLine("   saved " + key + " = " + state.get(key));
    }

    private static boolean contains(JSONArray arr, Object v) {
        for (int i = 0; i < arr.length(); i++) {
            if (String.valueOf(arr.opt(i)).equals(String.valueOf(v))) {
                return true;
            }
        }
        return false;
    }

    /**
     * "fill": {"key": K, "at": "Data.Leagues"} or a list of them. Puts what was saved under K
     * into the answer at the dotted path: a saved object's fields are merged into the object
     * there (or replace the whole answer-part when "mode" is "replace"); saved list items are
     * added to the array there ("mode": "prepend" puts them first; "mode": "count" puts the
     * number of saved items there, as text; "add" / "sub" add it to / take it from the number there).
     */
    private String fill(JSONObject fill, String text, Request req, Map<String, String> params, String path) throws Exception {
        Object saved = state.get(render(fill.getString("key"), req, params, path));
        if (saved == null) {
            return text;
        }
        String at = fill.optString("at", "Data");
        String mode = fill.optString("mode", "");
        if (at.isEmpty()) {
            return saved.toString();
        }
        JSONObject root = new JSONObject(text);
        Object parent = root;
        String[] parts = at.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            parent = child(parent, parts[i]);
        }
        String last = parts[parts.length - 1];
        Object target = child(parent, last);
        if (mode.equals("replace")) {
            put(parent, last, saved);
        } else if (mode.equals("count") || mode.equals("add") || mode.equals("sub")) {
            if (parent != null) {
                int n = saved instanceof JSONArray ? ((JSONArray) saved).length() : 1;
                int had = mode.equals("count") ? 0 : Integer.parseInt(String.valueOf(target));
                put(parent, last, String.valueOf(mode.equals("sub") ? had - n : had + n));
            }
        } else if (saved instanceof JSONObject && target instanceof JSONObject) {
            JSONObject t = (JSONObject) target;
            JSONObject s = (JSONObject) saved;
            for (Iterator<String> it = s.keys(); it.hasNext(); ) {
                String k = it.next();
                t.put(k, s.get(k));
            }
        } else if (saved instanceof JSONArray && target instanceof JSONArray) {
            JSONArray t = (JSONArray) target;
            JSONArray s = (JSONArray) saved;
            JSONArray merged = new JSONArray();
            if (mode.equals("prepend")) {
                for (int i = s.length() - 1; i >= 0; i--) {
                    merged.put(s.get(i));
                }
                for (int i = 0; i < t.length(); i++) {
                    merged.put(t.get(i));
                }
            } else {
                for (int i = 0; i < t.length(); i++) {
                    merged.put(t.get(i));
                }
                for (int i = 0; i < s.length(); i++) {
                    merged.put(s.get(i));
                }
            }
            put(parent, last, merged);
        } else {
            put(parent, last, saved);
        }
        return root.toString();
    }

    /**
     * "join": {"at": "Players", "file": "players.json", "list": "Data", "key": "Id", "fileKey": "Id",
     * "copy": {"TeamId": "teamId", ...}, "mark": {"IsCaptain": "${body.CaptainId}"},
     * "defaults": {"Points": "0"}}. For each object of the list at "at" in the value, copies the
     * mapped fields of the row of the data file whose fileKey equals the item's key, sets each
     * "mark" field to "1" where the item's key equals the rendered value (else "0") and fills the
     * defaults it lacks. Turns what the app sent (ids) into what the next read shows. "file" may
     * list several files, "saved": K takes rows from the list saved under K too, and an object at
     * "at" is joined as one item. A route's own "join" works on its answer.
     */
    private void join(JSONObject join, Object value, Request req, Map<String, String> params, String path) throws Exception {
        Object list = value;
        for (String part : join.optString("at", "").split("\\.")) {
            if (!part.isEmpty()) {
                list = child(list, part);
            }
        }
        if (list instanceof JSONObject) {
            list = new JSONArray().put(list);
        }
        if (!(list instanceof JSONArray)) {
            return;
        }
        String key = join.optString("key", "Id");
        String fileKey = join.optString("fileKey", key);
        Map<String, JSONObject> rows = new HashMap<>();
        List<Object> rowLists = new ArrayList<>();
        if (join.has("saved")) {
            rowLists.add(state.get(render(join.getString("saved"), req, params, path)));
        }
        JSONArray files = join.optJSONArray("file");
        if (files == null) {
            files = join.has("file") ? new JSONArray().put(join.getString("file")) : new JSONArray();
        }
        for (int f = 0; f < files.length(); f++) {
            Object rowList = new JSONTokener(render(read(new File(dataDir, files.getString(f))), req, params, path)).nextValue();
            for (String part : join.optString("list", "Data").split("\\.")) {
                if (!part.isEmpty()) {
                    rowList = child(rowList, part);
                }
            }
            rowLists.add(rowList);
        }
        for (Object rowList : rowLists) {
            if (rowList instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) rowList).length(); i++) {
                    JSONObject row = ((JSONArray) rowList).optJSONObject(i);
                    if (row != null) {
                        rows.put(row.optString(fileKey), row);
                    }
                }
            }
        }
        JSONObject copy = join.optJSONObject("copy");
        JSONObject mark = join.optJSONObject("mark");
        JSONObject defaults = join.optJSONObject("defaults");
        for (int i = 0; i < ((JSONArray) list).length(); i++) {
            JSONObject item = ((JSONArray) list).optJSONObject(i);
            if (item == null) {
                continue;
            }
            String id = item.optString(key);
            JSONObject row = rows.get(id);
            if (copy != null && row != null) {
                for (Iterator<String> it = copy.keys(); it.hasNext(); ) {
                    String k = it.next();
                    item.put(k, row.opt(copy.getString(k)));
                }
            }
            if (mark != null) {
                for (Iterator<String> it = mark.keys(); it.hasNext(); ) {
                    String k = it.next();
                    item.put(k, id.equals(render(mark.getString(k), req, params, path)) ? "1" : "0");
                }
            }
            if (defaults != null) {
                for (Iterator<String> it = defaults.keys(); it.hasNext(); ) {
                    String k = it.next();
                    if (!item.has(k)) {
                        item.put(k, defaults.get(k));
                    }
                }
            }
        }
    }

    private static Object child(Object parent, String name) {
        if (parent instanceof JSONObject) {
            return ((JSONObject) parent).opt(name);
        }
        if (parent instanceof JSONArray) {
            return ((JSONArray) parent).opt(Integer.parseInt(name));
        }
        return null;
    }

    private static void put(Object parent, String name, Object value) throws Exception {
        if (parent instanceof JSONObject) {
            ((JSONObject) parent).put(name, value);
        } else if (parent instanceof JSONArray) {
            ((JSONArray) parent).put(Integer.parseInt(name), value);
        }
    }

    private static boolean isBinary(String file) {
        return file.endsWith(".png") || file.endsWith(".jpg");
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private synchronized void logLine(String line) {
        if (log != null) {
            log.println(line);
        }
        if (Boolean.parseBoolean(System.getProperty("stub.verbose", "true"))) {
            System.out.println("[stand-in server] " + line);
        }
    }

    /** Standalone run: serves until killed. Arguments: [port (default 8765)] [data dir]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = args.length > 1 ? new File(args[1]) : new File(System.getProperty("stub.data", "stubs/server/data"));
        StubServer s = new StubServer(data, new File(System.getProperty("stub.log", "target/stub-server.log")));
        System.out.println("serving " + s.start(port) + " from " + data);
        Thread.currentThread().join();
    }
}
