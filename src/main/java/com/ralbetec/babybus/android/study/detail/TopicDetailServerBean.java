/*
 * Holds a topic detail with no logic beyond getters and setters. It carries the topic's id,
 * Chinese and English names, image, image type and description, plus a list of AppListBean apps
 * and a list of MediaListBean videos. The two nested classes are plain holders as well, one entry
 * per app or video.
 */
package com.ralbetec.babybus.android.study.detail;

import com.ralbetec.babybus.core.mvp.BaseBean;

import java.util.List;

/**
 * Any list that is never set stays null, and its getter returns that null as is.
 */
public class TopicDetailServerBean extends BaseBean{

    //-----------------专题相关------------------
    //ID
    private int ID;
    //标题
    private String Name;
    //图片类型
    private int ImgType;
    //图片
    private String Img;
    //英文标题
    private String Name_En;
    //专题介绍
    private String Info;

    //-----------------应用相关------------------
    //应用列表
    private List<AppListBean> AppList;

    //-----------------视频相关------------------
    //视频列表
    private List<MediaListBean> MediaList;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getImgType() {
        return ImgType;
    }

    public void setImgType(int ImgType) {
        this.ImgType = ImgType;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public String getName_En() {
        return Name_En;
    }

    public void setName_En(String Name_En) {
        this.Name_En = Name_En;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String Info) {
        this.Info = Info;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this bean.
     */
    public List<AppListBean> getAppList() {
        return AppList;
    }

    public void setAppList(List<AppListBean> AppList) {
        this.AppList = AppList;
    }

    public List<MediaListBean> getMediaList() {
        return MediaList;
    }

    public void setMediaList(List<MediaListBean> MediaList) {
        this.MediaList = MediaList;
    }

    /**
     * One app entry of a topic. Unlike TopicDetailBean, it keeps the version as a String rather
     * than an int, carries an Orientation that TopicDetailBean has no field for, and has no
     * download status fields.
     */
    public static class AppListBean  extends BaseBean{

        /**
         * 应用id
         */
        private String AppID;

        /**
         * 应用key
         */
        private String AppKey;

        /**
         * 应用名称
         */
        private String Name;

        /**
         * 应用大小
         */
        private String Size;

        /**
         * 应用图标
         */
        private String Logo;

        /**
         * 应用description
         */
        private String Info;

        /**
         * 应用下载次数
         */
        private int DownloadCount;

        /**
         * 应用下载地址
         */
        private String DownloadUrl;

        /**
         * 应用屏幕方向
         */
        private int Orientation;

        /**
         * 应用版本
         */
        private String VersionCode;
        /**
         * 应用推广图
         */
        private List<String> Imgs;

        public String getAppID() {
            return AppID;
        }

        public void setAppID(String AppID) {
            this.AppID = AppID;
        }

        public String getAppKey() {
            return AppKey;
        }

        public void setAppKey(String AppKey) {
            this.AppKey = AppKey;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        /**
         * Returned without the "B" suffix that TopicDetailBean.getAppSize adds.
         */
        public String getSize() {
            return Size;
        }

        public void setSize(String Size) {
            this.Size = Size;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public String getInfo() {
            return Info;
        }

        public void setInfo(String Info) {
            this.Info = Info;
        }

        public int getDownloadCount() {
            return DownloadCount;
        }

        public void setDownloadCount(int DownloadCount) {
            this.DownloadCount = DownloadCount;
        }

        public String getDownloadUrl() {
            return DownloadUrl;
        }

        public void setDownloadUrl(String DownloadUrl) {
            this.DownloadUrl = DownloadUrl;
        }

        /**
         * Orientation is a plain int with no constants in this class, stored and returned
         * unchanged.
         */
        public int getOrientation() {
            return Orientation;
        }

        public void setOrientation(int Orientation) {
            this.Orientation = Orientation;
        }

        /**
         * A String, while TopicDetailBean.appVersionCode is an int, so copying it across takes a
         * parse.
         */
        public String getVersionCode() {
            return VersionCode;
        }

        public void setVersionCode(String VersionCode) {
            this.VersionCode = VersionCode;
        }

        public List<String> getImgs() {
            return Imgs;
        }

        /**
         * The parameter is lower case, so the assignment reaches the field without this.
         */
        public void setImgs(List<String> imgs) {
            Imgs = imgs;
        }

    }

    /**
     * One video entry. Each entry carries its own TopicID and TopicName, apart from the enclosing
     * bean's ID and Name.
     */
    public static class MediaListBean extends BaseBean{

        /**
         * 视频id
         */
        private int MediaID;

        /**
         * 视频标题
         */
        private String Name;

        /**
         * 视频类型
         */
        private int MediaType;

        /**
         * 视频图标
         */
        private String Img;

        /**
         * 视频专题id
         */
        private int TopicID;
        /**
         * 视频集数
         */
        private int No;
        /**
         * 视频专题标题
         */
        private String TopicName;


        public int getMediaID() {
            return MediaID;
        }

        public void setMediaID(int MediaID) {
            this.MediaID = MediaID;
        }


        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public int getMediaType() {
            return MediaType;
        }

        public void setMediaType(int MediaType) {
            this.MediaType = MediaType;
        }
        public int getTopicID() {
            return TopicID;
        }

        public void setTopicID(int TopicID) {
            this.TopicID = TopicID;
        }

        /**
         * No is an int, so an entry that never has it set reads as 0.
         */
        public int getNo() {
            return No;
        }

        public void setNo(int No) {
            this.No = No;
        }
        public String getTopicName() {
            return TopicName;
        }

        public void setTopicName(String TopicName) {
            this.TopicName = TopicName;
        }
    }
}
