/*
 * Gson-mapped bean: its three string fields are filled from the JSON keys named in their
 * SerializedName annotations, and are only read back through getters.
 */
package com.ralbetec.babybus.core.service.video;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * 播放策略（System/GetPlayPolicyV3）：护眼模式后是否弹出应用评价及其文案
 */
public class VideoDownloadPolicyBean extends BaseBean {

    /**
     * Kept as the raw string from the JSON, not parsed into a boolean.
     */
    @SerializedName("IsAppCommentAfterEyeProtectModel")
    private String isAppCommentAfterEyeProtectModel;
    @SerializedName("Title4AppComment")
    private String title4AppComment;
    @SerializedName("Content4AppComment")
    private String content4AppComment;

    public String getIsAppCommentAfterEyeProtectModel() {
        return isAppCommentAfterEyeProtectModel;
    }

    public String getTitle4AppComment() {
        return title4AppComment;
    }

    public String getContent4AppComment() {
        return content4AppComment;
    }
}
