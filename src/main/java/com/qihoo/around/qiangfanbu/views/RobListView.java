/*
 * Shows a server-fetched list of entries, each with a user's avatar, name, sex icon, time and
 * amount, and opens a private chat with that user when a row is tapped. onShow starts a POST
 * request through getRotList only when nothing is loaded and no request is in flight. The success
 * callback hands the JSON body to handleResp, which merges new entries into robBeans without
 * duplicates, sorts them newest first and rebinds the adapter. The adapter reads that same
 * robBeans list for its count and rows, and an optional RefreshListener is told when each request
 * starts and ends.
 */
package com.qihoo.around.qiangfanbu.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.around._public.http.ImageLoader;
import com.google.gson.Gson;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.activities.ImPrivateChatActivity;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.fanbu.FanbuUrlUtils;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around.fanbu.http.CError;
import com.qihoo.around.fanbu.http.CHttpRequest;
import com.qihoo.around.fanbu.http.CResponse;
import com.qihoo.around.fanbu.http.CStringRequest;
import com.qihoo.around.fanbu.http.HttpHandler;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around.fanbu.view.CircleImageViewWithoutNightMode;
import com.qihoo.around.qiangfanbu.beans.FanbuRobListResp;
import com.qihoo.around.qiangfanbu.holder.FadeInImageListener;
import com.qihoo.haosou.msearchpublic.util.LogUtils;
import com.qihoo360.accounts.QihooAccount;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Header and footer layouts are inflated with a null parent, and the date pattern is built without
 * an explicit locale, so those two lint checks are silenced.
 */
@SuppressLint({"InflateParams", "SimpleDateFormat"})
public class RobListView extends ListView {

    // startRefresh receives true when the request's offset is 0; endRefresh is called from both
    // the success and the error callback.
    public interface RefreshListener {
        void startRefresh(boolean isFirstPage);

        void endRefresh();
    }

    // Passed to FanbuUrlUtils.getRobList when the URL is built, so it must be set before onShow to
    // affect the first request.
    private int type = 1;
    // Starts true and is overwritten only by a non-empty response; onShow will not request once it
    // is false.
    private boolean hasMore = true;

    public RobListView(Context context) {
        super(context);
        init();
    }


    public RobListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RobListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // Header and footer are inflated once here but are attached to the list only in handleResp.
    private void init() {
        inflater = LayoutInflater.from(getContext());
        listview_header = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.listview_header, null);
        listview_footer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.listview_footer, null);
    }

    // Stays null until the first non-empty response, and onShow uses that null to mean nothing has
    // been loaded yet.
    List<FanbuRobListResp.RobBean> robBeans = null;
    LayoutInflater inflater = null;

    private View listview_header;
    private View listview_footer;

    // Set after the request is enqueued and cleared in both callbacks; onShow checks it to avoid a
    // second concurrent request.
    boolean isRequesting = false;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    RefreshListener refreshListener;

    public RefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    // Requests the first page with time -1 and offset 0. After an empty response or an error
    // robBeans is still null, so the next call retries; after any entries arrive, later calls do
    // nothing.
    public void onShow() {
        if (!isRequesting && hasMore && robBeans == null) {
            getRotList(-1, 0);
        }
    }

    // Any exception, such as malformed JSON or a null parsed object, is logged and leaves the list
    // unchanged. An empty or missing array returns early, so hasMore keeps its previous value.
    final synchronized void handleResp(String response) {
        try {
            FanbuRobListResp fanbuRobListResp = new Gson().fromJson(response, FanbuRobListResp.class);
            FanbuRobListResp.RobBean[] robBeans = fanbuRobListResp.getRobList();
            if (robBeans == null || robBeans.length == 0) {
                return;
            }
            hasMore = fanbuRobListResp.hasMore();

            if (this.robBeans == null) {
                this.robBeans = new ArrayList<FanbuRobListResp.RobBean>();
            }
            for (FanbuRobListResp.RobBean robBean : robBeans) {
                // Duplicate detection relies on RobBean's equals, so entries are dropped only as
                // far as that method treats them as equal.
                if (!this.robBeans.contains(robBean)) {
                    this.robBeans.add(robBean);
                }
            }

            // Sorts by time descending; for times 100 and 200, compare(bean100, bean200) returns
            // 1, so the 200 entry comes first. It compares values rather than subtracting them, so
            // large times cannot overflow the result.
            Collections.sort(this.robBeans, new Comparator<FanbuRobListResp.RobBean>() {
                @Override
                public int compare(FanbuRobListResp.RobBean o1, FanbuRobListResp.RobBean o2) {
                    return o1.time < o2.time ? 1 : o1.time > o2.time ? -1 : 0;
                }
            });

            // The adapter counts robBeans, which was filled above, so the header and footer are
            // added only once rows exist.
            if (adapter.getCount() > 0) {
                addHeaderView(listview_header);
                addFooterView(listview_footer);
            }

            // Headers and footers are added before setAdapter because ListView on older Android
            // requires header views to be attached before the adapter is set.
            setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    // The URL encodes type, time and offset. The request is enqueued before the flag is set and
    // before the listener is notified; both callbacks later clear the flag.
    private void getRotList(long time, int offset) {
        String url = FanbuUrlUtils.getRobList(getContext(), type, time, offset);
        CResponse.Listener<String> listener = new CResponse.Listener<String>() {
            @Override
            public void onResponse(String response) {
                isRequesting = false;
                handleResp(response);
                if (refreshListener != null) {
                    refreshListener.endRefresh();
                }
            }
        };
        CResponse.ErrorListener errorListener = new CResponse.ErrorListener() {
            @Override
            public void onErrorResponse(CError error) {
                isRequesting = false;
                if (refreshListener != null) {
                    refreshListener.endRefresh();
                }
                // A network-invalid error gets its own message and every other error type falls
                // back to the server-error string; the toast uses the global application context.
                String errorStr = "";
                switch (error.getErrorType()) {
                    case NETWORK_IS_UNVALID:
                        errorStr = getResources().getString(R.string.network_is_invalid);
                        break;
                    default:
                        errorStr = getResources().getString(R.string.server_error_500);
                        break;
                }
                ToastUtils.show(GlobalState.getContext(), errorStr);
            }
        };
        CStringRequest request = new CStringRequest(CHttpRequest.RequestMethod.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getHeaders() {
                // The form content type is always sent. The T and Q headers are added only when
                // the account and both of its fields are non-null; otherwise neither is sent.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                QihooAccount qihooAccount = FanbuLoginManager.getQihooAccount();
                if (qihooAccount != null && qihooAccount.d != null && qihooAccount.c != null) {
                    headers.put("T", qihooAccount.d);
                    headers.put("Q", qihooAccount.c);
                }
                return headers;
            }
        };
        HttpHandler.addRequest(request);
        isRequesting = true;
        if (refreshListener != null) {
            refreshListener.startRefresh(offset == 0);
        }
    }

    // Counts only data rows, so the header and footer views do not make the list non-empty.
    public boolean isEmpty() {
        return adapter.getCount() <= 0;
    }

    // Row positions map directly to robBeans indices, and the item id is simply the position.
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return robBeans == null ? 0 : robBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return robBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when there is no recycled view; its child views are
            // cached in the tag so recycled rows skip findViewById.
            if (convertView == null) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(getContext());
                }
                convertView = inflater.inflate(R.layout.user_me_msg_list_item, null);
                holder = new ViewHolder();
                holder.user_me_msg_list_icon = (CircleImageViewWithoutNightMode) convertView.findViewById(R.id.user_me_msg_list_icon);
                holder.user_me_msg_list_item_time = (TextView) convertView.findViewById(R.id.user_me_msg_list_item_time);
                holder.user_me_msg_list_item_user_name = (TextView) convertView.findViewById(R.id.user_me_msg_list_item_user_name);
                holder.user_me_msg_list_item_content = (TextView) convertView.findViewById(R.id.user_me_msg_list_item_content);
                holder.user_me_msg_red_point_view = convertView.findViewById(R.id.userinfo_me_red_point_layout);
                holder.user_me_msg_list_icon.setBorderColor(0xffCBCBCB);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Declared final because the click listener below captures it.
            final FanbuRobListResp.RobBean robBean = robBeans.get(position);
            //set time
            try {
                // A zero time hides the label. Otherwise the value is treated as seconds, so a
                // time of 1 becomes 1000 ms, and it is formatted as month/day hour:minute in the
                // default time zone.
                if (robBean.time != 0) {
                    holder.user_me_msg_list_item_time.setVisibility(View.VISIBLE);
                    SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
                    String timeStr = format.format(new Date(robBean.time * 1000));
                    holder.user_me_msg_list_item_time.setText(timeStr);
                } else {
                    holder.user_me_msg_list_item_time.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //set avatar, name and content
            try {
                FanbuRobListResp.RobUserInfo userInfo = robBean.user_info;
                holder.user_me_msg_list_item_user_name.setText(userInfo.name);
                Drawable drawable = null;
                // Only the two exact sex strings select an icon. Any other value leaves drawable
                // null, which also clears an icon left over from a recycled row.
                if (userInfo.sex != null) {
                    if (userInfo.sex.equals("男")) {
                        drawable = getContext().getResources().getDrawable(R.drawable.userinfo_sex_boy);
                    } else if (userInfo.sex.equals("女")) {
                        drawable = getContext().getResources().getDrawable(R.drawable.userinfo_sex_girl);
                    }
                }
                if (drawable != null) {
                    // setCompoundDrawables draws using the drawable's own bounds, so they must be
                    // set from its intrinsic size or the icon would not appear.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                holder.user_me_msg_list_item_user_name.setCompoundDrawables(drawable, null, null, null);
                ImageLoader imageLoader = HttpManager.getInstance().getImageLoader();
                // A non-empty avatar URL loads asynchronously, with the default avatar resource
                // passed to the listener; an empty URL shows the default avatar directly.
                if (!TextUtils.isEmpty(userInfo.avatar)) {
                    imageLoader.get(userInfo.avatar, new FadeInImageListener(holder.user_me_msg_list_icon, GlobalState.getContext(),
                            ImageView.ScaleType.CENTER_CROP, false, R.drawable.map_default_avatar), 0, 0, MAroundImageRequest.class);
                } else {
                    holder.user_me_msg_list_icon.setImageResource(R.drawable.map_default_avatar);
                }
                String contentStr = null;
                int type = robBean.type;
                // amount is in hundredths, so 1234 is shown as 12.34 in whichever template type
                // selects; this local type hides the view's type field.
                float amount = robBean.amount / 100f;
                switch (type) {
                    case 1:
                        contentStr = String.format("抢了你%.2f元", amount);
                        break;
                    case 2:
                        contentStr = String.format("抢了TA%.2f元", amount);
                        break;
                }
                // For a type other than 1 or 2 the content text is cleared.
                if (contentStr != null) {
                    holder.user_me_msg_list_item_content.setText(contentStr);
                } else {
                    holder.user_me_msg_list_item_content.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //hide red point
            holder.user_me_msg_red_point_view.setVisibility(View.GONE);

            // The listener is replaced on every bind so that a recycled view opens the chat for
            // its current entry, not a stale one.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(robBean);
                }
            });
            return convertView;
        }
    };

    // The click is counted before anything else, so it is recorded even when building or starting
    // the chat intent throws. The intent always carries type -1 plus the user's fields, and any
    // exception is printed and swallowed.
    final void onItemClicked(FanbuRobListResp.RobBean robBean) {
        UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_robbedmessage_message);
        try {
            FanbuRobListResp.RobUserInfo userInfo = robBean.user_info;
            Intent intent = new Intent(getContext(), ImPrivateChatActivity.class);
            intent.putExtra("type", -1);
            intent.putExtra("qid", userInfo.qid);
            intent.putExtra("name", userInfo.name);
            intent.putExtra("avatar", userInfo.avatar);
            intent.putExtra("sex", userInfo.sex);
            intent.putExtra("tel", userInfo.tel);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Holds the child views of one row so getView can rebind a recycled row without looking them
    // up again.
    class ViewHolder {
        public View user_me_msg_red_point_view;
        public TextView user_me_msg_list_item_time;
        public TextView user_me_msg_list_item_user_name;
        public TextView user_me_msg_list_item_content;
        public CircleImageViewWithoutNightMode user_me_msg_list_icon;
    }
}
