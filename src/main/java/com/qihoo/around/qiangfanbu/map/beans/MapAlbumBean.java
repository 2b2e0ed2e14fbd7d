package com.qihoo.around.qiangfanbu.map.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user's photo album, and the replies of the album and avatar uploads.
 */
public class MapAlbumBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int count;
    private ArrayList<AlbumData> data = new ArrayList<AlbumData>();

    /** Number of photos in the album. */
    public int getCount() {
        return count;
    }

    public ArrayList<AlbumData> getData() {
        return data;
    }

    public void setData(ArrayList<AlbumData> data) {
        this.data = data;
    }

    public static class AlbumData implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String img_url;

        public String getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }
    }

    /** Reply of an album upload: {errno, errmsg, data: the album photo added}. */
    public static class AlbumReturnData implements Serializable {
        private static final long serialVersionUID = 1L;
        public int errno;
        public String errmsg;
        public AlbumData data;

        public AlbumData getData() {
            return data;
        }
    }

    /** Reply of an avatar upload: {errno, errmsg, data: {avatar}}. */
    public static class AvatarReturenData implements Serializable {
        private static final long serialVersionUID = 1L;
        public int errno;
        public String errmsg;
        public AvatarData data;

        public AvatarData getData() {
            return data;
        }
    }

    public static class AvatarData implements Serializable {
        private static final long serialVersionUID = 1L;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
