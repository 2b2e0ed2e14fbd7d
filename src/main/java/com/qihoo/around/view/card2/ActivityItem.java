/*
 * Holds one activity row as plain values. The constructor copies all seven arguments into private
 * fields and each getter returns its field unchanged. This class has no setters, so the values are
 * fixed once built.
 */
package com.qihoo.around.view.card2;

import com.qihoo.around.view.BaseCard;

/**
 * Card holding one activity or show row: title, address, detail url, image, time, price and
 * distance in meters.
 */
public class ActivityItem extends BaseCard {
    private String title;
    private String address;
    private String url;
    private String imageUrl;
    private String time;
    private String price;
    private float distance;

    public ActivityItem(String title, String address, String url, String imageUrl, String time, String price, float distance) {
        // Calls BaseCard's no-argument constructor, so this card is built without a Context.
        super();
        this.title = title;
        this.address = address;
        this.url = url;
        this.imageUrl = imageUrl;
        this.time = time;
        this.price = price;
        this.distance = distance;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTime() {
        return time;
    }

    public String getPrice() {
        return price;
    }

    public float getDistance() {
        return distance;
    }
}
