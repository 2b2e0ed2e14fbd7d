package com.qihoo.around.fragment;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.card.AroundCardBean;

class AroundCardTypeToken4 extends TypeToken<AroundCardBean> {

    final TabHomePageFragment homeFragment;

    AroundCardTypeToken4(TabHomePageFragment homeFragment) {
        this.homeFragment = homeFragment;
    }
}
