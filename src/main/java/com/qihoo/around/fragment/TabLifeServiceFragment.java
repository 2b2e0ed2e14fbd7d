/*
 * Builds two linked list views from the application-wide LifeServiceBean: one lists service types
 * and the other lists their contents in sections. onCreateView sets up the views, the adapters and
 * the scroll and click listeners, which all receive this fragment. It then fills the data and
 * registers on the event bus, and each LifeServiceLoadedEvent reloads the bean and refills both
 * lists. It also starts a background city task when Constants.cityMap is empty and records whether
 * the mobile-safe helper reports itself available.
 */
package com.qihoo.around.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.adapter.LifeServiceSectionAdapter;
import com.qihoo.around.adapter.LifeServiceTypeAdapter;
import com.qihoo.around.bean.LifeServiceBean;
import com.qihoo.around.config.Constants;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.util.MobileSafeHelper;
import com.qihoo.around.view.LocationSearchTitleBar;
import com.qihoo.around.view.card.CardBannerLayout;
import com.qihoo.around.view.category.LifeServiceTypeItem;
import com.qihoo.around.view.lifeservice.LifeServiceContentItem;

import java.util.ArrayList;
import java.util.List;

public class TabLifeServiceFragment extends BaseFragment {

    private View rootView = null;
    private LocationSearchTitleBar titleBar;
    private String cityName = null;
    private RelativeLayout searchButton = null;
    private CardBannerLayout bannerLayout;

    /**
     * 生活服务数据
     */
    private LifeServiceBean lifeServiceBean;

    /**
     * 类型tab列表，每一个tab代表一个类型
     */
    public List<LifeServiceTypeItem> lifeTypeItems = new ArrayList<LifeServiceTypeItem>();
    /**
     * 每一个tab对应的内容
     */
    public List<LifeServiceContentItem> lifeContentItems = new ArrayList<LifeServiceContentItem>();
    /**
     * Start position of each type's section in the contents list. It is built alongside
     * lifeTypeItems, so entry i belongs to type i, and here each entry equals its own index.
     */
    private List<Integer> lifeTypePositions = new ArrayList<Integer>();

    LifeServiceTypeAdapter lifeTypesAdapter;
    LifeServiceSectionAdapter lifeContentsAdapter;
    ListView lifeTypesListView;
    ListView lifeContentsListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initViews(inflater);
        // Runs after initViews because refreshData only feeds the adapters when both exist;
        // otherwise the lists would be built but never handed to the views.
        refreshData();
        if (Constants.cityMap.isEmpty()) {
            ShenbianUrls.startBackgroundTask();
        }

        QEventBus.getEventBus().register(this);
        return rootView;
    }

    private void initViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_life, null);
        titleBar = (LocationSearchTitleBar) rootView.findViewById(R.id.lifeservice_homepage_titlebar);
        bannerLayout = (CardBannerLayout) rootView.findViewById(R.id.life_banner_layout);
        lifeTypesListView = (ListView) rootView.findViewById(R.id.life_types_listview);
        lifeContentsListView = (ListView) rootView.findViewById(R.id.life_contents_listview);
        searchButton = (RelativeLayout) titleBar.findViewById(R.id.location_search_button);
        searchButton.setVisibility(View.GONE);
        // Rewrites the shared Constants flag every time the view is created, so it reflects the
        // helper's status at that moment.
        if (MobileSafeHelper.getInstance(getActivity()).checkStatus() == MobileSafeHelper.MobileSafeStatus.AVAILABLE) {
            Constants.mIsMobileSafeExist = true;
        } else {
            Constants.mIsMobileSafeExist = false;
        }
        lifeTypesAdapter = new LifeServiceTypeAdapter(getActivity());
        lifeTypesListView.setAdapter(lifeTypesAdapter);
        lifeContentsAdapter = new LifeServiceSectionAdapter(getActivity());
        lifeContentsListView.setAdapter(lifeContentsAdapter);

        lifeContentsListView.setOnScrollListener(new LifeServiceScrollListener(this));
        lifeTypesListView.setOnScrollListener(new lifeTypesScrollListener(this));
        lifeTypesListView.setOnItemClickListener(new LifeServiceItemClickListener(this));
    }

    private void refreshData() {
        // All three lists are cleared first, so a repeated load replaces the entries rather than
        // appending duplicates.
        lifeTypeItems.clear();
        lifeContentItems.clear();
        lifeTypePositions.clear();

        // With no bean, or a bean with no services, the lists stay empty and the adapters are not
        // called.
        lifeServiceBean = QihooApplication.getInstance().getLifeServiceBean();
        if (lifeServiceBean != null) {
            List<LifeServiceBean.LifeService> services = lifeServiceBean.getLifeService();
            if (services != null && services.size() > 0) {
                int index = 0;
                LifeServiceTypeItem typeItem;
                for (LifeServiceBean.LifeService service : services) {
                    String title = service.getLifeType();
                    // the first type starts out selected
                    if (index == 0) {
                        // For example, three services give items with indexes 0, 1 and 2, only the
                        // first marked selected, and positions [0, 1, 2].
                        typeItem = new LifeServiceTypeItem(title, true, index, index);
                    } else {
                        typeItem = new LifeServiceTypeItem(title, false, index, index);
                    }
                    lifeTypeItems.add(typeItem);
                    lifeTypePositions.add(index);
                    index++;
                }

                if (lifeTypesAdapter != null && lifeContentsAdapter != null) {
                    lifeContentsAdapter.setSectionPositions(lifeTypePositions);
                    lifeContentsAdapter.setSections(lifeTypeItems);
                    lifeContentsAdapter.setServices(services);

                    lifeTypesAdapter.setTypes(lifeTypeItems);
                }

            }
        }
    }

    /**
     * Bus handler for the load-finished event; it rebuilds everything from the application's
     * current bean.
     */
    public void onEventMainThread(QihooApplication.Events.LifeServiceLoadedEvent event) {
        if (event != null) {
            refreshData();
        }
    }


    @Override
    public void onDestroyView() {
        // Clears the banner and drops the bus registration made in onCreateView.
        bannerLayout.clear();

        QEventBus.getEventBus().unregister(this);
        super.onDestroyView();
    }

    boolean scrolling = false;
}
