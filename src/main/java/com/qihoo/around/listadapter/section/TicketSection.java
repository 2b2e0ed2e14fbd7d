/*
 * Ticket booking section that shows the POI detail's tickets, each as a TicketView, under a header
 * with the scene ticket icon. hasData needs an item, a detail and a non-empty ticket list. getData
 * returns that list unfiltered, null entries included, or returns null when hasData fails.
 */
package com.qihoo.around.listadapter.section;

import android.content.Context;

import com.qihoo.around.R;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.listadapter.AdapterItem;
import com.qihoo.around.view.BaseDataView;
import com.qihoo.around.view.detail.SectionHeaderView;
import com.qihoo.around.view.detail.TicketView;

import java.util.List;

/**
 * 门票预订
 */
public class TicketSection extends SectionBase {
    static private String TITLE = "门票预订";

    public TicketSection(DefaultListBean.Poi item, List<String> tags) {
        super(TITLE, item, tags);
    }


    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public boolean hasData() {
        if (item == null) {
            return false;
        }
        DefaultListBean.Poi m = (DefaultListBean.Poi) item;
        if (m.getDetail() == null) {
            return false;
        }
        return !isEmptyList(m.getDetail().getTickets());
    }

    @Override
    public BaseDataView createItemView(AdapterItem data, int type, Context context) {
        // data is cast to the Ticket type, so the entries getData returns must be Tickets.
        return new TicketView((DefaultListBean.Poi.Detail.Ticket) data, context);
    }

    @Override
    public BaseDataView createView(Context context) {
        return new SectionHeaderView(TITLE, R.drawable.scene_ticket_icon, context);
    }

    @Override
    public String getTitle() {
        return TITLE;
    }

    @Override
    public Object getData() {
        if (hasData()) {
            return ((DefaultListBean.Poi) item).getDetail().getTickets();
        } else {
            return null;
        }
    }
}
