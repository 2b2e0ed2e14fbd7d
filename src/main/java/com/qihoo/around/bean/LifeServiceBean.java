/*
 * Holds the life-service configuration as a two-level list: each service type carries its name and
 * its own list of content entries, and each entry holds string ids, a handler, an image name and
 * url, a destination url and a count name. Getters return the stored fields directly, so a caller
 * changing a returned list changes the bean.
 */
package com.qihoo.around.bean;

import java.util.List;

/**
 * Life-service config: the service types, each with its entries.
 */
public class LifeServiceBean {
    public List<LifeService> lifeService;

    public List<LifeService> getLifeService() {
        return lifeService;
    }

    public class LifeService {
        public String lifeType;
        public List<LifeContent> lifeContents;

        public String getLifeType() {
            return lifeType;
        }

        public List<LifeContent> getLifeContents() {
            return lifeContents;
        }

        public class LifeContent {
            /**
             * All are kept as strings, the id and type too.
             */
            public String id, type, handler, img_name, img_url, dest_url, count_name;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getHandler() {
                return handler;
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

            public String getCount_name() {
                return count_name;
            }
        }
    }
}
