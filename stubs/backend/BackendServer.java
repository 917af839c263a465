/*
 * STAND-IN: the local backend that takes the place of the app's HTTP servers (the *.example hosts and
 * the others named in stubs/backend/run.sh). It is no part of the app: run.sh starts it as a separate
 * process and a hosts file points the code's host names at 127.0.0.1. It answers from the small data
 * set stubs/backend/data.json and speaks the app's own request protocol (see ApiCrypto): it checks the
 * request signature, reads the encrypted request header and body, and encrypts the answer the way the
 * app's response converters expect, with the keys read from the app's src/main/res/values/strings.xml.
 *
 * Usage: java -cp target/classes:gson.jar backend.BackendServer <server.jks> <storepass> [strings.xml] [data.json]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    /** Code of a successful answer (ApiResponse.SUCCESS_CODE in the app). */
    static final String OK = "1";
    /** Code for "no such item / no data" (the app shows its empty view for it). */
    static final String NO_DATA = "1002";
    /** Marks an answer sent without the envelope. */
    static final String RAW = "raw";

    static final String MEDIA_HOST = "https://api-media.example";
    static final String IMAGE_HOST = "https://images.example";
    static final String BASE_HOST = "https://api-base.example/";

    /** One answer of a route: the "data" of the envelope, or a failure code. */
    static final class Answer {
        final String code;
        final String message;
        final JsonElement data;

        Answer(String code, String message, JsonElement data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }

        static Answer ok(JsonElement data) {
            return new Answer(OK, "ok", data);
        }

        static Answer fail(String code, String message) {
            return new Answer(code, message, JsonNull.INSTANCE);
        }

        /** An answer sent as it is, without the envelope (other servers' formats). */
        static Answer raw(JsonElement body) {
            return new Answer(RAW, "", body);
        }
    }

    /** A decoded request as the routes see it. */
    static final class Call {
        String path;
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> form = new LinkedHashMap<>();
        JsonElement json = JsonNull.INSTANCE;
        JsonObject header = new JsonObject();

        int intParam(String name, int def) {
            String v = form.containsKey(name) ? form.get(name) : query.get(name);
            if (v == null && json.isJsonObject() && json.getAsJsonObject().has(name)) {
                v = json.getAsJsonObject().get(name).getAsString();
            }
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }
    }

    interface Route {
        Answer answer(Call call) throws Exception;
    }

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final ApiCrypto crypto;
    /** Apps reported by Config/InstallAppInfoList, by package name. */
    private final Map<String, JsonObject> reportedApps = Collections.synchronizedMap(new LinkedHashMap<>());

    /** The routing table: request path -> route. Later issues add their endpoints here. */
    private final Map<String, Route> routes = new LinkedHashMap<>();

    BackendServer(JsonObject data, ApiCrypto crypto) {
        this.data = data;
        this.crypto = crypto;
        routes.put("/Product/GetCommonConfig", this::commonConfig);
        routes.put("/Config/HostConfig", this::hostConfig);
        routes.put("/Index/GetConfig", call -> Answer.ok(data.get("ownConfig")));
        routes.put("/Index/GetColumnList", this::columnList);
        routes.put("/IndexV2/GetBriefRecommendPage", this::briefRecommendPage);
        routes.put("/System/GetPlayPolicyV3", call -> Answer.ok(data.get("playPolicy")));
        routes.put("/Config/GetInstallAppInfoList", this::installAppInfoList);
        routes.put("/Config/InstallAppInfoList", this::reportInstallAppInfo);
        StudyRoutes.register(routes, data);
        AudioRoutes.register(routes, data);
        AdRoutes.register(routes, data);
        AccountRoutes.register(routes, data);
        WatchRoutes.register(routes, data);
        DownloadRoutes.register(routes, data);
        PushRoutes.register(routes, data);
        CastRoutes.register(routes, data);
        VideoRoutes.register(routes, data);
    }

    // ---------------------------------------------------------------- routes

    private Answer commonConfig(Call call) {
        JsonObject config = new JsonObject();
        config.addProperty("ConfigID", 1);
        config.add("HostConfig", hostConfigBean());
        JsonArray columns = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("columnConfig")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            String code = c.get("ColumnActionCode").getAsString();
            c.addProperty("ColumIcon", IMAGE_HOST + "/img/tab_" + code + ".png");
            c.addProperty("ColumSelectIcon", IMAGE_HOST + "/img/tab_" + code + "_selected.png");
            c.add("AnimationPicList", new JsonArray());
            columns.add(c);
        }
        config.add("ColumnConfig", columns);
        return Answer.ok(config);
    }

    private Answer hostConfig(Call call) {
        return Answer.ok(hostConfigBean());
    }

    private JsonObject hostConfigBean() {
        JsonObject host = new JsonObject();
        host.addProperty("ProductID", Integer.parseInt(crypto.productId(ApiCrypto.Layer.BASE)));
        host.addProperty("BaseHostUrl", BASE_HOST);
        host.addProperty("BusinessHostUrl", BASE_HOST);
        host.addProperty("HostBaseIpAddress", "");
        host.addProperty("BaseConfigFileUrl", BASE_HOST + "Config/HostConfig");
        host.addProperty("FileEncryType", 0);
        return host;
    }

    private Answer columnList(Call call) {
        int platformType = call.intParam("platformType", 0);
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("columns")) {
            JsonObject c = e.getAsJsonObject();
            if (platformType == 0 || c.getAsJsonArray("platformTypes").contains(new JsonPrimitive(platformType))) {
                JsonObject copy = c.deepCopy();
                copy.remove("platformTypes");
                result.add(copy);
            }
        }
        return result.size() == 0 ? Answer.fail(NO_DATA, "no column") : Answer.ok(result);
    }

    private Answer briefRecommendPage(Call call) {
        JsonArray subjects = new JsonArray();
        JsonArray recommends = new JsonArray();
        JsonArray elites = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("albums")) {
            JsonObject album = e.getAsJsonObject();
            if (album.get("ColumnID").getAsInt() == 0) continue; // an album of no column is found by search only
            int topicId = album.get("TopicID").getAsInt();
            String img = IMAGE_HOST + "/img/album_" + topicId + ".png";

            JsonObject subject = new JsonObject();
            subject.addProperty("Img", img);
            subject.addProperty("TopicID", topicId);
            subject.addProperty("Name", album.get("Name").getAsString());
            subject.addProperty("ImgType", 1);
            subjects.add(subject);

            JsonObject recommend = new JsonObject();
            recommend.addProperty("Img", img);
            recommend.addProperty("TopicID", topicId);
            recommend.addProperty("ImgType", 1);
            recommend.addProperty("SerialInfo", album.getAsJsonArray("videos").size() + " episodes");
            recommends.add(recommend);

            JsonArray list = new JsonArray();
            for (JsonElement id : album.getAsJsonArray("videos")) {
                JsonObject video = video(id.getAsInt());
                JsonObject item = new JsonObject();
                item.addProperty("ID", video.get("ID").getAsInt());
                item.addProperty("Name", video.get("Name").getAsString());
                item.addProperty("Img", IMAGE_HOST + "/img/video_" + video.get("ID").getAsInt() + ".png");
                item.addProperty("Desc", album.get("Desc").getAsString());
                item.addProperty("Type", 1);
                item.addProperty("No", video.get("No").getAsInt());
                item.addProperty("MediaID", video.get("ID").getAsInt());
                item.addProperty("ImgType", 1);
                item.addProperty("SerialInfo", "");
                list.add(item);
            }
            JsonObject elite = new JsonObject();
            elite.addProperty("Img", img);
            elite.addProperty("Name", album.get("Name").getAsString());
            elite.addProperty("HasMore", 0);
            elite.addProperty("ColumnID", album.get("ColumnID").getAsInt());
            elite.addProperty("ImgType", 1);
            elite.add("List", list);
            elites.add(elite);
        }
        // single-song recommendation (MediaRecommend): the videos of the first album
        JsonObject first = data.getAsJsonArray("albums").get(0).getAsJsonObject();
        JsonArray songs = new JsonArray();
        for (JsonElement id : first.getAsJsonArray("videos")) {
            JsonObject video = video(id.getAsInt());
            JsonObject song = new JsonObject();
            song.addProperty("ID", video.get("ID").getAsInt());
            song.addProperty("Name", video.get("Name").getAsString());
            song.addProperty("Img", IMAGE_HOST + "/img/video_" + video.get("ID").getAsInt() + ".png");
            song.addProperty("MediaType", 1);
            song.addProperty("No", video.get("No").getAsInt());
            song.addProperty("Url", "");
            songs.add(song);
        }
        JsonObject media = new JsonObject();
        media.addProperty("TopicID", first.get("TopicID").getAsInt());
        media.addProperty("Img", IMAGE_HOST + "/img/song_title.png");
        media.addProperty("ImgType", 1);
        media.add("List", songs);
        JsonObject page = new JsonObject();
        page.add("RecommendList", recommends);
        page.add("SubjectList", subjects);
        page.add("EliteList", elites);
        page.add("MediaRecommend", media);
        return Answer.ok(page);
    }

    private JsonObject video(int id) {
        for (JsonElement e : data.getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("ID").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Answer installAppInfoList(Call call) {
        return Answer.ok(data.get("installAppInfoList"));
    }

    private Answer reportInstallAppInfo(Call call) {
        if (!call.json.isJsonArray()) {
            return Answer.fail("-1", "a list of installed apps is expected");
        }
        for (JsonElement e : call.json.getAsJsonArray()) {
            JsonObject app = e.getAsJsonObject();
            reportedApps.put(app.get("PackageName").getAsString(), app);
        }
        return Answer.ok(new JsonPrimitive(reportedApps.size()));
    }

    // ---------------------------------------------------------------- static files

    /** A media file: a short silent sound (VideoRoutes.mediaFile), also standing for an apk. */
    static byte[] placeholderMedia(String name) {
        return VideoRoutes.mediaFile(name);
    }

    /** A 1x1 PNG stands for every image. */
    private static byte[] placeholderPng() throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 0xFF80C0FF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- protocol

    private final HttpHandler handler = new HttpHandler() {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                serve(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
            } finally {
                ex.close();
            }
        }
    };

    private void serve(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] raw = readAll(ex.getRequestBody());
        log(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path);
        if (path.startsWith("/media/")) {
            send(ex, 200, "video/mp4", placeholderMedia(path.substring(7)), null);
            return;
        }
        if (path.startsWith("/apk/")) {
            send(ex, 200, "application/vnd.android.package-archive", placeholderMedia(path.substring(5)), null);
            return;
        }
        if (path.equals("/Festival")) {
            send(ex, 200, "text/html; charset=utf-8", WatchRoutes.festivalPage(), null);
            return;
        }
        if (path.equals("/IndexV2/AirPlayDoc")) {
            send(ex, 200, "text/html; charset=utf-8", CastRoutes.helpPage(), null);
            return;
        }
        if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", placeholderPng(), null);
            return;
        }
        Route route = routes.get(path);
        if (route == null) {
            send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8), null);
            return;
        }

        Call call = new Call();
        call.path = path;
        call.query = parseForm(ex.getRequestURI().getRawQuery());

        // The dynamic header: ClientHeaderInfo plus the signature parameters (CacheStrategy in the app).
        ApiCrypto.Layer layer = ApiCrypto.Layer.PLAIN;
        String clientHeaderInfo = ex.getRequestHeaders().getFirst("ClientHeaderInfo");
        if (clientHeaderInfo != null) {
            layer = crypto.layerOf(clientHeaderInfo);
            String problem = crypto.checkSignature(layer, new TreeMap<>(call.query), clientHeaderInfo, raw);
            if (problem != null) {
                send(ex, 403, "text/plain", problem.getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            call.header = new JsonParser().parse(crypto.decryptHeader(layer, clientHeaderInfo)).getAsJsonObject();
        }
        // The ad module's encrypted calls (AdXXTeaHeader): the body in the base XXTEA layer.
        boolean adCall = AdRoutes.isEncryptedPath(path);
        if (adCall) {
            layer = ApiCrypto.Layer.BASE;
        }

        // The body: gzip (GzipRequestInterceptor labels every body), then a form or the encrypted JSON.
        byte[] body = raw;
        if (body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
        }
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.contains("x-www-form-urlencoded")) {
            call.form = parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            call.json = new JsonParser().parse(crypto.decryptBody(layer, new String(body, StandardCharsets.UTF_8)));
        }

        Answer answer = route.answer(call);
        if (RAW.equals(answer.code)) {
            send(ex, 200, "application/json; charset=UTF-8", gson.toJson(answer.data).getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        JsonObject envelope = new JsonObject();
        // The account server's envelope (AccountBaseResBean in the app): ResultCode, ResultMessage, Data.
        boolean accountCall = AccountRoutes.isAccountPath(path);
        envelope.addProperty(adCall ? "resultCode" : accountCall ? "ResultCode" : "code", answer.code);
        envelope.addProperty(adCall ? "resultMessage" : accountCall ? "ResultMessage" : "message", answer.message);
        envelope.add(accountCall ? "Data" : "data", answer.data);
        String json = gson.toJson(envelope);
        send(ex, 200, layer == ApiCrypto.Layer.PLAIN ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8",
                crypto.encryptBody(layer, json).getBytes(StandardCharsets.UTF_8), ApiCrypto.md5(json.getBytes(StandardCharsets.UTF_8)));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, String cacheSign) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (cacheSign != null) {
            ex.getResponseHeaders().set("Client_Cache_Sign", cacheSign);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            map.put(name, value);
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    // ---------------------------------------------------------------- start

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: BackendServer <server.jks> <storepass> [strings.xml] [data.json]");
            System.exit(2);
        }
        String stringsXml = args.length > 2 ? args[2] : "src/main/res/values/strings.xml";
        String dataJson = args.length > 3 ? args[3] : "stubs/backend/data.json";
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dataJson)), StandardCharsets.UTF_8)).getAsJsonObject();
        BackendServer server = new BackendServer(data, ApiCrypto.fromStringsXml(stringsXml));

        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
        http.createContext("/", server.handler);
        http.setExecutor(Executors.newCachedThreadPool());

        char[] password = args[1].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", server.handler);
        https.setExecutor(Executors.newCachedThreadPool());

        http.start();
        https.start();
        List<String> paths = new ArrayList<>(server.routes.keySet());
        log("listening on 127.0.0.1:80 and 127.0.0.1:443; routes " + paths + ", /media/*, /img/*");
    }
}
