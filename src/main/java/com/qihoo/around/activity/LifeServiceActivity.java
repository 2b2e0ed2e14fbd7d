/*
 * Shows life-service categories as a types list beside a sectioned contents list, and keeps the
 * two in step through scroll and click listeners that share the scrolling flag. loadLifeServices
 * builds the type items and section positions from the application's LifeServiceBean and hands
 * them to both adapters. This activity registers on QEventBus and posts events to itself.
 * LifeServiceLoadEvent requests banners, and CityDataRequestEvent starts the city task when no
 * cities are held. A city change reloads "lifeservice.json" and posts LifeServiceChangedEvent,
 * whose main-thread handler rebuilds the lists.
 */
package com.qihoo.around.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.adapter.LifeServiceSectionAdapter;
import com.qihoo.around.adapter.LifeServiceTypeAdapter;
import com.qihoo.around.bean.LifeServiceBean;
import com.qihoo.around.config.Constants;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.dispatch.HomeConfigLoader;
import com.qihoo.around.util.MobileSafeHelper;
import com.qihoo.around.view.card.CardBannerLayout;
import com.qihoo.around.view.category.LifeServiceTypeItem;
import com.qihoo.around.view.lifeservice.LifeServiceContentItem;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class LifeServiceActivity extends BaseActivity implements View.OnClickListener{

    ListView typesListView;
    ListView contentsListView;
    private LifeServiceBean lifeServiceBean;
    private CardBannerLayout bannerLayout;
    LifeServiceTypeAdapter typesAdapter;
    LifeServiceSectionAdapter contentsAdapter;
    private TextView titleView;
    private RelativeLayout backLayout;
    private String selectedType = null;

    /**
     * Rebuilt by loadLifeServices with one type item per service, in service order.
     */
    public List<LifeServiceTypeItem> lifeTypeItems = new ArrayList<>();
    public List<LifeServiceContentItem> contentItems = new ArrayList<>();
    /**
     * Holds 0 to n-1, one entry per type, and is given to the contents adapter as its section
     * positions; for three services it is [0, 1, 2].
     */
    private List<Integer> selectedPositions = new ArrayList<Integer>();

    boolean hasLoaded = false;
    /**
     * True while the contents list is in a touch scroll or fling; the types list's scroll and
     * click handlers set it to false, which stops content scrolling from moving the type
     * selection.
     */
    boolean scrolling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before initViews because initViews posts LifeServiceLoadEvent,
        // and only this activity handles it; if the post came first, the event would be lost.
        QEventBus.getEventBus().register(this);
        initViews();
        loadLifeServices();
        // Its handler starts the city task only when the city map is still empty.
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
        // Stores true in the shared Constants flag only when the helper reports AVAILABLE; any
        // other status stores false.
        if(MobileSafeHelper.getInstance(this).checkStatus()== MobileSafeHelper.MobileSafeStatus.AVAILABLE){
            Constants.mIsMobileSafeExist=true;
        }else{
            Constants.mIsMobileSafeExist=false;
        }
        typesAdapter = new LifeServiceTypeAdapter(this);
        typesListView.setAdapter(typesAdapter);
        contentsAdapter = new LifeServiceSectionAdapter(this);
        contentsListView.setAdapter(contentsAdapter);
        // the same listeners as the life-services tab (TabLifeServiceFragment)
        contentsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrolling = scrollState != SCROLL_STATE_IDLE;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // the type list follows the contents only while the user scrolls them
                if (scrolling) {
                    typesAdapter.selectType(contentsAdapter.getSectionForPosition(firstVisibleItem));
                    // Example: if the first visible content row maps to section 2, type 2 is
                    // selected and its row is placed 120 px below the top of the types list.
                    typesListView.setSelectionFromTop(contentsAdapter.getSectionForPosition(firstVisibleItem), 120);
                }
            }
        });
        typesListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll of the types list stops content-driven syncing until the contents
                // list changes its scroll state again.
                if (scrollState != SCROLL_STATE_IDLE) {
                    scrolling = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        typesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the flag first means that content scroll callbacks, including any
                // caused by the jump below, leave the clicked type selected.
                scrolling = false;
                typesAdapter.selectType(position);
                // The contents list jumps to the position that the contents adapter maps the
                // clicked type index to.
                contentsListView.setSelection(contentsAdapter.getSectionForPosition(position));
            }
        });
    }

    /**
     * When the app holds no services yet, the config is loaded from "lifeservice.json" on the
     * calling thread, which is the main thread from onCreate, and the load is timed. The three
     * lists are cleared first, so reloads after LifeServiceChangedEvent don't duplicate entries.
     * The first type starts selected, and each type's position starts equal to its index.
     */
    private void loadLifeServices() {
        if(QihooApplication.getInstance().getLifeServiceBean().getLifeService() == null){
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
            // With no services, the three lists stay empty and the adapters are not given new
            // data.
            if(services != null && services.size() > 0){
                LifeServiceTypeItem item;
                int i = 0;
                for(LifeServiceBean.LifeService lifeService : services){
                    String type = lifeService.getLifeType();
                    if(i == 0){
                        item = new LifeServiceTypeItem(type,true,i,i);
                    }else{
                        item = new LifeServiceTypeItem(type,false,i,i);
                    }
                    lifeTypeItems.add(item);
                    selectedPositions.add(i);
                    i++;
                }
                // Both adapters exist once initViews has run, and onCreate runs it before the
                // first call.
                if(typesAdapter != null && contentsAdapter != null){
                    contentsAdapter.setSectionPositions(selectedPositions);
                    contentsAdapter.setSections(lifeTypeItems);
                    contentsAdapter.setServices(services);
                    typesAdapter.setTypes(lifeTypeItems);
                }
            }
        }
    }

    class LifeServiceLoadEvent{

    }

    /**
     * Handled through the bus's background-thread method; a null event does nothing.
     */
    public void onEventBackgroundThread(LifeServiceLoadEvent event){
        if(event == null){
            return;
        }
        HomeConfigLoader homeConfigLoader = new HomeConfigLoader(this);
        homeConfigLoader.requestBanners();
    }

    public void onEventBackgroundThread(QihooApplication.CityEvents.CityChangedEvent event) {
        if (event != null) {
            HomeConfigLoader configLoader = new HomeConfigLoader(this);
            // The config is reloaded before LifeServiceChangedEvent is posted, so the main-thread
            // handler below rebuilds the lists from the new data.
            configLoader.loadSortConfig("lifeservice.json");
            QEventBus.getEventBus().post(new QihooApplication.LifeServiceEvents.LifeServiceChangedEvent());
        }
    }

    class CityDataRequestEvent {

    }

    public void onEventAsync(CityDataRequestEvent event) {
        if (event != null) {
            // The task starts only while Constants.cityMap is empty, so once it holds cities,
            // later openings do not start it again.
            if (Constants.cityMap.isEmpty()) {
                ShenbianUrls.startBackgroundTask();
            }
        }
    }

    public void onEventMainThread(QihooApplication.LifeServiceEvents.LifeServiceChangedEvent event) {
        if (event != null) {
            // Handled on the main thread because loadLifeServices updates the adapters.
            loadLifeServices();
        }
    }

    @Override
    public void onDestroy() {
        // The banners are cleared and the bus registration removed before teardown, so no further
        // events reach this destroyed instance.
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
