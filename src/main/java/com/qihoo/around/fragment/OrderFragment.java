/*
 * Menu of order categories. onCreateView inflates the layout, sets the title, and routes clicks on
 * the nine category rows and the back row to this fragment's onClick. Each category click posts a
 * ConfigData on QEventBus carrying that category's order-center address, leaving page loading to
 * whatever handles the event. The back row pops the fragment back stack. The fragment registers on
 * the bus when its view is created and unregisters when the view is destroyed.
 */
package com.qihoo.around.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around._public.events.WebViewBridge.ConfigData;
import com.qihoo.around._public.eventbus.QEventBus;

/**
 * Acts as the single click listener for every row and tells them apart by view id in onClick.
 */
public class OrderFragment extends BaseFragment implements View.OnClickListener{

    private RelativeLayout rowNumLayout;
    private RelativeLayout groupBuyLayout;
    private RelativeLayout doorLayout;
    private RelativeLayout ordersLayout;
    private RelativeLayout ticketsLayout;
    private RelativeLayout hotelLayout;
    private RelativeLayout sceneryLayout;
    private RelativeLayout takeawayLayout;
    private RelativeLayout objectLayout;
    private RelativeLayout backLayout;
    private TextView titleView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroyView.
        QEventBus.getEventBus().register(this);
        // Inflating with a null root means the layout's root LayoutParams are not resolved against
        // a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.activity_order,null);
        rowNumLayout = (RelativeLayout) view.findViewById(R.id.row_num_layout);
        groupBuyLayout = (RelativeLayout) view.findViewById(R.id.group_buy_layout);
        doorLayout = (RelativeLayout) view.findViewById(R.id.door_layout);
        ordersLayout = (RelativeLayout) view.findViewById(R.id.orders_layout);
        ticketsLayout = (RelativeLayout) view.findViewById(R.id.tickets_layout);
        hotelLayout = (RelativeLayout) view.findViewById(R.id.hotel_layout);
        sceneryLayout = (RelativeLayout) view.findViewById(R.id.scenery_layout);
        takeawayLayout = (RelativeLayout) view.findViewById(R.id.takeaway_layout);
        objectLayout = (RelativeLayout) view.findViewById(R.id.object_layout);
        backLayout = (RelativeLayout) view.findViewById(R.id.backlayout);
        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(R.string.my_orders);
        // All ten rows share this listener, so a row left out of onClick's switch would do nothing
        // when tapped.
        rowNumLayout.setOnClickListener(this);
        groupBuyLayout.setOnClickListener(this);
        doorLayout.setOnClickListener(this);
        ordersLayout.setOnClickListener(this);
        ticketsLayout.setOnClickListener(this);
        hotelLayout.setOnClickListener(this);
        sceneryLayout.setOnClickListener(this);
        takeawayLayout.setOnClickListener(this);
        objectLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        return view;
    }
    @Override
    public boolean isEventsEnabled() {
        // Returns the base class setting unchanged.
        return super.isEventsEnabled();
    }

    @Override
    public void onClick(View v) {
        // The category cases differ only in the scene value inside the address. row_num_layout
        // passes its own title text while the other eight share one title, and the remaining
        // arguments are the same in every case. An id outside the switch falls through with no
        // action.
        switch (v.getId()){
            case R.id.row_num_layout:
                QEventBus.getEventBus().post(new ConfigData("http://m.map.haosou.com/orders/#scene=order_center_meiwei&src=360around", true, "订单中心", true));
                break;
            case R.id.group_buy_layout:
                QEventBus.getEventBus().post(new ConfigData("http://m.map.haosou.com/orders/#scene=order_center_meituan&src=360around", true, "我的团单", true));
                break;
            case R.id.door_layout:
                QEventBus.getEventBus().post(new ConfigData("http://m.map.haosou.com/orders/#scene=order_center_shangmen&src=360around", true, "我的团单", true));
                break;
            case R.id.orders_layout:
                QEventBus.getEventBus().post(new ConfigData("http://m.map.haosou.com/orders/#scene=order_center_reserve&src=360around", true, "我的团单", true));
                break;
            case R.id.tickets_layout:
                QEventBus.getEventBus().post(new ConfigData("http://m.map.haosou.com/orders/#scene=order_center_cinema&src=360around", true, "我的团单", true));
                break;
            case R.id.hotel_layout:
                QEventBus.getEventBus().post(new ConfigData("http://m.map.haosou.com/orders/#scene=order_center_hotel&src=360around", true, "我的团单", true));
                break;
            case R.id.scenery_layout:
                QEventBus.getEventBus().post(new ConfigData("http://m.map.haosou.com/orders/#scene=order_center_spot&src=360around", true, "我的团单", true));
                break;
            case R.id.takeaway_layout:
                QEventBus.getEventBus().post(new ConfigData("http://m.map.haosou.com/orders/#scene=order_center_waimai&src=360around", true, "我的团单", true));
                break;
            case R.id.object_layout:
                QEventBus.getEventBus().post(new ConfigData("http://m.map.haosou.com/orders/#scene=order_center_thing&src=360around", true, "我的团单", true));
                break;
            case R.id.backlayout:
                // Pops immediately rather than scheduling it, so the previous fragment is back
                // before this handler returns.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                break;
        }
    }
    @Override
    public void onDestroyView() {
        // Unregistering stops bus delivery to a fragment whose views are gone.
        QEventBus.getEventBus().unregister(this);
        super.onDestroyView();
    }
}
