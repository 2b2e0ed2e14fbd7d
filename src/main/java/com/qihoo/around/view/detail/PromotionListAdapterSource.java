/*
 * Feeds the promotion carousel: items are the PromotionView's image list, layout and view ids are
 * fixed resources, and each position yields that image's large URL.
 */
package com.qihoo.around.view.detail;

import com.qihoo.around.R;
import com.qihoo.around.adapter.CarouselAdapter;

import java.util.List;

class PromotionListAdapterSource implements CarouselAdapter.CarouselDataSource {
    final PromotionListItem owner;

    PromotionListAdapterSource(PromotionListItem owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // Fixed at 0, as is the selected background id below.
        return 0;
    }

    @Override
    public List<? extends Object> getItems() {
        return owner.owner.images;
    }

    @Override
    public int getTrailingCount() {
        return R.layout.item_promotion_horizontal_list;
    }

    @Override
    public int getImageViewId() {
        return R.id.horizontal_item_promotion_image;
    }

    @Override
    public int getFrameLayoutId() {
        return R.id.horizontal_item_promotion_framelayout;
    }

    @Override
    public String getTitle(int position) {
        // Null for a null or empty list or a null entry; otherwise the large URL, not the thumb
        // URL.
        if (owner.owner.images != null && !owner.owner.images.isEmpty()
                && owner.owner.images.get(position) != null) {
            PromotionView.PromotionImage promotion = owner.owner.images.get(position);
            return promotion.getLargeUrl();
        }
        return null;
    }

    @Override
    public int getSelectedBackgroundId() {
        return 0;
    }
}
