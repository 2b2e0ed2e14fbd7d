/*
 * Opens the dish tapped in the RangableView: position indexes the card's getExtraDishes list, and
 * the mobile URL is used unless empty.
 */
package com.qihoo.around.view.detail;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around.view.RangableView;

class DishClickListener implements RangableView.OnItemClickListener {
    final DishListItem owner;

    DishClickListener(DishListItem owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View v, int position) {
        // getExtraDishes is called again for each lookup; a null list or null entry makes the tap
        // do nothing.
        if (owner.card.getExtraDishes() != null && owner.card.getExtraDishes().get(position) != null) {
            String url = owner.card.getExtraDishes().get(position).getUrl();
            String m_url = owner.card.getExtraDishes().get(position).getM_url();
            if (TextUtils.isEmpty(m_url)) {
                m_url = url;
            }
            owner.openUrl(m_url);
        }
    }
}
