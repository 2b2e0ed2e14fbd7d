/*
 * Holds a feature-list reply: a result wrapper with a total count and a list of article entries,
 * each with its text, link, image urls, view count and distance. Values are only read back through
 * getters that return the fields as they are, so absent numbers stay 0 and absent strings or lists
 * stay null.
 */
package com.qihoo.around.bean;

import java.util.List;

/**
 * Feature (articles about places) list reply.
 */
public class FeatureBean {
    public Feature result;

    public Feature getResult() {
        return result;
    }

    public class Feature {
        public int totalcount;
        public List<FeatureDetail> data;

        public int getTotalcount() {
            return totalcount;
        }

        public List<FeatureDetail> getData() {
            return data;
        }

        public class FeatureDetail {
            public String title, brief, poi_name, url;
            public List<String> imgs;
            public int viewed;
            /**
             * A float here, unlike the String distance of the promotion and life places.
             */
            public float distance;

            public String getTitle() {
                return title;
            }

            public String getBrief() {
                return brief;
            }

            public String getPoi_name() {
                return poi_name;
            }

            public String getUrl() {
                return url;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public int getViewed() {
                return viewed;
            }

            public float getDistance() {
                return distance;
            }
        }
    }
}
