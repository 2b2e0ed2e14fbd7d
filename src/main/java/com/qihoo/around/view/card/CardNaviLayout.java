/*
 * Shows a grid of navigation entries taken from the application's cached NaviBean, each cell with
 * an icon, a name and a click target. The list is read when the view is built and again on each
 * CacheLoadedEvent received while the view is attached. It is handed to NaviAdapter, which keeps
 * its previous list whenever the new one is null or empty. Each bound cell gets a
 * NaviItemClickListener carrying its position and a destination URL with stat parameters added by
 * PushHelper.
 */
package com.qihoo.around.view.card;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around._public.http.ImageLoader;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around.bean.NaviBean;
import com.qihoo.around.view.CardImageListener;
import com.qihoo.around.view.NoScrollGridView;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CardNaviLayout extends RelativeLayout{

    private Context context;
    private NoScrollGridView gridView;
    private View contentView;
    private NaviAdapter naviAdapter;
    /**
     * Starts as an empty list and is replaced by the bean's list when a bean exists; it is a
     * separate field from NaviAdapter's own navis.
     */
    private List<NaviBean.Navi> navis;

    private ImageLoader imageLoader;

    public CardNaviLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public CardNaviLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CardNaviLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * context must already be set: all three constructors assign it before calling this, and both
     * inflate here and the adapter's inflater use it.
     */
    private void initView() {
        NaviBean bean = QihooApplication.getInstance().getNaviBean();
        navis = new ArrayList<NaviBean.Navi>();
        if (bean != null)
            navis = bean.getNavi();
        imageLoader = HttpManager.getInstance().getImageLoader();
        contentView = inflate(context, R.layout.card_navi, this);
        gridView = (NoScrollGridView)contentView.findViewById(R.id.card_navi_gridview);
        naviAdapter = new NaviAdapter();
        naviAdapter.setNavis(navis);
        gridView.setAdapter(naviAdapter);

    }

    /**
     * Rereads the cached bean when the cache-loaded event arrives. If the bean or its list is
     * missing, setNavis gets an empty or null list and the grid keeps what it showed.
     */
    public void onEventMainThread(QihooApplication.Events.CacheLoadedEvent e){
        if (e != null){
            NaviBean bean = QihooApplication.getInstance().getNaviBean();
            navis = new ArrayList<NaviBean.Navi>();
            if (bean != null)
                navis = bean.getNavi();
            naviAdapter.setNavis(navis);
        }
    }
    @Override
    protected void onAttachedToWindow() {
        QEventBus.getEventBus().register(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        QEventBus.getEventBus().unregister(this);
        super.onDetachedFromWindow();
    }

    class NaviAdapter extends BaseAdapter{
        List<NaviBean.Navi> navis = new ArrayList<NaviBean.Navi>();
        /**
         * Ignoring null or empty input keeps the adapter's list non-null, so getCount can call
         * size() directly; it also means this method cannot clear the grid.
         */
        public void setNavis(List<NaviBean.Navi> navis){
            if (navis == null || navis.isEmpty())
                return;
            this.navis = navis;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return navis.size();
        }

        /**
         * Returns null for every position, and getItemId returns 0; clicks are handled by the
         * listener set on each cell instead.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // The holder is created with each new cell and stored as its tag, so a recycled cell
            // reuses its looked-up icon and title views.
            NaviViewHolder holder = null;
            if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_gridview_item, null);
                holder = new NaviViewHolder();
                holder.icon = (ImageView)convertView.findViewById(R.id.item_sort_griditem_image);
                holder.title = (TextView)convertView.findViewById(R.id.item_sort_griditem_title);
                convertView.setTag(holder);
            }else{
                holder = (NaviViewHolder)convertView.getTag();
            }
            // A photo URL takes precedence, and the icon is tagged with the same URL that is
            // passed to CardImageListener. Without one, the tag and drawable are cleared first so
            // a recycled cell does not keep the icon of its previous row, then img_name is tried
            // as a drawable.
            if (!TextUtils.isEmpty(navis.get(position).getPhoto_url())){
                Logger.debug("CardNaviLayout  setProviderData mNaviBean.getPhoto_url() :" + navis.get(position).getPhoto_url());
                try {

                    holder.icon.setTag(navis.get(position).getPhoto_url());
                    imageLoader.get(navis.get(position).getPhoto_url(), new CardImageListener(holder.icon, QihooApplication.getInstance(), ImageView.ScaleType.CENTER_CROP, false,navis.get(position).getPhoto_url()), 0, 0, MAroundImageRequest.class);
                } catch (Exception exception) {
                    Logger.error(exception.getMessage());
                }
            } else{
                holder.icon.setTag(null);
                holder.icon.setImageDrawable(null);
                String res_name = navis.get(position).getImg_name();
                if(!TextUtils.isEmpty(res_name)) {
                    Logger.debug("CardNaviLayout  setProviderData mNaviBean.getImg_name() :" + navis.get(position).getImg_name());
                    try {
                        Resources r = QihooApplication.getInstance().getResources();
                        // getIdentifier returns 0 when no drawable has that name, and the icon is
                        // then left empty.
                        int resId = r.getIdentifier(res_name, "drawable", "com.qihoo.around");
                        Logger.debug("CardNaviLayout  setProviderData resId :" + resId);
                        if (resId > 0){
                            holder.icon.setImageResource(resId);
                        }
                    } catch (Exception exception) {
                        Logger.error(exception.getMessage());
                    }
                }
            }
            if (!TextUtils.isEmpty(navis.get(position).getName())){
                Logger.debug("CardNaviLayout  setProviderData mNaviBean.getName() :" + navis.get(position).getName());
                holder.title.setText(navis.get(position).getName());
            } else {
                holder.title.setText("");
            }
            // The title is read back from the TextView, so an empty name passes "" to
            // appendStatParams. A new NaviItemClickListener is set on each bind, so a recycled
            // cell opens its current row's URL.
            String title = holder.title.getText().toString();
            final String dest_url = PushHelper.appendStatParams(QihooApplication.getInstance(), navis.get(position).getDest_url(), "home_navi", title);
            Logger.error("CardNaviLayout  setProviderData mNaviBean.getDest_url() :" + navis.get(position).getDest_url());

            convertView.setOnClickListener(new NaviItemClickListener(this, position, dest_url));
            return convertView;
        }
    }
    /**
     * Holds the two child views found once per inflated cell; it is stored as the cell's tag.
     */
    static class NaviViewHolder {
        ImageView icon;
        TextView title;
    }
}
