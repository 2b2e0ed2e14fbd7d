/*
 * Shows a home-screen grid of up to four banner categories read from the application's cached
 * BannerTypeCard, and asks the server for tokens for the categories whose sub type is 1.
 * loadBannerData runs from each constructor, and again whenever a "banner_home" StringEvent
 * arrives while the view is attached. It picks one of two adapters and a column count from the
 * list size, then calls requestQToken with the joined ids. Both inner adapters read the layout's
 * imageLoader and maxItems. pidValues links the two sides: the request side seeds it with empty
 * values and fillPidValues fills it from a response.
 */
package com.qihoo.around.view.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.qihoo.around._public.http.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around._public.util.DeviceIdUtil;
import com.qihoo.around.bean.BannerTypeCard;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.view.CardImageListener;
import com.qihoo.around.view.NoScrollGridView;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo360.accounts.QihooAccount;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CardHotTypeLayout extends RelativeLayout{

    private Context context;
    private View contentView;
    private NoScrollGridView gridView;
    private HotTypeAdapter hotTypeAdapter;
    /**
     * Upper bound on the cells either adapter reports: with six categories getCount returns 4, and
     * getView's colour chain has one case for each position from 0 to 3.
     */
    private final int maxItems = 4;
    private HotTypeTagAdapter hotTypeTagAdapter;
    /**
     * The list most recently read by loadBannerData; the adapters receive this same list reference
     * through setTypes.
     */
    List<BannerTypeCard.BannerData.BannerType> bannerTypes;
    private ImageLoader imageLoader;
    /**
     * Maps each requested sub type 1 id to its value: an empty string when requested, then
     * replaced by fillPidValues. It is not cleared between loads, so ids from an earlier load stay
     * in it.
     */
    HashMap<String,String> pidValues = new HashMap<String, String>();

    public CardHotTypeLayout(Context context) {
        super(context);
        initView(context);
    }

    public CardHotTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardHotTypeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared by all three constructors; the grid starts on hotTypeAdapter, and imageLoader is
     * fetched once here and read by both adapters when they bind cells.
     */
    private void initView(Context context) {
        this.context = context;
        contentView = inflate(context, R.layout.card_hot_type, this);

        gridView = (NoScrollGridView) contentView.findViewById(R.id.card_hot_type_grid);
        hotTypeAdapter = new HotTypeAdapter(context);
        hotTypeTagAdapter = new HotTypeTagAdapter(context);
        gridView.setAdapter(hotTypeAdapter);
        gridView.setOnItemClickListener(new HotTypeItemClickListener(this));
        imageLoader = HttpManager.getInstance().getImageLoader();
        loadBannerData();
    }

    /**
     * Returns early, only logging, if the cached card or its data is missing; a null category list
     * is logged too and also skips the token request.
     */
    private void loadBannerData() {
        BannerTypeCard card = QihooApplication.getInstance().getBannerCard();
        if (card == null){
            Logger.error("CardHotypeLayout BannerTypeCard is null");
            return;
        }
        BannerTypeCard.BannerData mBannerData = card.getData();
        if (mBannerData == null){
            Logger.error("error!!! setProviderData mBannerData is null");
        } else {
            bannerTypes = mBannerData.getIndex_cates();
            if (bannerTypes == null) {
                Logger.error("error!!! setProviderData mBannerType is null");
            } else {

                try {
                    // Three categories get a three-column row with hotTypeTagAdapter, and any
                    // other non-zero count uses two columns with hotTypeAdapter. So four entries
                    // show as a 2 by 2 grid, and one entry leaves the second column empty.
                    int numColums = 2 ;
                    if(bannerTypes.size() == 3){
                        numColums = 3;
                    }
                    gridView.setNumColumns(numColums);
                    if (bannerTypes.size() > 0) {
                        if (bannerTypes.size() == 3) {
                            // The adapter is swapped only when it differs, so a reload with the
                            // same kind of list keeps the current adapter and only refreshes it
                            // through notifyDataSetChanged.
                            if(!gridView.getAdapter().equals(hotTypeTagAdapter)){
                                gridView.setAdapter(hotTypeTagAdapter);
                            }
                            hotTypeTagAdapter.setTypes(bannerTypes);
                            hotTypeTagAdapter.notifyDataSetChanged();
                        } else {
                            if(!gridView.getAdapter().equals(hotTypeAdapter)) {
                                gridView.setAdapter(hotTypeAdapter);
                            }
                            hotTypeAdapter.setTypes(bannerTypes);
                            hotTypeAdapter.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
                    // An exception while configuring the grid is only logged and does not stop the
                    // token request below.
                    Logger.error("card",e);
                }
                // collect the ids of all sub type 1 entries and request their tokens in one call
                String p_ids = null;
                if(bannerTypes.size() > 0){
                    for(int i = 0; i < bannerTypes.size(); i++){
                        if(bannerTypes.get(i).getSub_type() == 1){

                            try {
                                // ext is parsed as a JSON object and its "id" read with optString,
                                // which gives an empty string when absent. Because p_ids restarts
                                // while still empty, ids 11 and 12 give "11,12", while an empty
                                // first id is replaced by the next one. An entry whose ext fails
                                // to parse is skipped after its stack trace is printed.
                                JSONObject ext = new JSONObject(bannerTypes.get(i).getExt());
                                String pid_str = ext.optString("id");
                                p_ids = TextUtils.isEmpty(p_ids)?pid_str : p_ids +"," + pid_str;
                                pidValues.put(pid_str,"");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    // No request is made when no sub type 1 entry produced a non-empty id.
                    if (!TextUtils.isEmpty(p_ids)){
                        requestQToken(p_ids);
                    }
                }

            }
        }
    }

    /**
     * Builds a signed GET and queues it on the shared HttpManager queue; the response and the
     * error go to BannerResponseListener and BannerErrorListener, each given this layout. pids
     * goes into the query as passed, while the two account values are URI-encoded.
     */
    void requestQToken(String pids){
        // Both values stay empty when the user is not logged in, so q and t are then sent empty.
        String userid = "";
        String token = "";
        if(GlobalState.isLoggedIn()){
            QihooAccount account = GlobalState.getAccount();
            userid = account.c;
            token = account.d;
        }
        // The sign is computed from query exactly as formatted and appended after it, so any change
        // to the parameters or their order has to be made in query itself.
        String query = String.format("guid=&pid=%s&q=%s&t=%s&wid=%s", pids, android.net.Uri.encode(userid), android.net.Uri.encode(token), DeviceIdUtil.getDeviceId(context));
        String url = "https://api.service.example/order/getQtoken?" + query + DeviceIdUtil.buildSign(query);
        StringRequest request = new StringRequest(Request.Method.GET,
                url,
                new BannerResponseListener(this),
                new BannerErrorListener(this)
        );

        HttpManager.getInstance().addToRequestQueue(request);
    }
    /**
     * Adapter for the two-column layout, binding card_hot_type_grid_item cells; types is the
     * layout's own list, and getCount caps it at maxItems.
     */
    class HotTypeAdapter extends BaseAdapter {
        private Context context;
        List<BannerTypeCard.BannerData.BannerType> types;
        public HotTypeAdapter(Context context) {
            this.context = context;
        }

        public void setTypes(List<BannerTypeCard.BannerData.BannerType> types){
            this.types = types;
        }
        @Override
        public int getCount() {
            // Zero until setTypes gives a non-null list; for example, two types give 2 and seven
            // give 4.
            int count = 0;
            if (types != null){

                if(types.size() > maxItems){
                    count = maxItems;
                }else {
                    count = types.size();
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return types.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only new cells are inflated; a recycled convertView is reused, and its child views
            // are found again and overwritten on each bind.
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.card_hot_type_grid_item, null);
            }
            TextView titleTv = (TextView) convertView.findViewById(R.id.card_hot_type_title);
            // The title colour depends only on the cell position: positions 0, 1 and 2 each get a
            // fixed colour, and position 3 takes the last one.
            if (position == 0) {
                titleTv.setTextColor(Color.parseColor("#ac87bf"));
            } else if (position == 1) {
                titleTv.setTextColor(Color.parseColor("#62a1c5"));
            } else if (position == 2) {
                titleTv.setTextColor(Color.parseColor("#89bd4e"));
            } else {
                titleTv.setTextColor(Color.parseColor("#ea803a"));
            }
            TextView snippetTv = (TextView) convertView.findViewById(R.id.card_hot_type_snippet);
            ImageView logoTv = (ImageView) convertView.findViewById(R.id.card_hot_type_logo);
            if(types != null) {
                titleTv.setText(types.get(position).getTitle());
                snippetTv.setText(types.get(position).getSnippt());
                // A non-empty image URL takes precedence. The ImageView is tagged with that URL,
                // which is also given to CardImageListener along with default_hot_type; without an
                // imageLoader nothing is requested.
                if (!TextUtils.isEmpty(types.get(position).getImg_url())){
                    Logger.debug("CardHotypeGridAdapter  hotypeData  getImg_url :" + types.get(position).getImg_url());
                    logoTv.setTag(types.get(position).getImg_url());
                    if(imageLoader != null) {
                        imageLoader.get(types.get(position).getImg_url(),
                                new CardImageListener(logoTv, QihooApplication.getInstance(), ImageView.ScaleType.CENTER_CROP, false, R.drawable.default_hot_type, types.get(position).getImg_url()),
                                0, 0, MAroundImageRequest.class);
                    }
                } else{
                    // With no URL, img_name is looked up as a drawable in the com.qihoo.around
                    // package. getIdentifier gives 0 for an unknown name, so the resId > 0 check
                    // leaves the ImageView unchanged then, and lookup errors are only logged.
                    String res_name = types.get(position).getImg_name();
                    if (!TextUtils.isEmpty(res_name)) {
                        Logger.debug("CardHotypeGridAdapter  hotypeData.getImg_name() :" + types.get(position).getImg_name());
                        try {
                            Resources r = QihooApplication.getInstance().getResources();
                            int resId = r.getIdentifier(res_name, "drawable", "com.qihoo.around");
                            Logger.debug("CardHotypeGridAdapter  hotypeData  resId :" + resId);
                            if (resId > 0) {
                                logoTv.setImageResource(resId);
                            }
                        } catch (Exception e) {
                            Logger.error(e.getMessage());
                        }
                    }
                }
            }

            return convertView;
        }

    }

    /**
     * Adapter for the three-column layout, the same as HotTypeAdapter except that it inflates
     * card_hot_type_grid_item_1 and sets the logo's tag on every bind, whether or not the URL is
     * empty.
     */
    class HotTypeTagAdapter extends BaseAdapter {
        private Context context;
        List<BannerTypeCard.BannerData.BannerType> types;
        public HotTypeTagAdapter(Context context) {
            this.context = context;
        }
        public void setTypes(List<BannerTypeCard.BannerData.BannerType> types){
            this.types = types;
        }
        @Override
        public int getCount() {
            int count = 0;
            if (types != null){

                if(types.size() > maxItems){
                    count = maxItems;
                }else {
                    count = types.size();
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return types.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.card_hot_type_grid_item_1, null);
            }
            TextView titleTv = (TextView) convertView.findViewById(R.id.card_hot_type_title);
            if (position == 0) {
                titleTv.setTextColor(Color.parseColor("#ac87bf"));
            } else if (position == 1) {
                titleTv.setTextColor(Color.parseColor("#62a1c5"));
            } else if (position == 2) {
                titleTv.setTextColor(Color.parseColor("#89bd4e"));
            } else {
                titleTv.setTextColor(Color.parseColor("#ea803a"));
            }
            TextView snippetTv = (TextView) convertView.findViewById(R.id.card_hot_type_snippet);
            ImageView logoTv = (ImageView) convertView.findViewById(R.id.card_hot_type_logo);
            if(types != null) {
                titleTv.setText(types.get(position).getTitle());
                snippetTv.setText(types.get(position).getSnippt());

                // Set before the URL check, so a recycled cell whose row has no URL gets its tag
                // replaced instead of keeping the previous row's URL.
                logoTv.setTag(types.get(position).getImg_url());
                if (!TextUtils.isEmpty(types.get(position).getImg_url())){

                    if(imageLoader != null)
                        imageLoader.get(types.get(position).getImg_url(),
                                    new CardImageListener(logoTv, QihooApplication.getInstance(), ImageView.ScaleType.CENTER_CROP, false, R.drawable.default_hot_type, types.get(position).getImg_url()),
                                    0, 0, MAroundImageRequest.class);
                }else{
                    String res_name = types.get(position).getImg_name();
                    if (!TextUtils.isEmpty(res_name)) {
                        Logger.debug("CardHotypeGridAdapter  hotypeData.getImg_name() :" + types.get(position).getImg_name());
                        try {
                            Resources r = QihooApplication.getInstance().getResources();
                            int resId = r.getIdentifier(res_name, "drawable", "com.qihoo.around");
                            Logger.debug("CardHotypeGridAdapter  hotypeData  resId :" + resId);
                            if (resId > 0) {
                                logoTv.setImageResource(resId);
                            }
                        } catch (Exception e) {
                            Logger.error(e.getMessage());
                        }
                    }
                }
            }
            return convertView;
        }

    }

    // stores the value returned under "data" for every requested pid
    final void fillPidValues(String jsonStr){
        // Expects a JSON object whose "data" member maps pid keys to values. Each key already in
        // pidValues gets optString of that key, so a key absent from data becomes an empty string.
        // Only existing keys are written, so the loop adds no entries while iterating. Empty input
        // is ignored, and unparsable text or a missing "data" object ends in the catch with the
        // map unchanged.
        if(!TextUtils.isEmpty(jsonStr)){
            JSONObject tmpJsonObj ;
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                tmpJsonObj = jsonObj.optJSONObject("data");
                if(pidValues.size() > 0){
                    for(Map.Entry<String,String> entry : pidValues.entrySet()){
                        pidValues.put(entry.getKey(), tmpJsonObj.optString(String.valueOf(entry.getKey())));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onAttachedToWindow() {
        // The layout receives bus events only while attached: it registers here and unregisters in
        // onDetachedFromWindow.
        QEventBus.getEventBus().register(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        QEventBus.getEventBus().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Called through the event bus this view registers with. Only a StringEvent whose text is
     * "banner_home" triggers loadBannerData, which rereads the cached card and may swap adapters
     * and send a new token request.
     */
    public void onEventMainThread(EventMessages.StringEvent event){
        if(event != null){
            if (event.text.equals("banner_home")){
                loadBannerData();
            }
        }
    }
}
