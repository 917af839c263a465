/*
 * STAND-IN (part of the local backend, see BackendServer): the study tab, topic detail, app list and
 * app detail and age-group album endpoints, answered from the "studyTopics", "apps" and "ageCategories" entries of data.json. APK files
 * (real ones that run.sh makes) are served by BackendServer under /apk/<AppKey>.apk.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

final class StudyRoutes {

    static final String APK_HOST = "https://api-app.example/apk/";

    private final JsonObject data;

    private StudyRoutes(JsonObject data) {
        this.data = data;
    }

    static void register(Map<String, BackendServer.Route> routes, JsonObject data) {
        StudyRoutes r = new StudyRoutes(data);
        routes.put("/App/IndexV250", r::index);
        routes.put("/App/AppInfoList", r::appInfoList);
        routes.put("/App/NormalTopicDetailV250", r::topicDetail);
        routes.put("/App/AppDetail", r::appDetail);
        routes.put("/App/AgeAlbumList", r::ageAlbumList);
    }

    /** Topics of the study tab: ID, Name, Img, ImgType, Type. */
    private BackendServer.Answer index(BackendServer.Call call) {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("studyTopics")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("ID", t.get("ID").getAsInt());
            item.addProperty("Name", t.get("Name").getAsString());
            item.addProperty("Img", BackendServer.IMAGE_HOST + "/img/study_" + t.get("ID").getAsInt() + ".png");
            item.addProperty("ImgType", 1);
            item.addProperty("Type", 1);
            result.add(item);
        }
        return BackendServer.Answer.ok(result);
    }

    /** Every app as an AppInfoBean. */
    private BackendServer.Answer appInfoList(BackendServer.Call call) {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("apps")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("AppID", a.get("AppID").getAsInt());
            item.addProperty("AppKey", a.get("AppKey").getAsString());
            item.addProperty("OppoAppKey", "");
            item.addProperty("Logo", logo(a));
            item.addProperty("AppName", a.get("AppName").getAsString());
            item.addProperty("IsNew", a.get("IsNew").getAsInt());
            item.addProperty("TargetUrl", apk(a));
            item.addProperty("AppInfo", a.get("Info").getAsString());
            item.addProperty("Tags", "");
            item.addProperty("AdvertisingPic", "");
            item.addProperty("Size", a.get("Size").getAsString());
            item.addProperty("KnowledgePoint", a.get("Knowledge").getAsString());
            item.addProperty("AgePlus", a.get("Age").getAsString());
            item.addProperty("VersionCode", a.get("VersionCode").getAsString());
            result.add(item);
        }
        return BackendServer.Answer.ok(result);
    }

    /** One topic with its chapters and the apps it names (form field TopicID). */
    private BackendServer.Answer topicDetail(BackendServer.Call call) {
        int topicId = call.intParam("TopicID", 0);
        for (JsonElement e : data.getAsJsonArray("studyTopics")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("ID").getAsInt() != topicId) {
                continue;
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("ID", topicId);
            detail.addProperty("Name", t.get("Name").getAsString());
            detail.addProperty("TopicID", t.get("VideoTopicID").getAsInt());
            detail.addProperty("TopicImg", BackendServer.IMAGE_HOST + "/img/study_" + topicId + ".png");
            detail.addProperty("TopicImgType", 1);
            detail.add("PageSignList", t.get("Chapters").deepCopy());
            JsonArray apps = new JsonArray();
            for (JsonElement key : t.getAsJsonArray("AppKeys")) {
                JsonObject a = app(key.getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("AppID", a.get("AppID").getAsString());
                item.addProperty("Name", a.get("AppName").getAsString());
                item.addProperty("Age", a.get("Age").getAsString());
                item.addProperty("Knowledge", a.get("Knowledge").getAsString());
                item.addProperty("Logo", logo(a));
                item.addProperty("Info", a.get("Info").getAsString());
                item.addProperty("IsNew", a.get("IsNew").getAsInt());
                item.addProperty("AppKey", a.get("AppKey").getAsString());
                item.addProperty("OppoAppKey", "");
                item.addProperty("DownloadUrl", apk(a));
                item.addProperty("VersionCode", a.get("VersionCode").getAsString());
                apps.add(item);
            }
            detail.add("AppList", apps);
            return BackendServer.Answer.ok(detail);
        }
        return BackendServer.Answer.fail(BackendServer.NO_DATA, "no such topic " + topicId);
    }

    /** The detail of one app, by AppID or AppKey (form field or JSON body "AppID"). */
    private BackendServer.Answer appDetail(BackendServer.Call call) {
        String id = call.form.get("AppID");
        if (id == null && call.json.isJsonObject() && call.json.getAsJsonObject().has("AppID")) {
            id = call.json.getAsJsonObject().get("AppID").getAsString();
        }
        for (JsonElement e : data.getAsJsonArray("apps")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("AppID").getAsString().equals(id) || a.get("AppKey").getAsString().equals(id)) {
                JsonObject detail = new JsonObject();
                detail.addProperty("appKey", a.get("AppKey").getAsString());
                detail.addProperty("appName", a.get("AppName").getAsString());
                detail.addProperty("appLogo", logo(a));
                detail.addProperty("appDownloadUrl", apk(a));
                detail.addProperty("appSize", a.get("Size").getAsString());
                detail.addProperty("appSummary", a.get("Info").getAsString());
                JsonArray shots = new JsonArray();
                for (int i = 1; i <= 3; i++) {
                    shots.add(new JsonPrimitive(BackendServer.IMAGE_HOST + "/img/shot_" + a.get("AppID").getAsInt() + "_" + i + ".png"));
                }
                detail.add("appAdvertisingArray", shots);
                detail.addProperty("appImgOrientation", 0);
                detail.addProperty("appVideoImg", "");
                detail.addProperty("appVideoUrl", "");
                detail.addProperty("appAge", a.get("Age").getAsString());
                detail.addProperty("appWebIntroduction", "<p>" + a.get("Info").getAsString() + "</p>");
                return BackendServer.Answer.ok(detail);
            }
        }
        return BackendServer.Answer.fail("-1", "no such app " + id);
    }

    /** Age groups, each with its app albums (AppMainServerBean). */
    private BackendServer.Answer ageAlbumList(BackendServer.Call call) {
        JsonArray result = new JsonArray();
        int sort = 0;
        for (JsonElement e : data.getAsJsonArray("ageCategories")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject age = new JsonObject();
            age.addProperty("AgeCategoryName", c.get("Name").getAsString());
            age.addProperty("AgeCategoryID", c.get("ID").getAsInt());
            age.addProperty("AgeStart", c.get("AgeStart").getAsInt());
            age.addProperty("AgeEnd", c.get("AgeEnd").getAsInt());
            age.addProperty("SortIndex", sort++);
            age.addProperty("IsDefaultSelect", c.get("IsDefaultSelect").getAsInt());
            age.addProperty("AgeLevel", sort);
            JsonArray albums = new JsonArray();
            for (JsonElement ae : c.getAsJsonArray("Albums")) {
                JsonObject a = ae.getAsJsonObject();
                JsonObject album = new JsonObject();
                album.addProperty("AlbumID", a.get("ID").getAsInt());
                album.addProperty("AlbumName", a.get("Name").getAsString());
                album.addProperty("AlbumDescription", "");
                album.addProperty("IsRecommend", 0);
                album.addProperty("BgPic", BackendServer.IMAGE_HOST + "/img/album_bg_" + a.get("ID").getAsInt() + ".png");
                JsonArray refs = new JsonArray();
                int index = 0;
                for (JsonElement key : a.getAsJsonArray("AppKeys")) {
                    JsonObject app = app(key.getAsString());
                    JsonObject ref = new JsonObject();
                    ref.addProperty("AppID", app.get("AppID").getAsString());
                    ref.addProperty("AppKey", app.get("AppKey").getAsString());
                    ref.addProperty("Logo", logo(app));
                    ref.addProperty("AppName", app.get("AppName").getAsString());
                    ref.addProperty("TargetUrl", apk(app));
                    ref.addProperty("AppInfo", app.get("Info").getAsString());
                    ref.addProperty("Size", app.get("Size").getAsString());
                    ref.addProperty("KnowledgePoint", app.get("Knowledge").getAsString());
                    ref.addProperty("SortIndex", index++);
                    ref.addProperty("IsNew", app.get("IsNew").getAsInt());
                    ref.addProperty("AgePlus", app.get("Age").getAsInt());
                    ref.addProperty("OppoAppKey", "");
                    refs.add(ref);
                }
                album.add("AlbumRefList", refs);
                albums.add(album);
            }
            age.add("AlbumList", albums);
            result.add(age);
        }
        return BackendServer.Answer.ok(result);
    }

    private JsonObject app(String appKey) {
        for (JsonElement e : data.getAsJsonArray("apps")) {
            if (e.getAsJsonObject().get("AppKey").getAsString().equals(appKey)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException("data.json names an unknown app " + appKey);
    }

    static String logo(JsonObject a) {
        return BackendServer.IMAGE_HOST + "/img/app_" + a.get("AppID").getAsInt() + ".png";
    }

    static String apk(JsonObject a) {
        return APK_HOST + a.get("AppKey").getAsString() + ".apk";
    }
}
