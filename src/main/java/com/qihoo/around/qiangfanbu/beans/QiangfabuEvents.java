/*
 * Groups two plain event carriers. One wraps a MapAlbumBean that its setter can replace; the other
 * holds an integer count fixed by its constructor, with no setter.
 */
package com.qihoo.around.qiangfanbu.beans;

import com.qihoo.around.qiangfanbu.map.beans.MapAlbumBean;

/**
 * 发布事件集合
 */
public class QiangfabuEvents {
    /**
     * 发布照片画册事件
     */
    public static class SelfAlbumEvent{
        private MapAlbumBean albumBean;

        public SelfAlbumEvent(MapAlbumBean albumBean) {
            this.albumBean = albumBean;
        }

        public MapAlbumBean getAlbumBean() {
            return albumBean;
        }

        public void setAlbumBean(MapAlbumBean albumBean) {
            this.albumBean = albumBean;
        }
    }

    /**
     * 还有多少张可上传的照片
     */
    public static class RemainLastUploadImgCount{
        private int hasCount;

        public RemainLastUploadImgCount(int hasCount) {
            this.hasCount = hasCount;
        }

        public int getHasCount() {
            return hasCount;
        }
    }

}
