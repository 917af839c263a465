/*
 * Holds one column entry from the column-list response and makes it a Parcelable so it can be
 * passed between Android components. The protected Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them. CREATOR connects the two for the framework.
 */
package com.ralbetec.babybus.android.recommend.column;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class ColumnBean extends BaseBean implements Parcelable {

    public static final int COLUMN_RECOMMEND = 1;
    public static final int COLUMN_AUDIO = 1;
    public static final int COLUMN_SONG = 2;
    private int ID;
    private String Name;
    private int IsMixture;
    private int IsRecommend;
    /**
     * tag starts non-null for beans made with the no-argument constructor, but a copy read from a
     * Parcel takes whatever string was written there.
     */
    private String tag = "";
    //是否显示小红点
    private int IsRedHint4First;
    private int IsAudioColumn;

    /**
     * This field is a long, so it goes through writeLong/readLong; changing its type means
     * changing both the reader and the writer.
     */
    private long AudioAlbumID;

    //样式
    private int Style;

    /**
     * Leaves the int and long fields at 0 and Name at null; only tag has a starting value.
     */
    public ColumnBean() {
    }

    /**
     * Reads int, string, int, int, string, int, int, long, int. Adding or moving a field here
     * without the same change in writeToParcel shifts every later read onto the wrong bytes.
     */
    protected ColumnBean(Parcel in) {
        ID = in.readInt();
        Name = in.readString();
        IsMixture = in.readInt();
        IsRecommend = in.readInt();
        tag = in.readString();
        IsRedHint4First = in.readInt();
        IsAudioColumn = in.readInt();
        AudioAlbumID = in.readLong();
        Style = in.readInt();
    }

    public int getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        IsRecommend = isRecommend;
    }

    public int getID() {
        return ID;
    }

    public void setID(int i) {
        this.ID = i;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public int getIsMixture() {
        return IsMixture;
    }

    public void setIsMixture(int isMixture) {
        this.IsMixture = isMixture;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getIsRedHint4First() {
        return IsRedHint4First;
    }

    public void setIsRedHint4First(int IsRedHint4First) {
        this.IsRedHint4First = IsRedHint4First;
    }

    public int getIsAudioColumn() {
        return IsAudioColumn;
    }

    public void setIsAudioColumn(int isAudioColumn) {
        IsAudioColumn = isAudioColumn;
    }

    public long getAudioAlbumID() {
        return AudioAlbumID;
    }

    public void setAudioAlbumID(long audioAlbumID) {
        AudioAlbumID = audioAlbumID;
    }

    public int getStyle() {
        return Style;
    }

    public void setStyle(int style) {
        Style = style;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the Parcel layout that the constructor above depends on.
        dest.writeInt(ID);
        dest.writeString(Name);
        dest.writeInt(IsMixture);
        dest.writeInt(IsRecommend);
        dest.writeString(tag);
        dest.writeInt(IsRedHint4First);
        dest.writeInt(IsAudioColumn);
        dest.writeLong(AudioAlbumID);
        dest.writeInt(Style);
    }

    /**
     * The Parcelable contract requires this static field. createFromParcel delegates to the
     * protected constructor, and newArray sizes arrays when a typed array is unparceled.
     */
    public static final Creator<ColumnBean> CREATOR = new Creator<ColumnBean>() {

        public ColumnBean createFromParcel(Parcel in) {
            return new ColumnBean(in);
        }

        public ColumnBean[] newArray(int size) {
            return new ColumnBean[size];
        }
    };

}
