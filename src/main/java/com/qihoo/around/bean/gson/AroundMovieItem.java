/*
 * Holds one display row of nine values, all passed to the sole constructor and afterwards readable
 * and replaceable through getters and setters. Every value is a string except hasSeat.
 */
package com.qihoo.around.bean.gson;

public class AroundMovieItem {
    private String mPicUrl;
    private String name;
    /**
     * A boxed Boolean, so it may be null; unboxing it into a boolean, as in if
     * (item.getHasSeat()), then throws a NullPointerException.
     */
    private Boolean hasSeat;
    private String rating;
    private String addr;
    private String distance;
    private String tuangou;
    private String youhui;
    private String url;

    /**
     * There is no no-argument constructor, so every creator must supply all nine values in this
     * order; swapping two adjacent strings, such as addr and distance, still compiles.
     */
    public AroundMovieItem(String mPicUrl, String name, Boolean hasSeat, String rating,
            String addr, String distance, String tuangou, String youhui, String url) {
        this.mPicUrl = mPicUrl;
        this.name = name;
        this.hasSeat = hasSeat;
        this.rating = rating;
        this.addr = addr;
        this.distance = distance;
        this.tuangou = tuangou;
        this.youhui = youhui;
        this.url = url;
    }

    /**
     * The accessor names keep the field's m prefix, giving getmPicUrl and setmPicUrl.
     */
    public String getmPicUrl() {
        return mPicUrl;
    }

    public void setmPicUrl(String mPicUrl) {
        this.mPicUrl = mPicUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getHasSeat() {
        return hasSeat;
    }

    public void setHasSeat(Boolean hasSeat) {
        this.hasSeat = hasSeat;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTuangou() {
        return tuangou;
    }

    public void setTuangou(String tuangou) {
        this.tuangou = tuangou;
    }

    public String getYouhui() {
        return youhui;
    }

    public void setYouhui(String youhui) {
        this.youhui = youhui;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
