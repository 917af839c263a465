/*
 * STAND-IN (part of the local backend, see BackendServer): screen casting. IndexV2/AirPlayUrl gives the
 * play URL of a video of data.json (the media file this backend serves) with the content signature the
 * app checks before casting (AuthKey: computed over the first 1 KB and the length of that file, as the
 * app's VideoUrlUtils does); IndexV2/AirPlayDoc is the cast help page (plain HTML).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

final class CastRoutes {

    private final JsonObject data;

    private CastRoutes(JsonObject data) {
        this.data = data;
    }

    static void register(Map<String, BackendServer.Route> routes, JsonObject data) {
        CastRoutes r = new CastRoutes(data);
        routes.put("/IndexV2/AirPlayUrl", r::airPlayUrl);
    }

    static byte[] helpPage() {
        return ("<html><head><meta charset=\"utf-8\"><title>Cast help</title></head><body>"
                + "<h1>Cast help</h1><p>Join the TV and the phone to the same Wi-Fi, then pick the TV in the device list.</p>"
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private BackendServer.Answer airPlayUrl(BackendServer.Call call) throws Exception {
        int videoId = call.intParam("videoID", 0);
        int retryCount = call.intParam("retryCount", 0);
        boolean found = false;
        for (JsonElement e : data.getAsJsonArray("videos")) {
            found |= e.getAsJsonObject().get("ID").getAsInt() == videoId;
        }
        if (!found) {
            return BackendServer.Answer.fail(BackendServer.NO_DATA, "no such video " + videoId);
        }
        String name = videoId + ".mp4";
        String url = BackendServer.MEDIA_HOST + "/media/" + name;
        JsonObject bean = new JsonObject();
        bean.addProperty("CanRetry", retryCount == 0 ? 1 : 0);
        bean.addProperty("PlayUrl", url);
        bean.addProperty("CloudID", 0);
        bean.addProperty("BitType", 1);
        bean.addProperty("AuthKey", signature(BackendServer.placeholderMedia(name)));
        bean.addProperty("AuthUrl", url);
        return BackendServer.Answer.ok(bean);
    }

    /** The content signature of a media file: its first 1024 bytes (zero-padded) and its length. */
    private static String signature(byte[] media) throws Exception {
        String md5 = md5(Arrays.copyOf(media, 1024));
        String s2 = Base64.getEncoder().encodeToString(md5.getBytes(StandardCharsets.UTF_8));
        String s3 = md5((s2 + media.length).getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(s3.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
