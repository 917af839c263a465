/*
 * Holds the hot-word response: a default word plus a list of hot words, each with a name and a hot
 * flag read by SearchHotWordAdapter. DefaultWord is mapped through Gson's SerializedName
 * annotation, while the other fields depend on their Java names matching the response keys.
 */
package com.ralbetec.babybus.android.search.main.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索词
 *
 */
public class SearchHotWordBean implements Serializable {

    @SerializedName("DefaultWord")
    private String defaultWord;
    private List<HotWordBean> hotList;

    public String getDefaultWord() {
        return defaultWord;
    }

    public void setDefaultWord(String defaultWord) {
        this.defaultWord = defaultWord;
    }

    public List<HotWordBean> getHotList() {
        return hotList;
    }

    public void setHotList(List<HotWordBean> hotList) {
        this.hotList = hotList;
    }

    /**
     * Being a non-static inner class, each HotWordBean holds a reference to an enclosing
     * SearchHotWordBean.
     */
    public class HotWordBean implements Serializable {

        private String Name;
        /**
         * The adapter treats 1 as hot and every other value as not hot.
         */
        private int IsHot;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getIsHot() {
            return IsHot;
        }

        public void setIsHot(int isHot) {
            IsHot = isHot;
        }
    }
}
