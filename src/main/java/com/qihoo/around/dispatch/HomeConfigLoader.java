/*
 * Loads the app's order, banner, sort, navigation, filtration and first-page settings and sets
 * each parsed bean on the QihooApplication instance. Each local loader reads a cached JSON file
 * through AssetJsonStore, falls back to a raw resource when that text is null or empty, and parses
 * it with Gson through one of the TypeToken subclasses. A null parse result leaves the
 * application's current value in place. For sort, navigation, filtration and first-page settings,
 * a cached file that fails to parse is replaced by the raw default. Banners come from the network
 * instead: requestBanners queues GET requests whose listeners call back into parseBannerData,
 * which stores the card, caches the JSON and posts a StringEvent naming the banner type.
 */
package com.qihoo.around.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.session.AccountSession;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.util.AssetJsonStore;
import com.qihoo.around._public.order.OrderConfig;
import com.qihoo.around.bean.BannerTypeCard;
import com.qihoo.around.bean.FirstPageBean;
import com.qihoo.around.bean.LifeServiceBean;
import com.qihoo.around.bean.NaviBean;
import com.qihoo.around.bean.filtration.FiltrationBarBean;
import com.qihoo.around.bean.gson.SortBean;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.event.EventMessages.StringEvent;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class HomeConfigLoader {
    /**
     * Only loadSortConfig uses this context for its AssetJsonStore; the other loaders use the
     * QihooApplication instance.
     */
    private Context context;
    public HomeConfigLoader(Context context) {
        this.context = context;
    }

    /**
     * Uses the cached order config, or the raw order_pattern resource when the cache is null or
     * empty. A parse failure here is only logged and is not retried from the raw default, so an
     * unreadable cache leaves the previous OrderConfig in place.
     */
    public void loadOrderConfig() {
        String content = null;
        AssetJsonStore store = new AssetJsonStore(QihooApplication.getInstance());
        // Assigning inside the test lets the null check short-circuit before isEmpty() runs.
        if ((content = store.readText("around_order_config.json")) == null || content.isEmpty()) {
            content = readOrderDefault();
        }
        OrderConfig config = null;
        Gson gson = new Gson();
        try {
            config = gson.fromJson(content, (new OrderConfigType()).getType());
        } catch (Exception e) {
            Logger.logException(e);
        }
        if (config != null ) {
            QihooApplication.getInstance().setOrderConfig(config);
        }
    }

    /**
     * Copies the raw resource into memory one byte at a time and decodes it with the platform
     * default charset. On an IOException it prints the trace and returns an empty string, which
     * Gson parses to null, so the caller sets nothing.
     */
    private String readOrderDefault() {
        InputStream inputStream = QihooApplication.getInstance().getResources().openRawResource(R.raw.order_pattern);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        String result = "";
        try {
            int i = -1;
            while ((i = inputStream.read()) != -1) {
                outputStream.write(i);
            }
            inputStream.close();

            result = outputStream.toString();
            outputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Queues the home banner request first, then the life-service one. An empty home URL returns
     * early, so the life-service banner is not requested either, while an empty life-service URL
     * skips only the second request. Both requests run asynchronously.
     */
    public void requestBanners() {
        String bannerUrl = ShenbianUrls.getIndexBannerUrl();
        Logger.logInfo("Banner", "home banner request:" + bannerUrl);
        if (TextUtils.isEmpty(bannerUrl)) {
            return;
        }
        requestBannerData(bannerUrl, "banner_home");

        String lifeServiceUrl = ShenbianUrls.getShangmenBannerUrl();
        if (TextUtils.isEmpty(lifeServiceUrl)) {
            return;
        }
        requestBannerData(lifeServiceUrl, "banner_lifeservice");
    }

    /**
     * Each listener is given bannerType, so the shared parse and error paths know which card slot
     * to fill and which event to post.
     */
    private void requestBannerData(final String url, final String bannerType) {
        StringRequest jsonRequest = new StringRequest(Request.Method.GET, url,
                new BannerResponseListener(this, bannerType), new BannerErrorListener(bannerType));
        HttpManager.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * A null parse result returns with no event and no cache write. A Gson exception restores the
     * cached or default card through loadBannerCache and still posts that type's event.
     */
    final void parseBannerData(String jsonData,String bannerType) {
        Logger.logInfo("Banner", "parseBannerData.....");
        if(TextUtils.isEmpty(jsonData)) {
            return;
        }
        Gson gson = new Gson();
        BannerTypeCard bannerCard=null;
        try{
            bannerCard = gson.fromJson(jsonData, new BannerCardType().getType());
            if(bannerCard==null) return;
        } catch (Exception e) {
            Logger.logWarning("card", "parseBannerData error!!!" + e.getMessage());
            // Restoring before posting means subscribers that read the card when the event arrives
            // see the restored value.
            loadBannerCache(bannerType);
            if (bannerType.equals("banner_home")) {
                QEventBus.getEventBus().post(new StringEvent("banner_home"));
            } else if(bannerType.equals("banner_lifeservice")){
                QEventBus.getEventBus().post(new StringEvent("banner_lifeservice"));
            }
            return;
        }
        AssetJsonStore store = new AssetJsonStore(QihooApplication.getInstance());
        // The event is posted before the JSON is cached. Only a body that parsed to a non-null
        // card reaches this point, so a malformed body never overwrites the last cached file.
        if(bannerType.equals("banner_home")) {
            QihooApplication.getInstance().setBannerCard(bannerCard);
            QEventBus.getEventBus().post(new StringEvent("banner_home"));
            store.writeText("around_banner.json", jsonData);
        }else if(bannerType.equals("banner_lifeservice")) {
            QihooApplication.getInstance().setSecondBannerCard(bannerCard);
            QEventBus.getEventBus().post(new StringEvent("banner_lifeservice"));
            store.writeText("lifeservice_banner.json", jsonData);
        }
    }

    /**
     * Home banners fall back from around_banner.json to the raw banner_default resource.
     * Life-service banners have no raw default and return unchanged when their cache is null or
     * empty. For any other type content stays null, Gson returns null, and nothing is set.
     */
    public void loadBannerCache(String bannerType) {
        String content = null;
        AssetJsonStore store = new AssetJsonStore(QihooApplication.getInstance());
        if(bannerType.equals("banner_home")) {
            if ((content = store.readText("around_banner.json")) == null || content.isEmpty()) {
                content = readBannerDefault();
            }
        }else if(bannerType.equals("banner_lifeservice")){
            if ((content = store.readText("lifeservice_banner.json")) == null || content.isEmpty()) {
                return;
            }
        }
        BannerTypeCard config = null;
        Gson gson = new Gson();
        try {
            config = gson.fromJson(content, (new BannerDefaultCardType()).getType());
        } catch (Exception e) {
            Logger.logException(e);
        }
        if (config != null ) {
            if(bannerType.equals("banner_home")){
                QihooApplication.getInstance().setBannerCard(config);
            }else if(bannerType.equals("banner_lifeservice")){
                QihooApplication.getInstance().setSecondBannerCard(config);
            }

        }
    }

    /**
     * Same byte-by-byte read as readOrderDefault, for banner_default; returns an empty string on
     * IOException.
     */
    private String readBannerDefault() {
        InputStream inputStream = QihooApplication.getInstance().getResources().openRawResource(R.raw.banner_default);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        String result = "";
        try {
            int i = -1;
            while ((i = inputStream.read()) != -1) {
                outputStream.write(i);
            }
            inputStream.close();

            result = outputStream.toString();
            outputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * isErrored records that the raw default is already the input. If applying it throws, the
     * catch does not try it again. When cached text was used and applying throws, or readText
     * itself throws, the raw default for that fileName is applied once and any failure of that is
     * only logged. For example, an empty lifeservice.json reads R.raw.lifeservice with isErrored
     * set to true, and a failure then is only logged.
     */
    public void loadSortConfig(String fileName) {
        AssetJsonStore store = new AssetJsonStore(context);
        if (store != null) {
            String result = "";
            boolean isErrored = false;
            try {
                result = store.readText(fileName);
                if (TextUtils.isEmpty(result)) {
                    result = readSortDefault(fileName);
                    isErrored = true;
                }
                applySortConfig(fileName, result);
            } catch (Exception e) {
                Logger.logException(e);
                if (!isErrored) {
                    try {
                        applySortConfig(fileName, readSortDefault(fileName));
                    } catch (Exception defaultError) {
                        Logger.logException(defaultError);
                    }
                }
            }
        }
    }

    /**
     * Parses the text for fileName and sets the bean it gives on the application.
     */
    private void applySortConfig(String fileName, String result) throws Exception {
        Gson gson = new Gson();
        if (fileName.equals("lifeservice.json")) {
            LifeServiceBean lifeServiceBean = gson.fromJson(result, new LifeServiceType().getType());
            QihooApplication.getInstance().setLifeServiceBean(lifeServiceBean);
        } else {
            // A null parse result is stored as the cached bean and then throws at clone(); the
            // caller's catch logs it.
            SortBean sortBean = gson.fromJson(result, new SortBeanType().getType());
            QihooApplication.getInstance().setCachedSortBean(sortBean);
            // The parsed bean goes to setCachedSortBean unchanged. Pruning is done on the object
            // returned by clone(), and that object is what setSortBean receives.
            SortBean cloneSortBean = (SortBean) sortBean.clone();
            pruneSortHeader(cloneSortBean);
            QihooApplication.getInstance().setSortBean(cloneSortBean);
        }
    }

    /**
     * Removes the subway header, a subway detail and the onebox_waimai header in place, each only
     * when the session city matches none of its listed cities. The waimai index is searched after
     * the subway header is removed, so it refers to the shortened list. For example, with headers
     * [a, subway, onebox_waimai] and no city matching either list, index 1 is removed, then
     * onebox_waimai is found at index 1 and removed.
     */
    public void pruneSortHeader(SortBean sortBean) {
        int subwayHeaderIndex = findSubwayHeaderIndex(sortBean);
        if (subwayHeaderIndex >= 0) {
            sortBean.getSort_header().remove(subwayHeaderIndex);
        }
        removeSubwayDetail(sortBean);
        int waimaiHeaderIndex = findWaimaiHeaderIndex(sortBean);
        if(waimaiHeaderIndex >= 0){
            sortBean.getSort_header().remove(waimaiHeaderIndex);
        }
    }

    /**
     * Keeps the subway detail if getCity() contains any subway city name (substring match).
     * Otherwise it removes the first "subway" detail of the first category typed "出行", and only
     * that category is searched. A null subway list changes nothing. An empty list always leads to
     * removal, because no city can match.
     */
    private void removeSubwayDetail(SortBean sortBean) {
        List<SortBean.SortCatesType> sort_cates = sortBean.getSort_cates();
        List<SortBean.Subway> subways = sortBean.getSubway();
        if(subways!=null){
            for (int k = 0; k < subways.size(); k++) {
                String city = subways.get(k).getCityname();
                if(AccountSession.getInstance().getCity().contains(city)) {
                    return;
                }
            }
            for(int k=0;k<sort_cates.size();k++){
                if(sort_cates.get(k).getType().equals("出行")){
                    List<SortBean.DetailType> detail=sort_cates.get(k).getDetail();
                    for (int j = 0; j < detail.size(); j++) {
                        String id = detail.get(j).getId();
                        if(id.equals("subway")) {
                            detail.remove(j);
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Returns -1 when there is no "subway" header, the subway list is null, or getCity()
     * contains one of its city names. Otherwise it returns the header's index. With an empty
     * subway list the header is always removed.
     */
    private int findSubwayHeaderIndex(SortBean sortBean){
        int index=-1;
        List<SortBean.SortHeadType> sort_header=sortBean.getSort_header();
        List<SortBean.Subway> subways=sortBean.getSubway();
        if(subways!=null){
            // The header is located first, so the city scan is skipped when there is nothing to
            // remove.
            for (int i = 0; i < sort_header.size(); i++) {
                String id = sort_header.get(i).getId();
                if(id.equals("subway")) {
                    index=i;
                    break;
                }
            }
            if(index==-1){
                return index;
            }
            for (int i = 0; i < subways.size(); i++) {
                String city = subways.get(i).getCityname();
                // A city match resets the index to -1, which tells pruneSortHeader to keep the
                // header.
                if(AccountSession.getInstance().getCity().contains(city)) {
                    index=-1;
                    break;
                }
            }
        } else {
            return -1;
        }
        return index;
    }

    /**
     * Same rule as findSubwayHeaderIndex, applied to the onebox_waimai header and the waimai city
     * list. It returns -1 when the header is absent, the list is null, or getCity() contains one
     * of the city names; otherwise it returns the header's index. An empty waimai list always
     * yields the index, so the header is removed.
     */
    private int findWaimaiHeaderIndex(SortBean sortBean){
        int index=-1;
        List<SortBean.SortHeadType> sort_header=sortBean.getSort_header();
        List<SortBean.WaiMai> waimais=sortBean.getWaimai();
        if(waimais!=null){
            for (int i = 0; i < sort_header.size(); i++) {
                String id = sort_header.get(i).getId();
                if(id.equals("onebox_waimai")) {
                    index=i;
                    break;
                }
            }
            if(index==-1){
                return index;
            }
            for (int i = 0; i < waimais.size(); i++) {
                String city = waimais.get(i).getCityname();
                if(AccountSession.getInstance().getCity().contains(city)) {
                    index=-1;
                    break;
                }
            }
        } else {
            return -1;
        }
        return index;
    }

    /**
     * Chooses R.raw.lifeservice for lifeservice.json and R.raw.sort_default for every other name,
     * so all sort file names share one default. Returns an empty string on IOException.
     */
    private String readSortDefault(String fileName) {
        InputStream inputStream;
        if (fileName.equals("lifeservice.json")) {
            inputStream = QihooApplication.getInstance().getResources().openRawResource(R.raw.lifeservice);
        } else {
            inputStream = QihooApplication.getInstance().getResources().openRawResource(R.raw.sort_default);
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        String result = "";
        try {
            int i = -1;
            while ((i = inputStream.read()) != -1) {
                outputStream.write(i);
            }
            inputStream.close();
            result = outputStream.toString();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads navi3.json, or the raw navi_default when that is null or empty. If cached text fails
     * to parse, loadNaviDefault sets the default bean, and config stays null, so the final check
     * does not overwrite it. When the default was already the input, a parse failure is only
     * logged.
     */
    public void loadNaviConfig() {
        boolean isErrored = false;
        String content = null;
        AssetJsonStore store = new AssetJsonStore(QihooApplication.getInstance());
        if ((content = store.readText("navi3.json")) == null || content.isEmpty()) {
            content = readNaviDefault();
            isErrored = true;
        }
        NaviBean config = null;
        Gson gson = new Gson();
        try {
            config = gson.fromJson(content, (new NaviConfigType()).getType());
        } catch (Exception e) {
            Logger.logException(e);
            if (!isErrored) {
                loadNaviDefault();
            }
        }
        if (config != null ) {
            QihooApplication.getInstance().setNaviBean(config);
        }
    }

    /**
     * Parses the raw navi_default resource and sets it. A parse failure or an empty resource,
     * which Gson turns into null, leaves the current NaviBean unchanged.
     */
    public void loadNaviDefault() {
        String naviDefaultStr = readNaviDefault();
        Gson gson = new Gson();
        NaviBean naviDefaultBean = null;
        try {
            naviDefaultBean = gson.fromJson(naviDefaultStr, new NaviDefaultType().getType());
        } catch (Exception e) {
            Logger.logException(e);
        }
        if (naviDefaultBean != null) {
            QihooApplication.getInstance().setNaviBean(naviDefaultBean);
        }
    }

    private String readNaviDefault() {
        InputStream inputStream = QihooApplication.getInstance().getResources().openRawResource(R.raw.navi_default);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        String result = "";
        try {
            int i = -1;
            while ((i = inputStream.read()) != -1) {
                outputStream.write(i);
            }
            inputStream.close();

            result = outputStream.toString();
            outputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same flow as loadNaviConfig for filtrtion.json and the raw filtration_default list. A cached
     * list that fails to parse is replaced through loadFiltrationDefault. An empty JSON array
     * parses to an empty, non-null list, and that list is set.
     */
    public void loadFiltrationConfig() {
        boolean isErrored = false;
        String content = null;
        AssetJsonStore store = new AssetJsonStore(QihooApplication.getInstance());
        if ((content = store.readText("filtrtion.json")) == null || content.isEmpty()) {
            content = readFiltrationDefault();
            isErrored = true;
        }
        List<FiltrationBarBean> filtrationBars = null;
        Gson gson = new Gson();
        try {
            filtrationBars = gson.fromJson(content, (new FiltrationListType()).getType());
        } catch (Exception e) {
            Logger.logException(e);
            if (!isErrored) {
                loadFiltrationDefault();
            }
        }
        if (filtrationBars != null ) {
            QihooApplication.getInstance().setFiltrationBars(filtrationBars);
        }
    }

    private String readFiltrationDefault() {
        InputStream inputStream = QihooApplication.getInstance().getResources().openRawResource(R.raw.filtration_default);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        String result = "";
        try {
            int i = -1;
            while ((i = inputStream.read()) != -1) {
                outputStream.write(i);
            }
            inputStream.close();

            result = outputStream.toString();
            outputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the raw default with FiltrationDefaultListType, which describes the same
     * List<FiltrationBarBean> as FiltrationListType. A failed or null parse keeps the current
     * bars.
     */
    public void loadFiltrationDefault() {
        String filtrationDefaultStr = readFiltrationDefault();
        Gson gson = new Gson();
        List<FiltrationBarBean> filtrationDefaultBars = null;
        try {
            filtrationDefaultBars = gson.fromJson(filtrationDefaultStr, new FiltrationDefaultListType().getType());
        } catch (Exception e) {
            Logger.logException(e);
        }
        if (filtrationDefaultBars != null) {
            QihooApplication.getInstance().setFiltrationBars(filtrationDefaultBars);
        }
    }

    private String readFirstPageDefault() {
        InputStream inputStream = QihooApplication.getInstance().getResources().openRawResource(R.raw.first_page_default);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        String result = "";
        try {
            int i = -1;
            while ((i = inputStream.read()) != -1) {
                outputStream.write(i);
            }
            inputStream.close();

            result = outputStream.toString();
            outputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same cache-then-default flow as loadNaviConfig, for first_page.json and first_page_default.
     * After loadFirstPageDefault runs on a parse failure, the null local skips the second set.
     */
    public void loadFirstPageConfig() {
        boolean isErrored = false;
        String content = null;
        AssetJsonStore store = new AssetJsonStore(QihooApplication.getInstance());
        if ((content = store.readText("first_page.json")) == null || content.isEmpty()) {
            content = readFirstPageDefault();
            isErrored = true;
        }
        FirstPageBean firstPageBean = null;
        Gson gson = new Gson();
        try {
            firstPageBean = gson.fromJson(content, (new FirstPageConfigType()).getType());
        } catch (Exception e) {
            Logger.logException(e);
            if (!isErrored) {
                loadFirstPageDefault();
            }
        }
        if (firstPageBean != null ) {
            QihooApplication.getInstance().setFirstPageBean(firstPageBean);
        }
    }

    /**
     * Parses first_page_default and sets it only when the result is non-null.
     */
    public void loadFirstPageDefault() {
        String firstPageDefaultStr = readFirstPageDefault();
        Gson gson = new Gson();
        FirstPageBean firstPageBean = null;
        try {
            firstPageBean = gson.fromJson(firstPageDefaultStr, new FirstPageDefaultType().getType());
        } catch (Exception e) {
            Logger.logException(e);
        }
        if (firstPageBean != null) {
            QihooApplication.getInstance().setFirstPageBean(firstPageBean);
        }
    }
}
