/*
 * STAND-IN (part of the local backend, see BackendServer): the listen tab, audio album detail and
 * latest-area endpoints, answered from the "audioAlbums" entry of data.json, and the audio
 * play-count report (counted per AudioID while the server runs).
 * Track URLs point at BackendServer's /media/ files.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class AudioRoutes {

    private final JsonObject data;
    private final Map<Integer, Integer> playCounts = new java.util.HashMap<>();

    private AudioRoutes(JsonObject data) {
        this.data = data;
    }

    static void register(Map<String, BackendServer.Route> routes, JsonObject data) {
        AudioRoutes r = new AudioRoutes(data);
        routes.put("/Audio/Index_V250", r::index);
        routes.put("/Audio/GetAlbumDetail", r::albumDetail);
        routes.put("/Audio/LastestArea", r::latestArea);
        routes.put("/Audio/PlayUrl", r::playUrl);
        routes.put("/Audio/PlayCount", r::playCount);
        routes.put("/Audio/GetModuleDetail", r::moduleDetail);
    }

    private JsonArray albums() {
        return data.getAsJsonArray("audioAlbums");
    }

    private static String img(int albumId) {
        return BackendServer.IMAGE_HOST + "/img/audio_album_" + albumId + ".png";
    }

    /** One album as the index lists carry it. */
    private static JsonObject albumEntry(JsonObject a) {
        JsonObject item = new JsonObject();
        int id = a.get("AlbumID").getAsInt();
        item.addProperty("AlbumID", id);
        item.addProperty("AlbumName", a.get("AlbumName").getAsString());
        item.addProperty("SubTitle", a.get("SubTitle").getAsString());
        item.addProperty("Img", img(id));
        item.addProperty("ImgType", 1);
        item.addProperty("SerialInfo", a.getAsJsonArray("tracks").size() + " tracks");
        item.addProperty("Flag", 0);
        return item;
    }

    /** Listen tab: first album as header, elites (Elite==1), subjects, and one category per "Cate". */
    private BackendServer.Answer index(BackendServer.Call call) {
        JsonObject result = new JsonObject();
        JsonArray recommend = new JsonArray();
        JsonArray eliteAlbums = new JsonArray();
        JsonArray subjects = new JsonArray();
        JsonObject cates = new JsonObject();
        for (JsonElement e : albums()) {
            JsonObject a = e.getAsJsonObject();
            int id = a.get("AlbumID").getAsInt();
            if (recommend.size() == 0) {
                JsonObject r = new JsonObject();
                r.addProperty("Type", 1);
                r.addProperty("Img", img(id));
                r.addProperty("ImgType", 1);
                r.addProperty("AlbumID", id);
                recommend.add(r);
            }
            if (a.get("Elite").getAsInt() == 1) eliteAlbums.add(albumEntry(a));
            JsonObject s = new JsonObject();
            s.addProperty("Name", a.get("AlbumName").getAsString());
            s.addProperty("AlbumID", id);
            s.addProperty("Img", img(id));
            subjects.add(s);
            String cate = a.get("Cate").getAsString();
            if (!cates.has(cate)) cates.add(cate, new JsonArray());
            cates.getAsJsonArray(cate).add(albumEntry(a));
        }
        JsonArray elites = new JsonArray();
        JsonObject elite = new JsonObject();
        elite.addProperty("ID", 1);
        elite.addProperty("Name", "Elite");
        elite.addProperty("Img", "");
        elite.addProperty("ImgType", 1);
        elite.addProperty("HasMore", 0);
        elite.addProperty("Type", 1);
        elite.add("List", eliteAlbums);
        elites.add(elite);
        JsonArray cateList = new JsonArray();
        int cateId = 0;
        for (Map.Entry<String, JsonElement> c : cates.entrySet()) {
            JsonObject cate = new JsonObject();
            cate.addProperty("ID", ++cateId);
            cate.addProperty("Name", c.getKey());
            cate.addProperty("HasMore", 1);
            cate.addProperty("Type", 2);
            cate.add("List", c.getValue());
            cateList.add(cate);
        }
        result.add("RecommendList", recommend);
        result.add("EliteList", elites);
        result.add("SubjectList", subjects);
        result.add("CateList", cateList);
        return BackendServer.Answer.ok(result);
    }

    private static JsonObject track(JsonObject a, JsonObject t) {
        JsonObject item = new JsonObject();
        int audioId = t.get("AudioID").getAsInt();
        item.addProperty("AlbumID", a.get("AlbumID").getAsInt());
        item.addProperty("AlbumName", a.get("AlbumName").getAsString());
        item.addProperty("AudioID", audioId);
        item.addProperty("AudioName", t.get("AudioName").getAsString());
        item.addProperty("SubTitle", t.get("SubTitle").getAsString());
        item.addProperty("Duration", t.get("Duration").getAsInt());
        item.addProperty("IsNew", t.get("IsNew").getAsInt());
        item.addProperty("CoverUrl", img(a.get("AlbumID").getAsInt()));
        item.addProperty("ContentUrl", BackendServer.MEDIA_HOST + "/media/audio_" + audioId + ".mp3");
        item.addProperty("SourceType", 1);
        return item;
    }

    /** Album header and its tracks, for the AlbumID sent. */
    private BackendServer.Answer albumDetail(BackendServer.Call call) {
        int albumId = call.intParam("AlbumID", -1);
        for (JsonElement e : albums()) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("AlbumID").getAsInt() != albumId) continue;
            JsonObject result = new JsonObject();
            result.addProperty("AlbumID", albumId);
            result.addProperty("AlbumName", a.get("AlbumName").getAsString());
            result.addProperty("SubTitle", a.get("SubTitle").getAsString());
            result.addProperty("CoverUrl", img(albumId));
            result.addProperty("SerialInfo", a.getAsJsonArray("tracks").size() + " tracks");
            result.addProperty("AlbumDes", a.get("AlbumDes").getAsString());
            JsonArray list = new JsonArray();
            for (JsonElement t : a.getAsJsonArray("tracks")) list.add(track(a, t.getAsJsonObject()));
            result.add("List", list);
            return BackendServer.Answer.ok(result);
        }
        return BackendServer.Answer.fail(BackendServer.NO_DATA, "no album " + albumId);
    }

    /** Latest area: the tracks marked new, across albums. */
    private BackendServer.Answer latestArea(BackendServer.Call call) {
        JsonArray result = new JsonArray();
        for (JsonElement e : albums()) {
            JsonObject a = e.getAsJsonObject();
            for (JsonElement t : a.getAsJsonArray("tracks")) {
                if (t.getAsJsonObject().get("IsNew").getAsInt() == 1) result.add(track(a, t.getAsJsonObject()));
            }
        }
        return BackendServer.Answer.ok(result);
    }

    /** Play or download URL of the audio with the ID sent (Type 0: an audio id). */
    private BackendServer.Answer playUrl(BackendServer.Call call) {
        int id = call.intParam("ID", -1);
        if (call.intParam("Type", 0) == 0) {
            for (JsonElement e : albums()) {
                for (JsonElement t : e.getAsJsonObject().getAsJsonArray("tracks")) {
                    if (t.getAsJsonObject().get("AudioID").getAsInt() != id) continue;
                    JsonObject url = new JsonObject();
                    url.addProperty("policyID", 1);
                    url.addProperty("rate", "64");
                    url.addProperty("url", BackendServer.MEDIA_HOST + "/media/audio_" + id + ".mp3");
                    return BackendServer.Answer.ok(url);
                }
            }
        }
        return BackendServer.Answer.fail(BackendServer.NO_DATA, "no audio " + id);
    }

    /** Play-count report: "data" is a JSON list of records; each one counts a play of its audioId. */
    private BackendServer.Answer playCount(BackendServer.Call call) {
        String records = call.form.get("data");
        if (records == null) return BackendServer.Answer.fail(BackendServer.NO_DATA, "no data");
        int total = 0;
        synchronized (playCounts) {
            for (JsonElement e : new com.google.gson.JsonParser().parse(records).getAsJsonArray()) {
                int audioId = e.getAsJsonObject().get("audioId").getAsInt();
                playCounts.merge(audioId, 1, Integer::sum);
                total++;
            }
        }
        return BackendServer.Answer.ok(new com.google.gson.JsonPrimitive(total + ""));
    }

    /**
     * Module detail (a listen-tab section's "more"): Type 1 is the elite section (albums with Elite==1),
     * Type 2 the category whose ID the index gave as LayoutID; one page of pageSize albums.
     */
    private BackendServer.Answer moduleDetail(BackendServer.Call call) {
        int type = call.intParam("Type", 0);
        int layoutId = call.intParam("LayoutID", 0);
        int pageIndex = Math.max(1, call.intParam("pageIndex", 1));
        int pageSize = call.intParam("pageSize", 20);
        java.util.List<String> cates = new java.util.ArrayList<>();
        JsonArray matched = new JsonArray();
        for (JsonElement e : albums()) {
            JsonObject a = e.getAsJsonObject();
            String cate = a.get("Cate").getAsString();
            if (!cates.contains(cate)) cates.add(cate);
            boolean in = type == 1 ? a.get("Elite").getAsInt() == 1
                    : type == 2 && cates.indexOf(cate) + 1 == layoutId;
            if (in) matched.add(albumEntry(a));
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < matched.size() && i < pageIndex * pageSize; i++) page.add(matched.get(i));
        return BackendServer.Answer.ok(page);
    }
}
