/*
 * Shows up to five orders as pages of a ViewPager, each page a pre-inflated layout filled from one
 * order's fields. loadOrders reads orders from the database, caps the page count, posts whether
 * there is anything to show and inflates any missing layouts. The pager then calls instantiateItem
 * and destroyItem, which pick a layout by position modulo the layout count. Clicking a page hands
 * the order's URL to the search listener through OrderLinkClickListener. getItemPosition forces
 * every page to be rebuilt after notifyDataSetChanged.
 */
package com.qihoo.around.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public._interface._ISearchListener;
import com.qihoo.around._public.events.LocationBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.service.order.db.Order;
import com.qihoo.around.service.order.db.OrderDBHelper;
import com.qihoo.around.view.adapter.OrderListItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderPagerAdapter extends PagerAdapter {
    /**
     * Upper bound for pageCount, and so for how many layouts loadOrders inflates.
     */
    private final int pageLimit = 5;

    /**
     * Number of pages reported to the pager. Only loadOrders sets it, as the smaller of the item
     * count and pageLimit; for example, 7 orders give 5 pages.
     */
    private int pageCount = 0;
    /**
     * Package-visible so OrderLinkClickListener can check it before calling listener.
     */
    Context context;
    _ISearchListener listener;
    /**
     * Order types seen so far; seeded with the default title and only ever added to in this class,
     * never cleared.
     */
    private Set<String> orderTypes = new HashSet<String>();
    /**
     * Reusable page views. instantiateItem indexes this list by position modulo its size, so it
     * must be non-empty whenever the pager asks for a page.
     */
    private List<LinearLayout> layouts = new ArrayList<>();
    /**
     * Items for the current pages; only loadOrders fills it, and instantiateItem casts each entry
     * to OrderListItem.
     */
    private List<com.qihoo.around.view.item.OrderItem> orders = new ArrayList<>();

    /**
     * Read from app resources at construction; in loadOrders it also means no type filter.
     */
    private final String defaultTitle = QihooApplication.getInstance().getString(R.string.my_order_downlist);
    /**
     * Compared against defaultTitle in loadOrders to decide the type filter.
     */
    private String currentTitle = defaultTitle;
    /**
     * Selects the branch in loadOrders: false reads orders through queryOrdersByIfUsed and keeps
     * only those not marked used.
     */
    private boolean usedOnly = false;

    /**
     * Color names matched exactly against Order.getOrderTypeColor() to choose the page header
     * background.
     */
    private final String redColor = "red";
    private final String greenColor = "green";
    private final String orangeColor = "orange";
    private final String blueColor = "blue";
    private final String skyblueColor = "skyblue";

    /**
     * Seeds orderTypes with the default title; no pages exist until loadOrders runs, since
     * pageCount starts at zero.
     */
    public OrderPagerAdapter(Context contextP) {
        this.context = contextP;
        addDefaultOrderType();
    }

    public void setListener(_ISearchListener listenerP) {
        this.listener = listenerP;
    }

    public boolean isUsedOnly() {
        return usedOnly;
    }

    public String getCurrentTitle() {
        return currentTitle;
    }

    private void addDefaultOrderType() {
        orderTypes.add(defaultTitle);
    }

    /**
     * Per-page references to the header and field views, built anew on each instantiateItem call
     * and not stored after it.
     */
    class ViewHolder {
        View layout;
        View titleLayout;
        TextView titleView;
        TextView businessView;
        TextView detailView;
        TextView orderNumView;
        TextView validTimeView;
        TextView pwdView;
        TextView phoneView;
        TextView personView;
        TextView serialView;
        TextView verifyView;
        TextView consumerView;
        TextView orderTimeView;
        TextView dayView;
        TextView carNumView;
        TextView ticketNumView;
        TextView seatView;
        TextView seatTypeView;
        TextView hotelView;
        TextView addressView;
        TextView roomView;
        TextView priceView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewHolder holder = new ViewHolder();

        // After loadOrders, position stays below pageCount, which never exceeds layouts.size(), so
        // the modulo returns position itself (3 % 5 = 3). Before any load, the size is zero and
        // the modulo would throw.
        LinearLayout layout = layouts.get(position % layouts.size());

        holder.layout = layout;
        holder.titleLayout = layout.findViewById(R.id.order_unused_title_layout);
        holder.titleView = (TextView) layout.findViewById(R.id.order_unused_title);
        holder.businessView = (TextView) layout.findViewById(R.id.order_unused_business);

        holder.detailView = (TextView) layout.findViewById(R.id.order_unused_orderDetail);
        holder.orderNumView = (TextView) layout.findViewById(R.id.order_unused_orderNum);
        holder.validTimeView = (TextView) layout.findViewById(R.id.order_unused_validTime);

        holder.pwdView = (TextView) layout.findViewById(R.id.order_unused_orderPwd);
        holder.phoneView = (TextView) layout.findViewById(R.id.order_unused_businessPhone);

        holder.personView = (TextView) layout.findViewById(R.id.order_unused_personName);
        holder.serialView = (TextView) layout.findViewById(R.id.order_unused_serialNum);
        holder.verifyView = (TextView) layout.findViewById(R.id.order_unused_verfyCode);

        holder.consumerView = (TextView) layout.findViewById(R.id.order_unused_consumerCode);
        holder.orderTimeView = (TextView) layout.findViewById(R.id.order_unused_orderTime);
        holder.dayView = (TextView) layout.findViewById(R.id.order_unused_day);

        holder.carNumView = (TextView) layout.findViewById(R.id.order_unused_carNum);
        holder.ticketNumView = (TextView) layout.findViewById(R.id.order_unused_ticketNum);
        holder.seatView = (TextView) layout.findViewById(R.id.order_unused_seat);

        holder.seatTypeView = (TextView) layout.findViewById(R.id.order_unused_seatType);
        holder.hotelView = (TextView) layout.findViewById(R.id.order_unused_hotel);
        holder.addressView = (TextView) layout.findViewById(R.id.order_unused_address);

        holder.roomView = (TextView) layout.findViewById(R.id.order_unused_room);
        holder.priceView = (TextView) layout.findViewById(R.id.order_unused_price);

        // Safe to cast because loadOrders adds only OrderListItem entries; position must be below
        // orders.size().
        Order order = ((OrderListItem) orders.get(position)).order;
        // A known color picks its header drawable, and an empty color falls back to sky blue. An
        // unknown non-empty color leaves the background the reused layout already had, possibly
        // from an earlier order.
        if (!TextUtils.isEmpty(order.getOrderTypeColor())) {
            String color = order.getOrderTypeColor();

            if (color.equals(greenColor)) {
                holder.titleLayout.setBackgroundResource(R.drawable.order_tuan_green);
            } else if (color.equals(orangeColor)) {
                holder.titleLayout.setBackgroundResource(R.drawable.order_movie_orange);
            } else if (color.equals(redColor)) {
                holder.titleLayout.setBackgroundResource(R.drawable.order_hotel_red);
            } else if (color.equals(blueColor)) {
                holder.titleLayout.setBackgroundResource(R.drawable.order_ticket_blue);
            } else if (color.equals(skyblueColor)) {
                holder.titleLayout.setBackgroundResource(R.drawable.order_meishi_skyblue);
            }

        } else {
            holder.titleLayout.setBackgroundResource(R.drawable.order_meishi_skyblue);
        }

        // Each field below follows one pattern: an empty or null value hides its view with GONE,
        // otherwise the view is shown with a resource label before the value. The explicit VISIBLE
        // matters because the reused layout may have been hidden for an earlier order.
        if (!TextUtils.isEmpty(order.getTitleName())) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(order.getTitleName());
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getBusinessName())) {
            holder.businessView.setVisibility(View.VISIBLE);
            holder.businessView.setText(order.getBusinessName());
        } else {
            holder.businessView.setVisibility(View.GONE);
        }

        // Label and value are joined directly, so any separator has to be part of the string
        // resource.
        if (!TextUtils.isEmpty(order.getOrderDetail())) {
            holder.detailView.setVisibility(View.VISIBLE);
            String value = QihooApplication.getInstance().getString(R.string.my_order_orderDetail);
            holder.detailView.setText(value + order.getOrderDetail());
        } else {
            holder.detailView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getOrderNum())) {
            holder.orderNumView.setVisibility(View.VISIBLE);
            String value = QihooApplication.getInstance().getString(R.string.my_order_orderNum);
            holder.orderNumView.setText(value + order.getOrderNum());
        } else {
            holder.orderNumView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getOrderPwd())) {
            holder.pwdView.setVisibility(View.VISIBLE);
            String value = QihooApplication.getInstance().getString(R.string.my_order_orderPwd);
            holder.pwdView.setText(value + order.getOrderPwd());
        } else {
            holder.pwdView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getBusinessPhone())) {
            holder.phoneView.setVisibility(View.VISIBLE);
            String value = QihooApplication.getInstance().getString(R.string.my_order_businessPhone);
            holder.phoneView.setText(value + order.getBusinessPhone());
        } else {
            holder.phoneView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getValidTime())) {
            holder.validTimeView.setVisibility(View.VISIBLE);
            String value = QihooApplication.getInstance().getString(R.string.my_order_validTime);
            holder.validTimeView.setText(value + order.getValidTime());
        } else {
            holder.validTimeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getPersonName())) {
            holder.personView.setVisibility(View.VISIBLE);
            String value = QihooApplication.getInstance().getString(R.string.my_order_personName);
            holder.personView.setText(value + order.getPersonName());
        } else {
            holder.personView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getSerialNum())) {
            holder.serialView.setVisibility(View.VISIBLE);
            String value = QihooApplication.getInstance().getString(R.string.my_order_serialNum);
            holder.serialView.setText(value + order.getSerialNum());
        } else {
            holder.serialView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getVerfyCode())) {
            holder.verifyView.setVisibility(View.VISIBLE);
            String value = QihooApplication.getInstance().getString(R.string.my_order_verfyCode);
            holder.verifyView.setText(value + order.getVerfyCode());
        } else {
            holder.verifyView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getConsumerCode())) {
            holder.consumerView.setVisibility(View.VISIBLE);
            String value = QihooApplication.getInstance().getString(R.string.my_order_consumerCode);
            holder.consumerView.setText(value + order.getConsumerCode());
        } else {
            holder.consumerView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getOrderTime())) {
            holder.orderTimeView.setVisibility(View.VISIBLE);
            String value = QihooApplication.getInstance().getString(R.string.my_order_orderTime);
            holder.orderTimeView.setText(value + order.getOrderTime());
        } else {
            holder.orderTimeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getDay())) {
            holder.dayView.setVisibility(View.VISIBLE);
            String value = QihooApplication.getInstance().getString(R.string.my_order_day);
            holder.dayView.setText(value + order.getDay());
        } else {
            holder.dayView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getCarNum())) {
            holder.carNumView.setVisibility(View.VISIBLE);
            String value = QihooApplication.getInstance().getString(R.string.my_order_carNum);
            holder.carNumView.setText(value + order.getCarNum());
        } else {
            holder.carNumView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getTicketNum())) {
            holder.ticketNumView.setVisibility(View.VISIBLE);
            String value = QihooApplication.getInstance().getString(R.string.my_order_ticketNum);
            holder.ticketNumView.setText(value + order.getTicketNum());
        } else {
            holder.ticketNumView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getSeat())) {
            holder.seatView.setVisibility(View.VISIBLE);
            String value = QihooApplication.getInstance().getString(R.string.my_order_seat);
            holder.seatView.setText(value + order.getSeat());
        } else {
            holder.seatView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getSeatType())) {
            holder.seatTypeView.setVisibility(View.VISIBLE);
            String value = QihooApplication.getInstance().getString(R.string.my_order_seatType);
            holder.seatTypeView.setText(value + order.getSeatType());
        } else {
            holder.seatTypeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getHotel())) {
            holder.hotelView.setVisibility(View.VISIBLE);
            String value = QihooApplication.getInstance().getString(R.string.my_order_hotel);
            holder.hotelView.setText(value + order.getHotel());
        } else {
            holder.hotelView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getAddress())) {
            holder.addressView.setVisibility(View.VISIBLE);
            String value = QihooApplication.getInstance().getString(R.string.my_order_address);
            holder.addressView.setText(value + order.getAddress());
        } else {
            holder.addressView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getRoom())) {
            holder.roomView.setVisibility(View.VISIBLE);
            String value = QihooApplication.getInstance().getString(R.string.my_order_room);
            holder.roomView.setText(value + order.getRoom());
        } else {
            holder.roomView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getPrice())) {
            holder.priceView.setVisibility(View.VISIBLE);
            String value = QihooApplication.getInstance().getString(R.string.my_order_price);
            holder.priceView.setText(value + order.getPrice());
        } else {
            holder.priceView.setVisibility(View.GONE);
        }

        // A new listener on each instantiation binds this page to its current order and replaces
        // any listener from an earlier bind.
        layout.setOnClickListener(new OrderLinkClickListener(this, order));

        // With a single page, the pager's width is set to -1, the value of MATCH_PARENT, and laid
        // out again; the container must be a ViewPager for these casts.
        if (getCount() == 1) {
            ((ViewPager) container).getLayoutParams().width = -1;
            ((ViewPager) container).requestLayout();
        }

        ((ViewPager) container).addView(layout);

        // The layout itself is the page key, matching the identity check in isViewFromObject.
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same modulo-selected layout that instantiateItem added, without using the
        // object argument.
        com.qihoo.haosou.msearchpublic.util.Logger.log("order----------viewpager destroyItem positon" + position % layouts.size());
        ((ViewPager) container).removeView(layouts.get(position % layouts.size()));
    }

    @Override
    public int getCount() {
        // Returns pageCount, not orders.size(), so at most pageLimit pages appear.
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their layout view, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
        // so the orders from the latest load are bound to the layouts again.
        return POSITION_NONE;
    }

    /**
     * Must run before the pager shows any page, since it sets pageCount and inflates the layouts.
     * It calls the database helper directly on the calling thread.
     */
    public void loadOrders() {
        List<com.qihoo.around.view.item.OrderItem> orderItemList = new ArrayList<>();

        this.currentTitle = getCurrentTitle();

        // This local shadows the field of the same name, and the query below passes the local.
        boolean usedOnly = isUsedOnly();

        String orderType = "";
        // orderType stays empty for the default title and is otherwise the title itself; only the
        // else branch uses it.
        if (!this.currentTitle.equals(this.defaultTitle)) orderType = this.currentTitle;

        if (!usedOnly) {
            // Passes usedOnly, which is false in this branch, and 5. Orders still marked used are
            // skipped, and each kept order's type is added to orderTypes.
            List<Order> unusedOrderList = OrderDBHelper.getInstance(context).queryOrdersByIfUsed(usedOnly, 5);
            if (unusedOrderList != null) {
                for (Order order : unusedOrderList) {
                    com.qihoo.haosou.msearchpublic.util.Logger.log("order-----OrderViewPagerAdapter : order from database: " + order.toString());

                    if (!order.getIsUsed()) {
                        orderItemList.add(new com.qihoo.around.view.adapter.OrderListItem(order));
                        orderTypes.add(order.getOrderType());
                    }
                }
            }
        } else {
            // Queries with false and the type filter, and keeps every returned order without
            // checking its used flag.
            List<Order> usedOrderList = OrderDBHelper.getInstance(context).queryOrdersByIfUsed(false, orderType);
            if (usedOrderList != null) {
                for (Order order : usedOrderList) {
                    orderItemList.add(new com.qihoo.around.view.adapter.OrderListItem(order));
                }
            }
        }

        int size = orderItemList.size();

        // For example, 3 orders give 3 pages and 8 give 5; the extra items stay in orders but get
        // no page.
        this.pageCount = size > pageLimit ? pageLimit : size;

        // An empty result clears orders in place and posts an invisible holder; otherwise the new
        // list replaces orders and a visible holder is posted.
        if (size == 0) {
            this.orders.clear();
            QEventBus.getEventBus().post(new LocationBridge.VisibleHolder(false));

        } else {
            this.orders = orderItemList;
            QEventBus.getEventBus().post(new LocationBridge.VisibleHolder(true));
        }

        // Inflates only the layouts still missing for pageCount and reuses the rest, so the list
        // never grows past pageLimit. With a null root, the layout_ attributes of the XML root
        // are not applied.
        for (int i = layouts.size(); i < this.pageCount; i++) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.horizontal_order_unused_item, null);
            layouts.add(layout);
        }

        // Makes the pager read getCount again and, through POSITION_NONE, rebuild every page.
        notifyDataSetChanged();
    }
}
