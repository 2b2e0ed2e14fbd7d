/*
 * Gson type token for AroundCardBean that also keeps the TabHomePageFragment it was created for.
 */
package com.qihoo.around.fragment;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.card.AroundCardBean;

class HotShowCardTypeToken extends TypeToken<AroundCardBean> {

    final TabHomePageFragment homeFragment;

    HotShowCardTypeToken(TabHomePageFragment homeFragment) {
        this.homeFragment = homeFragment;
    }
}
