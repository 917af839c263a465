// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.hwid.SignInHuaweiId): the account data of a signed-in Huawei user. Sign-in never succeeds here, so the SDK side never hands one out.
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {

    private final String openId;
    private final String unionId;
    private final String displayName;
    private final String photoUrl;
    private final String accessToken;

    public SignInHuaweiId(String openId, String unionId, String displayName, String photoUrl, String accessToken) {
        this.openId = openId;
        this.unionId = unionId;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        // The access token is left out of the text.
        return "SignInHuaweiId{openId=" + openId + ", unionId=" + unionId + ", displayName=" + displayName
                + ", photoUrl=" + photoUrl + "}";
    }
}
