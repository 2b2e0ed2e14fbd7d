package com.qihoo.around.bean;

import java.util.List;

/**
 * The image list handed (as JSON) to the image viewer: a count and the images.
 */
public class ResultListImageBean {
    public int count;
    public List<ResultListItem> data;

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(List<ResultListItem> data) {
        this.data = data;
    }

    public class ResultListItem {
        public String id, img_url, title;

        public void setId(String id) {
            this.id = id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
