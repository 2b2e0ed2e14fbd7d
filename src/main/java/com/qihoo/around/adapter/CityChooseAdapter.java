/*
 * Backs a sectioned city-picker list whose items are headers, a located-city row, a hot-city row
 * and plain cities, each with its own layout. getItemViewType picks the type from the item's
 * class, createView inflates the matching layout, and bindView fills it and attaches a click
 * listener. Each listener returns the chosen city as JSON in an intent and finishes the activity
 * held by the base adapter. getPositionForSection maps a section of the index bar to a list row.
 */
package com.qihoo.around.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around.bean.citychoose.CityBean;
import com.qihoo.around.bean.citychoose.HotCityBean;
import com.qihoo.around.bean.citychoose.LocationCityBean;
import com.qihoo.around.bean.citychoose.baseBean;
import com.qihoo.around.bean.gson.Position;
import com.qihoo.around.db.LocationHIstoryMgr;
import com.qihoo.around.util.BaseSectionAdapter;
import com.qihoo.around.util.StringMatchUtil;
import com.qihoo.around.util.ViewHolderUtil;

import java.util.List;

public class CityChooseAdapter extends BaseSectionAdapter<baseBean> {

    /**
     * List rows before this index are skipped when searching for a letter section.
     */
    private final int headerCount = 4;
    private final int indexType = 1;
    private final int cityType = 3;
    private final int hotType = 2;
    private final int locationType = 0;

    /**
     * Shared by the hot-city listeners, which write their "result" extra into it; the other
     * listeners build their own intent.
     */
    Intent resultIntent = new Intent();


    public CityChooseAdapter(Activity activity, List<baseBean> items) {
        super(activity, items);
    }

    @Override
    public int getItemViewType(int position) {
        // A CityBean whose id is "0" is drawn as an index header row rather than a selectable
        // city; item classes not matched below also fall back to the header type.
        if (items.get(position) instanceof CityBean) {
            if (((CityBean) items.get(position)).getId().equals("0")) {
                return indexType;
            } else {
                return cityType;
            }
        } else if (items.get(position) instanceof LocationCityBean) {
            return locationType;
        } else if (items.get(position) instanceof HotCityBean) {
            return hotType;
        }
        return indexType;
    }


    @Override
    public int getViewTypeCount() {
        // Must match the four distinct values getItemViewType returns (0 to 3), so ListView can
        // recycle views per type.
        return 4;
    }

    @Override
    public int getPositionForSection(int section) {
        // Section 0 maps to row 0 and section 1 maps to row 2. A higher section searches for a row
        // whose first letter matches; if none matches, it steps down one section and retries. The
        // loop always ends, because section 1 returns. Example: section 4 with no match tries 3,
        // then 2, then returns 2 as section 1.
        while (section >= 0) {
            if (section == 0) {
                return 0;
            }
            if (section == 1) {
                return 2;
            }
            for (int i = headerCount; i < getCount(); i++) {
                // Requires every item from headerCount onward to have a non-empty name, since
                // charAt(0) throws on an empty string.
                String firstLetter = String.valueOf(getItem(i).getName().charAt(0));
                // Section 2 is compared with the first alphabet character, so the alphabet index
                // is the section minus 2.
                if (StringMatchUtil.isSubsequence(firstLetter, String.valueOf(alphabet.charAt(section - 2)))) {
                    return i;
                }
            }
            section--;
        }
        return 0;
    }

    @Override
    public View createView(int viewType, ViewGroup parent) {
        View layout = null;
        // Only the four types from getItemViewType reach this switch, so layout is never left
        // null.
        switch (viewType) {
            case indexType:
                layout = inflater.inflate(R.layout.city_adapter_index_item, parent, false);
                break;
            case locationType:
                layout = inflater.inflate(R.layout.city_adapter_location_city_item, parent, false);
                break;
            case hotType:
                layout = inflater.inflate(R.layout.city_adapter_hot_city_item, parent, false);
                break;
            case cityType:
                layout = inflater.inflate(R.layout.city_adapter_city_item, parent, false);
                break;
        }
        return layout;
    }

    @Override
    public void bindView(View view, int type, final int position) {
        baseBean item = items.get(position);
        switch (type) {
            case locationType:
                final TextView cityLocationTV = (TextView) ViewHolderUtil.findViewWithCache(view, R.id.city_adapter_city_location_item_tv);
                final View locationLL = ViewHolderUtil.findViewWithCache(view, R.id.city_adapter_city_location_item_ll);
                // Without a history cache, the row shows only the failure text and gets no click
                // listener.
                if (LocationHIstoryMgr.getHistoryLocationCache() == null) {
                    cityLocationTV.setText(R.string.location_fails);
                } else {
                    String city = null;
                    // A valid live position takes priority over the cached history, for both the
                    // city name and the code.
                    if (Position.IsLocationValid()) {
                        city = Position.GetInstace().getCity();
                    } else if (LocationHIstoryMgr.getHistoryLocationCache() == null) {
                        city = "北京";
                    } else {
                        city = LocationHIstoryMgr.getHistoryLocationCache().getCity();
                    }

                    String adCode = null;
                    if (Position.IsLocationValid()) {
                        adCode = Position.GetInstace().getCityCode();
                    } else if (LocationHIstoryMgr.getHistoryLocationCache() == null) {
                        adCode = "110100";
                    } else {
                        adCode = LocationHIstoryMgr.getHistoryLocationCache().getAdcode();
                    }

                    // An empty city gets the failure text and no listener, so a tap on it returns
                    // nothing.
                    if (TextUtils.isEmpty(city)) {
                        cityLocationTV.setText(R.string.location_fails);
                    } else {
                        cityLocationTV.setText(city);
                        locationLL.setOnClickListener(new LocationCityClickListener(this, adCode, city));
                    }
                }
                break;
            case indexType:
                if (item != null) {
                    TextView tv = (TextView) ViewHolderUtil.findViewWithCache(view, R.id.index_name_tv);
                    tv.setText(item.getName());
                }
                break;
            case hotType:
                int[] hotCityId = {R.id.radiobtn1, R.id.radiobtn2, R.id.radiobtn3, R.id.radiobtn4, R.id.radiobtn5, R.id.radiobtn6};
                // Each of the six buttons gets a listener that returns its own fixed city; the
                // listeners are re-created on every bind.
                ViewHolderUtil.findViewWithCache(view, R.id.radiobtn1).setOnClickListener(new BeijingClickListener(this));
                ViewHolderUtil.findViewWithCache(view, R.id.radiobtn2).setOnClickListener(new ShanghaiClickListener(this));
                ViewHolderUtil.findViewWithCache(view, R.id.radiobtn3).setOnClickListener(new GuangzhouClickListener(this));
                ViewHolderUtil.findViewWithCache(view, R.id.radiobtn4).setOnClickListener(new ShenzhenClickListener(this));
                ViewHolderUtil.findViewWithCache(view, R.id.radiobtn5).setOnClickListener(new ChongqingClickListener(this));
                ViewHolderUtil.findViewWithCache(view, R.id.radiobtn6).setOnClickListener(new ChengduClickListener(this));
                break;
            case cityType:
                TextView cityNameTV = (TextView) ViewHolderUtil.findViewWithCache(view, R.id.city_name_tv);
                cityNameTV.setText(((CityBean) item).getName());
                View cityItemLL = ViewHolderUtil.findViewWithCache(view, R.id.city_adapter_city_item_ll);
                // Captures the row position so that a click serializes that exact item from items.
                cityItemLL.setOnClickListener(new CityItemClickListener(this, position));
                break;

        }
    }

}
