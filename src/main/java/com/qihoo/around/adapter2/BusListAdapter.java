/*
 * Shows bus stop POIs with their lines, using one view type and a holder kept in each row's tag.
 * setPois copies non-null POIs into its own list after dropping repeated line names within each
 * POI, then notifies. getView lays lines out in rows of maxVisibleLines labels; while collapsed, a
 * tenth line is replaced by an expand label. Expanded state lives in expandedNames, keyed by POI
 * name; ExpandBusClickListener and CollapseBusClickListener edit it and then call
 * notifyDataSetChanged.
 */
package com.qihoo.around.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.around.R;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.util.ViewHolderUtil;
import com.qihoo.around.view.WaitingPageForList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 公交列表adapter
 */
public class BusListAdapter extends PoiListAdapter {

    private LayoutInflater inflater;
    /**
     * Rows shown by this adapter, refilled by setPois.
     */
    private List<DefaultListBean.Poi> poiList = new ArrayList<DefaultListBean.Poi>(); // 数据结构
    /**
     * isGroupStart and getLineViewId take positions modulo this value, and only five label ids
     * exist.
     */
    private int maxVisibleLines = 5; // 每行显示的线路数
    /**
     * Names of POIs whose line list is expanded; POIs that share a name share this state.
     */
    List<String> expandedNames = new ArrayList<>(); //展开的列表

    public BusListAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.poiList == null ? 0 : this.poiList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than throwing for a position past the end.
        return this.poiList == null || this.poiList.size() <= position ? null : this.poiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * 设置List
     *
     * @param poiList 展示需要的数据
     */
    @Override
    public void setPois(List<DefaultListBean.Poi> poiList) {

        //同poi相同lname去重
        HashSet<String> strings = new HashSet<>();
        // Clears before filling, so a null or empty argument leaves the list empty and still
        // refreshes the view.
        this.poiList.clear();
        if (poiList != null && !poiList.isEmpty()) {
            for (DefaultListBean.Poi poi : poiList) {
                if (poi != null) {
                    List<DefaultListBean.Poi.BusLine> busLineList = poi.getBusline();
                    if (busLineList != null && !busLineList.isEmpty()) {
                        // The name set is reset for each POI, so duplicates are only removed
                        // within one POI's lines; e.g. A, B, A becomes A, B. Null lines are kept.
                        strings.clear();
                        Iterator<DefaultListBean.Poi.BusLine> ite = busLineList.iterator();
                        while (ite.hasNext()) {
                            DefaultListBean.Poi.BusLine line = ite.next();
                            if (line != null) {
                                if (strings.contains(line.getName())) {
                                    // Removes through the iterator of the list that getBusline()
                                    // returned, altering that list while walking it.
                                    ite.remove();
                                } else {
                                    strings.add(line.getName());
                                }
                            }
                        }
                    }
                    this.poiList.add(poi);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BusItemHolder itemHolder = null;
        // Inflates a new row when there is nothing to reuse, the tag is not a BusItemHolder, or
        // the view is a WaitingPageForList placeholder.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof BusItemHolder) || convertView instanceof WaitingPageForList) {
            convertView = inflater.inflate(R.layout.item_bus_list, parent, false);
            itemHolder = new BusItemHolder();
            itemHolder.nameText = (TextView) ViewHolderUtil.findViewWithCache(convertView, R.id.bus_name);
            itemHolder.addressText = (TextView) ViewHolderUtil.findViewWithCache(convertView, R.id.bus_address);
            itemHolder.distanceText = (TextView) ViewHolderUtil.findViewWithCache(convertView, R.id.bus_distance);
            itemHolder.linesLayout = (LinearLayout) ViewHolderUtil.findViewWithCache(convertView, R.id.bus_line_layout);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (BusItemHolder) convertView.getTag();
        }
        if (this.poiList.size() > 0) {
            final DefaultListBean.Poi poi = this.poiList.get(position);
            if (!TextUtils.isEmpty(poi.getName())) {
                itemHolder.nameText.setText(poi.getName());
            } else {
                itemHolder.nameText.setText("");
            }

            if (!TextUtils.isEmpty(poi.getAddress())) {
                itemHolder.addressText.setText(poi.getAddress());
            } else {
                itemHolder.addressText.setText("");
            }

            if (!TextUtils.isEmpty(poi.getDistance())) {
                itemHolder.distanceText.setText(poi.getDistance() + "m");
            } else {
                itemHolder.distanceText.setText("");
            }
            // All line rows are removed and rebuilt on each bind, and lineViews is reset, so
            // nothing from a recycled row survives.
            itemHolder.linesLayout.removeAllViews();
            if (poi.getBusline() != null && !poi.getBusline().isEmpty()) {
                itemHolder.linesLayout.setVisibility(View.VISIBLE);
                boolean isExpand = expandedNames.contains(poi.getName());
                final List<DefaultListBean.Poi.BusLine> mLines = poi.getBusline();
                itemHolder.lineViews.clear();
                View lineView = null;
                for (int i = 0; i < mLines.size(); i++) {
                    if (i != 9 || lineView == null || isExpand) {
                        // A new row is inflated at indices 0, 5, 10 and so on; the following
                        // labels in that group go into the same row.
                        if (isGroupStart(i)) {
                            lineView = inflater.inflate(R.layout.item_bus_line, null);
                            addLineView(itemHolder.linesLayout, lineView);
                        }
                        TextView textView = (TextView) lineView.findViewById(getLineViewId(i));
                        textView.setText(mLines.get(i).getName());
                        textView.setVisibility(View.VISIBLE);
                        itemHolder.lineViews.add(textView);
                        textView.setOnClickListener(new BusLineClickListener(this, mLines, i));
                    } else {
                        TextView textView = (TextView) lineView.findViewById(getLineViewId(i));
                        textView.setVisibility(View.VISIBLE);
                        itemHolder.lineViews.add(textView);
                        textView.setText(R.string.list_bus_expand);
                        textView.setOnClickListener(new ExpandBusClickListener(this, poi));
                        break;
                    }
                }
                // When expanded, the collapse label goes into the fifth slot (bus_4) of the last
                // row. When the line count is a multiple of five it goes into a fresh row, e.g. 15
                // lines start a fourth row.
                if (isExpand) {
                    if (isGroupStart(mLines.size())) {
                        lineView = inflater.inflate(R.layout.item_bus_line, null);
                        addLineView(itemHolder.linesLayout, lineView);
                    }
                    if (lineView != null) {
                        TextView textView = (TextView) lineView.findViewById(R.id.bus_4);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(R.string.list_bus_collapse);
                        itemHolder.lineViews.add(textView);
                        textView.setOnClickListener(new CollapseBusClickListener(this, poi));
                    }
                }
            } else {
                itemHolder.linesLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * True for 0, 5, 10 and so on with the default of five.
     */
    public boolean isGroupStart(int position) {
        return (position % this.maxVisibleLines) == 0;
    }

    public int getLineViewId(int position) {
        // Maps a position to its slot within a row: 7 gives 7 % 5 = 2, so bus_2.
        switch (position % this.maxVisibleLines) {
            case 0:
                return R.id.bus_0;
            case 1:
                return R.id.bus_1;
            case 2:
                return R.id.bus_2;
            case 3:
                return R.id.bus_3;
            case 4:
                return R.id.bus_4;
            default:
                return 0;
        }
    }

    public void addLineView(LinearLayout linesLayout, View lineView) {
        // -1 and -2 are LayoutParams.MATCH_PARENT and WRAP_CONTENT: full width, with height fitted
        // to the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        linesLayout.addView(lineView, layoutParams);
    }

    /**
     * Row views kept in the tag; lineViews collects the labels set during the last bind.
     */
    public class BusItemHolder {
        TextView nameText;
        TextView addressText;
        TextView distanceText;
        LinearLayout linesLayout;
        List<TextView> lineViews = new ArrayList<TextView>();
    }

}
