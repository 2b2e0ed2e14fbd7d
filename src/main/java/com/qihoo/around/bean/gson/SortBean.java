/*
 * Holds category data that Gson fills into public fields, so each field name must match its JSON
 * key and renaming one silently leaves it null. Header entries and category groups carry titles,
 * images and destination URLs, and each group nests its own detail entries. The subway and
 * take-out lists carry only city names. clone builds an independent bean by writing this one to
 * JSON and reading it back.
 */
package com.qihoo.around.bean.gson;

import com.google.gson.Gson;

import java.util.List;

/**
 * Category data (sort.json): header grid, category list, and the cities that have subway and
 * take-out.
 */
public class SortBean implements Cloneable {
    public List<SortHeadType> sort_header;
    public List<SortCatesType> sort_cates;
    public List<Subway> subway;
    public List<WaiMai> waimai;

    public List<SortHeadType> getSort_header() {
        return sort_header;
    }

    public List<SortCatesType> getSort_cates() {
        return sort_cates;
    }

    public List<Subway> getSubway() {
        return subway;
    }

    public List<WaiMai> getWaimai() {
        return waimai;
    }

    /**
     * A deep copy, so pruning the copy's lists leaves this bean's lists as they are.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Gson gson = new Gson();
        // Round-tripping through a JSON string gives new lists and element objects, none shared
        // with this bean. Null fields are left out of the JSON and come back null. super.clone is
        // not called, so the copy does not rely on Cloneable.
        return gson.fromJson(gson.toJson(this), SortBean.class);
    }

    public class SortHeadType {
        public String id, title, img_name, img_url, dest_url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_name() {
            return img_name;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getDest_url() {
            return dest_url;
        }
    }

    public class SortCatesType {
        public String type, color, count_name, img_name, img_url;
        /**
         * The entries listed under this category, read from the array nested inside each category
         * object.
         */
        public List<DetailType> detail;

        public String getType() {
            return type;
        }

        public String getColor() {
            return color;
        }

        public String getCount_name() {
            return count_name;
        }

        public String getImg_name() {
            return img_name;
        }

        public String getImg_url() {
            return img_url;
        }

        public List<DetailType> getDetail() {
            return detail;
        }
    }

    public class DetailType {
        public String id, title, dest_url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDest_url() {
            return dest_url;
        }
    }

    /**
     * Only the city name is read; any other key in a subway entry is ignored by Gson.
     */
    public class Subway {
        public String cityname;

        public String getCityname() {
            return cityname;
        }
    }

    public class WaiMai {
        public String cityname;

        public String getCityname() {
            return cityname;
        }
    }
}
