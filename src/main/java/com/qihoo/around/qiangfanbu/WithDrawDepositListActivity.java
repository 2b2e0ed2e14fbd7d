/*
 * Shows the signed-in user's withdrawal history and current balance. onCreate inflates the list
 * header and footer, then initView wires the back, rules and withdraw buttons and shows the cached
 * balance. Every onResume fetches the record list over HTTP and refreshes the user info. The
 * response listener stores records in the shared infos array, which the inner adapter reads for
 * its count, items and row views; an empty or failed response shows the error layout instead.
 * updateUser writes a fresh balance into the cached user info before setPrivateMoney redraws it.
 */
package com.qihoo.around.qiangfanbu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.util.DensityUtils;
import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.activities.BaseActivity;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.fanbu.FanbuUrlUtils;
import com.qihoo.around.fanbu.fanbu.UserInfoResult;
import com.qihoo.around.fanbu.fanbu.UserManager;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around.fanbu.http.CError;
import com.qihoo.around.fanbu.http.CGsonRequest;
import com.qihoo.around.fanbu.http.CResponse;
import com.qihoo.around.fanbu.http.HttpHandler;
import com.qihoo.around.fanbu.utils.WidgetUtils;
import com.qihoo.around.qiangfanbu.beans.WithDrawDepositInfo;
import com.qihoo.around.qiangfanbu.beans.WithDrawDepositList;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo360.accounts.QihooAccount;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat") public class WithDrawDepositListActivity
  extends BaseActivity
{
  /**
   * Text colors for each row status, parsed with Color.parseColor in getView.
   */
  private static final String COLOR_ITEM_CHECKING = "#28a828";
  private static final String COLOR_ITEM_DONE = "#bebebe";
  private static final String COLOR_ITEM_FAILED = "#f15a25";
  /**
   * Status codes matched against info.status in getView's switch.
   */
  private static final int STATUS_ITEM_CHECKING = 0;
  private static final int STATUS_ITEM_DONE = 1;
  private static final int STATUS_ITEM_FAILED = 2;
  WithDrawDepositAdapter adapter = null;
  /**
   * Records from the latest successful response, null until one arrives, which the adapter treats
   * as zero rows; each successful response replaces the whole array.
   */
  WithDrawDepositInfo[] infos = null;
  View listview_footer;
  View listview_header;
  /**
   * Set in onCreate and used only by onTouchEvent to hide the soft keyboard.
   */
  private InputMethodManager manager;
  LinearLayout wd_list_error_layout;
  ListView wd_list_view;
  private TextView wd_money_balance;
  
  /**
   * Relies on setContentView having run, since every view here is looked up by id.
   */
  private void initView()
  {
    this.wd_list_view = ((ListView)findViewById(R.id.wd_list_view));
    this.wd_money_balance = ((TextView)findViewById(R.id.wd_money_balance));
    this.wd_list_error_layout = ((LinearLayout)findViewById(R.id.wd_list_error_layout));
    // The adapter is created here but attached to the list only when data arrives, in the response
    // listener.
    this.adapter = new WithDrawDepositAdapter();
    ((TextView)findViewById(R.id.back)).setText("我的提现");
    findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        WithDrawDepositListActivity.this.onBackPressed();
      }
    });
    TextView noticeView = (TextView)findViewById(R.id.tv_consumer_notice);
    // The notice view doubles as the link to the withdrawal rules page.
    noticeView.setVisibility(View.VISIBLE);
    noticeView.setText("提现规则");
    noticeView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        Intent intent = new Intent(WithDrawDepositListActivity.this, FanbuWebActivity.class);
        intent.putExtra("url", FanbuUrlUtils.getProtocolUrl(WithDrawDepositListActivity.this));
        WithDrawDepositListActivity.this.startActivity(intent);
      }
    });
    View withdrawView = findViewById(R.id.wd_money_to_wd);
    withdrawView.setVisibility(View.VISIBLE);
    withdrawView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        Intent intent = new Intent(WithDrawDepositListActivity.this, WithdrawDepositActivity.class);
        WithDrawDepositListActivity.this.startActivity(intent);
        UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_WithdrawalsRecord_Withdrawals);
      }
    });
    // Shows the cached balance at once; updateUser replaces it when fresh user info arrives.
    setPrivateMoney();
  }
  
  /**
   * Both the success and the error path dismiss the loading dialog, so neither may return before
   * WidgetUtils.unShowDialogLoading runs.
   */
  private void requestListData()
  {
    String cashRecordUrl = FanbuUrlUtils.getCashRecordUrl(this);
    Class<WithDrawDepositList> listClass = WithDrawDepositList.class;
    CResponse.Listener<WithDrawDepositList> listener = new CResponse.Listener<WithDrawDepositList>()
    {
      @Override
      public void onResponse(WithDrawDepositList list)
      {
        WidgetUtils.unShowDialogLoading();
        // A null list, null data or empty array falls through to the error layout and leaves infos
        // unchanged.
        if ((list != null) && (list.data != null) && (list.data.length > 0))
        {
          WithDrawDepositListActivity.this.infos = list.data;
          WithDrawDepositListActivity.this.wd_list_error_layout.setVisibility(View.GONE);
          WithDrawDepositListActivity.this.adapter.notifyDataSetChanged();
          // header and footer are added only once, the list is reloaded on every resume
          if ((WithDrawDepositListActivity.this.adapter.getCount() > 0) && (WithDrawDepositListActivity.this.wd_list_view.getHeaderViewsCount() == 0))
          {
            WithDrawDepositListActivity.this.wd_list_view.addHeaderView(WithDrawDepositListActivity.this.listview_header);
            WithDrawDepositListActivity.this.wd_list_view.addFooterView(WithDrawDepositListActivity.this.listview_footer);
          }
          // Calling setAdapter after the header and footer are added lets the ListView include
          // them around the rows.
          WithDrawDepositListActivity.this.wd_list_view.setAdapter(WithDrawDepositListActivity.this.adapter);
          return;
        }
        WithDrawDepositListActivity.this.wd_list_error_layout.setVisibility(View.VISIBLE);
      }
    };
    CResponse.ErrorListener errorListener = new CResponse.ErrorListener()
    {
      @Override
      public void formatedOpError(int code, String message)
      {
        // A zero code or empty message produces no toast.
        if ((code != 0) && (!TextUtils.isEmpty(message))) {
          ToastUtils.showToast(WithDrawDepositListActivity.this, message);
        }
      }
      
      @Override
      public void onErrorResponse(CError error)
      {
        // The logging call is wrapped so a failure there cannot skip dismissing the dialog and
        // showing the error layout.
        try
        {
          Logger.logError("HttpHandler", error);
        }
        catch (Exception e)
        {
          Logger.logException(e);
        }
        WidgetUtils.unShowDialogLoading();
        WithDrawDepositListActivity.this.wd_list_error_layout.setVisibility(View.VISIBLE);
        // The error layout shows even when error is null; only the toast needs a non-null error.
        // NETWORK_IS_UNVALID gets the network message, every other type the server-error message.
        if (error != null)
        {
          String message;
          switch (error.getErrorType())
          {
          case NETWORK_IS_UNVALID: 
            message = WithDrawDepositListActivity.this.getResources().getString(R.string.network_is_invalid);
            break;
          default: 
            message = WithDrawDepositListActivity.this.getResources().getString(R.string.server_error_500);
            break;
          }
          ToastUtils.showToast(GlobalState.getContext(), message);
        }
      }
    };
    HttpHandler.addRequest(new CGsonRequest<WithDrawDepositList>(cashRecordUrl, listClass, listener, errorListener)
    {
      @Override
      protected Map<String, String> getHeaders()
      {
        // Headers are built fresh for each request; with no logged-in account only Content-Type is
        // sent.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        QihooAccount qihooAccount = FanbuLoginManager.getQihooAccount();
        if (qihooAccount != null)
        {
          // Two account fields go out as headers T and Q.
          headers.put("T", qihooAccount.d);
          headers.put("Q", qihooAccount.c);
        }
        return headers;
      }
    });
  }
  
  /**
   * Parses the cached balance string, and any parse failure leaves -1 so the view shows "--". For
   * example "12.5" shows "12.5", "10" shows "10.0" because a double is concatenated, and any
   * negative value also shows "--".
   */
  final void setPrivateMoney()
  {
    String privateMoney = FanbuLoginManager.getUserInfo().getPrivateMoney();
    double balance = -1.0D;
    try
    {
      balance = Double.parseDouble(privateMoney);
    }
    catch (Exception e)
    {
      Logger.logException(e);
    }
    this.wd_money_balance.setText(balance < 0.0D ? "--" : "" + balance);
  }
  
  /**
   * onFailer does nothing, so on failure the cached balance stays on screen. Only a result whose
   * data reports valid == 1 updates the balance.
   */
  private void updateUser()
  {
    UserManager.getUserInfo(this, FanbuLoginManager.getQihooAccount(), new UserManager.GetUserInfoListener()
    {
      @Override
      public void onFailer(Exception e) {}
      
      @Override
      public void onGetUserInfo(UserInfoResult result)
      {
        if ((result != null) && (result.getData() != null) && (result.getData().getValid() == 1))
        {
          FanbuLoginManager.getUserInfo().setPrivateMoney(result.getPrivateMoney());
          WithDrawDepositListActivity.this.setPrivateMoney();
        }
      }
    });
  }
  
  @Override
  protected UrlCount.FunctionCount getFunctionCountKey()
  {
    return UrlCount.FunctionCount.fanpiao_WithdrawalsRecord;
  }
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_withdraw_deposit_list);
    // Inflated once per activity, so the header and footer added in the response listener are
    // these same instances.
    this.listview_header = ((LinearLayout)LayoutInflater.from(this).inflate(R.layout.listview_header, null));
    this.listview_footer = ((LinearLayout)LayoutInflater.from(this).inflate(R.layout.listview_footer, null));
    this.manager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
    // initView reads these views by id and runs after setContentView.
    initView();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // Both requests run on every resume, so coming back from the withdraw screen reloads the
    // records and balance.
    requestListData();
    updateUser();
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Only touches that no child view consumed reach this method.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // The keyboard is hidden only when a focused view with a window token exists.
      // HIDE_NOT_ALWAYS leaves it open if the user explicitly opened it.
      if ((getCurrentFocus() != null) && (getCurrentFocus().getWindowToken() != null)) {
        this.manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
    return super.onTouchEvent(event);
  }
  
  /**
   * Reads the outer activity's infos on each call, so notifyDataSetChanged after replacing that
   * array is enough to refresh the rows.
   */
  class WithDrawDepositAdapter
    extends BaseAdapter
  {
    /**
     * Private constructor, so instances come only from the outer activity.
     */
    private WithDrawDepositAdapter() {}
    
    @Override
    public int getCount()
    {
      if (WithDrawDepositListActivity.this.infos == null) {
        return 0;
      }
      return WithDrawDepositListActivity.this.infos.length;
    }
    
    @Override
    public Object getItem(int position)
    {
      if (WithDrawDepositListActivity.this.infos == null) {
        return null;
      }
      // Expects position within 0 to infos.length - 1; the ListView passes adapter positions with
      // the header already subtracted.
      return WithDrawDepositListActivity.this.infos[position];
    }
    
    @Override
    public long getItemId(int position)
    {
      // The position doubles as the id, so ids are not stable across reloads.
      return position;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup group)
    {
      ViewHolder holder;
      // Recycled rows carry their ViewHolder in the tag set below, so findViewById runs only when
      // a row is first inflated.
      if (view != null)
      {
        holder = (ViewHolder)view.getTag();
      }
      else
      {
        view = LayoutInflater.from(WithDrawDepositListActivity.this).inflate(R.layout.withdraw_deposit_list_item, group, false);
        holder = new ViewHolder();
        holder.wd_item_money = ((TextView)view.findViewById(R.id.wd_item_money));
        holder.wd_item_status = ((TextView)view.findViewById(R.id.wd_item_status));
        holder.wd_item_time = ((TextView)view.findViewById(R.id.wd_item_time));
        view.setTag(holder);
      }
      WithDrawDepositInfo info = WithDrawDepositListActivity.this.infos[position];
      holder.wd_item_money.setText("¥" + info.money);
      // update_time is in seconds; multiplying by 1000L gives milliseconds in long arithmetic, so
      // large values do not overflow int. The pattern shows month/day hour:minute in the device
      // time zone.
      String time = new SimpleDateFormat("MM/dd HH:mm").format(new Date(info.update_time * 1000L));
      holder.wd_item_time.setText(time);
      // The default grey equals COLOR_ITEM_DONE; an unknown status keeps grey with empty text and
      // no drawable.
      String color = "#bebebe";
      String statusText = "";
      Drawable statusDrawable;
      // status: 0 = under review, 1 = done, 2 = failed
      switch (info.status)
      {
      case STATUS_ITEM_CHECKING: 
        statusDrawable = WithDrawDepositListActivity.this.getResources().getDrawable(R.drawable.wd_status_checking);
        color = COLOR_ITEM_CHECKING;
        statusText = "提现审核中";
        break;
      case STATUS_ITEM_DONE: 
        color = COLOR_ITEM_DONE;
        statusText = "交易完成";
        statusDrawable = WithDrawDepositListActivity.this.getResources().getDrawable(R.drawable.wd_status_done);
        break;
      case STATUS_ITEM_FAILED: 
        color = COLOR_ITEM_FAILED;
        // Failed rows show the server-supplied reason as their status text.
        statusText = info.reason;
        statusDrawable = WithDrawDepositListActivity.this.getResources().getDrawable(R.drawable.wd_status_failed);
        break;
      default: 
        statusDrawable = null;
        break;
      }
      if (statusDrawable != null)
      {
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
        // intrinsic size first. The 5 dp padding is converted to pixels for this device.
        statusDrawable.setBounds(0, 0, statusDrawable.getIntrinsicWidth(), statusDrawable.getIntrinsicHeight());
        holder.wd_item_status.setCompoundDrawables(statusDrawable, null, null, null);
        holder.wd_item_status.setCompoundDrawablePadding(DensityUtils.dp2px(WithDrawDepositListActivity.this, 5.0F));
      }
      holder.wd_item_status.setText(statusText);
      holder.wd_item_status.setTextColor(Color.parseColor(color));
      return view;
    }
  }
  
  /**
   * Holds a row's three TextViews, stored in the row's tag by getView.
   */
  class ViewHolder
  {
    public TextView wd_item_money;
    public TextView wd_item_status;
    public TextView wd_item_time;
    
    ViewHolder() {}
  }
}
