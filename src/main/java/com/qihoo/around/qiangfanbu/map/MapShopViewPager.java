/*
 * Pager of shop cards over a map that seems endless and keeps the highlighted shop marker in step
 * with the page shown. setShopDatas stores the shop list and, on its first call, builds six
 * reusable MapShopInfoView cards with their ViewHolders; the adapter reports 100 pages per shop
 * and maps page p to shop p % size and card p % 6. showCurData jumps to a shop's copy near the
 * middle of that range, and each setCurrentItem gives the old marker map_shop_icon back and the
 * new one map_shop_icon_p. Page changes and card taps go through MapShopPagerCallback for marker
 * selection and login checks.
 */
package com.qihoo.around.qiangfanbu.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.model.Marker;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around.fanbu.utils.StringUtil;
import com.qihoo.around.qiangfanbu.FanbuWebActivity;
import com.qihoo.around.qiangfanbu.holder.FadeInImageListener;
import com.qihoo.around.qiangfanbu.map.beans.MapShopBean;
import com.qihoo.around.qiangfanbu.map.module.MyJumpImageMarker;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapShopViewPager extends ViewPager {
    /**
     * Null until setShopDatas runs; the adapter then reports zero pages.
     */
    List<MapShopBean.ShopData> shopDatas = null;
    private MapShopPageAdapter adapter = null;

    /**
     * One instance per card binding, routing each tap by view id to the shop it was bound with.
     */
    class ShopInfoClickListener implements OnClickListener {
        private MapShopBean.ShopData mShopData;

        public ShopInfoClickListener(MapShopBean.ShopData data) {
            mShopData = data;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.map_left_shop) {
                mDirectionClicked(mShopData, true);
            } else if (v.getId() == R.id.map_right_shop) {
                mDirectionClicked(mShopData, false);
            } else if (v.getId() == R.id.map_shop_phone_text) {
                shopPhoneClicked(mShopData);
            } else if (v.getId() == R.id.map_shop_detail_info || v.getId() == R.id.map_shop_detail) {
                shopDetailClicked(mShopData);
            }
        }
    }

    /**
     * Lookups for one card, kept at the same index as its view in shopInfoViews.
     */
    private class ViewHolder {
        private View map_left_shop;
        private View map_right_shop;
        private TextView map_shop_address_text;
        private View map_shop_detail;
        private View map_shop_detail_info;
        private TextView map_shop_name_text;
        private TextView map_shop_phone_text;
        private ImageView map_shopleft_image;
    }

    private List<MapShopInfoView> shopInfoViews = null;
    private List<ViewHolder> viewHolders = null;
    MapShopPagerCallback callback;
    /**
     * Pages six apart share the same card view, so one card must never be needed for two visible
     * pages at once.
     */
    private int viewSize = 6;

    public void setIsLogin(boolean isLogin) {

    }

    public void setCallback(MapShopPagerCallback callback) {
        this.callback = callback;
    }

    public interface MapShopPagerCallback {
        void selectedMarker(MapShopBean.ShopData shopData, Marker marker);
        boolean isNotLogin(UrlCount.FunctionCount functionCount);
        /** Puts the markers of the shops the pager now shows on the map. */
        void showMarkers(List<MapShopBean.ShopData> datas);
    }

    public MapShopViewPager(Context context) {
        super(context);
        init();
    }

    public MapShopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(pageChangeListener);
        adapter = new MapShopPageAdapter();
        setAdapter(adapter);
    }

    /**
     * A shop not in the current list is ignored and the pager stays as it is.
     */
    public synchronized void showCurData(MapShopBean.ShopData shopData) {
        if ((shopDatas != null && shopDatas.contains(shopData))) {
            int curItem = shopDatas.indexOf(shopData);
            // start in the middle of the repeated pages so both directions can loop
            curItem = curItem + shopDatas.size() * 50;
            // With 4 shops and the shop at index 2 the item becomes 202 of 400 pages, and 202 % 4
            // gives index 2 back.
            setVisibility(View.VISIBLE);
            setCurrentItem(curItem, false);
            // As getItemPosition returns POSITION_NONE, this rebinds every page to the current
            // data.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the pager hands the last marker its normal icon back and clears
        // curShowingShopData.
        if (visibility == View.GONE) {
            updateMarkerIcon(null, false);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    /**
     * Both setCurrentItem overloads end here, so every page jump updates the marker icons; a set
     * shopDatas must hold at least one shop, since the item is taken modulo its size.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        MapShopBean.ShopData data = null;
        if (shopDatas != null) {
            data = shopDatas.get(item % shopDatas.size());
        }
        updateMarkerIcon(data, true);
    }

    /**
     * Shop whose marker carries the highlighted icon, or null when none does.
     */
    private MapShopBean.ShopData curShowingShopData;

    /**
     * First restores the normal icon on the previous shop's marker if the shop changed, then gives
     * the new marker map_shop_icon_p when isSmall is true or map_shop_icon otherwise; a null data
     * only restores the old marker.
     */
    private void updateMarkerIcon(MapShopBean.ShopData data, boolean isSmall) {
        if (curShowingShopData != null && curShowingShopData != data) {
            MyJumpImageMarker lastMarker = getMyShopMarker(curShowingShopData);
            if (lastMarker != null)
                lastMarker.updateIcon(curShowingShopData.marker, R.drawable.map_shop_icon);
        }
        MyJumpImageMarker curMarker = getMyShopMarker(data);
        if (curMarker != null) {
            if (isSmall) {
                curMarker.updateIcon(data.marker, R.drawable.map_shop_icon_p);
            } else {
                curMarker.updateIcon(data.marker, R.drawable.map_shop_icon);
            }
        }
        curShowingShopData = data;
    }

    /**
     * Null unless the shop's marker has a MyJumpImageMarker attached as its object.
     */
    private MyJumpImageMarker getMyShopMarker(MapShopBean.ShopData data) {
        MyJumpImageMarker myMarker = null;
        if (data != null) {
            Marker marker = data.marker;
            if (marker != null && marker.getObject() != null) {
                if (marker.getObject() instanceof MyJumpImageMarker) {
                    myMarker = (MyJumpImageMarker) marker.getObject();
                }
            }
        }
        return myMarker;
    }

    /**
     * On each selected page both counters are bumped, then the shop at position % size and its
     * marker, which can be null, go to the callback.
     */
    OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        	UrlCount.functionCount(UrlCount.FunctionCount.FANBU_MAP_SHOP);
			UrlCount.functionCount(UrlCount.FunctionCount.fanpiao_businesspop); 
            if (callback != null) {
                MapShopBean.ShopData shopData = null;
                Marker marker = null;
                if (shopDatas != null) {
                    shopData = shopDatas.get(position % shopDatas.size());
                }

                if (shopData != null) {
                    marker = shopData.marker;
                }
                callback.selectedMarker(shopData, marker);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * The shops near the map centre, by their key: they become the pager's pages and get their
     * markers on the map.
     */
    public synchronized void setShopDatas(MapShopBean bean, HashMap<String, MapShopBean.ShopData> datas) {
        // Page order follows HashMap iteration order, not the keys; the same list then goes to
        // showMarkers after the pager holds it.
        List<MapShopBean.ShopData> list = new ArrayList<MapShopBean.ShopData>(datas.values());
        setShopDatas(list);
        if (callback != null) {
            callback.showMarkers(list);
        }
    }

    public synchronized void setShopDatas(List<MapShopBean.ShopData> shopDatas) {
        // The six cards are built only on the first call; later calls just swap in the new list.
        if (shopInfoViews == null) {
            shopInfoViews = new ArrayList<>();
            viewHolders = new ArrayList<>();
            for (int i = 0; i < viewSize; i++) {

                MapShopInfoView shopInfoView = new MapShopInfoView(getContext());
                shopInfoViews.add(shopInfoView);

                ViewHolder viewHolder = new ViewHolder();
                viewHolder.map_left_shop = shopInfoView.findViewById(R.id.map_left_shop);
                viewHolder.map_right_shop = shopInfoView.findViewById(R.id.map_right_shop);
                viewHolder.map_shop_address_text = (TextView) shopInfoView.findViewById(R.id.map_shop_address_text);
                viewHolder.map_shop_detail = shopInfoView.findViewById(R.id.map_shop_detail);
                viewHolder.map_shop_detail_info = shopInfoView.findViewById(R.id.map_shop_detail_info);
                viewHolder.map_shop_name_text = (TextView) shopInfoView.findViewById(R.id.map_shop_name_text);
                viewHolder.map_shop_phone_text = (TextView) shopInfoView.findViewById(R.id.map_shop_phone_text);
                viewHolder.map_shopleft_image = (ImageView) shopInfoView.findViewById(R.id.map_shopleft_image);
                viewHolders.add(viewHolder);
            }
        }
        // The caller's list is kept by reference, so later changes to it show up at the next
        // rebind.
        this.shopDatas = shopDatas;
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills the card with name, address and first phone number, each replaced by a fixed text when
     * empty, loads the photo, and rebinds the click listeners to this shop; any exception is
     * logged and may leave the card partly filled.
     */
    private void initShopInfoView(ViewHolder viewHolder, MapShopBean.ShopData shopData) {
        if (viewHolder == null || shopData == null)
            return;
        try {
            if (TextUtils.isEmpty(shopData.getName())) {
                viewHolder.map_shop_name_text.setText("未知商家");
            } else {
                viewHolder.map_shop_name_text.setText(shopData.getName());
            }
            if (TextUtils.isEmpty(shopData.getAddress())) {
                viewHolder.map_shop_address_text.setText("未知商家地址");
            } else {
                viewHolder.map_shop_address_text.setText(shopData.getAddress());
            }
            if (shopData.getTels() == null || shopData.getTels().size() < 1 || TextUtils.isEmpty(shopData.getTels().get(0))) {
                viewHolder.map_shop_phone_text.setText("未知商家电话");
            } else {
                viewHolder.map_shop_phone_text.setText(shopData.getTels().get(0));
            }
            if (TextUtils.isEmpty(shopData.getPhoto_url())) {
                viewHolder.map_shopleft_image.setImageResource(R.drawable.shop_default);
            } else {
                // Sizes 0 and 0 ask Volley for the bitmap without downscaling; no fade, with
                // shop_default as the fallback.
                HttpManager.getInstance().getImageLoader().get(
                        shopData.getPhoto_url(),
                        new FadeInImageListener(viewHolder.map_shopleft_image, GlobalState.getContext(),
                                ImageView.ScaleType.CENTER_CROP, false, R.drawable.shop_default),
                        0,
                        0, MAroundImageRequest.class);
            }
            ShopInfoClickListener onClickListener = new ShopInfoClickListener(shopData);
            viewHolder.map_left_shop.setOnClickListener(onClickListener);
            viewHolder.map_right_shop.setOnClickListener(onClickListener);
            viewHolder.map_shop_detail.setOnClickListener(onClickListener);
            viewHolder.map_shop_detail_info.setOnClickListener(onClickListener);
            viewHolder.map_shop_phone_text.setOnClickListener(onClickListener);
        } catch (Exception e) {
        	 Logger.logException(e);
        }
    }

    /**
     * The tap is counted before the login check, so it counts even when the callback reports no
     * login.
     */
    private void shopPhoneClicked(MapShopBean.ShopData mShopData) {
        if (callback == null || mShopData == null) {
            return;
        }
        UrlCount.functionCount(UrlCount.FunctionCount.FANBU_MAP_FLOAT_SHOP_PHONE);
        if (callback.isNotLogin(null))
            return;
        if (mShopData.getTels() != null && mShopData.getTels().size() >= 1
                && !TextUtils.isEmpty(mShopData.getTels().get(0))) {
            String phone = mShopData.getTels().get(0);
            // Only a first number passing StringUtil.isPhoneNumberValid opens the dialer;
            // ACTION_DIAL shows the number without calling it.
            if (StringUtil.isPhoneNumberValid(phone)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + phone));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Moves one page left or right with a smooth scroll, wrapping around the adapter's page count.
     */
    private void mDirectionClicked(MapShopBean.ShopData mShopData, boolean isLeft) {
        UrlCount.functionCount(UrlCount.FunctionCount.FANBU_MAP_FLOAT_SHOP_ARROW);
        try {
            if (shopDatas != null) {
                int curItem = isLeft ? getCurrentItem() - 1 : getCurrentItem() + 1;
                // With 400 pages and current item 0, a left tap gives -1 and (-1 + 400) % 400 =
                // 399; an empty list makes the count 0 and the resulting ArithmeticException is
                // caught below.
                curItem = (curItem + adapter.getCount()) % adapter.getCount();
                setCurrentItem(curItem, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void shopDetailClicked(MapShopBean.ShopData mShopData) {
        if (callback == null || mShopData == null) {
            return;
        }
        UrlCount.functionCount(UrlCount.FunctionCount.FANBU_MAP_FLOAT_SHOP_DETAIL);
        if (callback.isNotLogin(null))
            return;
        try {
            Intent intent = new Intent();
            intent.setClass(getContext(), FanbuWebActivity.class);
            // The parameter is joined with "&", so Dr_url has to carry a query already; the page
            // opens in FanbuWebActivity with its title bar hidden.
            intent.putExtra("url", mShopData.getDr_url() + "&srcg=msearch_app");
            intent.putExtra("hide_title_bar", true);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports 100 copies of the shop list, e.g. 3 shops give 300 pages.
     */
    public class MapShopPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return shopDatas == null ? 0 : shopDatas.size() * 100;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes every notifyDataSetChanged drop and re-instantiate all pages, which is how new
            // data reaches the reused cards.
            return POSITION_NONE;
        }

        /**
         * Cards are never removed from the container; instantiateItem reuses them instead.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * Position 202 with 4 shops binds shop 2 into card 202 % 6 = 4.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MapShopBean.ShopData data;
            Logger.debug("pager", "instantiateItem MapShopPageAdapter : " + (position % shopDatas.size()));
            data = shopDatas.get(position % shopDatas.size());
            MapShopInfoView shopInfoView = shopInfoViews.get(position % viewSize);
            ViewHolder viewHolder = null;
            if (viewHolders != null) {
                viewHolder = viewHolders.get(position % viewSize);
            }
            initShopInfoView(viewHolder, data);
            // A reused card may already be in the container, and adding it twice would throw.
            if (shopInfoView.getParent() == null) {
                container.addView(shopInfoView);
            }
            return shopInfoView;
        }

    }
}
