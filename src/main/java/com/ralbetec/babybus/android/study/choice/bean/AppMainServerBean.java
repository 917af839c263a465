/*
 * Models the nested data returned for one age category: category fields at the top, a list of
 * AlbumListBean albums, and inside each album a list of AlbumRefListBean apps. Every class here
 * only stores values through getter and setter pairs, with no validation or defaults beyond Java's
 * own (null for objects, 0 for ints). Flags such as IsDefaultSelect, IsRecommend, IsExpand and
 * IsNew are ints, not booleans. Several fields have counterparts in AgeCategoryBean and
 * AppMainItemBean, but nothing in this file copies values across.
 */
package com.ralbetec.babybus.android.study.choice.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;

import java.util.List;

/**
 * Description:宝宝学接口返回实体
 */
public class AppMainServerBean extends BaseBean {

    /**
     * 年龄类别名称
     */
    private String AgeCategoryName;
    /**
     * 年龄分类id
     */
    private int AgeCategoryID;
    /**
     * 年龄起始
     */
    private int AgeStart;
    /**
     * 年龄结束
     */
    private int AgeEnd;
    /**
     * 排列顺序
     */
    private int SortIndex;
    /**
     * 是否默认选中
     */
    private int IsDefaultSelect;
    /**
     * 年龄等级
     */
    private int AgeLevel;

    /**
     * 专辑列表
     */
    private List<AlbumListBean> AlbumList;

    public String getAgeCategoryName() {
        return AgeCategoryName;
    }

    /**
     * The field names start with a capital letter while the parameters do not, so the bare
     * assignment already targets the field; a parameter renamed to match the field would assign it
     * to itself.
     */
    public void setAgeCategoryName(String ageCategoryName) {
        AgeCategoryName = ageCategoryName;
    }

    public int getAgeCategoryID() {
        return AgeCategoryID;
    }

    public void setAgeCategoryID(int ageCategoryID) {
        AgeCategoryID = ageCategoryID;
    }

    public int getAgeStart() {
        return AgeStart;
    }

    public void setAgeStart(int ageStart) {
        AgeStart = ageStart;
    }

    public int getAgeEnd() {
        return AgeEnd;
    }

    public void setAgeEnd(int ageEnd) {
        AgeEnd = ageEnd;
    }

    /**
     * SortIndex is only stored; this class never orders anything by it, so an order by it must be
     * applied by whoever reads the value.
     */
    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int sortIndex) {
        SortIndex = sortIndex;
    }

    /**
     * Stored as an int as received; which values mean selected is left to the reader, and the same
     * holds for AgeLevel.
     */
    public int getIsDefaultSelect() {
        return IsDefaultSelect;
    }

    public void setIsDefaultSelect(int isDefaultSelect) {
        IsDefaultSelect = isDefaultSelect;
    }

    public int getAgeLevel() {
        return AgeLevel;
    }

    public void setAgeLevel(int ageLevel) {
        AgeLevel = ageLevel;
    }

    /**
     * Returns the stored list itself, null until set; an empty list and a missing one are both
     * passed through unchanged.
     */
    public List<AlbumListBean> getAlbumList() {
        return AlbumList;
    }

    public void setAlbumList(List<AlbumListBean> albumList) {
        AlbumList = albumList;
    }

    /**
     * One album within the category: names and text, several image references, a recommend flag,
     * an expand flag, display settings and its list of app entries in AlbumRefList.
     */
    public static class AlbumListBean extends BaseBean{
        /**
         * 专辑ID
         */
        private int AlbumID;
        /**
         * 专辑名称
         */
        private String AlbumName;
        /**
         * 专辑描述
         */
        private String AlbumDescription;
        /**
         * 是否推荐
         */
        private int IsRecommend;

        /**
         *专辑背景图
         */
        private String BgPic;
        /**
         * 小图
         */
        private String MinPic;
        /**
         * 中图
         */
        private String MidPic;
        /**
         *大图
         */
        private String MaxPic;
        /**
         *专辑名称的背景图
         */
        private String WordBgPic;
        /**
         * 旗下app 列表 （包含app name app icon 等）
         */
        private List<AlbumRefListBean> AlbumRefList;
        /**
         * 是否是可展开的专辑
         */
        private  int IsExpand;

        /**
         * 专辑上面的额外信息-图片
         */
        private  String StrangePic;
        /**
         * 专辑里app展示类型
         */
        private  int ShowType;
        /**
         * 行数和每行个数
         */
        private  int ShowCount;

        public int getAlbumID() {
            return AlbumID;
        }

        public void setAlbumID(int albumID) {
            AlbumID = albumID;
        }

        public String getAlbumName() {
            return AlbumName;
        }

        public void setAlbumName(String albumName) {
            AlbumName = albumName;
        }

        public String getAlbumDescription() {
            return AlbumDescription;
        }

        public void setAlbumDescription(String albumDescription) {
            AlbumDescription = albumDescription;
        }

        /**
         * IsRecommend is an int flag kept as given; no value range is checked.
         */
        public int getIsRecommend() {
            return IsRecommend;
        }

        public void setIsRecommend(int isRecommend) {
            IsRecommend = isRecommend;
        }

        /**
         * BgPic, MinPic, MidPic, MaxPic and WordBgPic are all plain Strings; no format or size is
         * checked here.
         */
        public String getBgPic() {
            return BgPic;
        }

        public void setBgPic(String bgPic) {
            BgPic = bgPic;
        }

        public String getMinPic() {
            return MinPic;
        }

        public void setMinPic(String minPic) {
            MinPic = minPic;
        }

        public String getMidPic() {
            return MidPic;
        }

        public void setMidPic(String midPic) {
            MidPic = midPic;
        }

        public String getMaxPic() {
            return MaxPic;
        }

        public void setMaxPic(String maxPic) {
            MaxPic = maxPic;
        }

        public String getWordBgPic() {
            return WordBgPic;
        }

        public void setWordBgPic(String wordBgPic) {
            WordBgPic = wordBgPic;
        }

        public List<AlbumRefListBean> getAlbumRefList() {
            return AlbumRefList;
        }

        public void setAlbumRefList(List<AlbumRefListBean> albumRefList) {
            AlbumRefList = albumRefList;
        }

        /**
         * IsExpand is an int, while AppMainItemBean's expanded state is a boolean; this class does
         * not convert one to the other.
         */
        public int getIsExpand() {
            return IsExpand;
        }

        public void setIsExpand(int isExpand) {
            IsExpand = isExpand;
        }

        public String getStrangePic() {
            return StrangePic;
        }

        public void setStrangePic(String strangePic) {
            StrangePic = strangePic;
        }

        /**
         * ShowType and ShowCount are single ints; one int holds what the field comment calls both
         * the row count and the count per row, and how the two are split is not defined in this
         * class.
         */
        public int getShowType() {
            return ShowType;
        }

        public void setShowType(int showType) {
            ShowType = showType;
        }

        public int getShowCount() {
            return ShowCount;
        }

        public void setShowCount(int showCount) {
            ShowCount = showCount;
        }

        /**
         * One app entry inside an album: identifiers, name, icon, link, text fields, sort
         * position, a new flag and an AgePlus value, all as plain stored values.
         */
        public static class AlbumRefListBean extends BaseBean{


            /**
             * 应用包名
             */
            private String AppID;
            /**
             * 应用ID
             */
            private String AppKey;
            /**
             *应用icon小图
             */
            private String Logo;
            /**
             *应用名称
             */
            private String AppName;
            /**
             *跳转链接
             */
            private String TargetUrl;
            /**
             * 应用简介
             */
            private String AppInfo;
            /**
             *应用标签
             */
            private String Tags;
            /**
             * 应用广告图片
             */
            private String AdvertisingPic;
            /**
             *大小
             */
            private String Size;
            /**
             *知识点
             */
            private String KnowledgePoint;
            /**
             *排列顺序
             */
            private int SortIndex;
            /**
             * 是否是新应用
             */
            private int IsNew;
            private int AgePlus;
            /**
             *OPPO 应用 key
             */
            private String OppoAppKey;

            /**
             * AppID and AppKey are both Strings and are kept apart; the getters return each as
             * stored without checking that either is set.
             */
            public String getAppID() {
                return AppID;
            }

            public void setAppID(String appID) {
                AppID = appID;
            }

            public String getAppKey() {
                return AppKey;
            }

            public void setAppKey(String appKey) {
                AppKey = appKey;
            }

            public String getLogo() {
                return Logo;
            }

            public void setLogo(String logo) {
                Logo = logo;
            }

            public String getAppName() {
                return AppName;
            }

            public void setAppName(String appName) {
                AppName = appName;
            }

            public String getTargetUrl() {
                return TargetUrl;
            }

            public void setTargetUrl(String targetUrl) {
                TargetUrl = targetUrl;
            }

            public String getAppInfo() {
                return AppInfo;
            }

            public void setAppInfo(String appInfo) {
                AppInfo = appInfo;
            }

            public String getTags() {
                return Tags;
            }

            public void setTags(String tags) {
                Tags = tags;
            }

            public String getAdvertisingPic() {
                return AdvertisingPic;
            }

            public void setAdvertisingPic(String advertisingPic) {
                AdvertisingPic = advertisingPic;
            }

            /**
             * Size is a String, so no unit or numeric parsing is applied; callers receive the text
             * as it was set.
             */
            public String getSize() {
                return Size;
            }

            public void setSize(String size) {
                Size = size;
            }

            public String getKnowledgePoint() {
                return KnowledgePoint;
            }

            public void setKnowledgePoint(String knowledgePoint) {
                KnowledgePoint = knowledgePoint;
            }

            /**
             * This SortIndex is per app within its album and, like the category one, is only
             * stored, not used to order AlbumRefList.
             */
            public int getSortIndex() {
                return SortIndex;
            }

            public void setSortIndex(int sortIndex) {
                SortIndex = sortIndex;
            }

            /**
             * AgePlus has no field comment; it is an int stored and returned unchanged.
             */
            public int getAgePlus() {
                return AgePlus;
            }

            public void setAgePlus(int agePlus) {
                AgePlus = agePlus;
            }

            /**
             * IsNew is an int, while AppMainItemBean keeps a boolean isAppNewState; no mapping
             * between them exists in this file.
             */
            public int getIsNew() {
                return IsNew;
            }

            public void setIsNew(int isNew) {
                IsNew = isNew;
            }

            public String getOppoAppKey() {
                return OppoAppKey;
            }

            public void setOppoAppKey(String oppoAppKey) {
                OppoAppKey = oppoAppKey;
            }
        }
    }
}
