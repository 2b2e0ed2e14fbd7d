/*
 * Shows a paged list of nearby shops. onCreate builds an empty adapter, requests page 1, and loads
 * the next page whenever scrolling stops at the end of the list. updateShopList asks
 * FanbuLoginManager.getShopList for one page, turns each returned ShopBean into a ShopInfoBean
 * with a formatted distance and its first phone number, and appends it to the adapter's list
 * through the handler. The scroll listener and the callbacks share the page, loading and endState
 * fields: page is the next page to ask for, loading blocks overlapping requests, and endState 1
 * stops further paging.
 */
package com.qihoo.around.qiangfanbu;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.activities.UrlCountActivity;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.fanbu.ShopListResult;
import com.qihoo.around.fanbu.fanbu.UserManager;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around.fanbu.manager.NetworkManager;
import com.qihoo.around.fanbu.utils.WidgetUtils;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends UrlCountActivity {
    ListView shopList;
    ShopItemAdapter adapter;
    Handler handler = new Handler();
    /**
     * Next page number to request. Each call's post-increment sends the current value and advances
     * the field, and failures write the failed page back here so that it is retried.
     */
    int page = 1;
    int endState = 0;
    boolean loading = false;
    LinearLayout noshopDataLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list_layout);
        TextView backTv = (TextView)findViewById(R.id.back);
        ImageView backImg = (ImageView) findViewById(R.id.back_img);

        noshopDataLayout = (LinearLayout)findViewById(R.id.noshop_data_layout);

        backTv.setText("附近商家");
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlCount.functionCount(UrlCount.FunctionCount.FANBU_SHOP_BACK);
                ShopListActivity.this.onBackPressed();
            }
        });

        shopList = (ListView)findViewById(R.id.shop_list);
        // This list is the same object the adapter holds and returns from getData(), so
        // data.size() in the scroll listener counts the rows added by updateShopList.
        final List<ShopItemAdapter.ShopInfoBean> data = new ArrayList<>();
        adapter = new ShopItemAdapter(this, data);
        shopList.setAdapter(adapter);
        updateShopList(page++);

        shopList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        Logger.debug("AAA", "已经停止：SCROLL_STATE_IDLE");
                        // When scrolling stops at or past the last row and more pages may exist,
                        // the next page is loaded unless a request is already running; once
                        // endState is 1, a toast saying there are no more shops is shown instead.
                        if(endState != 1) {
                            if(!loading && shopList.getLastVisiblePosition() >= data.size()-1) {
                                updateShopList(page++);
                            }
                        } else {
                            if(shopList.getLastVisiblePosition() == data.size()-1) {
                                ToastUtils.showToastWithDuration(getBaseContext(),"没有更多商家了", Toast.LENGTH_SHORT);
                            }
                        }
                        break;

                    case SCROLL_STATE_TOUCH_SCROLL:
                        Logger.debug("AAA", "正在滚动：SCROLL_STATE_TOUCH_SCROLL");
                        break;

                    case SCROLL_STATE_FLING:
                        Logger.debug("AAA", "开始滚动：SCROLL_STATE_FLING");
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    final void updateShopList(final int page) {
        if (NetworkManager.getInstance(GlobalState.getContext()).isNoNetwork()) {
            ToastUtils.showToastWithDuration(this, getString(R.string.network_wrong), Toast.LENGTH_LONG);
            WidgetUtils.unShowDialogLoading();
            // Without network, the page number is written back, which undoes the caller's
            // increment. For example, the first call passes 1 and leaves the field at 2, and this
            // resets it to 1 so the next scroll retries the same page.
            this.page = page;
        } else {
            // The blocking loading dialog is shown only for the first page; later pages load while
            // the list stays usable.
            if(page == 1) {
                WidgetUtils.showDialogLoading(this, "正在努力加载中...");
            }
            loading = true;
            FanbuLoginManager.getShopList(this, page, new UserManager.GetShopListListener() {
                @Override
                public void onGetUserInfoListener(final ShopListResult result) {
                    loading = false;
                    if(result.errno != 0 && !TextUtils.isEmpty(result.errmsg)) {
                        ToastUtils.showToastWithDuration(ShopListActivity.this, result.errmsg, Toast.LENGTH_LONG);
                        WidgetUtils.unShowDialogLoading();
                    } else {
                        if(result != null && result.data != null) {
                            endState = result.data.end_state;
                            //0：有数据  1：无数据
                            if(page == 1 && result.data.count == 0 && endState == 1) {
                                noshopDataLayout.setVisibility(View.VISIBLE);
                                WidgetUtils.unShowDialogLoading();
                            }
                        }
                        if (result != null && result.errno == 0 && result.data != null && result.data.count > 0 && result.data.data != null) {
                            // The list change and notifyDataSetChanged() are posted to the
                            // handler, which was created along with the activity on its main
                            // thread, so the adapter's list is only modified there.
                            handler.post(new Runnable() {
                                public void run() {
                                    for(ShopListResult.ShopBean shop : result.data.data) {
                                        ShopItemAdapter.ShopInfoBean info = new ShopItemAdapter.ShopInfoBean();
                                        // Distances of 1000 or more become kilometres rounded
                                        // half-up to two decimals: for example, 1234 gives 1.234,
                                        // which rounds to 1.23 and shows as 1.23km. Distances
                                        // below 100 show as <100m, and those from 100 to 999 are
                                        // shown in metres as given.
                                        if(shop.distance >=1000) {
                                            float dis = shop.distance/1000.0f;
                                            BigDecimal hugeDecimal = new BigDecimal(dis);
                                            // lScale 是保留的小数位
                                            int lScale = 2;
                                            hugeDecimal = hugeDecimal.setScale(lScale, BigDecimal.ROUND_HALF_UP);
                                            dis = hugeDecimal.floatValue();
                                            info.dist = dis + "km";
                                        } else if(shop.distance < 100){
                                            info.dist = "<100m";
                                        } else {
                                            info.dist = shop.distance + "m";
                                        }
                                        // Only the first phone number is shown; with none, a fixed
                                        // placeholder text is set instead.
                                        if(shop.tels != null && shop.tels.length >0) {
                                            info.tel = shop.tels[0];
                                        } else {
                                            info.tel = "未知";
                                        }

                                        info.img = shop.photo_url;
                                        info.position = shop.address;
                                        info.name = shop.name;
                                        info.detailUrl = shop.dr_url;
                                        info.endState = shop.end_state;
                                        info.total = shop.total;

                                        adapter.getData().add(info);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // Only the first page opened the dialog, so only the first
                                    // page closes it here.
                                    if(page == 1) {
                                        WidgetUtils.unShowDialogLoading();
                                    }
                                }
                            });
                        } else {
                            WidgetUtils.unShowDialogLoading();
                        }
                    }
                }

                @Override
                public void onFailer(Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        public void run() {
                            // A failed request restores the page number so the next scroll at the
                            // end retries it, and it clears loading so that scroll is not blocked.
                            ShopListActivity.this.page = page;
                            loading = false;
                            WidgetUtils.unShowDialogLoading();
                        }
                    });
                }
            });
        }
    }
}
