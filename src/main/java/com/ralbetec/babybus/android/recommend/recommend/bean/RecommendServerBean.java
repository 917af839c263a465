/*
 * Holds one recommendation response as a tree of plain holders, with no logic beyond getters and
 * setters. The outer object has one field per module, each a single entity or a list of entities,
 * and each starts null. Content modules nest their items one level down: EliteListEntity holds
 * ListEntity items, MediaRecommend holds MListEntity items and MediaRecommendV2Bean holds
 * MediaRecommendV2ListBean items. The app modules, SeatRecommListBean, ExitRecommBean and
 * ImportanceAppList, all lead to ProductListBean entries. Getters hand back stored references as
 * they are, so a list a caller changes is changed inside this bean.
 */
package com.ralbetec.babybus.android.recommend.recommend.bean;

import java.util.List;

/**
 * 接口返回参数，里面包含了多个模块的数组
 */

public class RecommendServerBean extends com.ralbetec.babybus.core.mvp.BaseBean {
    /**
     * Each module field stays null when the response leaves that module out. Callers must
     * null-check every getter before reading it or iterating over it.
     */
    private RecentlyPlayEntity RecentlyPlay;//最近在玩
    /**
     * Lists and single objects are mixed here. RecentlyPlay, MediaRecommend, MediaRecommendV2 and
     * ExitRecomm are single objects and the rest are lists, so a caller loops only over the
     * List-typed getters.
     */
    private List<RecommendListEntity> RecommendList;//分维度推荐
    /**
     * SubjectList elements are flat entries with no items of their own, unlike EliteList elements.
     */
    private List<SubjectListEntity> SubjectList;//专题精选
    /**
     * Each element is a module header with its own item list, so this is a list of lists, and a
     * header can be present while its item list is null.
     */
    private List<EliteListEntity> EliteList;//主题视频/主题故事
    /**
     * The field has the same name as the nested type MediaRecommend. Java reads the word as the
     * type in declarations and as this field in expressions, so both the getter and the setter
     * compile.
     */
    private MediaRecommend MediaRecommend;//为你推荐
    /**
     * MediaRecommend and MediaRecommendV2 are kept side by side, and neither getter falls back to
     * the other. A response that carries only one of them leaves the other null.
     */
    private MediaRecommendV2Bean MediaRecommendV2;//新的为你推荐接口
    private List<SeatRecommListBean> SeatRecommList;//自媒体推荐位
    /**
     * Uses the same ProductListBean type as the entries inside SeatRecommListBean and
     * ExitRecommBean, so app entries from any of the three have the same fields.
     */
    private List<ProductListBean> ImportanceAppList;//应用专题的应用
    private ExitRecommBean ExitRecomm;//退出推荐

    /**
     * SeatRecommList, ImportanceAppList and ExitRecomm have getters but no setters in this class,
     * so code outside it cannot assign them through this class's methods.
     */
    public List<SeatRecommListBean> getSeatRecommList() {
        return SeatRecommList;
    }

    public List<ProductListBean> getImportanceAppList() {
        return ImportanceAppList;
    }

    public ExitRecommBean getExitRecomm() {
        return ExitRecomm;
    }

    public MediaRecommendV2Bean getMediaRecommendV2() {
        return MediaRecommendV2;
    }

    /**
     * Stores the reference as given; passing null clears the module.
     */
    public void setMediaRecommendV2(
            MediaRecommendV2Bean mediaRecommendV2) {
        MediaRecommendV2 = mediaRecommendV2;
    }

    /**
     * The returned object is an inner-class instance, so it keeps its enclosing
     * RecommendServerBean reachable for as long as the caller holds it.
     */
    public MediaRecommend getMediaRecommend() {
        return MediaRecommend;
    }

    /**
     * Accepts any MediaRecommend, including one created through a different RecommendServerBean.
     * That object keeps the outer reference it was created with, not this one.
     */
    public void setMediaRecommend(MediaRecommend mediaRecommend) {
        MediaRecommend = mediaRecommend;
    }



    /**
     * Returns the stored list reference, so sorting or removing items through it changes this
     * bean's module too.
     */
    public List<EliteListEntity> getEliteList() {
        return EliteList;
    }

    public void setEliteList(List<EliteListEntity> eliteList) {
        EliteList = eliteList;
    }



    public List<SubjectListEntity> getSubjectList() {
        return SubjectList;
    }

    public void setSubjectList(List<SubjectListEntity> subjectList) {
        SubjectList = subjectList;
    }




    /**
     * These nested entities are static, so they can be created without a RecommendServerBean
     * instance. MediaRecommend below is the exception.
     */
    public static class SubjectListEntity extends com.ralbetec.babybus.core.mvp.BaseBean {
        /**
         * TopicID and Name come with an image pair, Img plus ImgType. The same pair recurs in many
         * entities here, while MListEntity and MediaRecommendV2ListBean carry Img without ImgType.
         */
        private String Img;
        private int TopicID;
        private String Name;
        private int ImgType;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String img) {
            Img = img;
        }

        public int getTopicID() {
            return TopicID;
        }

        public void setTopicID(int topicID) {
            TopicID = topicID;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int imgType) {
            ImgType = imgType;
        }
    }

    /**
     * Unlike SubjectListEntity, this entity carries SerialInfo but no Name.
     */
    public static class RecommendListEntity extends com.ralbetec.babybus.core.mvp.BaseBean {
        /**
         * Flag and TopicName have getters but no setters, unlike the other fields of this entity,
         * so they cannot be set through this class's methods.
         */
        private int Flag;
        private String TopicName;

        public int getFlag() {
            return Flag;
        }

        public String getTopicName() {
            return TopicName;
        }

        private String Img;
        private int TopicID;
        private int ImgType;
        private String SerialInfo;

        public String getImg() {
            return Img;
        }

        public void setImg(String img) {
            Img = img;
        }

        public int getTopicID() {
            return TopicID;
        }

        public void setTopicID(int topicID) {
            TopicID = topicID;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int imgType) {
            ImgType = imgType;
        }

        public String getSerialInfo() {
            return SerialInfo;
        }

        public void setSerialInfo(String serialInfo) {
            SerialInfo = serialInfo;
        }
    }




    /**
     * This is a single object, not a list, so the response holds at most one recently played
     * entry.
     */
    public static class RecentlyPlayEntity extends com.ralbetec.babybus.core.mvp.BaseBean {
        /**
         * No Name and no item list, so a row built from it has only the topic ID and image to go
         * on.
         */
        private String Img;
        private int TopicID;
        private int ImgType;

        public int getTopicID() {
            return TopicID;
        }

        public void setTopicID(int topicID) {
            TopicID = topicID;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String img) {
            Img = img;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int imgType) {
            ImgType = imgType;
        }
    }

    public RecentlyPlayEntity getRecentlyPlay() {
        return RecentlyPlay;
    }

    /**
     * Stores the reference as given; passing null clears the module.
     */
    public void setRecentlyPlay(RecentlyPlayEntity recentlyPlay) {
        RecentlyPlay = recentlyPlay;
    }

    public List<RecommendListEntity> getRecommendList() {
        return RecommendList;
    }

    public void setRecommendList(List<RecommendListEntity> recommendList) {
        RecommendList = recommendList;
    }


    /**
     * A module made of a header (Name, Img, ColumnID, HasMore) plus its items in List. HasMore is
     * an int, not a boolean, so callers compare it against a number.
     */
    public static class EliteListEntity extends com.ralbetec.babybus.core.mvp.BaseBean {
        private String Img;
        private String Name;
        private int HasMore;
        private int ColumnID;
        private int ImgType;
        /**
         * The field is named List like its type. In a type position inside this class, List still
         * means java.util.List, while in getList and setList it means this field.
         */
        private List<ListEntity> List;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String img) {
            Img = img;
        }

        public int getHasMore() {
            return HasMore;
        }

        public void setHasMore(int hasMore) {
            HasMore = hasMore;
        }

        public int getColumnID() {
            return ColumnID;
        }

        public void setColumnID(int columnID) {
            ColumnID = columnID;
        }

        /**
         * Returns the stored reference, which is null unless the field was filled, so check it
         * before iterating even when the header fields are present.
         */
        public List<ListEntity> getList() {
            return List;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int imgType) {
            ImgType = imgType;
        }

        public void setList(List<ListEntity> list) {
            List = list;
        }
        /**
         * An item inside an EliteListEntity. Its fields match the same-named fields of
         * RecommendBean one to one, so adding a field here needs the same field there to carry it
         * into a row.
         */
        public static class ListEntity extends com.ralbetec.babybus.core.mvp.BaseBean {
            /**
             * Flag has a getter and no setter, while every other field of ListEntity has both.
             */
            private int Flag;

            public int getFlag() {
                return Flag;
            }

            /**
             * ListEntity is the only item type in this file that carries both ID and MediaID,
             * alongside Type.
             */
            private int ID;
            private String Name;
            private String Img;
            private String Desc;
            private int Type;
            private int No;
            private int MediaID;
            private int ImgType;
            private String SerialInfo;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getImg() {
                return Img;
            }

            public void setImg(String img) {
                Img = img;
            }

            public String getDesc() {
                return Desc;
            }

            public void setDesc(String desc) {
                Desc = desc;
            }

            public int getType() {
                return Type;
            }

            public void setType(int type) {
                Type = type;
            }

            public int getNo() {
                return No;
            }

            public void setNo(int no) {
                No = no;
            }

            public int getMediaID() {
                return MediaID;
            }

            public void setMediaID(int mediaID) {
                MediaID = mediaID;
            }

            public int getImgType() {
                return ImgType;
            }

            public void setImgType(int imgType) {
                ImgType = imgType;
            }

            public String getSerialInfo() {
                return SerialInfo;
            }

            public void setSerialInfo(String serialInfo) {
                SerialInfo = serialInfo;
            }
        }

    }



    /**
     * Unlike the other nested entities, this class is not static. Each instance keeps a hidden
     * reference to an enclosing RecommendServerBean and can only be created through one, e.g.
     * outer.new MediaRecommend().
     */
    public class MediaRecommend extends com.ralbetec.babybus.core.mvp.BaseBean {
        /**
         * TopicID, Img and ImgType describe the module as a whole; the per-item fields live in
         * MListEntity.
         */
        private int TopicID;
        private String Img;
        private int ImgType;
        /**
         * Items carry no TopicID of their own; the topic is the one held on this object.
         */
        private List<MListEntity> List;

        public int getTopicID() {
            return TopicID;
        }

        public void setTopicID(int topicID) {
            TopicID = topicID;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String img) {
            Img = img;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int imgType) {
            ImgType = imgType;
        }

        /**
         * Returns the stored list reference, which stays null until the field is filled.
         */
        public List<MListEntity> getList() {
            return List;
        }

        public void setList(List<MListEntity> list) {
            List = list;
        }
    }

    /**
     * An item of MediaRecommend, declared at the outer level and static, so it can be created
     * without a MediaRecommend or RecommendServerBean instance. Its URL and download fields mirror
     * those on RecommendBean.
     */
    public static class MListEntity extends com.ralbetec.babybus.core.mvp.BaseBean {
        /**
         * Unlike EliteListEntity.ListEntity, it has MediaType instead of Type, and it has no Desc,
         * SerialInfo or ImgType.
         */
        private int ID;
        private String Name;
        private String Img;
        private int MediaType;
        private int No;
        private String Url;
        private String DownloadPolicyID;
        private String DownloadDefinitionKey;
        private String AppKey;
        private String AppSecret;
        private String DownloadAuthKey;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String img) {
            Img = img;
        }

        public int getMediaType() {
            return MediaType;
        }

        public void setMediaType(int mediaType) {
            MediaType = mediaType;
        }

        public int getNo() {
            return No;
        }

        public void setNo(int no) {
            No = no;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public String getDownloadPolicyID() {
            return DownloadPolicyID;
        }

        public void setDownloadPolicyID(String downloadPolicyID) {
            DownloadPolicyID = downloadPolicyID;
        }

        public String getDownloadDefinitionKey() {
            return DownloadDefinitionKey;
        }

        public void setDownloadDefinitionKey(String downloadDefinitionKey) {
            DownloadDefinitionKey = downloadDefinitionKey;
        }

        public String getAppKey() {
            return AppKey;
        }

        public void setAppKey(String appKey) {
            AppKey = appKey;
        }

        public String getAppSecret() {
            return AppSecret;
        }

        public void setAppSecret(String appSecret) {
            AppSecret = appSecret;
        }

        public String getDownloadAuthKey() {
            return DownloadAuthKey;
        }

        public void setDownloadAuthKey(String downloadAuthKey) {
            DownloadAuthKey = downloadAuthKey;
        }
    }

    /**
     * The second version of the for-you recommendation. It has no TopicID at its own level; each
     * item names its own topic instead.
     */
    public static class MediaRecommendV2Bean extends com.ralbetec.babybus.core.mvp.BaseBean {
        private String Img;
        private int ImgType;
        private java.util.List<MediaRecommendV2ListBean> List;

        public String getImg() {
            return Img;
        }

        public void setImg(String img) {
            Img = img;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int imgType) {
            ImgType = imgType;
        }

        public java.util.List<MediaRecommendV2ListBean> getList() {
            return List;
        }

        /**
         * Stores the reference as given, so later changes the caller makes to that list show up
         * here.
         */
        public void setList(
                java.util.List<MediaRecommendV2ListBean> list) {
            List = list;
        }
    }

    /**
     * TopicID and TopicName sit on each item, so every entry in one V2 list can point to a
     * different topic. Unlike MListEntity, it has no URL or download fields, and MediaID takes the
     * place of ID.
     */
    public static class MediaRecommendV2ListBean extends com.ralbetec.babybus.core.mvp.BaseBean {
        /**
         * RecommendBean has a TopicID field but no TopicName, so TopicName has no field there to
         * be copied into.
         */
        private int No;
        private int MediaID;
        private String Name;
        private String Img;
        private int MediaType;
        private int TopicID;
        private String TopicName;

        public int getMediaID() {
            return MediaID;
        }

        public void setMediaID(int mediaID) {
            MediaID = mediaID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String img) {
            Img = img;
        }

        public int getMediaType() {
            return MediaType;
        }

        public void setMediaType(int mediaType) {
            MediaType = mediaType;
        }

        public int getTopicID() {
            return TopicID;
        }

        public void setTopicID(int topicID) {
            TopicID = topicID;
        }

        public int getNo() {
            return No;
        }

        public void setNo(int no) {
            No = no;
        }

        public String getTopicName() {
            return TopicName;
        }

        public void setTopicName(String topicName) {
            TopicName = topicName;
        }
    }


    /**
     * 自媒体推荐位：Type 1 原生横幅，2 应用专题，3 交由视图展示；Style 1 随机一个，2 轮播
     */
    public static class SeatRecommListBean extends com.ralbetec.babybus.core.mvp.BaseBean {
        /**
         * Every field here has a getter and no setter. Int fields such as IsGotoDetail,
         * IsShowClose and HasComfirmDialog are plain numbers, so callers compare them against
         * values rather than reading them as booleans.
         */
        private int Seat;
        private int ID;
        private int Type;
        private int Style;
        private List<ProductListBean> ProductList;
        private int IsGotoDetail;
        private int IsShowClose;
        private int HasComfirmDialog;
        /**
         * TitleImg is paired with TitleImgType and TitleBg with TitleBgImgType, the same
         * image-and-type pairing as Img and ImgType elsewhere in this file.
         */
        private String TitleImg;
        private int TitleImgType;
        private String Title;
        private String TitleBg;
        private int TitleBgImgType;

        public int getSeat() {
            return Seat;
        }

        public int getID() {
            return ID;
        }

        public int getType() {
            return Type;
        }

        public int getStyle() {
            return Style;
        }

        /**
         * Returns the stored reference, null if the field was never filled, so check it before
         * picking entries by Style.
         */
        public List<ProductListBean> getProductList() {
            return ProductList;
        }

        public int getIsGotoDetail() {
            return IsGotoDetail;
        }

        public int getIsShowClose() {
            return IsShowClose;
        }

        public int getHasComfirmDialog() {
            return HasComfirmDialog;
        }

        public String getTitleImg() {
            return TitleImg;
        }

        public int getTitleImgType() {
            return TitleImgType;
        }

        public String getTitle() {
            return Title;
        }

        public String getTitleBg() {
            return TitleBg;
        }

        public int getTitleBgImgType() {
            return TitleBgImgType;
        }
    }

    /**
     * 推荐的应用
     */
    public static class ProductListBean extends com.ralbetec.babybus.core.mvp.BaseBean {
        /**
         * Every field has a getter only. Size is a String, so any arithmetic on it needs parsing
         * first.
         */
        private String AppKey;
        private String AppName;
        private String Logo;
        private String Size;
        private String TargetUrl;
        private String OppoAppKey;
        private String Img;
        private int ImgType;
        /**
         * IsShowTextFlag is an int beside the TextFlag string. Nothing here ties the two together,
         * so TextFlag can be present while IsShowTextFlag is 0.
         */
        private int IsShowTextFlag;
        private String TextFlag;
        private int HasFingerTip;

        public String getAppKey() {
            return AppKey;
        }

        public String getAppName() {
            return AppName;
        }

        public String getLogo() {
            return Logo;
        }

        public String getSize() {
            return Size;
        }

        public String getTargetUrl() {
            return TargetUrl;
        }

        public String getOppoAppKey() {
            return OppoAppKey;
        }

        public String getImg() {
            return Img;
        }

        public int getImgType() {
            return ImgType;
        }

        public int getIsShowTextFlag() {
            return IsShowTextFlag;
        }

        public String getTextFlag() {
            return TextFlag;
        }

        public int getHasFingerTip() {
            return HasFingerTip;
        }
    }

    /**
     * 退出推荐
     */
    public static class ExitRecommBean extends com.ralbetec.babybus.core.mvp.BaseBean {
        /**
         * Title, HasComfirmDialog, IsGotoDetail, IsShowClose and ProductList have the same names
         * and types as in SeatRecommListBean. The two classes share no type beyond their common
         * base, so code handling both reads each one separately.
         */
        private String Title;
        private int HasComfirmDialog;
        private int IsGotoDetail;
        private int IsShowClose;
        private List<ProductListBean> ProductList;

        public String getTitle() {
            return Title;
        }

        public int getHasComfirmDialog() {
            return HasComfirmDialog;
        }

        public int getIsGotoDetail() {
            return IsGotoDetail;
        }

        public int getIsShowClose() {
            return IsShowClose;
        }

        /**
         * Returns the stored list reference, or null if ProductList was never filled.
         */
        public List<ProductListBean> getProductList() {
            return ProductList;
        }
    }
}
