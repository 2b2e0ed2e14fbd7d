/*
 * Binds the promotion carousel: on each bind it sets a horizontal layout manager, a
 * CarouselAdapter fed by PromotionListAdapterSource, and a PromotionItemClickListener.
 */
package com.qihoo.around.view.detail;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.qihoo.around.adapter.CarouselAdapter;
import com.qihoo.around.view.ListRecyclerView;

class PromotionListItem extends DetailItem {
    final PromotionView owner;
    CarouselAdapter.CarouselDataSource adapterSource = new PromotionListAdapterSource(this);

    PromotionListItem(PromotionView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View convertView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(owner.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // convertView is not used; the list is found through the card's viewFinder by the id of
        // promotionItem, which PromotionView sets to this item.
        ListRecyclerView listView = (ListRecyclerView) owner.viewFinder.find(owner.promotionItem.getLayoutId());
        listView.setLayoutManager(layoutManager);
        CarouselAdapter adapter = new CarouselAdapter(owner.context, adapterSource);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PromotionItemClickListener(this));
    }
}
