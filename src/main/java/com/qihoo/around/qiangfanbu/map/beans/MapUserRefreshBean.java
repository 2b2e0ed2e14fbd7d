package com.qihoo.around.qiangfanbu.map.beans;

import java.io.Serializable;

/**
 * Reply of a profile change: the user's name and sex as now stored.
 */
public class MapUserRefreshBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String sex;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }
}
