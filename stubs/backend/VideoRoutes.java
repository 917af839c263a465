/*
 * STAND-IN (part of the local backend, see BackendServer): the video player's endpoints, answered from
 * the "albums" and "videos" entries of data.json: an album's detail with its episode list
 * (IndexV2/GetBriefTopicDetail), the play URL of one video with the content signature the player checks
 * (IndexV2/PlayUrl; IndexV2/DownloadUrl answers a download the same), and the small media files themselves
 * (/media/*, served by BackendServer from mediaFile): a two-second mono 8 kHz A-law WAV, so a player finds a
 * real track and a real duration; and the play-count and download reports (Stats/PlayRecord,
 * Stats/DownloadRecord), whose rows it decrypts and keeps.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

final class VideoRoutes {

    /** Length of every media file, in seconds. */
    static final int MEDIA_SECONDS = 2;

    private final JsonObject data;
    private final ApiCrypto crypto;
    /** Rows reported by Stats/PlayRecord and by Stats/DownloadRecord. */
    private final JsonArray playRecords = new JsonArray();
    private final JsonArray downloadRecords = new JsonArray();

    private VideoRoutes(JsonObject data, ApiCrypto crypto) {
        this.data = data;
        this.crypto = crypto;
    }

    static void register(Map<String, BackendServer.Route> routes, JsonObject data, ApiCrypto crypto) {
        VideoRoutes r = new VideoRoutes(data, crypto);
        routes.put("/IndexV2/GetBriefTopicDetail", r::topicDetail);
        routes.put("/IndexV2/PlayUrl", r::playUrl);
        routes.put("/IndexV2/DownloadUrl", r::playUrl);
        routes.put("/Stats/PlayRecord", call -> r.keepRows(call, r.playRecords));
        routes.put("/Stats/DownloadRecord", call -> r.keepRows(call, r.downloadRecords));
    }

    /** Decrypts the rows of a report (form field "data": the AES-encrypted JSON list) and keeps them; answers how many are kept. */
    private BackendServer.Answer keepRows(BackendServer.Call call, JsonArray kept) throws Exception {
        String rows = call.form.get("data");
        if (rows == null || rows.isEmpty()) {
            return BackendServer.Answer.fail("0", "no rows");
        }
        JsonArray list = new JsonParser().parse(crypto.decryptBody(ApiCrypto.Layer.AES, rows)).getAsJsonArray();
        synchronized (kept) {
            kept.addAll(list);
            return BackendServer.Answer.ok(new JsonPrimitive(String.valueOf(kept.size())));
        }
    }

    /** The album of topicID with its videos in episode order; an unknown album gives "no data". */
    private BackendServer.Answer topicDetail(BackendServer.Call call) {
        int topicId = call.intParam("topicID", 0);
        for (JsonElement e : data.getAsJsonArray("albums")) {
            JsonObject album = e.getAsJsonObject();
            if (album.get("TopicID").getAsInt() != topicId) {
                continue;
            }
            JsonArray list = new JsonArray();
            for (JsonElement id : album.getAsJsonArray("videos")) {
                JsonObject v = video(id.getAsInt());
                if (v == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("ID", v.get("ID").getAsInt());
                item.addProperty("No", v.get("No").getAsInt());
                item.addProperty("Name", v.get("Name").getAsString());
                item.addProperty("Img", BackendServer.IMAGE_HOST + "/img/video_" + v.get("ID").getAsInt() + ".png");
                item.addProperty("MediaType", 1);
                item.addProperty("PlayLen", MEDIA_SECONDS);
                item.addProperty("Flag", 0);
                item.addProperty("AudioV2_ID", 0);
                item.addProperty("AudioV2_SourceType", 0);
                list.add(item);
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("Name", album.get("Name").getAsString());
            detail.addProperty("Info", album.get("Desc").getAsString());
            detail.addProperty("Source", "");
            detail.add("list", list);
            return BackendServer.Answer.ok(detail);
        }
        return BackendServer.Answer.fail(BackendServer.NO_DATA, "no such album " + topicId);
    }

    /** The media file of a known video with its signature, for the own (native) player. */
    private BackendServer.Answer playUrl(BackendServer.Call call) throws Exception {
        int videoId = call.intParam("videoID", 0);
        if (video(videoId) == null) {
            return BackendServer.Answer.fail(BackendServer.NO_DATA, "no such video " + videoId);
        }
        String name = videoId + ".mp4";
        String url = BackendServer.MEDIA_HOST + "/media/" + name;
        JsonObject bean = new JsonObject();
        bean.addProperty("CanRetry", 0);
        bean.addProperty("PlayUrl", url);
        bean.addProperty("CloudID", 0);
        bean.addProperty("BitType", 360);
        bean.addProperty("AuthKey", signature(mediaFile(name)));
        bean.addProperty("AuthUrl", url);
        return BackendServer.Answer.ok(bean);
    }

    private JsonObject video(int id) {
        for (JsonElement e : data.getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("ID").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A media file: RIFF/WAVE, format 6 (A-law), mono, 8000 Hz, MEDIA_SECONDS of silence. */
    static byte[] mediaFile(String name) {
        int dataSize = 8000 * MEDIA_SECONDS;
        ByteBuffer b = ByteBuffer.allocate(12 + 26 + 8 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(4 + 26 + 8 + dataSize).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(18)
                .putShort((short) 6).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).putShort((short) 0);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
        byte[] silence = new byte[dataSize];
        Arrays.fill(silence, (byte) 0xD5);
        b.put(silence);
        return b.array();
    }

    /** The content signature the app computes: its first 1024 bytes (zero-padded) and its length. */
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
