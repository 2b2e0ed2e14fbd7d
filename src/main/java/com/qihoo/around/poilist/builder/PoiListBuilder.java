/*
 * Base builder that turns one poi into an ordered list of PoiEntry objects for PoiFilterable.
 * setPoi calls twenty hooks in a fixed order. Ten of them add entries here, and the rest are empty
 * for subclasses to fill or override. The keywords list object is passed to each group entry built
 * here, and addKeyword and removeKeyword change that same list.
 */
package com.qihoo.around.poilist.builder;

import com.qihoo.around.adapter.poilist.entry.BrandEntry;
import com.qihoo.around.adapter.poilist.entry.LinkEntry;
import com.qihoo.around.adapter.poilist.entry.MapEntry;
import com.qihoo.around.adapter.poilist.entry.MoreEntry;
import com.qihoo.around.adapter.poilist.entry.PoiEntry;
import com.qihoo.around.adapter.poilist.entry.RecommendEntry;
import com.qihoo.around.adapter.poilist.group.ActionGroup;
import com.qihoo.around.adapter.poilist.group.CommentGroup;
import com.qihoo.around.adapter.poilist.group.DetailGroup;
import com.qihoo.around.adapter.poilist.group.OfferGroup;
import com.qihoo.around.adapter.poilist.group.SearchGroup;
import com.qihoo.around.bean.DefaultListBean;

import java.util.ArrayList;
import java.util.List;

public abstract class PoiListBuilder {

    /**
     * Entries are only ever appended here, so calling setPoi twice on one builder gives two
     * full sets of entries.
     */
    protected List<PoiEntry> items = new ArrayList<>();
    protected List<String> keywords = new ArrayList<>();

    /**
     * This returns the live list that PoiFilter iterates, not a copy.
     */
    public List<PoiEntry> getItems() {
        return items;
    }

    public void addBasicInfo(DefaultListBean.Poi poi) {

    }
    
    public void addHeaderItems(DefaultListBean.Poi poi) {

    }

    public void addSummaryItems(DefaultListBean.Poi poi) {

    }

    public void addExtraInfo(DefaultListBean.Poi poi) {

    }

    public void addSearchItem(DefaultListBean.Poi poi) {
        items.add(new SearchGroup(poi, keywords));
    }

    public void addDetailItem(DefaultListBean.Poi poi) {
        items.add(new DetailGroup(poi, keywords));
    }

    public void addBrandItem(DefaultListBean.Poi poi) {
        items.add(new BrandEntry(poi));
    }

    public void addMapItem(DefaultListBean.Poi poi) {
        items.add(new MapEntry(poi));
    }

    public void addCommentItem(DefaultListBean.Poi poi) {
        items.add(new CommentGroup(poi, keywords));
    }

    public void addPromotionItem(DefaultListBean.Poi poi) {

    }

    public void addRatingItem(DefaultListBean.Poi poi) {

    }

    public void addTicketItem(DefaultListBean.Poi poi) {

    }

    public void addServiceItem(DefaultListBean.Poi poi) {

    }

    public void addTagItem(DefaultListBean.Poi poi) {

    }

    public void addOfferItem(DefaultListBean.Poi poi) {
        items.add(new OfferGroup(poi, keywords));
    }

    public void addActionItem(DefaultListBean.Poi poi) {
        items.add(new ActionGroup(poi, keywords));
    }

    public void addFooterItem(DefaultListBean.Poi poi) {

    }
    
    public void addLinkItem(DefaultListBean.Poi poi) {
        items.add(new LinkEntry(poi));
    }

    public void addRecommendItem(DefaultListBean.Poi poi) {
        items.add(new RecommendEntry(poi));
    }

    public void addMoreItem(DefaultListBean.Poi poi) {
        items.add(new MoreEntry(poi));
    }

    // Adds the entries of a poi in display order; subclasses fill the empty slots.
    public void setPoi(DefaultListBean.Poi poi) {
        addHeaderItems(poi);
        addBasicInfo(poi);
        addSummaryItems(poi);
        addExtraInfo(poi);
        addSearchItem(poi);
        addDetailItem(poi);
        addBrandItem(poi);
        addMapItem(poi);
        addCommentItem(poi);
        addPromotionItem(poi);
        addRatingItem(poi);
        addTicketItem(poi);
        addServiceItem(poi);
        addTagItem(poi);
        addOfferItem(poi);
        addActionItem(poi);
        addFooterItem(poi);
        addLinkItem(poi);
        addRecommendItem(poi);
        addMoreItem(poi);
    }

    public void addKeyword(String keyword) {
        if (keywords != null)
            keywords.add(keyword);
    }

    public void removeKeyword(String keyword) {
        // List.remove drops only the first match, so a keyword added twice needs two removals.
        if (keywords != null)
            keywords.remove(keyword);
    }
}
