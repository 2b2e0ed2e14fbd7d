/*
 * Card for one ticket offer. It stores the name, a price text with a yuan sign and two purchase
 * URLs, and builds name, price and button binders for the ticket item layout. A click opens the
 * mobile URL if present, otherwise the plain one. It records a statistics event and posts a
 * WebViewBridge.ConfigData on the event bus.
 */
package com.qihoo.around.view.detail;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.around.R;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.view.BaseCard;

import java.util.ArrayList;
import java.util.List;

public class TicketView extends BaseCard {

    String name;
    String url;
    String mobileUrl;
    String priceText;

    private DetailItem nameBinder;
    private DetailItem priceBinder;
    private DetailItem buttonBinder;



    public TicketView(DefaultListBean.Poi.Detail.Ticket data, Context parent) {
        super(parent, true);
        name = data.getName();
        // The price is turned into text once here. A price of 50 gives ¥50.
        priceText = "¥" + data.getPrice();
        // url holds murl and mobileUrl holds murl_q. The click prefers the latter.
        url = data.getMurl();
        mobileUrl = data.getMurl_q();
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_scene_ticket_item;
    }


    @Override
    public List<DetailItem> createBinders() {
        List<DetailItem> binderItems = new ArrayList<DetailItem>();
        addNameBinder(binderItems);
        addPriceBinder(binderItems);
        addButtonBinder(binderItems);
        return binderItems;
    }

    public void addNameBinder(List<DetailItem> binderItems) {
        nameBinder = new TicketNameBinder(this);
        nameBinder.setLayoutId(R.id.detail_scene_ticket_name).setVisible(true);
        binderItems.add(nameBinder);
    }

    public void addPriceBinder(List<DetailItem> binderItems) {
        priceBinder = new TicketPriceBinder(this);
        priceBinder.setLayoutId(R.id.detail_scene_ticket_price).setVisible(true);
        binderItems.add(priceBinder);
    }

    public void addButtonBinder(List<DetailItem> binderItems) {
        buttonBinder = new TicketButtonBinder(this);
        buttonBinder.setLayoutId(R.id.detail_scene_ticket_btn).setVisible(true);
        binderItems.add(buttonBinder);
    }

    @Override
    public void onItemClick() {
        String openUrl;
        // Fallback: an empty or null mobileUrl falls back to url. If both are empty, openUrl is
        // empty and the click does nothing.
        if (TextUtils.isEmpty(mobileUrl)) {
            openUrl = url;
        } else {
            openUrl = mobileUrl;
        }
        if (!TextUtils.isEmpty(openUrl)) {
            // The statistics event is counted only when a URL is really opened, and it is recorded
            // before the event is posted.
            PushHelper.recordEvent(PushHelper.StatEvent.DetailSceneTicket);
            QEventBus.getEventBus().post(
                    new WebViewBridge.ConfigData(openUrl, false, null, false)
            );
        }
    }

    @Override
    public int getItemType() {
        return 11;
    }


}
