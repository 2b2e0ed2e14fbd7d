/*
 * Marks a merchant as expanded by adding its name to the adapter's names. It then reruns the
 * "promotion" filter, so PromotionFilter lists all of that merchant's coupons.
 */
package com.qihoo.around.adapter2;

import android.view.View;

class FilterTagClickListener implements View.OnClickListener {
    final AroundListAdapter adapter;

    final String keyword;

    FilterTagClickListener(AroundListAdapter adapter, String keyword) {
        this.adapter = adapter;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        // 展开该商户的全部优惠券并重新过滤
        adapter.names.add(keyword);
        adapter.getFilter().filter("promotion");
    }
}
