/*
 * Holds two lists of door-to-door entries, header and categories, where each entry carries only a
 * string id.
 */
package com.qihoo.around.bean.gson;

import java.util.List;

/**
 * Door-to-door services config: header entries and categories.
 */
public class DoorBean {
    public List<DoorType> door_header, door_cates;

    public List<DoorType> getDoor_header() {
        return door_header;
    }

    public List<DoorType> getDoor_cates() {
        return door_cates;
    }

    public class DoorType {
        public String id;

        public String getId() {
            return id;
        }
    }
}
