/*
 * STAND-IN (part of the local backend, see BackendServer): the watch tab's column pages (song
 * column, album column) and search (hot words, suggestions, video/album/app results), answered from
 * the "columns", "albums", "videos" and "apps" entries of data.json. Search matches the words sent
 * against the names, case-insensitively, and marks the match with <em> as the app expects. Also the spring
 * campaign page (Festival), served as HTML by BackendServer.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class WatchRoutes {

    private final JsonObject data;

    private WatchRoutes(JsonObject data) {
        this.data = data;
    }

    static void register(Map<String, BackendServer.Route> routes, JsonObject data) {
        WatchRoutes r = new WatchRoutes(data);
        routes.put("/IndexV2/GetBriefColumnDetail_Style2", r::songColumn);
        routes.put("/IndexV2/GetBriefColumnDetail", r::albumColumn);
        routes.put("/Index/GetSearchWordInfo2", r::searchWords);
        routes.put("/Index/GetSearchWordInfo2/2", r::searchWords);
        routes.put("/Product/SearchChildWords", r::childWords);
        routes.put("/Index/Search2Media", r::searchMedia);
        routes.put("/IndexV2/Search2Media", r::searchMedia);
        routes.put("/Index/Search2Topic", r::searchTopic);
        routes.put("/IndexV2/Search2Topic", r::searchTopic);
        routes.put("/App/Search2App", r::searchApp);
    }

    /**
     * The spring campaign page (GET Festival) that SpringActivity opens: its buttons call the page's JS bridge
     * ("activity": shareInfo, login, payInfo, back).
     */
    static byte[] festivalPage() {
        return ("<html><head><meta charset=\"utf-8\"><title>Spring campaign</title></head><body>"
                + "<h1>Spring campaign</h1><p>Share with a friend to get a prize.</p>"
                + "<button onclick=\"activity.shareInfo('Spring campaign','Share with a friend','/img/album_101.png','pages/index','/img/album_102.png',1)\">Share</button>"
                + "<button onclick=\"activity.login()\">Log in</button>"
                + "<button onclick=\"activity.payInfo('1')\">VIP</button>"
                + "<button onclick=\"activity.back()\">Back</button>"
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- column pages

    /** Song column: its albums (RecommendList) and the videos of those albums (MediaRecommend). */
    private BackendServer.Answer songColumn(BackendServer.Call call) {
        int columnId = call.intParam("columnID", 0);
        JsonArray recommends = new JsonArray();
        JsonArray songs = new JsonArray();
        int firstTopic = 0;
        for (JsonObject album : objects("albums")) {
            if (album.get("ColumnID").getAsInt() != columnId) continue;
            recommends.add(albumItem(album));
            if (firstTopic == 0) firstTopic = album.get("TopicID").getAsInt();
            for (JsonElement id : album.getAsJsonArray("videos")) {
                JsonObject v = video(id.getAsInt());
                JsonObject song = new JsonObject();
                song.addProperty("ID", v.get("ID").getAsInt());
                song.addProperty("Name", v.get("Name").getAsString());
                song.addProperty("Img", BackendServer.IMAGE_HOST + "/img/video_" + v.get("ID").getAsInt() + ".png");
                song.addProperty("MediaType", 1);
                song.addProperty("No", v.get("No").getAsInt());
                song.addProperty("Url", "");
                songs.add(song);
            }
        }
        if (recommends.size() == 0) {
            return BackendServer.Answer.fail(BackendServer.NO_DATA, "no album in column " + columnId);
        }
        JsonObject media = new JsonObject();
        media.addProperty("TopicID", firstTopic);
        media.addProperty("Img", BackendServer.IMAGE_HOST + "/img/song_title.png");
        media.addProperty("ImgType", 1);
        media.add("List", songs);
        JsonObject page = new JsonObject();
        page.add("RecommendList", recommends);
        page.add("MediaRecommend", media);
        return BackendServer.Answer.ok(page);
    }

    /** Album column: the albums listed in the column's "albumIDs". */
    private BackendServer.Answer albumColumn(BackendServer.Call call) {
        int columnId = call.intParam("columnID", 0);
        JsonArray recommends = new JsonArray();
        for (JsonObject column : objects("columns")) {
            if (column.get("ID").getAsInt() != columnId || !column.has("albumIDs")) continue;
            for (JsonElement id : column.getAsJsonArray("albumIDs")) {
                JsonObject album = album(id.getAsInt());
                if (album != null) recommends.add(albumItem(album));
            }
        }
        if (recommends.size() == 0) {
            return BackendServer.Answer.fail(BackendServer.NO_DATA, "no album in column " + columnId);
        }
        JsonObject page = new JsonObject();
        page.add("RecommendList", recommends);
        return BackendServer.Answer.ok(page);
    }

    private JsonObject albumItem(JsonObject album) {
        int topicId = album.get("TopicID").getAsInt();
        JsonObject item = new JsonObject();
        item.addProperty("Img", BackendServer.IMAGE_HOST + "/img/album_" + topicId + ".png");
        item.addProperty("TopicID", topicId);
        item.addProperty("TopicName", album.get("Name").getAsString());
        item.addProperty("ImgType", 1);
        item.addProperty("SerialInfo", album.getAsJsonArray("videos").size() + " episodes");
        item.addProperty("Flag", 0);
        return item;
    }

    // ---------------------------------------------------------------- search

    /** Default hint and hot words: the album names, the first one marked hot. */
    private BackendServer.Answer searchWords(BackendServer.Call call) {
        JsonArray hot = new JsonArray();
        List<JsonObject> albums = objects("albums");
        for (int i = 0; i < albums.size(); i++) {
            JsonObject w = new JsonObject();
            w.addProperty("Name", albums.get(i).get("Name").getAsString());
            w.addProperty("IsHot", i == 0 ? 1 : 0);
            hot.add(w);
        }
        JsonObject result = new JsonObject();
        result.addProperty("DefaultWord", albums.isEmpty() ? "" : albums.get(0).get("Name").getAsString());
        result.add("hotList", hot);
        return BackendServer.Answer.ok(result);
    }

    /** Suggestions: album, video and app names containing the keyword, at most SearchSize. */
    private BackendServer.Answer childWords(BackendServer.Call call) {
        String keyword = param(call, "keyword");
        int size = call.intParam("SearchSize", 10);
        boolean highlight = call.intParam("isHighlight", 0) == 1;
        JsonArray result = new JsonArray();
        if (keyword.isEmpty()) {
            return BackendServer.Answer.ok(result);
        }
        List<String> names = new ArrayList<>();
        for (JsonObject a : objects("albums")) names.add(a.get("Name").getAsString());
        for (JsonObject v : objects("videos")) names.add(v.get("Name").getAsString());
        for (JsonObject a : objects("apps")) names.add(a.get("AppName").getAsString());
        int id = 0;
        for (String name : names) {
            if (result.size() >= size) break;
            if (!matches(name, keyword)) continue;
            JsonObject w = new JsonObject();
            w.addProperty("SearchCount", 0);
            w.addProperty("Word", name);
            w.addProperty("WordLabel", highlight ? mark(name, keyword) : name);
            w.addProperty("WordPy", "");
            w.addProperty("WordID", ++id);
            w.addProperty("WordType", 0);
            w.addProperty("VouchValue", 0);
            w.addProperty("ProductID", 0);
            w.addProperty("IconUrl", "");
            result.add(w);
        }
        return BackendServer.Answer.ok(result);
    }

    /** Video results: matching albums (first page only) and a page of matching videos. */
    private BackendServer.Answer searchMedia(BackendServer.Call call) {
        String name = param(call, "name");
        int pageIndex = call.intParam("pageIndex", 0);
        int pageSize = call.intParam("pageSize", 10);
        JsonArray topics = pageIndex == 0 ? matchingTopics(name) : new JsonArray();
        JsonArray media = new JsonArray();
        for (JsonObject album : objects("albums")) {
            for (JsonElement id : album.getAsJsonArray("videos")) {
                JsonObject v = video(id.getAsInt());
                if (!matches(v.get("Name").getAsString(), name)) continue;
                JsonObject m = new JsonObject();
                m.addProperty("Img", BackendServer.IMAGE_HOST + "/img/video_" + v.get("ID").getAsInt() + ".png");
                m.addProperty("Name", mark(v.get("Name").getAsString(), name));
                m.addProperty("TopicID", album.get("TopicID").getAsInt());
                m.addProperty("TopicName", album.get("Name").getAsString());
                m.addProperty("No", v.get("No").getAsInt());
                m.addProperty("MediaID", v.get("ID").getAsInt());
                m.addProperty("MediaType", 1);
                m.addProperty("ImgType", 1);
                media.add(m);
            }
        }
        JsonArray page = page(media, pageIndex, pageSize);
        // No match answers empty lists: the app shows its not-found page for them
        JsonObject result = new JsonObject();
        result.add("topicList", topics);
        result.add("mediaList", page);
        return BackendServer.Answer.ok(result);
    }

    /** Album list: a page of matching albums. */
    private BackendServer.Answer searchTopic(BackendServer.Call call) {
        String name = param(call, "name");
        JsonArray page = page(matchingTopics(name), call.intParam("pageIndex", 0), call.intParam("pageSize", 10));
        JsonObject result = new JsonObject();
        result.add("topicList", page);
        result.add("mediaList", new JsonArray());
        return BackendServer.Answer.ok(result);
    }

    /** App results: a page of apps whose name matches. */
    private BackendServer.Answer searchApp(BackendServer.Call call) {
        String name = param(call, "name");
        JsonArray apps = new JsonArray();
        for (JsonObject a : objects("apps")) {
            String appName = a.get("AppName").getAsString();
            if (!matches(appName, name)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("AppID", a.get("AppID").getAsInt());
            item.addProperty("AppKey", a.get("AppKey").getAsString());
            item.addProperty("Logo", BackendServer.IMAGE_HOST + "/img/app_" + a.get("AppID").getAsInt() + ".png");
            item.addProperty("AppName", mark(appName, name));
            item.addProperty("IsNew", a.get("IsNew").getAsInt());
            item.addProperty("TargetUrl", StudyRoutes.APK_HOST + a.get("AppKey").getAsString() + ".apk");
            item.addProperty("AppInfo", a.get("Info").getAsString());
            item.addProperty("Tags", a.get("Knowledge").getAsString());
            item.addProperty("AdvertisingPic", "");
            item.add("PicList", new JsonArray());
            item.addProperty("Size", a.get("Size").getAsString());
            item.addProperty("KnowledgePoint", a.get("Knowledge").getAsString());
            item.addProperty("AgePlus", a.get("Age").getAsString());
            item.addProperty("OppoAppKey", "");
            apps.add(item);
        }
        return BackendServer.Answer.ok(page(apps, call.intParam("pageIndex", 0), call.intParam("pageSize", 10)));
    }

    private JsonArray matchingTopics(String name) {
        JsonArray topics = new JsonArray();
        for (JsonObject album : objects("albums")) {
            String albumName = album.get("Name").getAsString();
            if (!matches(albumName, name)) continue;
            int topicId = album.get("TopicID").getAsInt();
            JsonObject t = new JsonObject();
            t.addProperty("ID", topicId);
            t.addProperty("Name", mark(albumName, name));
            t.addProperty("Img", BackendServer.IMAGE_HOST + "/img/album_" + topicId + ".png");
            t.addProperty("VideoCount", album.getAsJsonArray("videos").size());
            t.addProperty("IsComplete", 1);
            t.addProperty("Type", album.get("ColumnID").getAsInt() == 2 ? 1 : 2);
            t.addProperty("ImgType", 1);
            topics.add(t);
        }
        return topics;
    }

    // ---------------------------------------------------------------- helpers

    private static String param(BackendServer.Call call, String name) {
        String v = call.form.containsKey(name) ? call.form.get(name) : call.query.get(name);
        if (v == null && call.json.isJsonObject() && call.json.getAsJsonObject().has(name)) {
            v = call.json.getAsJsonObject().get(name).getAsString();
        }
        return v == null ? "" : v.trim();
    }

    private static boolean matches(String name, String word) {
        return !word.isEmpty() && name.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
    }

    /** Marks the first match of the word: "Colour <em>Train<em>" (the app's own marker pattern). */
    private static String mark(String name, String word) {
        int i = name.toLowerCase(Locale.ROOT).indexOf(word.toLowerCase(Locale.ROOT));
        if (word.isEmpty() || i < 0) return name;
        return name.substring(0, i) + "<em>" + name.substring(i, i + word.length()) + "<em>" + name.substring(i + word.length());
    }

    private static JsonArray page(JsonArray all, int pageIndex, int pageSize) {
        JsonArray page = new JsonArray();
        for (int i = pageIndex * pageSize; i < all.size() && i < (pageIndex + 1) * pageSize; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private List<JsonObject> objects(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject album(int topicId) {
        for (JsonObject a : objects("albums")) {
            if (a.get("TopicID").getAsInt() == topicId) return a;
        }
        return null;
    }

    private JsonObject video(int id) {
        for (JsonObject v : objects("videos")) {
            if (v.get("ID").getAsInt() == id) return v;
        }
        return null;
    }
}
