/*
 * STAND-IN (part of the local backend, see BackendServer): the download policy of one video
 * (IndexV2/DownloadPolicy), answered from the "videos" entry of data.json: a known video gets the
 * native policy at 360 with its media file as the URL, an unknown one fails.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class DownloadRoutes {

    private final JsonObject data;

    private DownloadRoutes(JsonObject data) {
        this.data = data;
    }

    static void register(Map<String, BackendServer.Route> routes, JsonObject data) {
        DownloadRoutes r = new DownloadRoutes(data);
        routes.put("/IndexV2/DownloadPolicy", r::downloadPolicy);
    }

    private BackendServer.Answer downloadPolicy(BackendServer.Call call) {
        int videoId = call.intParam("videoID", 0);
        for (JsonElement e : data.getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("ID").getAsInt() == videoId) {
                JsonObject policy = new JsonObject();
                policy.addProperty("PolicyID", "0");
                policy.addProperty("DefinitionKey", "360");
                policy.addProperty("AppKey", "");
                policy.addProperty("AppSecret", "");
                policy.addProperty("MgTvKey", "");
                policy.addProperty("Url", BackendServer.MEDIA_HOST + "/media/" + videoId + ".mp4");
                return BackendServer.Answer.ok(policy);
            }
        }
        return BackendServer.Answer.fail(BackendServer.NO_DATA, "no such video " + videoId);
    }
}
