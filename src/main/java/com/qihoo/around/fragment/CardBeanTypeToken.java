/*
 * Gson type token for AroundCardBean that also holds the home page fragment passed to its
 * constructor.
 */
package com.qihoo.around.fragment;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.card.AroundCardBean;

class CardBeanTypeToken extends TypeToken<AroundCardBean> {
    final TabHomePageFragment homeFragment;

    CardBeanTypeToken(TabHomePageFragment fragment) {
        this.homeFragment = fragment;
    }
}
