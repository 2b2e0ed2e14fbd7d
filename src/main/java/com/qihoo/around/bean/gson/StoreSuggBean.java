/*
 * Holds shop-name suggestions that Gson fills into public fields named after the JSON keys. Each
 * entry has a name, an id, district and area code, and coordinates.
 */
package com.qihoo.around.bean.gson;

import java.util.List;

/**
 * Shop-name suggestions for the search box.
 */
public class StoreSuggBean {
    public List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public class ListBean {
        /**
         * x and y are strings, so callers must parse them before doing any arithmetic.
         */
        public String name, pguid, district, adcode, x, y;

        public String getName() {
            return name;
        }

        public String getPguid() {
            return pguid;
        }

        public String getDistrict() {
            return district;
        }

        public String getAdcode() {
            return adcode;
        }

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }
    }
}
