package com.qihoo.around.fragment;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.card.AroundCardBean;

class AroundCardTypeToken extends TypeToken<AroundCardBean> {

    final TabHomePageFragment homeFragment;

    AroundCardTypeToken(TabHomePageFragment homeFragment) {
        this.homeFragment = homeFragment;
    }
}
