/*
 * Shows up to six filter tabs and a drop-down list of each tab's options, built from the
 * application's filtration config entry whose use name matches the name given to setTab. setTab
 * must run first, since it inflates the bar, binds the tabs and builds the popup. Each tab's
 * choice lives in two index-aligned structures: selectedBits holds the chosen item index, or a
 * bitmask for the multi-choice tab in range mode, and selectedParams holds the matching param
 * string. getFilterUrlParam joins these into query parameters. A navigation-loaded event received
 * while attached rebinds everything and resets every choice to its configured default.
 */
package com.qihoo.around.view.filtration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around.bean.filtration.FiltrationBarBean;
import com.qihoo.around.bean.filtration.FiltrationBaseBean;
import com.qihoo.around.bean.filtration.FiltrationBaseItemBean;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FiltrationBar extends LinearLayout {

    /**
     * Every config entry from the application; bindTabViews picks the one whose use name equals
     * useName.
     */
    private List<FiltrationBarBean> filterBars;
    /**
     * Groups of the matched entry, one per tab slot in order; null until a match is found, which
     * makes getFilterUrlParam return null and the keyword and select methods do nothing.
     */
    List<FiltrationBaseBean> filterGroups;

    private final String keywordField = "keyword";

    /**
     * Position of the multi-choice tab, taken from the entry's filter number; a negative value
     * means there is no such tab and gives rangeMode 0.
     */
    int selectedIndex = -1;
    /**
     * Bounds for the price seek bar; read only when the popup is built in range mode.
     */
    int maxValue;
    int minValue;

    Context context;
    /**
     * 模式，0：过滤，1：可选范围
     */
    private int rangeMode;
    /**
     * Tabs on the bar itself, trimmed to the group count; popupTabViews holds the copies inside
     * the popup layout, which always stay at six.
     */
    List<TextView> tabViews = new ArrayList<TextView>();
    private View rangeView;
    private List<TextView> popupTabViews = new ArrayList<TextView>();
    private View popupView;
    PopupWindow popupWindow;
    private ListView optionList;
    SelectAdapter adapter;

    String keywordValue;
    /**
     * Price range text: initPopup seeds it as "min," and updatePriceSearch appends the upper end.
     */
    String rangeValue;
    /**
     * One param string per group, in the same order as filterGroups; getFilterUrlParam reads entry
     * j for group j.
     */
    List<String> selectedParams = new ArrayList<String>();
    /**
     * Group position to selection: the chosen item index for single-choice tabs, or a bitmask of
     * checked items for the range tab, where bit j is item j.
     */
    HashMap<Integer, Integer> selectedBits = new HashMap<Integer, Integer>();

    private String useName;
    boolean isLoaded = false;

    ClickCallback clickCallback;

    public FiltrationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FiltrationBar(Context context) {
        super(context);
        this.context = context;
    }

    public interface ClickCallback {

        void onItemSelected(String field, String item);
    }

    public void setClickCallback(ClickCallback c) {
        this.clickCallback = c;
    }

    /**
     * Unknown names fall back to a default category; an empty or null name does nothing, leaving
     * the bar uninflated and without a popup.
     */
    public void setTab(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Any name outside these eleven recognised names is replaced by the fallback name
            // before the config lookup.
            if (!name.equals("团购") && !name.equals("美食") && !name.equals("景点") && !name.equals("文化") && !name.equals("酒店") && !name
                    .equals("钟点房") && !name.equals("休闲") && !name.equals("演出") && !name.equals("精选") && !name.equals("持卡优惠") && !name.equals("活动")) {
                name = "休闲";
            }
            inflate(context, R.layout.filtration_bar, this);
            // useName must be set before bindTabViews, which matches it against the config
            // entries.
            useName = name;
            bindTabViews(tabViews, this, false);
            updateArrows(-1);
            // initPopup runs after binding because it reads rangeMode, minValue and maxValue and
            // binds the popup tabs against filterGroups.
            initPopup();
        }
    }

    /**
     * Collects the six tab slots of the given layout. For the bar (isPopup false) it reloads the
     * config, trims unused slots and resets selections; for the popup it only attaches listeners
     * using the groups already loaded.
     */
    private void bindTabViews(List<TextView> tabViews, View view, boolean isPopup) {
        tabViews.clear();
        TextView first = (TextView) view.findViewById(R.id.navi_bar_first_item);
        TextView second = (TextView) view.findViewById(R.id.navi_bar_second_item);
        TextView third = (TextView) view.findViewById(R.id.navi_bar_third_item);
        TextView fourth = (TextView) view.findViewById(R.id.navi_bar_fourth_item);
        TextView fifth = (TextView) view.findViewById(R.id.navi_bar_fifth_item);
        TextView sixth = (TextView) view.findViewById(R.id.navi_bar_sixth_item);
        tabViews.add(first);
        tabViews.add(second);
        tabViews.add(third);
        tabViews.add(fourth);
        tabViews.add(fifth);
        tabViews.add(sixth);

        if (!isPopup) {
            filterBars = QihooApplication.getInstance().getFiltrationBars();
            // With no config loaded yet, the six slots are kept unbound; a later navigation-loaded
            // event rebinds them.
            if (filterBars == null || filterBars.size() == 0) {
                return;
            }
            for (int i = 0; i < filterBars.size(); i++) {
                // The first entry with a matching use name wins; if none matches, filterGroups and
                // the range settings keep their earlier values.
                if (useName.equals(filterBars.get(i).getUse_name())) {
                    filterGroups = filterBars.get(i).getBase_bean();
                    maxValue = filterBars.get(i).getMaxValue();//range模式下可选择的value最大值
                    minValue = filterBars.get(i).getMinValue();//range模式下可选择的value最小值
                    selectedIndex = filterBars.get(i).getFilterNo();//range模式下可选择的tab的位置
                    // A non-negative filter number switches the popup to range mode, so that tab's
                    // options show as checkboxes along with a price seek bar.
                    if (selectedIndex >= 0) {
                        rangeMode = 1;
                    } else {
                        rangeMode = 0;
                    }
                    break;
                }
            }

            if (filterGroups == null) {
                return;
            }
            // Drops trailing slots beyond the group count, so indices in tabViews match group
            // indices; for example, four groups remove the fifth and sixth slot. Groups are
            // expected to number at most six.
            for (int i = filterGroups.size(); i < 6; i++) {
                tabViews.remove(tabViews.size() - 1);
            }
        }
        if (filterGroups != null) {
            bindItems(tabViews, isPopup);
        }
    }

    /**
     * On the bar, resets both selection structures from each group's default_item and sets the tab
     * labels. On either layout, it shows the first n slots and attaches click listeners carrying
     * the layout kind and position.
     */
    private void bindItems(List<TextView> tabViews, boolean isPopup) {
        if (!isPopup) {
            // Cleared first because entries are appended in group order, which keeps index i of
            // selectedParams aligned with group i.
            selectedParams.clear();
            selectedBits.clear();
            for (int i = 0; i < filterGroups.size(); i++) {
                int default_item = filterGroups.get(i).getDefault_item();
                String title_name = filterGroups.get(i).getTitle_name();
                if (default_item >= 0) {
                    selectedBits.put(i, default_item);
                    // For the range tab, default_item is a bitmask rather than an index; for
                    // example, 5 (binary 101) over items with params a, b, c selects items 0 and 2
                    // and yields "a,c".
                    if (i == selectedIndex) {
                        int count = filterGroups.get(i).getItems().size();
                        String itemParam = "";
                        for (int j = 0; j < count; j++) {
                            int value = (1 << j);
                            if (value == (default_item & value)) {
                                itemParam = itemParam + filterGroups.get(i).getItems().get(j).getItem_param() + ",";
                            }
                        }
                        // Strips the trailing comma; an all-clear mask leaves an empty param.
                        if (!TextUtils.isEmpty(itemParam)) {
                            itemParam = (String) itemParam.subSequence(0, itemParam.length() - 1);
                        }
                        selectedParams.add(itemParam);
                        tabViews.get(i).setText(title_name);
                    } else {
                        // On a single-choice tab, default_item indexes the item list and must be
                        // within its range.
                        String initialValue = filterGroups.get(i).getItems().get(default_item).getItem_param();
                        selectedParams.add(initialValue);
                        String defaultItem_name = filterGroups.get(i).getItems().get(default_item).getItem_name();
                        // Same labelling rule as setSelectKeyword and selectItem: item 0 shows the
                        // group title, and any other item shows its own name.
                        if (default_item == 0) {
                            tabViews.get(i).setText(title_name);
                        } else {
                            tabViews.get(i).setText(defaultItem_name);
                        }
                    }
                } else {
                    // A negative default means nothing is selected: index 0 for a single-choice
                    // tab or an empty mask for the range tab, with an empty param either way.
                    selectedBits.put(i, 0);
                    String value = "";
                    selectedParams.add(value);
                    tabViews.get(i).setText(title_name);
                }
            }
        }
        // Only the first filterGroups.size() slots are made visible; the popup's extra slots stay
        // as the layout defines them.
        for (int position = 0; position < filterGroups.size(); position++) {
            TextView tab = tabViews.get(position);
            ((View) tab.getParent()).setVisibility(View.VISIBLE);
            tab.setVisibility(View.VISIBLE);
            tab.setOnClickListener(new FilterOptionClickListener(this, isPopup, position));
        }
    }

    /**
     * Shows the popup for the tab at position, or just refreshes it if it is already open; needs
     * the popup built by setTab and a selectedBits entry for position.
     */
    void openPopup(int position) {
        // The seek-bar footer belongs only to the range tab; rangeView is null when the popup was
        // built while rangeMode was 0.
        if (rangeMode == 1 && rangeView != null) {
            if (position == selectedIndex) {
                rangeView.setVisibility(View.VISIBLE);
                // Adds the footer only when none is attached, so reopening the range tab does not
                // add it twice.
                if (optionList.getFooterViewsCount() == 0) {
                    optionList.addFooterView(rangeView);
                }
            } else {
                rangeView.setVisibility(View.GONE);
                optionList.removeFooterView(rangeView);
            }
        }
        adapter.setCategory(rangeMode, position);
        if (!popupWindow.isShowing()) {
            // showAsDropDown places the popup under the bar; the negative height offset lifts it
            // so it starts at the bar's top edge.
            popupWindow.showAsDropDown(this, 0, -getHeight());
        }
        int selectedItem = selectedBits.get(position);
        // For the range tab the stored value is a bitmask, not a row, so the list starts at the
        // top; otherwise it scrolls to the chosen item.
        optionList.setSelection(position == selectedIndex ? 0 : selectedItem);
    }

    /**
     * Marks the tab at selected as open with an up arrow and every other tab with a down arrow;
     * passing -1 resets all of them.
     */
    final void updateArrows(int selected) {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tab = tabViews.get(i);
            if (selected == i) {
                tab.setSelected(true);
                Drawable d = getResources().getDrawable(R.drawable.filtration_arrow_up);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without this the arrow would not show.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                tab.setCompoundDrawables(null, null, d, null);
            } else {
                tab.setSelected(false);
                Drawable d = getResources().getDrawable(R.drawable.filtration_arrow_down);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                tab.setCompoundDrawables(null, null, d, null);
            }
        }
    }

    /**
     * Builds the drop-down in order: the option list, the optional price footer, the adapter and
     * the popup window, then binds the popup's own tab row.
     */
    private void initPopup() {
        popupView = View.inflate(context, R.layout.filtration_select, null);
        optionList = ((ListView) popupView.findViewById(R.id.popwind_navi_select));
        if (rangeMode == 1) {
            rangeView = View.inflate(context, R.layout.filtration_rang_seekbar, null);
            TextView minTextView = (TextView) rangeView.findViewById(R.id.range_min);
            TextView maxTextView = (TextView) rangeView.findViewById(R.id.range_max);
            LinearLayout rangLL = (LinearLayout) rangeView.findViewById(R.id.rang_seek_bar);
            RangeSeekBar<Integer> seekBar = new RangeSeekBar<Integer>(context);
            seekBar.setAbsoluteValues(minValue, maxValue + 1);
            // The range text starts as the lower bound plus a comma; for example, minValue 10
            // gives "10,", which becomes "10,200" once an upper end of 200 is appended.
            rangeValue = minValue + ",";
            seekBar.setOnRangeSeekBarChangeListener(new PriceRangeChangeListener(this, minTextView, maxTextView));
            rangLL.addView(seekBar);
            TextView confirm = (TextView) rangeView.findViewById(R.id.seek_rang_confirm);
            confirm.setOnClickListener(new ConfirmClickListener(this));
            rangeView.setVisibility(View.GONE);
            // The footer is added, hidden, before setAdapter is called, which older ListView
            // versions require for footers; openPopup later shows or removes it per tab.
            optionList.addFooterView(rangeView);
        }
        adapter = new SelectAdapter();

        optionList.setAdapter(adapter);
        // A focusable popup; together with outside touchability and a non-null transparent
        // background, this lets a touch outside dismiss it.
        popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupView.findViewById(R.id.pop_transparent_back).setOnClickListener(new DismissClickListener(this));
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        // Gives the popup's own tab row the same visibility and click listeners as the bar, marked
        // as popup tabs.
        bindTabViews(popupTabViews, popupView, true);
    }

    /**
     * Completes the price range with its upper end, so "min," becomes "min,max".
     */
    void updatePriceSearch(Integer maxValue) {
        rangeValue = rangeValue + maxValue;
    }

    /**
     * Builds "&field=value" pairs in group order; for example, a sort group with param 1 and a
     * keyword group with param hot pot give "&sort=1&keyword=hot+pot". Returns null if no groups
     * are loaded.
     */
    public String getFilterUrlParam() {
        String parameters = null;
        {
            if (filterGroups == null) {
                return parameters;
            }
            parameters = "";
            for (int j = 0; j < filterGroups.size(); j++) {
                String filterParam = "&" + filterGroups.get(j).getTitle_field() + "=";
                // Also stores the keyword group's current value in keywordValue.
                if (keywordField.equals(filterGroups.get(j).getTitle_field())) {
                    keywordValue = selectedParams.get(j);
                }
                // Sort values are appended as they are; every other value is URL-encoded with the
                // one-argument encode, which uses the platform default charset.
                if ("sort".equals(filterGroups.get(j).getTitle_field())) {
                    filterParam = filterParam + selectedParams.get(j);
                } else {
                    filterParam = filterParam + URLEncoder.encode(selectedParams.get(j));
                }
                parameters += filterParam;
            }
            if (rangeMode == 1) {
                if (!TextUtils.isEmpty(rangeValue)) {
                    // "0," is the seeded text for a zero lower bound with no upper end appended,
                    // and it is sent as an empty price; "10,200", for example, is sent as
                    // "10%2C200".
                    if (rangeValue.equals("0,")) {
                        parameters += "&price=";
                    } else {
                        parameters += "&price=" + URLEncoder.encode(rangeValue);
                    }

                }
            }
        }
        return parameters;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        QEventBus.getEventBus().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so navigation-loaded events reach the bar only when it
        // is in a window.
        QEventBus.getEventBus().register(this);
    }

    /**
     * Rebinds both tab rows when the navigation config finishes loading, which resets every
     * selection to its configured default.
     */
    public void onEventMainThread(QihooApplication.Events.NaviLoadedEvent e) {
        // useName is non-null only after setTab ran with a non-empty name, and that run also
        // created popupView and popupWindow.
        if (useName != null) {
            bindTabViews(tabViews, this, false);
            bindTabViews(popupTabViews, popupView, true);
            // An open popup is refreshed in place for the tab it was showing, and that tab keeps
            // its up arrow.
            if (popupWindow.isShowing()) {
                int selectedTab = adapter.selectedPos;
                openPopup(selectedTab);
                updateArrows(selectedTab);
            }
        }
    }

    /**
     * Replaces the first item's param in the keyword group with value, changing the group bean
     * itself, and makes it the current param; the tab label and selectedBits are left alone.
     */
    public void setDefaultKeyword(String value) {
        if (filterGroups != null) {
            for (int index = 0; index < filterGroups.size(); index++) {
                if (keywordField.equals(filterGroups.get(index).getTitle_field())) {
                    filterGroups.get(index).getItems().get(0).setItem_param(value);
                    selectedParams.set(index, value);
                    return;
                }
            }
        }
    }

    /**
     * Sets the keyword param to the name itself rather than to an item's param. If an item has
     * that name, its index and label are also applied; otherwise only the param changes. Null or
     * empty names are ignored.
     */
    public void setSelectKeyword(String name) {
        if (filterGroups != null) {
            if (name == null || "".equals(name)) {
                return;
            }
            for (int index = 0; index < filterGroups.size(); index++) {
                if (keywordField.equals(filterGroups.get(index).getTitle_field())) {
                    selectedParams.set(index, name);
                    ArrayList<FiltrationBaseItemBean> items = filterGroups.get(index).getItems();
                    for (int position = 0; position < items.size(); position++) {
                        if (name.equals(items.get(position).getItem_name())) {
                            selectedBits.put(index, position);
                            String item_name = filterGroups.get(index).getItems().get(position).getItem_name();
                            if (position == 0) {
                                String title_name = filterGroups.get(index).getTitle_name();
                                tabViews.get(index).setText(title_name);
                            } else {
                                tabViews.get(index).setText(item_name);
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Selects the item named item_name in the group whose title field is title_field, storing that
     * item's param, index and label; an unknown field or name changes nothing.
     */
    public void selectItem(String title_field, String item_name) {
        if (filterGroups != null) {
            for (int index = 0; index < filterGroups.size(); index++) {
                if (title_field.equals(filterGroups.get(index).getTitle_field())) {
                    ArrayList<FiltrationBaseItemBean> items = filterGroups.get(index).getItems();
                    for (int position = 0; position < items.size(); position++) {
                        if (item_name.equals(items.get(position).getItem_name())) {
                            selectedParams.set(index, items.get(position).getItem_param());
                            selectedBits.put(index, position);
                            String itemName = filterGroups.get(index).getItems().get(position).getItem_name();
                            if (position == 0) {
                                String title_name = filterGroups.get(index).getTitle_name();
                                tabViews.get(index).setText(title_name);
                            } else {
                                tabViews.get(index).setText(itemName);
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }


    /**
     * Adapter for the option rows of the tab at selectedPos; it shares the enclosing bar's
     * selection maps and option list directly.
     */
    class SelectAdapter extends BaseAdapter {
        final FiltrationBar bar = FiltrationBar.this;
        private int category;
        public int selectedPos = -1;
        private boolean changed = false;
        List<FiltrationBaseItemBean> items;

        private SelectAdapter() {
        }

        public void setCategory(int category, int pos) {
            this.category = category;
            // items is replaced with the group at pos before any refresh, so the refresh below
            // reads the new tab's options.
            items = filterGroups.get(pos).getItems();
            // Refreshes on every call, since the items may have been reloaded for the same tab.
            if (selectedPos != pos) {
                changed = true;
                selectedPos = pos;
            }
            notifyDataSetChanged();
        }

        @SuppressLint("NewApi")
        @Override
        public void notifyDataSetChanged() {
            // Sizes the list before refreshing and relies on items set by setCategory. The range
            // tab wraps its content so the footer shows in full; other tabs with more than six
            // options, such as eight, get the fixed height with a permanent scrollbar.
            if (selectedPos == selectedIndex) {
                ViewGroup.LayoutParams layoutParams = optionList.getLayoutParams();
                layoutParams.height = LayoutParams.WRAP_CONTENT;
                optionList.setLayoutParams(layoutParams);
            } else {
                if (items.size() > 6) {
                    ViewGroup.LayoutParams layoutParams = optionList.getLayoutParams();
                    layoutParams.height = context.getResources().getDimensionPixelOffset(R.dimen.filtration_listview_height);
                    optionList.setLayoutParams(layoutParams);
                    optionList.setVerticalScrollBarEnabled(true);
                    optionList.setScrollbarFadingEnabled(false);
                } else {
                    ViewGroup.LayoutParams layoutParams = optionList.getLayoutParams();
                    layoutParams.height = LayoutParams.WRAP_CONTENT;
                    optionList.setLayoutParams(layoutParams);
                }
            }

            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Two row layouts, plain single-choice rows (0) and checkbox rows (1), kept apart by the
         * list's view recycling.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Type 1 only in range mode and only when position equals the range tab's index; getView
         * passes selectedPos here, so a whole list shares one type.
         */
        @Override
        public int getItemViewType(int position) {
            if (rangeMode == 1) {
                if (position == selectedIndex) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommonItemHolder commonHolder;
            FilterItemHolder filterHolder;
            // For single-choice tabs this is the chosen item index, which is compared with each
            // row's position.
            int selectedItem = selectedBits.get(selectedPos);
            switch (getItemViewType(selectedPos)) {
                case 0:
                    // Checkbox rows never set a tag, so a null tag means the recycled view is not
                    // a plain row, and a fresh one is inflated.
                    if (convertView == null || ((CommonItemHolder) convertView.getTag()) == null) {
                        commonHolder = new CommonItemHolder();
                        convertView = View.inflate(context, R.layout.filtration_select_common_item, null);
                        commonHolder.label = (TextView) convertView.findViewById(R.id.navi_select_item_tv);
                        commonHolder.checkIcon = (ImageView) convertView.findViewById(R.id.navi_select_item_right_img);
                        commonHolder.leftIcon = (ImageView) convertView.findViewById(R.id.filtration_item_left_img);
                        convertView.setTag(commonHolder);
                    } else {
                        commonHolder = (CommonItemHolder) convertView.getTag();
                    }
                    commonHolder.label.setText(items.get(position).getItem_name());
                    // Only the row matching the stored index shows the check icon and the selected
                    // label.
                    if (selectedItem == position) {
                        commonHolder.checkIcon.setVisibility(View.VISIBLE);
                        commonHolder.label.setSelected(true);
                    } else {
                        commonHolder.label.setSelected(false);
                        commonHolder.checkIcon.setVisibility(View.GONE);
                    }

                    String local_image_common = items.get(position).getLocal_image();
                    ImageView imageIcon_common = commonHolder.leftIcon;
                    String url_image_common = items.get(position).getImage_url();
                    // A remote image is loaded with a listener that also carries the local image
                    // name; without a URL, the local icon is used directly.
                    if (url_image_common != null) {
                        ThumbnailLoadListener listener_common = new ThumbnailLoadListener(this, imageIcon_common, local_image_common);
                        HttpManager.getInstance().getImageLoader().get(url_image_common, listener_common);
                    } else {
                        setLocalImage(imageIcon_common, local_image_common);
                    }

                    convertView.setOnClickListener(new ItemSelectClickListener(this, position));
                    break;
                case 1:
                    // Checkbox rows are always inflated fresh rather than recycled.
                    filterHolder = new FilterItemHolder();
                    convertView = View.inflate(context, R.layout.filtration_select_filter_item, null);
                    filterHolder.label = (TextView) convertView.findViewById(R.id.navi_select_item_tv);
                    filterHolder.icon = (ImageView) convertView.findViewById(R.id.filtration_item_left_img);
                    CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.filtaction_checkbox);
                    // The listener is attached before setChecked, so setChecked below notifies it
                    // whenever it changes the box's state.
                    checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, position));
                    filterHolder.label.setText(items.get(position).getItem_name());
                    // The checked state comes from the item's bit in the tab's mask.
                    if (isBitSet(position)) {
                        filterHolder.label.setSelected(true);
                        checkBox.setChecked(true);
                    } else {
                        filterHolder.label.setSelected(false);
                        checkBox.setChecked(false);
                    }
                    String local_image = items.get(position).getLocal_image();
                    ImageView imageIcon = filterHolder.icon;
                    String url_image = items.get(position).getImage_url();
                    if (url_image != null) {
                        ImageLoadListener listener_filter = new ImageLoadListener(this, imageIcon, local_image);
                        HttpManager.getInstance().getImageLoader().get(url_image, listener_filter);
                    } else {
                        setLocalImage(imageIcon, local_image);
                    }
                    convertView.setOnClickListener(new CheckBoxClickListener(this, position, checkBox));
                    break;
            }

            return convertView;
        }

        /**
         * Mask helpers for the tab at selectedPos: mask 0b0101 becomes 0b0111 after setBit(1) and
         * 0b0100 after clearBit(0), and isBitSet(2) is true. Int shifts use only the low five
         * bits, so item 32 would share item 0's bit.
         */
        final void setBit(int bit) {
            int mask = selectedBits.get(selectedPos);
            mask |= (1 << bit);
            selectedBits.put(selectedPos, mask);
        }

        final void clearBit(int bit) {
            int mask = selectedBits.get(selectedPos);
            mask &= ~(1 << bit);
            selectedBits.put(selectedPos, mask);
        }

        final boolean isBitSet(int bit) {
            int mask = selectedBits.get(selectedPos);
            return ((1 << bit) & mask) == (1 << bit);
        }

        /**
         * Writes the checked items' params, comma-joined in item order, as the tab's param; for
         * example, bits 0 and 2 over a, b, c give "a,c", and no bits give an empty string.
         */
        final void saveSelection() {
            String itemParam = "";
            int count = items.size();
            for (int i = 0; i < count; i++) {
                if (isBitSet(i)) {
                    itemParam = itemParam + items.get(i).getItem_param() + ",";
                }
            }
            if (!TextUtils.isEmpty(itemParam)) {
                itemParam = (String) itemParam.subSequence(0, itemParam.length() - 1);
            }
            selectedParams.set(selectedPos, itemParam);
        }

        /**
         * Maps the four known local image names to drawables; null hides the icon, and an unknown
         * name leaves it visible with its background unchanged.
         */
        void setLocalImage(ImageView imageIcon, String local_image) {
            if (local_image != null) {
                imageIcon.setVisibility(View.VISIBLE);
                if ("filtration_book".equals(local_image)) {
                    imageIcon.setBackgroundResource(R.drawable.filtration_book);
                } else if ("filtration_coupon".equals(local_image)) {
                    imageIcon.setBackgroundResource(R.drawable.filtration_coupon);
                } else if ("filtration_groupon".equals(local_image)) {
                    imageIcon.setBackgroundResource(R.drawable.filtration_groupon);
                } else if ("filtration_no_wait".equals(local_image)) {
                    imageIcon.setBackgroundResource(R.drawable.filtration_no_wait);
                }
            } else {
                imageIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * View references cached as a plain row's tag so the row can be reused.
     */
    class CommonItemHolder {
        TextView label;
        ImageView checkIcon;
        ImageView leftIcon;
    }

    /**
     * Per-row references for checkbox rows; these are not stored on the view.
     */
    class FilterItemHolder {
        TextView label;
        ImageView icon;
    }


}
