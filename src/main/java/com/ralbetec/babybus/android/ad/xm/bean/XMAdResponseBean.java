/*
 * Mirrors the XM ad reply: a String errorCode and a list of ads, each carrying logo, text and a
 * metaGroup list of creatives with images, texts, a click URL and win-notice URL lists. Only
 * getters exist, so the object is filled by JSON deserialization, and any field absent from the
 * reply reads as null, or 0 for the int fields.
 */
package com.ralbetec.babybus.android.ad.xm.bean;

import java.util.List;

/**
 * XM广告返回数据
 */
public class XMAdResponseBean {
    private String errorCode;
    /**
     * May be null, not just empty, when the reply omits it.
     */
    private List<AdsBean> ads;

    public String getErrorCode() {
        return errorCode;
    }

    public List<AdsBean> getAds() {
        return ads;
    }

    public static class AdsBean {
        private String adlogo;
        private String adtext;
        private List<MetaGroupBean> metaGroup;

        public String getAdlogo() {
            return adlogo;
        }

        public String getAdtext() {
            return adtext;
        }

        public List<MetaGroupBean> getMetaGroup() {
            return metaGroup;
        }

        /**
         * creativeType and interactionType are raw int codes that this class does not interpret.
         */
        public static class MetaGroupBean {
            private int creativeType;
            private List<String> imageUrl;
            private List<String> iconUrls;
            private String adTitle;
            private List<String> descs;
            private String brandName;
            private String clickUrl;
            private int interactionType;
            /**
             * Either notice list may be null independently of the other.
             */
            private List<String> winNoticeUrls;
            private List<String> winCNoticeUrls;

            public int getCreativeType() {
                return creativeType;
            }

            public List<String> getImageUrl() {
                return imageUrl;
            }

            public List<String> getIconUrls() {
                return iconUrls;
            }

            public String getAdTitle() {
                return adTitle;
            }

            public List<String> getDescs() {
                return descs;
            }

            public String getBrandName() {
                return brandName;
            }

            public String getClickUrl() {
                return clickUrl;
            }

            public int getInteractionType() {
                return interactionType;
            }

            public List<String> getWinNoticeUrls() {
                return winNoticeUrls;
            }

            public List<String> getWinCNoticeUrls() {
                return winCNoticeUrls;
            }
        }
    }
}
