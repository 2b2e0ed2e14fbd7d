/*
 * Builds a promotion image card. Each image name from the promotion becomes a PromotionImage with
 * a thumb URL and a large URL, each formatted with its own random server number from 1 to 10. A
 * single PromotionListItem then shows them in a carousel.
 */
package com.qihoo.around.view.detail;

import android.content.Context;

import com.qihoo.around.R;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.view.BaseCard;

import java.util.ArrayList;
import java.util.List;

public class PromotionView extends BaseCard {
    /**
     * Both formats take the server number first and the image name second.
     */
    private static String thumbUrlFormat = "http://p%s.images.example/%s";
    private static String largeUrlFormat = "http://p%s.images.example/dr/800_400_/%s";
    List<PromotionImage> images;

    DetailItem promotionItem;

    public PromotionView(DefaultListBean.Poi.Detail.Promotion promotion, Context context) {
        super(context);
        List<String> urlList = promotion.getImgNames();
        images = new ArrayList<PromotionImage>();
        PromotionImage promotionImage;
        // Each name gets two separate randomServer calls, so the thumb and large URLs may use
        // different server numbers.
        for (String imgName : urlList) {
            promotionImage = new PromotionImage();
            promotionImage.thumbUrl = String.format(thumbUrlFormat, randomServer(), imgName);
            promotionImage.largeUrl = String.format(largeUrlFormat, randomServer(), imgName);
            images.add(promotionImage);
        }
        init();
    }

    /**
     * Math.random() lies in [0, 1), so the result is 1 to 10; e.g. 0.37 gives 3.7, truncated to 3,
     * plus 1 is 4.
     */
    public int randomServer() {
        double server = Math.random() * 10;
        return 1 + (int) server;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_market_promotion;
    }

    @Override
    public List<DetailItem> createItems() {
        List<DetailItem> items = new ArrayList<>();
        addPromotionItem(items);
        return items;
    }

    public void addPromotionItem(List<DetailItem> items) {
        promotionItem = new PromotionListItem(this);
        promotionItem.setLayoutId(R.id.detail_market_promotion_list).setVisible(true);
        items.add(promotionItem);
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public int getSectionType() {
        return 18;
    }

    public class PromotionImage {
        String thumbUrl;
        String largeUrl;

        public String getLargeUrl() {
            return largeUrl;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

    }
}
