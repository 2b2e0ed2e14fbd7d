/*
 * Holds a list of movies now showing, each with string fields for id, title, thumb, type, scm and
 * sc and int fields dur and cnms, all read back through plain getters.
 */
package com.qihoo.around.bean.gson;

import java.util.List;

/**
 * Movies now showing.
 */
public class HotMovieBean {
    /**
     * Null when the reply had no data, so check it before iterating.
     */
    public List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public class Data {
        public String id, title, thumb, type, scm, sc;
        public int dur, cnms;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }

        public String getType() {
            return type;
        }

        public String getScm() {
            return scm;
        }

        public String getSc() {
            return sc;
        }

        public int getDur() {
            return dur;
        }

        public int getCnms() {
            return cnms;
        }
    }
}
