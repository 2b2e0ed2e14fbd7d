/*
 * Models the home config reply: data holds three BannerType lists named index_banner, index_cates
 * and a_shangmen_banner. Each entry carries string ids, texts, image and destination urls, an ext
 * string and an int sub_type. The getters only return the public fields, so each list and field
 * stays null until assigned.
 */
package com.qihoo.around.bean;

import java.util.List;

/**
 * Home config reply holding the banner lists and the hot categories.
 */
public class BannerTypeCard {
    public BannerData data;

    public BannerData getData() {
        return data;
    }

    /**
     * Inner classes, so a BannerData needs an enclosing BannerTypeCard, and a BannerType needs an
     * enclosing BannerData.
     */
    public class BannerData {
        public List<BannerType> index_banner, index_cates, a_shangmen_banner;

        public List<BannerType> getIndex_banner() {
            return index_banner;
        }

        public List<BannerType> getIndex_cates() {
            return index_cates;
        }

        public List<BannerType> getA_shangmen_banner() {
            return a_shangmen_banner;
        }

        public class BannerType {
            public String p_id, title, snippt, img_url, img_name, dest_url, ext;
            /**
             * An unboxed int, so an unset sub_type reads as 0.
             */
            public int sub_type;

            public String getP_id() {
                return p_id;
            }

            public String getTitle() {
                return title;
            }

            public String getSnippt() {
                return snippt;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getImg_name() {
                return img_name;
            }

            public String getDest_url() {
                return dest_url;
            }

            public String getExt() {
                return ext;
            }

            public int getSub_type() {
                return sub_type;
            }
        }
    }
}
