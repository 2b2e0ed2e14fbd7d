/*
 * Builds a card for one article-style entry. The constructor copies the title, image, brief and
 * link out of the bean. createItems returns a photo row, a title row and a content row, and each
 * row's item class reads those fields back when binding. Tapping the card posts the link, with
 * pguid appended, on the event bus, and does nothing when the bean had no URL.
 */
package com.qihoo.around.view.detail;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.events.WebViewBridge.ConfigData;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.view.BaseCard;

import java.util.ArrayList;
import java.util.List;

public class ArticleView extends BaseCard {

    private String pguid;
    /**
     * title, brief and imageUrl are package-private because TalentTitleItem, TalentContentItem and
     * TalentPhotoItem read them directly when binding.
     */
    String title;
    String brief;
    String imageUrl;
    private String url;

    private DetailItem photoItem;
    private DetailItem titleItem;
    private DetailItem contentItem;

    public ArticleView(DefaultListBean.Poi.Detail.MapActivity talent, String pguid, Context context) {
        super(context, true);
        this.pguid = pguid;
        this.title = talent.getTitle();
        this.imageUrl = talent.getImg();
        this.brief = talent.getBrief();
        // The pguid is joined with "&", or "?" when the URL has no query string, so it reads as a
        // query parameter. For example,
        // "...?id=1" with pguid abc becomes "...?id=1&pguid=abc".
        String baseUrl = talent.getUrl();
        // An empty or null source URL leaves url null, which onClick treats as nothing to open.
        this.url = TextUtils.isEmpty(baseUrl) ? null
                : baseUrl + (baseUrl.contains("?") ? "&" : "?") + "pguid=" + pguid;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_talent_item;
    }

    @Override
    public List<DetailItem> createItems() {
        // Rows come back in photo, title, content order, and all three are marked visible whatever
        // the bean held.
        List<DetailItem> items = new ArrayList<DetailItem>();
        addPhotoItem(items);
        addTitleItem(items);
        addContentItem(items);
        return items;
    }

    public void addPhotoItem(List<DetailItem> items) {
        photoItem = new TalentPhotoItem(this);
        photoItem.setLayoutId(R.id.talent_photo).setVisible(true);
        items.add(photoItem);
    }

    public void addTitleItem(List<DetailItem> items) {
        titleItem = new TalentTitleItem(this);
        titleItem.setLayoutId(R.id.talent_title).setVisible(true);
        items.add(titleItem);
    }

    public void addContentItem(List<DetailItem> items) {
        contentItem = new TalentContentItem(this);
        contentItem.setLayoutId(R.id.talent_content).setVisible(true);
        items.add(contentItem);
    }

    @Override
    public void onClick() {
        if (!TextUtils.isEmpty(url)) {
            QEventBus.getEventBus().post(new ConfigData(url, false, null, false));
        }
    }

    @Override
    public int getSectionType() {
        return 5;
    }
}
