package com.qihoo.around.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.adapter.LifeContentAdapter;
import com.qihoo.around.adapter.LifeTypeAdapter;
import com.qihoo.around.bean.LifeServiceBean;
import com.qihoo.around.config.Constants;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.dispatch.HomeConfigLoader;
import com.qihoo.around.util.MobileSafeHelper;
import com.qihoo.around.view.card.CardBannerLayout;
import com.qihoo.around.view.filter.FilterItem;
import com.qihoo.around.view.lifeservice.LifeServiceContentItem;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class LifeServiceActivity extends BaseActivity implements View.OnClickListener{

    ListView typesListView;
    ListView contentsListView;
    private LifeServiceBean lifeServiceBean;
    private CardBannerLayout bannerLayout;
    LifeTypeAdapter typesAdapter;
    LifeContentAdapter contentsAdapter;
    private TextView titleView;
    private RelativeLayout backLayout;
    private String selectedType = null;

    public List<FilterItem> lifeTypeItems = new ArrayList<>();
    public List<LifeServiceContentItem> contentItems = new ArrayList<>();
    private List<Integer> selectedPositions = new ArrayList<Integer>();

    boolean hasLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before initViews, which posts LifeServiceLoadEvent. Otherwise
        // that event would have no receiver.
        QEventBus.getEventBus().register(this);
        initViews();
        loadLifeServices();
        QEventBus.getEventBus().post(new CityDataRequestEvent());
    }

    private void initViews() {
        setContentView(R.layout.activity_life);
        bannerLayout = (CardBannerLayout)findViewById(R.id.life_banner_layout);
        QEventBus.getEventBus().post(new LifeServiceLoadEvent());
        typesListView = (ListView)findViewById(R.id.life_types_listview);
        contentsListView = (ListView)findViewById(R.id.life_contents_listview);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.tab_lifeservice);
        backLayout = (RelativeLayout) findViewById(R.id.backlayout);
        backLayout.setOnClickListener(this);
        // Sets a shared flag in Constants on every creation, so other code sees the current
        // status.
        if(MobileSafeHelper.getInstance(this).checkStatus()== MobileSafeHelper.MobileSafeStatus.AVAILABLE){
            Constants.mIsMobileSafeExist=true;
        }else{
            Constants.mIsMobileSafeExist=false;
        }
        typesAdapter = new LifeTypeAdapter(this);
        typesListView.setAdapter(typesAdapter);
        contentsAdapter = new LifeContentAdapter(this);
        contentsListView.setAdapter(contentsAdapter);
        contentsListView.setOnScrollListener(new LifeServiceScrollListener(this));
        typesListView.setOnScrollListener(new LifeTypeScrollListener(this));
        typesListView.setOnItemClickListener(new LifeServiceItemClickListener(this));
    }

    /**
     * When the application holds no bean yet, the config is loaded from "lifeservice.json" on the
     * calling thread, which is the main thread from onCreate, and the load is timed. The three
     * lists are cleared first, so reloads after LifeServiceChangedEvent don't duplicate entries.
     * The first type starts selected, and each type's position starts equal to its index.
     */
    private void loadLifeServices() {
        if(QihooApplication.getInstance().getLifeServiceBean() == null){
            HomeConfigLoader homeConfigLoader = new HomeConfigLoader(this);
            Logger.PerfTimer below = Logger.PerfTimer.start();
            homeConfigLoader.loadSortConfig("lifeservice.json");
            below.stop();
        }
        lifeTypeItems.clear();
        contentItems.clear();
        selectedPositions.clear();
        lifeServiceBean = QihooApplication.getInstance().getLifeServiceBean();
        if(lifeServiceBean != null){
            List<LifeServiceBean.LifeService> services = lifeServiceBean.getLifeService();
            if(services != null && services.size() > 0){
                FilterItem item;
                int i = 0;
                for(LifeServiceBean.LifeService lifeService : services){
                    String type = lifeService.getLifeType();
                    if(i == 0){
                        item = new FilterItem(type,true,i,i);
                    }else{
                        item = new FilterItem(type,false,i,i);
                    }
                    lifeTypeItems.add(item);
                    selectedPositions.add(i);
                    i++;
                }
                if(typesAdapter != null && contentsAdapter != null){
                    contentsAdapter.setPositions(selectedPositions);
                    contentsAdapter.setTypeItems(lifeTypeItems);
                    contentsAdapter.setServices(services);
                    typesAdapter.setItems(lifeTypeItems);
                }
            }
        }
    }

    class LifeServiceLoadEvent{

    }

    /**
     * Runs off the main thread, so banner requests don't block the UI.
     */
    public void onEventBackgroundThread(LifeServiceLoadEvent event){
        if(event == null){
            return;
        }
        HomeConfigLoader homeConfigLoader = new HomeConfigLoader(this);
        homeConfigLoader.requestBanners();
    }

    /**
     * Reloads the config off the main thread, then posts LifeServiceChangedEvent. The lists are
     * then rebuilt on the main thread in onEventMainThread.
     */
    public void onEventBackgroundThread(QihooApplication.CityEvents.CityChangedEvent event) {
        if (event != null) {
            HomeConfigLoader configLoader = new HomeConfigLoader(this);
            configLoader.loadSortConfig("lifeservice.json");
            QEventBus.getEventBus().post(new QihooApplication.LifeServiceEvents.LifeServiceChangedEvent());
        }
    }

    class CityDataRequestEvent {

    }

    /**
     * Runs asynchronously. The background city task is only started while the city map is still
     * empty.
     */
    public void onEventAsync(CityDataRequestEvent event) {
        if (event != null) {
            if (Constants.cityMap.isEmpty()) {
                ShenbianUrls.startBackgroundTask();
            }
        }
    }

    public void onEventMainThread(QihooApplication.LifeServiceEvents.LifeServiceChangedEvent event) {
        if (event != null) {
            loadLifeServices();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops background and main-thread handlers from reaching this activity
        // after it is destroyed.
        bannerLayout.clear();
        QEventBus.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backlayout:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
