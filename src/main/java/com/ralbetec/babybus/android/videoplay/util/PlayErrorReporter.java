/*
 * Turns a playback failure into analytics events keyed by the video source code. report first logs
 * a per-source error event for the known codes. It then adds a labelled event based on the error's
 * type. An HTTP error carries its status code; a PlayerError is filtered by its error code; any
 * other throwable is reported only when its message is the MD5 mismatch text. For HTTP errors and
 * for PlayerError codes 2001, 2002 and 2009, source "100" goes to p017 and every other source to
 * p018.
 */
package com.ralbetec.babybus.android.videoplay.util;

import android.content.Context;

import com.ralbetec.babybus.android.videocore.error.PlayerError;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;

import retrofit2.HttpException;

public class PlayErrorReporter {

    /**
     * Same text as the literal compared in the MD5 branch below.
     */
    public static String md5MismatchMessage = "MD5 is no equal";
    /**
     * 按视频源上报播放错误
     */
    public static void report(Context activity, Throwable e, String source) {
        // The literal-first equals lets a null source pass this chain without an event. source
        // must still be non-null when e is an HttpException or PlayerError, because those branches
        // call source.equals.
        if ("100".equals(source)) {
            AnalysisManager.getInstance().onEvent(activity, "v002", "source1_error");
        } else if ("1".equals(source)) {
            AnalysisManager.getInstance().onEvent(activity, "v004", "source2_error");
        } else if ("5".equals(source)) {
            AnalysisManager.getInstance().onEvent(activity, "v006", "source3_error");
        } else if ("3".equals(source)) {
            AnalysisManager.getInstance().onEvent(activity, "v008", "source4_error");
        } else if ("7".equals(source)) {
            AnalysisManager.getInstance().onEvent(activity, "v010", "source5_error");
        } else if ("8".equals(source)) {
            AnalysisManager.getInstance().onEvent(activity, "v012", "source6_error");
        } else if ("9".equals(source)) {
            AnalysisManager.getInstance().onEvent(activity, "v014", "source7_error");
        }

        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            if (source.equals("100")) {
                AnalysisManager.getInstance().onEventLabel(activity, "p017", "play3_error", "网络问题(爱奇艺)：错误码 " + httpException.code());
            } else if (source.equals("1")) {
                AnalysisManager.getInstance().onEventLabel(activity, "p018", "play4_error", "网络问题(金山云)：错误码 " + httpException.code());
            } else if (source.equals("5")) {
                AnalysisManager.getInstance().onEventLabel(activity, "p018", "play4_error", "网络问题(百度云)：错误码 " + httpException.code());
            } else {
                // Sources other than "100", "1" and "5" get a generic label carrying the source
                // code. For example, source "3" with HTTP 404 gives "网络问题(当前策略ID:3)：错误码 404".
                AnalysisManager.getInstance().onEventLabel(activity, "p018", "play4_error", "网络问题(当前策略ID:" + source + ")：错误码 " + httpException.code());
            }
        } else if (e instanceof PlayerError) {
            PlayerError playerError = (PlayerError) e;
            boolean needReport =false;
            int errorCode = playerError.getErrorCode();
            // Codes 2001, 2002 and 2009 are left to the needReport step so they can be routed by
            // source. 3000-3007 always go to p017 and 4000-4002 always to p018, whatever the
            // source. Any other code adds no labelled event.
            switch (errorCode) {
                case 2001:
                case 2002:
                case 2009:
                    needReport = true;
                    break;
                case 3000:
                case 3001:
                case 3002:
                case 3003:
                case 3004:
                case 3005:
                case 3006:
                case 3007:
                    AnalysisManager.getInstance().onEventLabel(activity, "p017", "play3_error", playerError.getMessage());
                    break;
                case 4000:
                case 4001:
                case 4002:
                    AnalysisManager.getInstance().onEventLabel(activity, "p018", "play4_error", "(当前策略ID:" + source + "))：错误信息" + playerError.getMessage());
                    break;

                default:
                    break;
            }

            if (needReport) {
                if (source.equals("100")) {
                    AnalysisManager.getInstance().onEventLabel(activity, "p017", "play3_error", playerError.getMessage());
                } else {
                    AnalysisManager.getInstance().onEventLabel(activity, "p018", "play4_error", "(当前策略ID:" + source + ")：错误信息" + playerError.getMessage());
                }
            }

        } else {
            // Any other throwable, including null, gets only the per-source event above, unless
            // its message equals the MD5 text; then it is also reported as p014 auth_error.
            try {
                //md5校验失败
                if (e != null && "MD5 is no equal".equals(e.getMessage())) {
                    AnalysisManager.getInstance().onEventLabel(activity, "p014", "auth_error", e.getMessage());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }

    }

}
