/*
 * Holds the listen home page payload as four lists: banner entries, elite groups, subject entries
 * and category groups. Nested static classes describe the banner entries, the elite groups and
 * their albums. ListenPresenter null-checks each list before reading it and turns the entries into
 * ListenItem rows.
 */
package com.ralbetec.babybus.android.listen.main;

import com.ralbetec.babybus.android.listen.main.bean.CateList;
import com.ralbetec.babybus.android.listen.main.bean.SubjectList;
import com.ralbetec.babybus.core.mvp.BaseBean;

import java.util.List;

public class ListenServerBean extends BaseBean {


    /**
     * ListenPresenter reads only AlbumID and Img of element 0.
     */
    private List<RecommendListBean> RecommendList;//头图数据
    /**
     * Each group with at least one album becomes a header row plus one row per album.
     */
    private List<EliteListBean> EliteList;//精选数据
    /**
     * The field shares its name with the type; in Java, names in type positions still resolve to
     * the SubjectList class.
     */
    private List<SubjectList> SubjectList;//专辑数据
    private List<CateList> CateList;//分类数据

    public List<RecommendListBean> getRecommendList() {
        return RecommendList;
    }

    public void setRecommendList(List<RecommendListBean> RecommendList) {
        this.RecommendList = RecommendList;
    }

    public List<EliteListBean> getEliteList() {
        return EliteList;
    }

    public void setEliteList(List<EliteListBean> EliteList) {
        this.EliteList = EliteList;
    }

    public List<SubjectList> getSubjectList() {
        return SubjectList;
    }

    public void setSubjectList(List<SubjectList> SubjectList) {
        this.SubjectList = SubjectList;
    }

    public List<CateList> getCateList() {
        return CateList;
    }

    public void setCateList(List<CateList> CateList) {
        this.CateList = CateList;
    }

    /**
     * 精选数据
     */
    public static class EliteListBean extends BaseBean {


        /**
         * Copied into the header row's id.
         */
        private int ID;
        private String Name;
        private String Img;
        private int ImgType;
        /**
         * An int flag; ListenPresenter treats 1 as true and any other value as false.
         */
        private int HasMore;
        /**
         * A field named List still compiles, because the type arguments and return types around it
         * resolve to java.util.List.
         */
        private List<ListBean> List;
        /**
         * Copied into the header row's type.
         */
        private int Type;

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

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int ImgType) {
            this.ImgType = ImgType;
        }


        public int getHasMore() {
            return HasMore;
        }

        public void setHasMore(int HasMore) {
            this.HasMore = HasMore;
        }


        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        /**
         * One album inside an elite group; ListenPresenter copies only AlbumID and Img from it
         * into a type-2 row.
         */
        public static class ListBean extends BaseBean {

            private int AlbumID;
            private String AlbumName;
            private String SubTitle;
            private String Img;
            private int ImgType;
            private String SerialInfo;
            private int Flag;

            public int getAlbumID() {
                return AlbumID;
            }

            public void setAlbumID(int AlbumID) {
                this.AlbumID = AlbumID;
            }

            public String getAlbumName() {
                return AlbumName;
            }

            public void setAlbumName(String AlbumName) {
                this.AlbumName = AlbumName;
            }

            public String getSubTitle() {
                return SubTitle;
            }

            public void setSubTitle(String SubTitle) {
                this.SubTitle = SubTitle;
            }

            public String getImg() {
                return Img;
            }

            public void setImg(String Img) {
                this.Img = Img;
            }

            public int getImgType() {
                return ImgType;
            }

            public void setImgType(int ImgType) {
                this.ImgType = ImgType;
            }

            public String getSerialInfo() {
                return SerialInfo;
            }

            public void setSerialInfo(String SerialInfo) {
                this.SerialInfo = SerialInfo;
            }

            public int getFlag() {
                return Flag;
            }

            public void setFlag(int Flag) {
                this.Flag = Flag;
            }
        }
    }

    /**
     * 头图数据
     */
    public static class RecommendListBean extends BaseBean {

        private int Type;

        private String Img;
        private int ImgType;
        private int AlbumID;


        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public int getImgType() {
            return ImgType;
        }

        public void setImgType(int ImgType) {
            this.ImgType = ImgType;
        }

        public int getAlbumID() {
            return AlbumID;
        }

        public void setAlbumID(int AlbumID) {
            this.AlbumID = AlbumID;
        }
    }
}
