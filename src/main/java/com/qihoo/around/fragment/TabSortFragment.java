/*
 * Shows the application-wide SortBean in two places, a grid placed as a header above a list, each
 * with its own adapter. onCreateView builds both and registers on the event bus. Each
 * SortLoadedEvent re-reads the bean and pushes it into both adapters, and onDestroyView
 * unregisters.
 */
package com.qihoo.around.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.adapter.SortGridAdapter;
import com.qihoo.around.adapter.SortListAdapter;
import com.qihoo.around.bean.gson.SortBean;
import com.qihoo.around.view.LocationSearchTitleBar;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class TabSortFragment extends BaseFragment {
	private View rootView = null;
	private View gridHeaderView = null;
	private GridView sortGridView = null;
	private ListView sortListView = null;
	private RelativeLayout searchButton = null;
	private SortGridAdapter sortGridAdapter = null;
	private SortListAdapter sortListAdapter = null;
	private LocationSearchTitleBar titleBar;

	SortBean sortBean;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_sort, null);

		gridHeaderView = inflater.inflate(R.layout.item_sort_gridview,null);
		sortGridView = (GridView) gridHeaderView.findViewById(R.id.item_sort_gridview);
		sortListView = (ListView) rootView.findViewById(R.id.sort_listview);
		// The grid's layout becomes the list's first row. It is added before setAdapter, as older
		// ListView versions require.
		sortListView.addHeaderView(gridHeaderView);

		titleBar = (LocationSearchTitleBar) rootView.findViewById(R.id.homepage_titlebar);
		searchButton = (RelativeLayout) titleBar.findViewById(R.id.location_search_button);
		searchButton.setBackgroundResource(R.drawable.search_editview_border);

		// The bean read here is replaced in both adapters whenever SortLoadedEvent arrives.
		sortBean = QihooApplication.getInstance().getSortBean();
		sortGridAdapter = new SortGridAdapter(getActivity(), sortBean);
		sortListAdapter = new SortListAdapter(getActivity(), sortBean);
		sortGridView.setAdapter(sortGridAdapter);
		sortListView.setAdapter(sortListAdapter);
		// Clicks on the grid inside the header row go to SortItemClickListener, which is built on
		// this fragment.
		sortGridView.setOnItemClickListener(new SortItemClickListener(this));

		// Registration comes after the adapters exist because the event handler uses them without
		// a null check.
		QEventBus.getEventBus().register(this);

		return rootView;
	}

	public void onEventMainThread(QihooApplication.Events.SortLoadedEvent event) {
		if (event != null) {
			Logger.logTag("hpp_pl","sort done");
			sortBean = QihooApplication.getInstance().getSortBean();
			sortGridAdapter.updateData(sortBean);
			sortListAdapter.setSortBean(sortBean);
		}
	}

	@Override
	public void onDestroyView() {
		QEventBus.getEventBus().unregister(this);

		super.onDestroyView();
	}
}
