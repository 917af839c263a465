/*
 * STAND-IN (part of the local backend, see BackendServer): the ad module's endpoints, answered from
 * the "adPlaces", "apiAds" and "xmAds" entries of data.json. Ad/GetPlaceAll, ad/GetPlace, Ad/Stat and
 * ad/getApiAdInfo are the ad backend's encrypted calls (BackendServer reads and answers them in the
 * base XXTEA layer; the app's AdXXTeaHeader signs them and sends the client Token); ad-server/ad/getAds
 * is the XM ad server's plain JSON; /track/* are the view and click trackers, answered with a JSON string.
 * A VIP user (the account server's user of the request's client Token) gets no open place.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the ad paths from the parsed data by registering one instance's handlers in the shared
 * route map. The place handlers filter the "adPlaces" entries by a list of IDs: null keeps all of
 * them, and the empty list used for a VIP keeps none. VIP status is read by calling the
 * "/OAuthApi/LoginRefresh" route from the same map with the same call, so that route must be
 * registered before a place request arrives. The stat handler adds counts into a map keyed by
 * placeID/adFillID/adID and answers with the number of distinct keys. The API-ad and slot-ad
 * handlers filter by place or slot; on no match, the first fails with NO_DATA and the second
 * answers errorCode "1".
 */
final class AdRoutes {

    static final String AD_HOST = "https://adapi.example/";
    static final String IMAGE_HOST = "https://images.example/img/";

    /** The ad backend's encrypted calls. */
    private static final List<String> ENCRYPTED = Arrays.asList("/Ad/GetPlaceAll", "/ad/GetPlace", "/Ad/Stat", "/ad/getApiAdInfo");

    private final JsonObject data;
    private final Map<String, BackendServer.Route> routes;
    private final Gson gson = new Gson();
    /** View and click counts reported by Ad/Stat, by "placeID/adFillID/adID". */
    private final Map<String, int[]> stats = new ConcurrentHashMap<>();

    private AdRoutes(JsonObject data, Map<String, BackendServer.Route> routes) {
        this.data = data;
        this.routes = routes;
    }

    static boolean isEncryptedPath(String path) {
        return ENCRYPTED.contains(path);
    }

    static void register(Map<String, BackendServer.Route> routes, JsonObject data) {
        AdRoutes r = new AdRoutes(data, routes);
        routes.put("/Ad/GetPlaceAll", r::placeAll);
        routes.put("/ad/GetPlace", r::place);
        routes.put("/Ad/Stat", r::stat);
        routes.put("/ad/getApiAdInfo", r::apiAdInfo);
        routes.put("/ad-server/ad/getAds", r::xmAds);
        routes.put("/track/view", r::track);
        routes.put("/track/click", r::track);
    }

    /** All places; none for a VIP. */
    private BackendServer.Answer placeAll(BackendServer.Call call) throws Exception {
        return BackendServer.Answer.ok(placeConfig(vip(call) ? Collections.<String>emptyList() : null));
    }

    /** The places named in {"PlaceID":"28,29"}; none for a VIP. */
    private BackendServer.Answer place(BackendServer.Call call) throws Exception {
        if (!call.json.isJsonObject() || !call.json.getAsJsonObject().has("PlaceID")) {
            return BackendServer.Answer.fail("-1", "PlaceID is required");
        }
        List<String> ids = Arrays.asList(call.json.getAsJsonObject().get("PlaceID").getAsString().split(","));
        return BackendServer.Answer.ok(placeConfig(vip(call) ? Collections.<String>emptyList() : ids));
    }

    /** Whether the account server's user of this client is a VIP (as the app's AccountManager.isVip reads the user). */
    private boolean vip(BackendServer.Call call) throws Exception {
        BackendServer.Answer user = routes.get("/OAuthApi/LoginRefresh").answer(call);
        return AccountRoutes.SUCCESS.equals(user.code) && user.data.getAsJsonObject().get("VipType").getAsInt() == 1
                && user.data.getAsJsonObject().get("VipExpiry").getAsInt() != 1;
    }

    private JsonObject placeConfig(List<String> ids) {
        JsonArray places = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("adPlaces")) {
            JsonObject p = e.getAsJsonObject();
            int placeId = p.get("placeID").getAsInt();
            if (ids == null || ids.contains(String.valueOf(placeId))) {
                places.add(placeBean(p));
            }
        }
        JsonObject config = new JsonObject();
        config.addProperty("ip", "127.0.0.1");
        config.add("adPlaceData", places);
        return config;
    }

    /** AdPlaceBean with its AdFillBeans and their AdInfoBeans (own ads). */
    private JsonObject placeBean(JsonObject p) {
        int placeId = p.get("placeID").getAsInt();
        int placeType = p.get("placeType").getAsInt();
        String fillConfig = gson.toJson(p.get("fillConfig"));
        String md5 = ApiCrypto.md5(fillConfig.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        JsonObject place = new JsonObject();
        place.addProperty("placeID", placeId);
        place.addProperty("productID", 1);
        place.addProperty("placeType", placeType);
        place.addProperty("fillConfig", fillConfig);
        place.addProperty("fillUpdateMd5", md5);
        JsonArray fills = new JsonArray();
        for (JsonElement fe : p.getAsJsonArray("fills")) {
            JsonObject f = fe.getAsJsonObject();
            int adFillId = f.get("adFillID").getAsInt();
            JsonObject fill = new JsonObject();
            fill.addProperty("adFillID", adFillId);
            fill.addProperty("placeID", placeId);
            fill.addProperty("placeType", placeType);
            fill.addProperty("fillConfigID", adFillId);
            fill.addProperty("fillCompanyID", f.get("fillCompanyID").getAsInt());
            fill.addProperty("fillStyle", f.has("fillStyle") ? f.get("fillStyle").getAsInt() : 500);
            fill.addProperty("fillAdType", f.get("fillAdType").getAsInt());
            fill.addProperty("fillWeightValue", f.has("fillWeightValue") ? f.get("fillWeightValue").getAsInt() : 10);
            fill.addProperty("fillProvideType", 1);
            fill.addProperty("fillKey", f.has("fillKey") ? f.get("fillKey").getAsString() : "");
            fill.addProperty("fillPlaceID", f.has("fillPlaceID") ? f.get("fillPlaceID").getAsString() : String.valueOf(placeId));
            fill.addProperty("fillPackage", "");
            fill.addProperty("fillNet", "1,2,3,4");
            fill.addProperty("fillConfig", fillConfig);
            fill.addProperty("fillSize", "");
            fill.addProperty("fillUpdateMd5", md5);
            fill.addProperty("fillLevel", f.has("fillLevel") ? f.get("fillLevel").getAsInt() : 0);
            fill.addProperty("isRepairCount", 1);
            fill.addProperty("fillViewDistinct", 0);
            fill.addProperty("fillClickDistinct", 0);
            fill.addProperty("closeIsShow", 1);
            JsonArray infos = new JsonArray();
            if (f.has("ads")) {
                for (JsonElement ae : f.getAsJsonArray("ads")) {
                    infos.add(ownAdInfo(placeId, adFillId, ae.getAsJsonObject()));
                }
            }
            fill.add("adInfo", infos);
            fills.add(fill);
        }
        place.add("adFillInfo", fills);
        return place;
    }

    /** AdInfoBean of an own ad; its adConfig is the AdDetailBean JSON. */
    private JsonObject ownAdInfo(int placeId, int adFillId, JsonObject a) {
        int adId = a.get("adid").getAsInt();
        boolean app = a.has("appName");
        JsonObject detail = new JsonObject();
        detail.addProperty("linkUrl", app ? StudyRoutes.APK_HOST + a.get("appKey").getAsString() + ".apk"
                : "https://share.example/ad/" + adId);
        JsonArray pics = new JsonArray();
        JsonObject pic = new JsonObject();
        pic.addProperty("picUrl", IMAGE_HOST + "ad_" + adId + ".png");
        pic.addProperty("picID", adId * 10 + 1);
        pics.add(pic);
        detail.add("mainPicList", pics);
        JsonObject appInfo = new JsonObject();
        appInfo.addProperty("name", app ? a.get("appName").getAsString() : "");
        appInfo.addProperty("ico", app ? IMAGE_HOST + "ad_icon_" + adId + ".png" : "");
        appInfo.addProperty("describe", app ? a.get("describe").getAsString() : "");
        appInfo.addProperty("appID", app ? a.get("appKey").getAsString() : "");
        detail.add("appInfo", appInfo);
        JsonObject linkInfo = new JsonObject();
        linkInfo.addProperty("title", a.has("title") ? a.get("title").getAsString() : "");
        linkInfo.addProperty("ico", IMAGE_HOST + "ad_icon_" + adId + ".png");
        linkInfo.addProperty("describe", a.has("describe") ? a.get("describe").getAsString() : "");
        detail.add("linkInfo", linkInfo);

        JsonObject info = new JsonObject();
        info.addProperty("adid", adId);
        info.addProperty("placeID", placeId);
        info.addProperty("adFillID", adFillId);
        info.addProperty("showType", 0);
        info.addProperty("adConfig", gson.toJson(detail));
        info.addProperty("startDate", 0);
        info.addProperty("endDate", 0);
        info.addProperty("showSecond", 5);
        info.addProperty("invokType", app ? 2 : 1);
        info.addProperty("viewUrl", AD_HOST + "track/view?adid=" + adId);
        info.addProperty("clickUrl", AD_HOST + "track/click?adid=" + adId);
        return info;
    }

    /** Counts of views and clicks: [{"adFillID","placeID","adID","materielID","viewCount","clickCount","fillCompanyID"}]. */
    private BackendServer.Answer stat(BackendServer.Call call) {
        if (!call.json.isJsonArray()) {
            return BackendServer.Answer.fail("-1", "a list of counts is expected");
        }
        for (JsonElement e : call.json.getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            String key = s.get("placeID").getAsInt() + "/" + s.get("adFillID").getAsInt() + "/" + s.get("adID").getAsInt();
            int[] counts = stats.computeIfAbsent(key, k -> new int[2]);
            counts[0] += s.get("viewCount").getAsInt();
            counts[1] += s.get("clickCount").getAsInt();
            BackendServer.log("ad stat " + key + " views " + counts[0] + " clicks " + counts[1]);
        }
        return BackendServer.Answer.ok(new JsonPrimitive(stats.size()));
    }

    /** API ad of a place: {"ip","adInfo":[ApiAdResponseBean]}. */
    private BackendServer.Answer apiAdInfo(BackendServer.Call call) {
        int placeId = call.intParam("placeID", 0);
        JsonArray ads = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("apiAds")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("placeID").getAsInt() != placeId) {
                continue;
            }
            int adId = a.get("adid").getAsInt();
            JsonObject ad = new JsonObject();
            ad.addProperty("showType", 0);
            ad.addProperty("invokType", 1);
            ad.addProperty("viewUrl", AD_HOST + "track/view?adid=" + adId + "&ip=__IP__&imei=__IMEI__");
            ad.addProperty("clickUrl", AD_HOST + "track/click?adid=" + adId + "&ip=__IP__&aid=__ANDROIDID__");
            ad.addProperty("linkUrl", "https://share.example/ad/" + adId);
            JsonArray pics = new JsonArray();
            pics.add(IMAGE_HOST + "ad_" + adId + ".png");
            ad.add("mainPicUrl", pics);
            JsonObject linkInfo = new JsonObject();
            linkInfo.addProperty("title", a.get("title").getAsString());
            ad.add("linkInfo", linkInfo);
            JsonObject appInfo = new JsonObject();
            appInfo.addProperty("name", "");
            appInfo.addProperty("describe", "");
            ad.add("appInfo", appInfo);
            ads.add(ad);
        }
        if (ads.size() == 0) {
            return BackendServer.Answer.fail(BackendServer.NO_DATA, "no ad for place " + placeId);
        }
        JsonObject result = new JsonObject();
        result.addProperty("ip", "127.0.0.1");
        result.add("adInfo", ads);
        return BackendServer.Answer.ok(result);
    }

    /**
     * XM ads of the slot in {"slot":{"slotId"}}: {"errorCode","ads":[{"adlogo","adtext","metaGroup":[..]}]}. An entry
     * with "winNotice": false has no show-notice URLs.
     */
    private BackendServer.Answer xmAds(BackendServer.Call call) {
        String slotId = call.json.isJsonObject() && call.json.getAsJsonObject().has("slot")
                ? call.json.getAsJsonObject().getAsJsonObject("slot").get("slotId").getAsString() : "";
        JsonArray ads = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("xmAds")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.get("slotId").getAsString().equals(slotId)) {
                continue;
            }
            int adId = a.get("adid").getAsInt();
            JsonObject meta = new JsonObject();
            meta.addProperty("creativeType", 2);
            meta.add("imageUrl", single(IMAGE_HOST + "ad_" + adId + ".png"));
            meta.add("iconUrls", single(IMAGE_HOST + "ad_icon_" + adId + ".png"));
            meta.addProperty("adTitle", a.get("title").getAsString());
            meta.add("descs", single(a.get("describe").getAsString()));
            meta.addProperty("brandName", a.get("title").getAsString());
            meta.addProperty("clickUrl", "https://share.example/ad/" + adId);
            meta.addProperty("interactionType", 1);
            if (!a.has("winNotice") || a.get("winNotice").getAsBoolean()) {
                meta.add("winNoticeUrls", single(AD_HOST + "track/view?adid=" + adId));
            }
            meta.add("winCNoticeUrls", single(AD_HOST + "track/click?adid=" + adId));
            JsonArray group = new JsonArray();
            group.add(meta);
            JsonObject ad = new JsonObject();
            ad.addProperty("adlogo", IMAGE_HOST + "ad_logo.png");
            ad.addProperty("adtext", IMAGE_HOST + "ad_text.png");
            ad.add("metaGroup", group);
            ads.add(ad);
        }
        JsonObject result = new JsonObject();
        result.addProperty("errorCode", ads.size() == 0 ? "1" : "0");
        result.add("ads", ads);
        return BackendServer.Answer.raw(result);
    }

    /** A tracker hit: the app reads the answer as a JSON string. */
    private BackendServer.Answer track(BackendServer.Call call) {
        BackendServer.log("ad " + call.path.substring(7) + " adid " + call.query.get("adid"));
        return BackendServer.Answer.raw(new JsonPrimitive("ok"));
    }

    private static JsonArray single(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }
}
