package com.qihoo.around.fragment;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.card.AroundCardBean;

class AroundCardTypeToken5 extends TypeToken<AroundCardBean> {

    final TabHomePageFragment homeFragment;

    AroundCardTypeToken5(TabHomePageFragment homeFragment) {
        this.homeFragment = homeFragment;
    }
}
