/*
 * Stand-in for the project's servers (the SDK's dictionary, language-detector and theme servers and the
 * app's own), which cannot be reached here. One small HTTP server (the JDK's com.sun.net.httpserver) on
 * 127.0.0.1; the app finds it through the string resource server_address. Every answer is computed on
 * request from the data files beside it (stubs/standin/data, or the folder the system property
 * standin.data names): lists, MD5s, xz files and zips are made from them, nothing is canned.
 * Tests and the start call start(port); alone it runs with main (port from the argument, else from
 * src/main/res/values/server.xml). New endpoints go into routes().
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.XZOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    private static HttpServer server;
    private static final Gson GSON = new Gson();

    private StandInServer() {
    }

    public static void main(String[] args) throws Exception {
        int port;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else {
            String xml = new String(Files.readAllBytes(new File("src/main/res/values/server.xml").toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("https?://[^:/\"<]+:(\\d+)").matcher(xml);
            port = m.find() ? Integer.parseInt(m.group(1)) : 18765;
        }
        start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/ with data " + dataDir().getAbsolutePath());
        Thread.currentThread().join();
    }

    /** Starts the server once; a port already bound is taken as the server already running. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return;
        }
        routes(server);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private static void routes(HttpServer s) {
        s.createContext("/dictionary/config/get", ex -> reply(ex, json(dictionaryConfig(ex))));
        s.createContext("/dictionary/file/", ex -> reply(ex, dictionaryFile(ex)));
        s.createContext("/phoenix/ld/get", ex -> reply(ex, json(langDetectorInfo(ex))));
        s.createContext("/langdetect/file/", ex -> reply(ex, langDetectorFile(ex)));
        themeRoutes(s);
        s.createContext("/app/theme/list", ex -> reply(ex, GSON.toJson(appThemeList(ex)).getBytes(StandardCharsets.UTF_8)));
    }

    static File dataDir() {
        return new File(System.getProperty("standin.data", "stubs/standin/data"));
    }

    // ---- dictionaries: data/dictionary/dictionaries.json lists {id, locales, engine, category, file} ----

    /**
     * The dictionaries whose locales are all among the asked ones (locale: the client's list, groups joined
     * by ";" or "," and the languages of a multi-language group by "~", as "en_US~es;fr") and whose
     * engine the client lists (engine: "index_value;..."), each with its download URL and the MD5 of the
     * xz file it will serve. ids (the client's stored ones) need nothing from the server.
     */
    private static JsonObject dictionaryConfig(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String locale = q.getOrDefault("locale", "");
        Set<String> asked = new HashSet<>(Arrays.asList(locale.split("[;,~]")));
        Set<String> engines = new HashSet<>();
        for (String flag : q.getOrDefault("engine", "").split(";")) {
            engines.add(flag.split("_")[0]);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : dictionaries()) {
            JsonObject d = e.getAsJsonObject();
            boolean allAsked = true;
            for (JsonElement l : d.getAsJsonArray("locales")) {
                allAsked &= asked.contains(l.getAsString());
            }
            if (!allAsked || !engines.contains(d.get("engine").getAsString())) continue;
            JsonObject item = new JsonObject();
            item.add("id", d.get("id"));
            item.add("locales", d.get("locales"));
            item.add("engine", d.get("engine"));
            item.add("category", d.get("category"));
            item.addProperty("downloadUrl", baseUrl(ex) + "dictionary/file/" + d.get("id").getAsString());
            item.addProperty("md5", md5(xz(new File(dataDir(), "dictionary/" + d.get("file").getAsString()))));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("requestLocale", locale);
        data.add("dictionaryItemList", list);
        return ok(data);
    }

    /** GET dictionary/file/<id>: the dictionary's data file, xz-compressed. */
    private static byte[] dictionaryFile(HttpExchange ex) throws IOException {
        String id = lastSegment(ex);
        for (JsonElement e : dictionaries()) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("id").getAsString().equals(id)) {
                return xz(new File(dataDir(), "dictionary/" + d.get("file").getAsString()));
            }
        }
        return null;
    }

    private static JsonArray dictionaries() throws IOException {
        return JsonParser.parseString(read(new File(dataDir(), "dictionary/dictionaries.json"))).getAsJsonArray();
    }

    // ---- language detector: data/langdetect/<char_set>.json is the detector (its "version" is served) ----

    private static JsonObject langDetectorInfo(HttpExchange ex) throws IOException {
        String charset = query(ex).getOrDefault("char_set", "");
        File file = detectorFile(charset);
        if (!file.isFile()) {
            JsonObject missing = new JsonObject();
            missing.addProperty("errorCode", 1);
            return missing;
        }
        JsonObject content = new JsonObject();
        content.addProperty("url", baseUrl(ex) + "langdetect/file/" + charset);
        content.addProperty("md5", md5(xz(file)));
        content.add("version", JsonParser.parseString(read(file)).getAsJsonObject().get("version"));
        JsonObject data = new JsonObject();
        data.add("content", content);
        return ok(data);
    }

    /** GET langdetect/file/<char_set>: the detector, xz-compressed. */
    private static byte[] langDetectorFile(HttpExchange ex) throws IOException {
        File file = detectorFile(lastSegment(ex));
        return file.isFile() ? xz(file) : null;
    }

    private static File detectorFile(String charset) {
        return new File(dataDir(), "langdetect/" + new File(charset).getName() + ".json");
    }

    // ---- themes: data/theme/<theme_id>/{light,dark}/ are theme folders (data, keyboard/, icon/),  ----
    // ---- data/theme/<theme_id>/covers/<mode>[_with_border].png their cover images              ----

    private static final String[] THEME_MODES = {"light", "dark"};

    private static void themeRoutes(HttpServer s) {
        s.createContext("/theme/list/get", ex -> reply(ex, json(themeList(ex))));
        s.createContext("/theme/package/", ex -> reply(ex, themePackage(ex)));
        s.createContext("/theme/cover/", ex -> reply(ex, themeCover(ex)));
    }

    /**
     * One entry per theme folder and mode (mode "0" light, "1" dark), with the URLs of its package
     * and covers on this server, the MD5 and size of the zip it will serve and the version in its data
     * (and the mode, where its data names one: an odd item as a server may list it).
     */
    private static JsonObject themeList(HttpExchange ex) throws IOException {
        JsonArray list = new JsonArray();
        File[] themes = new File(dataDir(), "theme").listFiles(File::isDirectory);
        if (themes != null) {
            Arrays.sort(themes);
            for (File theme : themes) {
                for (int mode = 0; mode < THEME_MODES.length; mode++) {
                    File folder = new File(theme, THEME_MODES[mode]);
                    if (!new File(folder, "data").isFile()) continue;
                    String id = theme.getName();
                    String url = baseUrl(ex) + "theme/";
                    byte[] zip = zip(folder);
                    JsonObject data = JsonParser.parseString(read(new File(folder, "data"))).getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("theme_id", id);
                    item.addProperty("theme_name", Character.toUpperCase(id.charAt(0)) + id.substring(1));
                    item.addProperty("theme_url", url + "package/" + id + "/" + THEME_MODES[mode] + ".zip");
                    for (String cover : new String[]{"", "_with_border"}) {
                        String name = THEME_MODES[mode] + cover + ".png";
                        if (new File(theme, "covers/" + name).isFile()) {
                            item.addProperty("theme_cover" + cover, url + "cover/" + id + "/" + name);
                        }
                    }
                    item.add("mode", data.has("mode") ? data.get("mode") : new JsonPrimitive(String.valueOf(mode)));
                    item.addProperty("md5", md5(zip));
                    item.addProperty("size", zip.length);
                    item.add("version", data.get("version"));
                    list.add(item);
                }
            }
        }
        return ok(list);
    }

    /**
     * The app's theme list (a bare array, the keys of the app's theme.provider.DownloadTheme): one item
     * per theme folder and mode, numbered by folder order (n*100 + mode, n from 1), each pointing at
     * its other mode (switchedId, -777 if none) and at the package and covers the SDK list serves.
     */
    private static JsonArray appThemeList(HttpExchange ex) throws IOException {
        JsonArray list = new JsonArray();
        File[] themes = new File(dataDir(), "theme").listFiles(File::isDirectory);
        if (themes == null) return list;
        Arrays.sort(themes);
        for (int n = 0; n < themes.length; n++) {
            File theme = themes[n];
            String id = theme.getName();
            String url = baseUrl(ex) + "theme/";
            for (int mode = 0; mode < THEME_MODES.length; mode++) {
                File folder = new File(theme, THEME_MODES[mode]);
                if (!new File(folder, "data").isFile()) continue;
                byte[] zip = zip(folder);
                JsonObject item = new JsonObject();
                item.addProperty("themeId", id + "_" + THEME_MODES[mode]);
                item.addProperty("themeName", Character.toUpperCase(id.charAt(0)) + id.substring(1) + (mode == 1 ? " Dark" : ""));
                item.addProperty("themeUrl", url + "package/" + id + "/" + THEME_MODES[mode] + ".zip");
                for (String cover : new String[]{"", "_with_border"}) {
                    String name = THEME_MODES[mode] + cover + ".png";
                    if (new File(theme, "covers/" + name).isFile()) {
                        item.addProperty(cover.isEmpty() ? "themeCover" : "themeCoverWithBorder", url + "cover/" + id + "/" + name);
                    }
                }
                item.addProperty("mode", mode);
                item.addProperty("md5", md5(zip));
                item.addProperty("size", zip.length);
                item.add("version", JsonParser.parseString(read(new File(folder, "data"))).getAsJsonObject().get("version"));
                item.addProperty("id", (n + 1) * 100 + mode);
                File other = new File(theme, THEME_MODES[1 - mode] + "/data");
                item.addProperty("switchedId", other.isFile() ? (n + 1) * 100 + 1 - mode : -777);
                list.add(item);
            }
        }
        return list;
    }

    /** GET theme/package/<theme_id>/<mode>.zip: the theme folder zipped, its files at the zip root. */
    private static byte[] themePackage(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        File folder = new File(dataDir(), "theme/" + new File(parts[parts.length - 2]).getName() + "/"
                + lastSegment(ex).replace(".zip", ""));
        return new File(folder, "data").isFile() ? zip(folder) : null;
    }

    /** GET theme/cover/<theme_id>/<mode>[_with_border].png */
    private static byte[] themeCover(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        File file = new File(dataDir(), "theme/" + new File(parts[parts.length - 2]).getName() + "/covers/"
                + lastSegment(ex));
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    /** The folder's files zipped in name order with a fixed time (the same bytes on every call). */
    static byte[] zip(File folder) throws IOException {
        List<String> names = new ArrayList<>();
        listFiles(folder, "", names);
        names.sort(null);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String name : names) {
                ZipEntry entry = new ZipEntry(name);
                entry.setTime(0L);
                out.putNextEntry(entry);
                out.write(Files.readAllBytes(new File(folder, name).toPath()));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static void listFiles(File dir, String prefix, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                listFiles(f, prefix + f.getName() + "/", names);
            } else {
                names.add(prefix + f.getName());
            }
        }
    }

    // ---- helpers ----

    private static JsonObject ok(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("errorCode", 0);
        result.add("data", data);
        return result;
    }

    private static byte[] json(JsonObject o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Sends body with Content-Length (no chunking), or 404 when body is null. A Range of bytes within the
     * body ("bytes=from-[to]") is answered as file servers do: 206 with that part and its Content-Range.
     */
    private static void reply(HttpExchange ex, byte[] body) throws IOException {
        try {
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            int code = 200;
            Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
            if (range.matches() && Long.parseLong(range.group(1)) < body.length) {
                int from = Integer.parseInt(range.group(1));
                int to = range.group(2).isEmpty() ? body.length - 1 : (int) Math.min(Long.parseLong(range.group(2)), body.length - 1);
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                body = Arrays.copyOfRange(body, from, to + 1);
                code = 206;
            }
            boolean head = "HEAD".equals(ex.getRequestMethod());
            if (head) {
                // the length a GET would send (downloaders ask HEAD for it)
                ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            }
            ex.sendResponseHeaders(code, head ? -1 : body.length);
            if (!head) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            ex.close();
        }
    }

    private static String baseUrl(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
    }

    private static String lastSegment(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The file xz-compressed (the same bytes on every call, so its MD5 is stable). */
    static byte[] xz(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (XZOutputStream out = new XZOutputStream(bytes, new LZMA2Options())) {
            out.write(Files.readAllBytes(file.toPath()));
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
