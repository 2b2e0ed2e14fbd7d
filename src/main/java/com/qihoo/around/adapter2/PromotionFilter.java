/*
 * Builds the card list shown by AroundListAdapter from its raw beans and picks the source by the
 * constraint: "promotion", "activities", "show", "feature" or "creCard". performFiltering runs on
 * the Filter's worker thread. It reads the adapter's bean lists and expanded names and returns a
 * flat list of card view items. publishResults then runs on the UI thread: it swaps that list into
 * adapter.items, posts BooleanEvent(false) and refreshes the adapter. Each bean whose list is
 * missing or empty adds a single CardHeader, and any other constraint produces an empty result,
 * which clears the list.
 */
package com.qihoo.around.adapter2;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.Filter;

import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.bean.ActivitiesBean;
import com.qihoo.around.bean.CreCardBean;
import com.qihoo.around.bean.FeatureBean;
import com.qihoo.around.bean.PromotionBean;
import com.qihoo.around.config.AppConfig;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.util.AppUtil;
import com.qihoo.around.view.BaseCard;
import com.qihoo.around.view.card2.ActivityItem;
import com.qihoo.around.view.card2.CardFooter;
import com.qihoo.around.view.card2.CardHeader;
import com.qihoo.around.view.card2.CardPoiItem;
import com.qihoo.around.view.card2.CouponItem;
import com.qihoo.around.view.card2.FeatureItem;
import com.qihoo.around.view.card2.FilterItem;
import com.qihoo.around.view.card2.KeywordItem;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.List;

class PromotionFilter extends Filter {

    final AroundListAdapter adapter;

    PromotionFilter(AroundListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // An empty result clears the current list in place, so adapter.items keeps its existing
        // list object.
        if (results.count == 0) {
            adapter.items.clear();
        } else {
            // The unchecked cast relies on performFiltering adding only card objects to values.
            adapter.items = (List<BaseCard>) results.values;
        }
        // The false BooleanEvent is posted before the refresh on every publish, whether or not the
        // result is empty.
        QEventBus.getEventBus().post(new EventMessages.BooleanEvent(false));
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        List<Object> values = new ArrayList<>();
        // As a side effect, adapter.keyword records the trimmed constraint, and it is written from
        // the worker thread.
        adapter.keyword = constraint.toString();
        adapter.keyword = adapter.keyword.trim();
        // An empty constraint skips every branch and gives zero items, which publishResults turns
        // into a cleared list.
        if (!TextUtils.isEmpty(constraint)) {
            if (constraint.equals("promotion")) {
                // PerfTimer measures only the promotion build, and stop() below ends that
                // measurement.
                Logger.PerfTimer timer = Logger.PerfTimer.getInstance();
                if (adapter.promotions != null) {
                    for (PromotionBean promotionBean : adapter.promotions) {
                        List<PromotionBean.Poi> pois = promotionBean.getPoi();
                        if (pois == null || pois.isEmpty()) {
                            values.add(new CardHeader());
                            continue;
                        }
                        for (PromotionBean.Poi p : pois) {
                            if (p == null) {
                                continue;
                            }
                            String pguid = p.getPguid();
                            String name = p.getName();
                            String distance = p.getDistance();
                            PromotionBean.Poi.Detail detail = p.getDetail();
                            // A POI whose detail is null adds nothing, not even its FilterItem;
                            // null POI entries are skipped above.
                            if (detail != null) {
                                float avgRating = detail.getAvg_rating();
                                List<String> category = detail.getCategory();
                                if (!TextUtils.isEmpty(name)) {
                                    FilterItem f = new FilterItem(pguid, name, distance, avgRating, category);
                                    values.add(f);
                                }
                                List<PromotionBean.Poi.Detail.Coupons> coupons = detail.getCoupons();
                                // Example: a merchant with 5 coupons whose name is not in
                                // adapter.names adds coupons 1 and 2, then a KeywordItem(name),
                                // and stops, giving 3 items. After FilterTagClickListener adds the
                                // name, all 5 coupons are added and no KeywordItem appears. Null
                                // coupons are skipped without being counted.
                                boolean hasExpand = adapter.names.contains(name);
                                if (coupons != null) {
                                    int count = 0;
                                    for (PromotionBean.Poi.Detail.Coupons coupon : coupons) {
                                        if (coupon == null) {
                                            continue;
                                        }
                                        // The cap is checked before adding, so at most 2 coupons
                                        // show while the merchant is collapsed. A merchant with
                                        // exactly 2 non-null coupons gets no KeywordItem because
                                        // the loop ends before a third check.
                                        if (!hasExpand && count == 2) {
                                            values.add(new KeywordItem(name));
                                            break;
                                        } else {
                                            values.add(new CouponItem(coupon));
                                            count += 1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                timer.stop();
            } else if (constraint.equals("activities")) {
                // In activities mode, each POI becomes one ActivityItem that uses the POI's own
                // URL as its link and the depth's photo URL unchanged.
                if (adapter.activities != null) {
                    for (ActivitiesBean activitiesBean : adapter.activities) {
                        List<ActivitiesBean.ActivitiesPoi> activitiesPois = activitiesBean.getPoi();
                        if (activitiesPois == null || activitiesPois.isEmpty()) {
                            values.add(new CardHeader());
                            continue;
                        }
                        for (ActivitiesBean.ActivitiesPoi p : activitiesPois) {
                            String name = p.getName();
                            float distance = p.getDistance();
                            String addr = p.getAddr();
                            ActivitiesBean.ActivitiesPoi.Depth depth = p.getDepth();
                            String img_url = depth.getPhoto_url();
                            String id = p.getUrl();
                            String time = depth.getShowdate();
                            String money = depth.getPrice();


                            ActivityItem activityItem = new ActivityItem(name, addr, id, img_url, time, money, distance);
                            values.add(activityItem);


                        }
                    }
                }

            } else if (constraint.equals("show")) {
                if (adapter.boomActivities != null) {
                    // The show mode has the same shape as activities but reads
                    // adapter.boomActivities. The image goes through AppUtil.buildProxyUrl with
                    // "dm", 80 and 120, and the link is a fixed ticket-detail address plus the
                    // depth's id.
                    for (ActivitiesBean activitiesBean : adapter.boomActivities) {
                        List<ActivitiesBean.ActivitiesPoi> activitiesPois = activitiesBean.getPoi();
                        if (activitiesPois == null || activitiesPois.isEmpty()) {
                            values.add(new CardHeader());
                            continue;
                        }
                        for (ActivitiesBean.ActivitiesPoi p : activitiesPois) {
                            // 活动名称
                            String name = p.getName();
                            // 距离
                            float distance = p.getDistance();
                            // 地址
                            String addr = p.getAddr();
                            // 深度
                            ActivitiesBean.ActivitiesPoi.Depth depth = p.getDepth();
                            // 图片
                            String img_url2 = depth.getPhoto_url();
                            String img_url = AppUtil.buildProxyUrl(img_url2, "dm", 80, 120);
                            // 详情url
                            String id = "http://m.map.example/app/tickets/detail?id=" + depth.getId();
                            // 时间
                            String time = depth.getShowdate();
                            // 价格
                            String money = depth.getPrice();

                            ActivityItem activityItem = new ActivityItem(name, addr, id, img_url, time, money, distance);
                            values.add(activityItem);

                        }
                    }
                }

            } else if (constraint.equals("feature")) {
                if (adapter.features != null) {
                    // In feature mode, bean.getResult() holds the entries. A null result or empty
                    // data adds one CardHeader, null entries are skipped, and every other entry
                    // becomes a FeatureItem.
                    for (FeatureBean bean : adapter.features) {
                        FeatureBean.Feature feature = bean.getResult();
                        if (feature == null || feature.getData() == null || feature.getData().isEmpty()) {
                            values.add(new CardHeader());
                            continue;
                        }
                        for (FeatureBean.Feature.FeatureDetail p : feature.getData()) {
                            if (p == null) {
                                continue;
                            }

                            String brief = p.getBrief();
                            float distance = p.getDistance();
                            String name = p.getPoi_name();
                            String title = p.getTitle();
                            List<String> imgs = p.getImgs();
                            String url = p.getUrl();
                            int viewed = p.getViewed();

                            FeatureItem featureItem = new FeatureItem(title, brief, url, name, imgs, viewed, distance);
                            values.add(featureItem);

                        }


                    }
                }

            } else if (constraint.equals("creCard")) {
                if (adapter.creCards != null) {
                    // When AppConfig.isCardShown() is true, a single CardFooter goes first, before
                    // every card. For example, with the flag on, one bean with three POIs and one
                    // empty bean give a footer, three CardPoiItems and a CardHeader, 5 items in
                    // total.
                    boolean isCardShown = AppConfig.isCardShown();
                    if (isCardShown) {
                        values.add(new CardFooter());
                    }
                    for (CreCardBean cardBean : adapter.creCards) {
                        if (cardBean == null || cardBean.getPoi() == null || cardBean.getPoi().isEmpty()) {
                            values.add(new CardHeader());
                            continue;
                        }
                        for (CreCardBean.CreCardPoi p : cardBean.getPoi()) {
                            CardPoiItem item = new CardPoiItem(p);
                            values.add(item);
                        }
                    }
                }

            }
        }
        // count mirrors values.size(), and publishResults clears the list instead of assigning
        // when it is 0.
        results.count = values.size();
        Logger.log("PromotionAdapter: result.count :  " + values.size());
        results.values = values;
        return results;
    }
}
