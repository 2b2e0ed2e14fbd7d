/*
 * Shows one list row per category, each with a colored type title, an icon and a grid of detail
 * cells that open category pages when tapped. getView binds the category at the row's position
 * from the current SortBean and sets the header. It then uses gridSlots and dividerSlots to choose
 * how many of the 22 cells and 4 dividers stay visible for that category's detail count. Cells
 * with a detail get its title and a DetailClickListener. The remaining visible slots are blank and
 * unclickable, and any cells beyond those are gone. setSortBean replaces the data and refreshes
 * the list.
 */
package com.qihoo.around.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.around._public.http.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around.bean.gson.SortBean;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.view.CardImageListener;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.List;

/**
 * 分类数据配置 ListView Adapter
 */
public class SortListAdapter extends BaseAdapter {

    private Context context;

    private static String catesKey = "sort_cates";

    /**
     * Read on every getCount and getView; null makes the list empty.
     */
    private SortBean sortBean;

    private ImageLoader imageLoader;

    public void setSortBean(SortBean sortBean) {
        // Null is accepted and empties the list.
        this.sortBean = sortBean;
        this.notifyDataSetChanged();
    }

    public SortListAdapter(Context context, SortBean sortBean) {
        this.context = context;
        this.sortBean = sortBean;
        imageLoader = HttpManager.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        // One row per category; a null SortBean or a null category list gives 0.
        if (sortBean == null || sortBean.getSort_cates() == null) {
            return 0;
        }
        return sortBean.getSort_cates().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the category.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps a detail count to the number of grid cells kept visible, always one of 6, 10, 14, 18 or
     * 22. Up to 6 gives 6, 7–10 gives 10, 11–14 gives 14, 15–18 gives 18, and over 18 gives 22.
     * For example, 9 details return 10, leaving one blank cell. The maximum of 22 equals
     * gridItemIds.length, so getView's loops stay in bounds.
     */
    private int gridSlots(int itemSize) {
        int slots;
        if (itemSize > 18) {
            slots = 22;
        } else {
            if (itemSize > 14) {
                slots = 18;
            } else {
                if (itemSize > 10) {
                    slots = 14;
                } else {
                    if (itemSize > 6) {
                        slots = 10;
                    } else {
                        if (itemSize > 3) {
                            slots = 6;
                        } else {
                            slots = 6;
                        }
                    }
                }
            }
        }
        return slots;
    }

    /**
     * Gives the number of divider images to show for a detail count, one more for each step of
     * gridSlots. Up to 6 gives 0, 7–10 gives 1, 11–14 gives 2, 15–18 gives 3, and over 18 gives 4.
     * The maximum of 4 equals dividerIds.length.
     */
    private int dividerSlots(int itemSize) {
        int slots;
        if (itemSize > 18) {
            slots = 4;
        } else {
            if (itemSize > 14) {
                slots = 3;
            } else {
                if (itemSize > 10) {
                    slots = 2;
                } else {
                    if (itemSize > 6) {
                        slots = 1;
                    } else {
                        if (itemSize > 3) {
                            slots = 0;
                        } else {
                            slots = 0;
                        }
                    }
                }
            }
        }
        return slots;
    }

    /**
     * Opens one detail cell's page. It keeps the detail list and index from bind time, and getView
     * installs a fresh listener on every bind, so a recycled cell points at its new item.
     */
    private class DetailClickListener implements View.OnClickListener {
        private int position;
        private String countName;
        List<SortBean.DetailType> detailTypes;

        public DetailClickListener(int position, List<SortBean.DetailType> detailTypes, String countName) {
            this.position = position;
            this.detailTypes = detailTypes;
            this.countName = countName;
        }

        @Override
        public void onClick(android.view.View v) {
            // The page URL is dest_url followed by the category URL built from the detail id.
            // Statistics parameters are then added from the category's count_name and the detail
            // title.
            StringBuffer urlBuffer = new StringBuffer(detailTypes.get(position).getDest_url());
            urlBuffer.append(ShenbianUrls.getCategoryUrl(detailTypes.get(position).getId()));
            String url = urlBuffer.toString();
            url = PushHelper.appendStatParams(context, url, countName, detailTypes.get(position).getTitle());
            // Posts the finished URL on QEventBus together with the detail title.
            QEventBus.getEventBus().post(new WebViewBridge.ConfigData(url, true, detailTypes.get(position).getTitle(), false));
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // When the adapter is collected, it is unregistered from QEventBus before the superclass
        // finalizer runs.
        QEventBus.getEventBus().unregister(this);
        super.finalize();
    }

    /**
     * Cell i of the grid layout is the view with the i-th id here; getView fills, blanks and hides
     * cells in this order.
     */
    private int[] gridItemIds = new int[]{
            R.id.item_sort_list_item_gridlayout_item_1, R.id.item_sort_list_item_gridlayout_item_2, R.id.item_sort_list_item_gridlayout_item_3
            , R.id.item_sort_list_item_gridlayout_item_4
            , R.id.item_sort_list_item_gridlayout_item_5, R.id.item_sort_list_item_gridlayout_item_6, R.id.item_sort_list_item_gridlayout_item_7
            , R.id.item_sort_list_item_gridlayout_item_8
            , R.id.item_sort_list_item_gridlayout_item_9, R.id.item_sort_list_item_gridlayout_item_10, R.id.item_sort_list_item_gridlayout_item_11
            , R.id.item_sort_list_item_gridlayout_item_12
            , R.id.item_sort_list_item_gridlayout_item_13, R.id.item_sort_list_item_gridlayout_item_14, R.id.item_sort_list_item_gridlayout_item_15
            , R.id.item_sort_list_item_gridlayout_item_16
            , R.id.item_sort_list_item_gridlayout_item_17, R.id.item_sort_list_item_gridlayout_item_18, R.id.item_sort_list_item_gridlayout_item_19
            , R.id.item_sort_list_item_gridlayout_item_20
            , R.id.item_sort_list_item_gridlayout_item_21, R.id.item_sort_list_item_gridlayout_item_22,
    };

    /**
     * Divider views, shown from the front of this array up to the count dividerSlots returns.
     */
    private int[] dividerIds = new int[]{
            R.id.item_sort_divider_image, R.id.item_sort_divider_image1, R.id.item_sort_divider_image2,
            R.id.item_sort_divider_image3,
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListItemHolder holder;
        // The first inflation looks up all 22 cells, the 4 dividers and the header views once and
        // stores them in the row's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_listview_item_gridlayout, null);
            holder = new ListItemHolder();
            holder.itemViews = new TextView[gridItemIds.length];

            for (int i = 0; i < gridItemIds.length; i++) {
                holder.itemViews[i] = (TextView) convertView.findViewById(gridItemIds[i]);
            }
            holder.dividerViews = new ImageView[dividerIds.length];

            for (int i = 0; i < dividerIds.length; i++) {
                holder.dividerViews[i] = (ImageView) convertView.findViewById(dividerIds[i]);
            }
            holder.headerView = (LinearLayout) convertView.findViewById(R.id.item_sort_listview_item_headerview);
            holder.typeView = (TextView) convertView.findViewById(R.id.item_sort_list_item_headerview_type);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_sort_list_item_headerview_image);
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }

        List<SortBean.SortCatesType> sort_cates = null;
        if (sortBean != null) {
            sort_cates = sortBean.getSort_cates();
        }

        // With no category list, the recycled row is returned unchanged.
        if (sort_cates != null ) {
            if (sort_cates.size() > position) {
                String imageUrl = sort_cates.get(position).getImg_url();
                String colorCode = sort_cates.get(position).getColor();
                holder.typeView.setText(sort_cates.get(position).getType());
                try{
                    // A color string that parseColor rejects throws and is caught here, leaving
                    // the text color as it was.
                    holder.typeView.setTextColor(Color.parseColor(colorCode));
                }catch(Exception e){
                }
                // The tag and the listener carry the same URL, so the tag names the icon this row
                // currently expects.
                holder.iconView.setTag(imageUrl);
                if (imageLoader !=null && !TextUtils.isEmpty(imageUrl)) {
                    imageLoader.get(imageUrl, new CardImageListener(holder.iconView, QihooApplication.getInstance(), ImageView.ScaleType.FIT_XY, true, imageUrl), 0,
                            0, ImageRequest.class);
                }
                else{
                    // Without a loader or a URL, the icon falls back to a drawable named by
                    // img_name. getIdentifier returns 0 for an unknown name, and the icon is then
                    // left as it was.
                    String imageName = sort_cates.get(position).getImg_name();
                    if(!TextUtils.isEmpty(imageName)){
                        Logger.debug("SortGridViewAdapter  getImg_name() :" +sort_cates.get(position).getImg_name());
                        try{
                            int resId = QihooApplication.getInstance().getResources().getIdentifier(imageName,"drawable","com.qihoo.around");
                            Logger.debug("SortGridViewAdapter  resId :" +resId);
                            if(resId>0){
                                holder.iconView.setImageResource(resId);
                            }
                        }catch(Exception e){
                            Logger.error(e.getMessage());
                        }
                    }
                }
            }

            List<SortBean.DetailType> detailTypes = sort_cates.get(position).getDetail();

            // For example, 9 details give 10 visible cells and 1 divider.
            int realSpaces = gridSlots(detailTypes.size());

            int realDividers = dividerSlots(detailTypes.size());

            // Details beyond the 22 cells are not shown. Each filled cell is made visible again in
            // case a recycled row had hidden it.
            for (int i = 0; i < detailTypes.size() && i < gridItemIds.length; i++) {
                holder.itemViews[i].setVisibility(View.VISIBLE);
                holder.itemViews[i].setText(detailTypes.get(i).getTitle());
                holder.itemViews[i].setOnClickListener(new DetailClickListener(i, detailTypes, sort_cates.get(position).getCount_name()));
            }

            // Pads the last visible row with blank cells whose click listener is removed, so
            // tapping them does nothing. With 22 or more details this loop does not run.
            for (int i = detailTypes.size(); i < realSpaces; i++) {
                holder.itemViews[i].setText("");
                holder.itemViews[i].setVisibility(View.VISIBLE);
                holder.itemViews[i].setOnClickListener(null);
            }

            // The remaining cells are hidden. Across the three loops, every one of the 22 cells
            // has its visibility set on each bind, which recycled rows rely on.
            for (int i = realSpaces; i < gridItemIds.length; i++) {
                holder.itemViews[i].setVisibility(View.GONE);
            }

            // Likewise, every divider is set either visible or gone on each bind.
            for (int i = 0; i < realDividers; i++) {
                holder.dividerViews[i].setVisibility(View.VISIBLE);
            }

            for (int i = realDividers; i < dividerIds.length; i++) {
                holder.dividerViews[i].setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Views of one category row, including the 22 cells and 4 dividers in id order.
     */
    static class ListItemHolder {
        private TextView typeView;
        private TextView[] itemViews;
        private LinearLayout headerView;
        private ImageView iconView;
        private ImageView[] dividerViews;
    }
}
