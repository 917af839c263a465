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
        VideoRoutes.register(routes, data, crypto);
    }

    // ---------------------------------------------------------------- routes

    private Answer commonConfig(Call call) throws IOException {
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
        // the other blocks (alert, push, other, table screen, VIP, campaign); the push channel by device model
        for (Map.Entry<String, JsonElement> block : data.getAsJsonObject("commonConfig").entrySet()) {
            config.add(block.getKey(), block.getValue().deepCopy());
        }
        String model = call.header.has("DeviceModel") ? URLDecoder.decode(call.header.get("DeviceModel").getAsString(), "UTF-8") : "";
        if (data.getAsJsonArray("xiaomiPushDeviceModels").contains(new JsonPrimitive(model))) {
            config.getAsJsonObject("PushConfig").addProperty("PushType", 1);
        }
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
        Map<Integer, JsonObject> elites = new LinkedHashMap<>();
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

            // elite rows: the albums of each column, the album's topic id in ID (opened as topic_id)
            JsonObject item = new JsonObject();
            item.addProperty("ID", topicId);
            item.addProperty("Name", album.get("Name").getAsString());
            item.addProperty("Img", img);
            item.addProperty("Desc", album.get("Desc").getAsString());
            item.addProperty("Type", 1);
            item.addProperty("No", 1);
            item.addProperty("MediaID", 0);
            item.addProperty("ImgType", 1);
            item.addProperty("SerialInfo", album.getAsJsonArray("videos").size() + " episodes");
            int columnId = album.get("ColumnID").getAsInt();
            if (!elites.containsKey(columnId)) {
                JsonObject elite = new JsonObject();
                elite.addProperty("Img", IMAGE_HOST + "/img/elite_" + columnId + ".png");
                for (JsonElement c : data.getAsJsonArray("columns")) {
                    if (c.getAsJsonObject().get("ID").getAsInt() == columnId) {
                        elite.addProperty("Name", c.getAsJsonObject().get("Name").getAsString());
                    }
                }
                elite.addProperty("HasMore", 0);
                elite.addProperty("ColumnID", columnId);
                elite.addProperty("ImgType", 1);
                elite.add("List", new JsonArray());
                elites.put(columnId, elite);
            }
            elites.get(columnId).getAsJsonArray("List").add(item);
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
        JsonArray eliteList = new JsonArray();
        elites.values().forEach(eliteList::add);
        page.add("EliteList", eliteList);
        page.add("MediaRecommend", media);
        // the second native ad's seat (type 3) and the exit recommendation (apps of data.json)
        page.add("SeatRecommList", data.getAsJsonObject("briefRecommend").get("SeatRecommList").deepCopy());
        JsonObject exit = data.getAsJsonObject("briefRecommend").getAsJsonObject("ExitRecomm").deepCopy();
        JsonArray products = new JsonArray();
        for (JsonElement key : exit.remove("AppKeys").getAsJsonArray()) {
            products.add(product(key.getAsString()));
        }
        exit.add("ProductList", products);
        page.add("ExitRecomm", exit);
        return Answer.ok(page);
    }

    /** An app of data.json as a ProductListBean of the brief page (exit recommendation). */
    private JsonObject product(String appKey) {
        for (JsonElement e : data.getAsJsonArray("apps")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("AppKey").getAsString().equals(appKey)) {
                JsonObject p = new JsonObject();
                p.addProperty("AppKey", appKey);
                p.addProperty("AppName", a.get("AppName").getAsString());
                p.addProperty("Logo", StudyRoutes.logo(a));
                p.addProperty("Size", a.get("Size").getAsString());
                p.addProperty("TargetUrl", StudyRoutes.apk(a));
                p.addProperty("OppoAppKey", "");
                p.addProperty("Img", IMAGE_HOST + "/img/exit_" + a.get("AppID").getAsInt() + ".png");
                p.addProperty("ImgType", 1);
                return p;
            }
        }
        throw new IllegalStateException("data.json names an unknown app " + appKey);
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

    /** A media file: a short silent sound (VideoRoutes.mediaFile). */
    static byte[] placeholderMedia(String name) {
        return VideoRoutes.mediaFile(name);
    }

    /** A web page of data.json's "pages" (the config's help, rule and order links): its title and text. */
    private static byte[] page(JsonObject page) {
        String title = page.get("Title").getAsString();
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                + page.get("Text").getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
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
        // "//" read as "/" before parsing (java.net.URI takes "//IndexV2/x" for host IndexV2 and path /x)
        String path = java.net.URI.create(ex.getRequestURI().toString().replaceAll("/+", "/")).getPath();
        byte[] raw = readAll(ex.getRequestBody());
        log(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path);
        if (path.startsWith("/media/")) {
            send(ex, 200, "video/mp4", placeholderMedia(path.substring(7)), null);
            return;
        }
        if (path.startsWith("/apk/")) {
            // real APKs that run.sh makes (aapt) into the folder -Dbackend.apkDir
            send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(Paths.get(System.getProperty("backend.apkDir"), path.substring(5))), null);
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
        if (data.getAsJsonObject("pages").has(path)) {
            send(ex, 200, "text/html; charset=utf-8", page(data.getAsJsonObject("pages").getAsJsonObject(path)), null);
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
