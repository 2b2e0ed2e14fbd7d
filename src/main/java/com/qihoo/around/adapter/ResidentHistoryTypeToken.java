/*
 * Gson type token for ResidentHistoryBean, used by SearchFilter to deserialize stored residence
 * history JSON.
 */
package com.qihoo.around.adapter;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around.bean.historyandrelative.ResidentHistoryBean;

class ResidentHistoryTypeToken extends TypeToken<ResidentHistoryBean> {
	final SearchFilter adapter;

	ResidentHistoryTypeToken(SearchFilter searchFilter) {
		this.adapter = searchFilter;
	}

}
