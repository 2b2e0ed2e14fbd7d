package com.qihoo.around.qiangfanbu.photo.info;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the local gallery and its photos, in the order they were added.
 */
public class AlbumInfo {

    private final String name;
    private final List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

    public AlbumInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    public void add(PhotoInfo photo) {
        photos.add(photo);
    }
}
