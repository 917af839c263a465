/*
 * Serializable holder for a comment prompt: title and content text, an int count, an index string,
 * a list of integer scene values and a list of ActionButtonBean buttons, all set and read through
 * plain accessors with no validation.
 */
package com.ralbetec.babybus.core.service.appconfig;

import java.io.Serializable;
import java.util.List;

public class CommentConfigBean implements Serializable {

    private String CommentTitle;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int CommentTimes;
    private String CommentContent;
    /**
     * Despite its name, IndexList is a single String, not a list.
     */
    private String IndexList;
    /**
     * Both lists are returned by reference, so changes made through a getter alter this bean's own
     * contents.
     */
    private List<Integer> SceneList;
    private List<ActionButtonBean> ButtonList;

    public String getIndexList() {
        return IndexList;
    }

    public void setIndexList(String IndexList) {
        this.IndexList = IndexList;
    }

    public String getCommentTitle() {
        return CommentTitle;
    }

    public void setCommentTitle(String CommentTitle) {
        this.CommentTitle = CommentTitle;
    }

    public int getCommentTimes() {
        return CommentTimes;
    }

    public void setCommentTimes(int CommentTimes) {
        this.CommentTimes = CommentTimes;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String CommentContent) {
        this.CommentContent = CommentContent;
    }

    public List<Integer> getSceneList() {
        return SceneList;
    }

    public void setSceneList(List<Integer> SceneList) {
        this.SceneList = SceneList;
    }

    public List<ActionButtonBean> getButtonList() {
        return ButtonList;
    }

    public void setButtonList(List<ActionButtonBean> ButtonList) {
        this.ButtonList = ButtonList;
    }

}
