package com.qihoo.around.qiangfanbu.map.beans;

import java.io.Serializable;

/**
 * The user's stamina after a share or a profile fill-in.
 */
public class MapUserVitBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int vit;

    public int getVit() {
        return vit;
    }
}
