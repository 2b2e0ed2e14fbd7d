/*
 * Holds one feature article row as plain values. The constructor copies the arguments into private
 * fields and the getters return them unchanged.
 */
package com.qihoo.around.view.card2;

import com.qihoo.around.view.BaseCard;

import java.util.List;

/**
 * Card holding one feature article row: title, brief, url, the place's name, photo urls, view
 * count and distance in meters.
 */
public class FeatureItem extends BaseCard {
    private String title;
    private String brief;
    private String url;
    private String poiName;
    private List<String> photoUrls;
    private int viewed;
    private float distance;

    public FeatureItem(String title, String brief, String url, String poiName, List<String> photoUrls, int viewed, float distance) {
        super();
        this.title = title;
        this.brief = brief;
        this.url = url;
        this.poiName = poiName;
        // The list is kept by reference, so later changes the caller makes to it show through
        // getPhotoUrls.
        this.photoUrls = photoUrls;
        this.viewed = viewed;
        this.distance = distance;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getUrl() {
        return url;
    }

    public String getPoiName() {
        return poiName;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public float getDistance() {
        return distance;
    }
}
