/*
 * Gson type token for AroundMovieBean; subclassing TypeToken lets Gson read the generic type
 * argument at runtime.
 */
package com.qihoo.around.fragment;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.gson.AroundMovieBean;

class MovieTypeToken extends TypeToken<AroundMovieBean> {

    final AroundMovieFragment fragment;

    MovieTypeToken(AroundMovieFragment fragment) {
        this.fragment = fragment;
    }
}
