/*
 * Holds a life-list reply: places with name, address, distance, coordinates and phone numbers,
 * whose detail reuses the DefaultListBean.Poi.Detail type.
 */
package com.qihoo.around.bean.gson;

import com.qihoo.around.bean.DefaultListBean;

import java.util.List;

/**
 * Life list reply; each place's detail has the shape of the POI detail.
 */
public class LifeJsonBean {
    public List<LifeBean> poi;

    public List<LifeBean> getPoi() {
        return poi;
    }

    public class LifeBean {
        /**
         * x and y are kept as strings and have no getters, so they are read as fields.
         */
        public String name, address, distance, x, y;
        public List<String> tels;
        public DefaultListBean.Poi.Detail detail;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }

        public List<String> getTels() {
            return tels;
        }

        public DefaultListBean.Poi.Detail getDetail() {
            return detail;
        }
    }
}
