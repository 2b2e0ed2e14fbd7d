/*
 * Gson type token for HotMovieBean; subclassing TypeToken lets Gson read the generic type argument
 * at runtime.
 */
package com.qihoo.around.fragment;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.gson.HotMovieBean;

class HotMovieTypeToken extends TypeToken<HotMovieBean> {

    final HotMovieFragment fragment;

    HotMovieTypeToken(HotMovieFragment fragment) {
        this.fragment = fragment;
    }
}
