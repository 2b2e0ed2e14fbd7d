/*
 * Shows a selectable list of countries with their dialing codes. The list is filled first from
 * JSON cached by CountryManager and is fetched over the network only when no cache exists.
 * onFinishInflate parses the cache and wires the adapter. setContainer must run before
 * requestCountryList, because the request reads the container's auth key and value. A good
 * response replaces the list and is written back to the cache, and tapping a row reports the
 * country to the listener and then asks the container to go back.
 */
package com.qihoo360.accounts.ui.v;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.qihoo360.accounts.R;
import com.qihoo360.accounts.net.api.AccountRequest;
import com.qihoo360.accounts.net.api.listener.ResultCallback;
import com.qihoo360.accounts.net.api.model.response.ResponseData;
import com.qihoo360.accounts.net.http.ResponseType;
import com.qihoo360.accounts.ui.common.CountryInfo;
import com.qihoo360.accounts.ui.common.CountryManager;

public class CountrySelectView extends LinearLayout implements ResultCallback {
    private Context context;
    private ListView listView;
    private TextView titleView;
    private CountryAdapter adapter;
    /**
     * CountryAdapter reads this one list instance directly, so parseCountries clears and refills
     * it in place instead of replacing it.
     */
    private List<CountryInfo> countries;
    /**
     * Supplies the auth values for the request and handles going back after a pick; it stays null
     * until setContainer is called.
     */
    private ViewContainer container;
    private OnCountryItemClickListener itemClickListener;

    public CountrySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Kept in a field because requestCountryList and onError use it.
        context = getContext();
        // Countries are loaded before initViews, so the adapter created there starts with the
        // cached entries; parseCountries skips the notify while adapter is still null.
        initCountries();
        initViews();
    }

    public void setOnCountryItemClickListener(OnCountryItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void initCountries() {
        if (countries == null) {
            countries = new ArrayList<CountryInfo>();
        }
        try {
            parseCountries(CountryManager.getCountryListJson(getContext()));
        } catch (JSONException e) {
            // cached list missing or malformed; it is fetched again when the container is set
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.qihoo_accounts_top_title);
        titleView.setText(R.string.qihoo_accounts_select_countrys_top_title);
        listView = (ListView) findViewById(R.id.qihoo_accounts_select_country_list);
        adapter = new CountryAdapter();
        listView.setAdapter(adapter);
    }

    public void setContainer(ViewContainer container) {
        this.container = container;
        // Only an empty cache triggers a network fetch; an existing cached list is kept as it is.
        if (TextUtils.isEmpty(CountryManager.getCountryListJson(getContext()))) {
            requestCountryList();
        }
    }

    public void requestCountryList() {
        // The container must already be set here, since its auth key and value go into the
        // request; this view is the callback, so the result arrives in onResponse or onError.
        final AccountRequest req = new AccountRequest(context.getApplicationContext(), container.getAuthKey(), container.getAuthValue(), this);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The language value comes from a localized string resource, so it follows the app's
        // current locale.
        params.add(new BasicNameValuePair("language", getContext().getString(R.string.language)));
        // The response is requested as a string, and onResponse parses rd.getData() as a JSON
        // array.
        req.request("CommonAccount.getStateList", params, null, null, ResponseType.RESPONSE_STRING, "data");
    }

    /**
     * The listener is optional, but container.goBack runs on every tap, so the container must be
     * set before any row is clicked.
     */
    private void notifyCountrySelected(CountryInfo country) {
        if (itemClickListener != null) {
            itemClickListener.onCountrySelected(country);
        }
        container.goBack();
    }

    @Override
    public void onResponse(ResponseData rd) {
        String json = rd.getData();
        try {
            // Parsing comes before saving, so a response that fails to parse is never written to
            // the cache.
            parseCountries(json);
            CountryManager.saveCountryListJson(getContext(), json);
        } catch (final Exception e) {
            // keep the current list when the response can't be parsed
        }
    }

    @Override
    public void onError(int errorCode, int errorNo, String errorMessage, ResponseData rd) {
        // Error reporting is left to CountryManager, and the shown list stays unchanged.
        CountryManager.handleError(context, 8, errorCode, errorNo, errorMessage);
    }

    /**
     * The new list is built in full before countries is touched, so a JSONException on any element
     * leaves the old list intact. For example, a third object without "pattern" keeps the previous
     * data. Each element needs string fields state, zone and pattern, passed to CountryInfo in
     * that order.
     */
    private void parseCountries(String json) throws JSONException {
        List<CountryInfo> newlist = new ArrayList<CountryInfo>();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject countryJson = array.getJSONObject(i);
            CountryInfo item = new CountryInfo(countryJson.getString("state"), countryJson.getString("zone"), countryJson.getString("pattern"));
            newlist.add(item);
        }
        countries.clear();
        countries.addAll(newlist);
        // adapter is still null during the first call from onFinishInflate.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnCountryItemClickListener {
        void onCountrySelected(CountryInfo country);
    }

    /**
     * Adapts the shared countries list, and each item's id is its position.
     */
    class CountryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return countries.size();
        }

        @Override
        public Object getItem(int position) {
            return countries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CountryViewHolder holder;
            // Rows are recycled: a view is inflated only when none is offered, and its two
            // TextViews are cached in a holder stored as the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.qihoo_accounts_country_item_view, parent, false);
                holder = new CountryViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.qihoo_accounts_country_name);
                holder.codeText = (TextView) convertView.findViewById(R.id.qihoo_accounts_country_code);
                convertView.setTag(holder);
            } else {
                holder = (CountryViewHolder) convertView.getTag();
            }
            CountryInfo item = countries.get(position);
            holder.nameText.setText(item.getName().trim());
            holder.codeText.setText(item.getCode().trim());
            // A fresh listener bound to this row's item is set on every bind, so a recycled view
            // reports the country it shows now and not the one it showed before.
            convertView.setOnClickListener(new CountryItemClickListener(this, item));
            return convertView;
        }
    }

    class CountryItemClickListener implements OnClickListener {
        CountryAdapter adapter;
        CountryInfo countryInfo;

        public CountryItemClickListener(CountryAdapter adapter, CountryInfo country) {
            this.adapter = adapter;
            this.countryInfo = country;
        }

        @Override
        public void onClick(View v) {
            notifyCountrySelected(countryInfo);
        }
    }

    class CountryViewHolder {
        TextView nameText;
        TextView codeText;
    }
}
