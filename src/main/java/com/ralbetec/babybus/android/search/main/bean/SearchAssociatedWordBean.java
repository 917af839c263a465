/*
 * Holds one suggested search word from the child-words response; only Word and WordLabel have
 * accessors, and the adapter reads WordLabel.
 */
package com.ralbetec.babybus.android.search.main.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * 联想词
 *
 */
public class SearchAssociatedWordBean extends BaseBean {

    private int SearchCount;
    private String Word;
    private String WordLabel;
    private String WordPy;
    private int WordID;
    private int WordType;
    private int VouchValue;
    private int ProductID;
    private String IconUrl;

    public String getWord() {
        return Word;
    }

    public void setWord(String word) {
        Word = word;
    }

    /**
     * WordLabel is the text the associated-word adapter renders as HTML.
     */
    public String getWordLabel() {
        return WordLabel;
    }

    public void setWordLabel(String wordLabel) {
        WordLabel = wordLabel;
    }

}
