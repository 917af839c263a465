/*
 * STAND-IN (part of the local backend, see BackendServer): the soft-update info (Update/GetUpdateInfo: the
 * URL of the new APK, served by the backend under /apk/) and the push-click report (Stat/PushClick: the
 * clicks are counted per PushPlanID; the answer names the plan and its count). The push token itself is
 * reported in the request header of Product/GetCommonConfig.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class PushRoutes {

    /** Push clicks reported, by PushPlanID. */
    private final Map<Integer, Integer> clicks = new ConcurrentHashMap<>();

    private PushRoutes() {
    }

    static void register(Map<String, BackendServer.Route> routes, JsonObject data) {
        PushRoutes r = new PushRoutes();
        routes.put("/Update/GetUpdateInfo", r::updateInfo);
        routes.put("/Stat/PushClick", r::pushClick);
    }

    private BackendServer.Answer updateInfo(BackendServer.Call call) {
        JsonObject info = new JsonObject();
        info.addProperty("DownLoUrl", BackendServer.MEDIA_HOST + "/apk/update.apk");
        return BackendServer.Answer.ok(info);
    }

    private BackendServer.Answer pushClick(BackendServer.Call call) {
        int planId = call.intParam("PushPlanID", 0);
        if (planId == 0) {
            return BackendServer.Answer.fail("0", "no PushPlanID");
        }
        JsonObject count = new JsonObject();
        count.addProperty("PushPlanID", planId);
        count.addProperty("Clicks", clicks.merge(planId, 1, Integer::sum));
        return BackendServer.Answer.ok(count);
    }
}
