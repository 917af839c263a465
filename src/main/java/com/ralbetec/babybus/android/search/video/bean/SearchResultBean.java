/*
 * Holds one page of video search results as two lists, topics and media items, each a nested bean.
 * Neither nested class has setters apart from setImgType, so the other fields are filled by
 * whatever builds these objects from the response. Both nested classes are inner, not static, so
 * creating one needs an enclosing SearchResultBean instance.
 */
package com.ralbetec.babybus.android.search.video.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;

import java.util.List;

/**
 * 视频搜索返回的数据
 */
public class SearchResultBean extends BaseBean {

    /**
     * Null until filled; the getters return the stored list itself, so callers share and can
     * change it.
     */
    private List<TopicBean> topicList;
    private List<MediaBean> mediaList;

    public List<TopicBean> getTopicList() {
        return topicList;
    }

    public List<MediaBean> getMediaList() {
        return mediaList;
    }

    public class MediaBean extends BaseBean {
        private String Img;
        private String Name;
        private int TopicID;
        private String TopicName;
        private int No;
        private int MediaID;
        private int MediaType;
        /**
         * ImgType is the only media field that can be changed after creation, through setImgType.
         */
        private int ImgType;

        public String getImg() {
            return Img;
        }

        public String getName() {
            return Name;
        }

        public int getTopicID() {
            return TopicID;
        }

        public String getTopicName() {
            return TopicName;
        }

        public int getNo() {
            return No;
        }

        public int getMediaID() {
            return MediaID;
        }

        public int getMediaType() {
            return MediaType;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int imgType) {
            ImgType = imgType;
        }
    }

    public class TopicBean extends BaseBean {
        private int ID;
        private String Name;
        private String Img;
        private int VideoCount;
        private int IsComplete;
        private int Type;
        /**
         * As with MediaBean, ImgType is the only topic field with a setter.
         */
        private int ImgType;

        public int getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }

        public String getImg() {
            return Img;
        }

        public int getVideoCount() {
            return VideoCount;
        }

        public int getIsComplete() {
            return IsComplete;
        }

        public int getType() {
            return Type;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int imgType) {
            ImgType = imgType;
        }
    }
}
