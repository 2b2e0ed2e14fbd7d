package com.qihoo.around.fragment;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.card.AroundCardBean;

class AroundCardTypeToken3 extends TypeToken<AroundCardBean> {

    final TabHomePageFragment homeFragment;

    AroundCardTypeToken3(TabHomePageFragment homeFragment) {
        this.homeFragment = homeFragment;
    }
}
