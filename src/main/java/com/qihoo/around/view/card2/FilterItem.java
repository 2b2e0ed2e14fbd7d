/*
 * Card holding one filter entry's display data: title, subtitle, a single tag, a float rating and
 * a tag list. All are public fields assigned straight from the constructor, and the list is kept
 * by reference.
 */
package com.qihoo.around.view.card2;

import com.qihoo.around.view.BaseCard;

import java.util.List;

public class FilterItem extends BaseCard {

    public String title;
    public String subtitle;
    public String tag;
    public float rating;
    public List<String> tags;

    public FilterItem(String title, String subtitle, String tag, float rating, List<String> tags) {
        super();
        this.title = title;
        this.subtitle = subtitle;
        this.tag = tag;
        this.rating = rating;
        this.tags = tags;
    }
}
