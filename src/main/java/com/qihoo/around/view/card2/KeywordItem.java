/*
 * Card carrying one keyword string in a public field set at construction.
 */
package com.qihoo.around.view.card2;

import com.qihoo.around.view.BaseCard;

public class KeywordItem extends BaseCard {
    public String keyword;

    public KeywordItem(String keyword) {
        super();
        this.keyword = keyword;
    }
}
