/*
 * Captures StoreSuggBean as a Gson TypeToken for the loader's fromJson call.
 */
package com.qihoo.around.dispatch;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.gson.StoreSuggBean;

class StoreSuggestType extends TypeToken<StoreSuggBean> {
}
