/*
 * Shows a two-page message screen: page 0 lists brief chat conversations and page 1 hosts a
 * RobListView. The user switches pages by swiping the ViewPager or by tapping two radio buttons,
 * and each switch also recolours two tab strips. On create the activity binds to
 * ReceiveBusinessService for an IImOp handle and registers a prioritised receiver. The
 * conversation list is filled only when a MSG_RECEIVED_BRIEF broadcast arrives. The activity asks
 * for that broadcast by sending ACTION_REQUEST_MSG_BRIEF to the service on connect, on resume and
 * after each new or offline message.
 */
package com.qihoo.around.qiangfanbu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.activities.UrlCountActivity;
import com.qihoo.around.fanbu.config.FanbuConfig;
import com.qihoo.around.fanbu.dialog.QihooDialog;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around.fanbu.im.aidl.IImOp;
import com.qihoo.around.fanbu.model.BriefChatMsg;
import com.qihoo.around.fanbu.service.ReceiveBusinessService;
import com.qihoo.around.fanbu.utils.FanbuMsgRedIconUtil;
import com.qihoo.around.fanbu.utils.WidgetUtils;
import com.qihoo.around.qiangfanbu.views.RobListView;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;

/**
 * Pages, header, footer and empty views are inflated with a null parent because they are attached
 * later by the pager, the list or addView.
 */
@SuppressLint("InflateParams")
public class FanbuMsgsActivity extends UrlCountActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    ListView chatMsgsListView = null;
    private RobListView robMsgsListView = null;
    LinearLayout chatMsgsListViewContainer = null;
    LinearLayout rebotMsgsListViewContainer = null;
    ChatHistoryListAdapter chatHistoryListAdapter = null;
    ViewPager viewPager = null;
    private RadioButton msgsRadioBtn;
    private RadioButton robsRadioBtn;
    private View tabStrip1;
    private View tabStrip2;

    /**
     * Stays null until onServiceConnected runs, so the long-click handler checks it before
     * offering a delete.
     */
    IImOp iImOp = null;

    /**
     * Records whether the header and footer are attached, so they are added once when the list
     * first has items and removed once when it empties.
     */
    boolean hasHeaderView = false;

    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Turns the raw binder into the IImOp proxy that the delete dialog and start call use.
            iImOp = IImOp.Stub.asInterface(service);
            // the service answers the brief request only once it knows the account
            try {
                // The account's b field is passed to start; any exception here or from
                // startService is logged and leaves the list unrequested from this path.
                iImOp.start(FanbuLoginManager.getQihooAccount().b);
                startService(new Intent(FanbuMsgsActivity.this, ReceiveBusinessService.class).setAction("com.qihoo.fanbu.im.ACTION_REQUEST_MSG_BRIEF"));
            } catch (Exception e) {
                Logger.error(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Fixed two-page adapter whose pages are the prebuilt containers, so the same view objects are
     * re-added each time and keep their list state.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned from instantiateItem is the page view itself, so identity is the
            // match.
            return view == object;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout view = null;
            // getCount is 2, so only positions 0 and 1 reach this method.
            if (position == 0) {
                view = chatMsgsListViewContainer;
            } else if (position == 1) {
                view = rebotMsgsListViewContainer;
            }
            container.addView(view);
            return view;
        }

    };

    /**
     * Order matters: both containers exist before the pager adapter can instantiate them, and
     * initViewPager looks up the tab strips before initRadioButton colours them. The receiver is
     * registered before the bind so the first brief reply is not missed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fanbu_msgs);
        initTitlebar();
        initChatMsgsListView();
        initRebotMsgsListView();
        initViewPager();
        initRadioButton();
        registerImReceiver();
        startIImConnect();
        // Routes the launch intent through onNewIntent, the same handler later intents use.
        onNewIntent(getIntent());
        // Paired with the setOut and notify-gone calls in onDestroy.
        FanbuMsgRedIconUtil.setInFanbuMsgActivity(GlobalState.getContext());
        FanbuMsgRedIconUtil.setFanbuRedIconNotifyGone(GlobalState.getContext());
    }

    private void startIImConnect() {
        Intent cIntent = new Intent(this, ReceiveBusinessService.class);
        // BIND_AUTO_CREATE creates the service if needed; the connection callback arrives
        // asynchronously, after onCreate returns.
        bindService(cIntent, connection, BIND_AUTO_CREATE);
    }

    private void initTitlebar() {
        findViewById(R.id.back_img).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.back);
        title.setText("消息");
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener.
        switch (v.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 当再次回到消息页面时刷新列表
        Intent intentImBrief = new Intent(this, ReceiveBusinessService.class).setAction("com.qihoo.fanbu.im.ACTION_REQUEST_MSG_BRIEF");
        startService(intentImBrief);
    }

    @Override
    protected void onDestroy() {

        // Failures while unbinding or unregistering are logged so that super.onDestroy and the
        // red-icon calls still run.
        try {
            unbindService(connection);
            unregisterReceiver(msgListReceiver);
        } catch (Exception e) {
            Logger.error(e);
        }
        super.onDestroy();
        FanbuMsgRedIconUtil.setOutFanbuMsgActivity(GlobalState.getContext());
        FanbuMsgRedIconUtil.setFanbuRedIconNotifyGone(GlobalState.getContext());
    }

    /**
     * Needs tabStrip1 and tabStrip2, which initViewPager sets.
     */
    private void initRadioButton() {
        this.msgsRadioBtn = (RadioButton) findViewById(R.id.fanbu_msgs_radio_btn_all_msgs);
        this.msgsRadioBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_allmessage_tab);
                // The guard avoids re-animating to the current page; setCurrentItem fires
                // onPageSelected, which syncs the buttons and strips.
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0, true);
                }
            }
        });
        this.robsRadioBtn = (RadioButton) findViewById(R.id.fanbu_msgs_radio_btn_rebot_me);
        this.robsRadioBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_robbedmessage_tab);
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1, true);
                }
            }
        });
        // Initial state matches page 0, because onPageSelected is not fired for the first page.
        this.msgsRadioBtn.setChecked(true);
        tabStrip1.setBackgroundColor(0xfff15a25);
        tabStrip2.setBackgroundColor(0xffdedfe0);
    }

    /**
     * Any position other than 0 is treated as page 1. Both buttons and both strips are set
     * explicitly, so exactly one tab shows as selected.
     */
    private void swithRadioBtn(int position) {
        if (position == 0) {
            msgsRadioBtn.setChecked(true);
            robsRadioBtn.setChecked(false);
            tabStrip1.setBackgroundColor(0xfff15a25);
            tabStrip2.setBackgroundColor(0xffdedfe0);
        } else {
            msgsRadioBtn.setChecked(false);
            robsRadioBtn.setChecked(true);
            tabStrip2.setBackgroundColor(0xfff15a25);
            tabStrip1.setBackgroundColor(0xffdedfe0);
        }

    }

    private void initViewPager() {
        this.viewPager = (ViewPager) findViewById(R.id.fanbu_msgs_viewpager);
        tabStrip1 = findViewById(R.id.tabStrip1);
        tabStrip2 = findViewById(R.id.tabStrip2);
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.addOnPageChangeListener(this);

    }

    /**
     * Created once and reused; the brief receiver attaches and detaches them as the list fills or
     * empties.
     */
    View listview_footer, listview_header;

    private void initChatMsgsListView() {
        chatMsgsListViewContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fanbu_msgs_listview_container,
                null);
        listview_header = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listview_header, null);
        listview_footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
        chatMsgsListView = (ListView) chatMsgsListViewContainer.findViewById(R.id.listview);
        chatHistoryListAdapter = new ChatHistoryListAdapter(this);
        chatMsgsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Once a header is attached the ListView wraps the adapter, so the position
                // already counts the header row; header and footer rows give a null item, which
                // the check below rejects.
                Object item = parent.getAdapter().getItem(position);
                if (iImOp == null || item == null) {
                    return false;
                }
                BriefChatMsg chatMsg = (BriefChatMsg) item;
                String selfQid = null;
                if (FanbuLoginManager.getQihooAccount() != null) {
                    selfQid = FanbuLoginManager.getQihooAccount().b;
                }
                // The dialog needs the other party: for a message self sent it is the receiver,
                // otherwise the sender. For example, with self A, a message A→B and a message B→A
                // both delete by qid B. Returning false when self is neither side, or self is
                // unknown, leaves the long press unconsumed.
                if (selfQid != null) {
                    if (selfQid.equals(chatMsg.getSenderQid())) {
                        showDeleteMsgDialog(selfQid, chatMsg.getToQid());
                        return true;
                    } else if (selfQid.equals(chatMsg.getToQid())) {
                        showDeleteMsgDialog(selfQid, chatMsg.getSenderQid());
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
        chatMsgsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                if (item != null) {
                    BriefChatMsg chatMsg = (BriefChatMsg) item;
                    // Hides the tapped row's red dot at once, before the adapter handles the
                    // click.
                    view.findViewById(R.id.userinfo_me_red_point_layout).setVisibility(View.GONE);
                    chatHistoryListAdapter.onItemClick(chatMsg);
                }
            }
        });
        // The empty view must sit in the container's hierarchy; the ListView then shows it in
        // place of itself whenever the adapter is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_chat_msgs_layout, null);
        chatMsgsListViewContainer.addView(emptyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        chatMsgsListView.setEmptyView(emptyView);
    }

    /**
     * The positive button asks the service to remove all messages between the two qids. This
     * method does not change the list; the rows change only when the next brief broadcast reaches
     * the receiver.
     */
    final void showDeleteMsgDialog(final String selfQid, final String qid) {
        new QihooDialog.Builder(this).setTitle(R.string.alert)
                .setMessage(R.string.fanbu_tips_for_remove_message_list)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_allmessage_select);
                dialog.dismiss();
                try {
                    // The IPC call can throw RemoteException when the service process is gone; it
                    // is logged and the dialog is already dismissed.
                    iImOp.removeMsgsByQid(selfQid, qid);
                } catch (RemoteException e) {
                    Logger.error(e);
                }
            }
        }).show();
    }

    /**
     * A blocking loading dialog covers each refresh of the rob list, opened on startRefresh and
     * closed on endRefresh.
     */
    private void initRebotMsgsListView() {
        rebotMsgsListViewContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fanbu_rob_listview_container,
                null);
        robMsgsListView = (RobListView) rebotMsgsListViewContainer.findViewById(R.id.listview);
        robMsgsListView.setRefreshListener(new RobListView.RefreshListener() {
            @Override
            public void startRefresh(boolean isRefresh) {
                WidgetUtils.showDialogLoading(FanbuMsgsActivity.this, "数据加载中,请稍候...");
            }

            @Override
            public void endRefresh() {
                WidgetUtils.unShowDialogLoading();
            }
        });

        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_chat_rob_layout, null);
        rebotMsgsListViewContainer.addView(emptyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        robMsgsListView.setEmptyView(emptyView);
    }

    /**
     * Handles three broadcast actions. A brief broadcast rebuilds the conversation list. A
     * single-message or offline broadcast sets result extras for later receivers and then asks the
     * service for a fresh brief.
     */
    BroadcastReceiver msgListReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("com.qihoo.fanbu.im.MSG_RECEIVED_BRIEF".equals(intent.getAction())) {
                    try {
                        // The cast is unchecked; a wrong extra type throws here and is caught by
                        // the surrounding try.
                        ArrayList<BriefChatMsg> msgs = (ArrayList<BriefChatMsg>) intent
                                .getSerializableExtra("tag_brief_messages");
                        if (msgs != null) {
                            // Only the first matching message is moved to the top.
                            BriefChatMsg offialCross = null;
                            try {
                                for (BriefChatMsg b : msgs) { // 在消息中查找，看有没有与饭补官方账号往来的消息
                                    if (FanbuConfig.FANBU_OFFICAL_QID.equals(b.getSenderQid())
                                            || FanbuConfig.FANBU_OFFICAL_QID.equals(b.getToQid())) {
                                        offialCross = b;
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                Logger.error(e);
                            }

                            if (offialCross != null) { // 如果找到饭补的官方交叉消息，那么把他放在第一个
                                // Remove followed by insert at 0 moves the item; for example, [x,
                                // o, y] becomes [o, x, y].
                                msgs.remove(offialCross);
                                msgs.add(0, offialCross);
                            }
                            chatHistoryListAdapter.setBriefChatMsgs(msgs);
                            // The header and footer go on only when there are rows, so an empty
                            // list shows just the empty view.
                            if (chatHistoryListAdapter.getCount() > 0 && !hasHeaderView) {
                                chatMsgsListView.addHeaderView(listview_header);
                                chatMsgsListView.addFooterView(listview_footer);
                                hasHeaderView = true;
                            } else if (chatHistoryListAdapter.getCount() == 0 && hasHeaderView) {
                                chatMsgsListView.removeHeaderView(listview_header);
                                chatMsgsListView.removeFooterView(listview_footer);
                                hasHeaderView = false;
                            }
                            // setAdapter is called again after each header or footer change so the
                            // ListView wraps the adapter with the current extra rows and redraws
                            // the new data.
                            chatMsgsListView.setAdapter(chatHistoryListAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("com.qihoo.fanbu.im.MSG_RECEIVED_PER".equals(intent.getAction())) {
                    // Merges result extras left by earlier receivers into this intent's extras, so
                    // their flags carry on down the broadcast.
                    Bundle b = intent.getExtras();
                    if (getResultExtras(true) != null) {
                        b.putAll(getResultExtras(true));
                    }
                    // The notification flag is cleared only while the conversation page is
                    // showing, since the refreshed list then shows the message.
                    if (viewPager.getCurrentItem() == 0) {
                        b.putBoolean("show_notification_receive_msg", false);
                    }
                    setResultExtras(b);
                    Intent itBrief = new Intent(FanbuMsgsActivity.this, ReceiveBusinessService.class).setAction("com.qihoo.fanbu.im.ACTION_REQUEST_MSG_BRIEF");
                    startService(itBrief);

                } else if ("com.qihoo.fanbu.im.MSG_RECEIVED_OFFLINE_MSGS".equals(intent.getAction())) {
                    try {
                        ArrayList<String> qids = (ArrayList<String>) intent
                                .getSerializableExtra("tag_offline_msg_sender_qids");
                        // Each sender gets its own key, for example qid 123 gives
                        // tag_offline_prix_show_notification_123 set to false. Because each pass
                        // re-merges the current result extras, the final result holds a flag for
                        // every qid.
                        for (String qid : qids) {
                            Bundle b = intent.getExtras();
                            if (getResultExtras(true) != null) {
                                b.putAll(getResultExtras(true));
                            }
                            b.putBoolean("tag_offline_prix_show_notification_" + qid, false);
                            setResultExtras(b);
                        }
                        // A single brief request follows, however many qids were handled.
                        Intent itBrief = new Intent(FanbuMsgsActivity.this, ReceiveBusinessService.class).setAction("com.qihoo.fanbu.im.ACTION_REQUEST_MSG_BRIEF");
                        startService(itBrief);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    private void registerImReceiver() {
        // 消息来了
        IntentFilter filter = new IntentFilter("com.qihoo.fanbu.im.MSG_RECEIVED_BRIEF");
        filter.addAction("com.qihoo.fanbu.im.MSG_RECEIVED_PER");
        filter.addAction("com.qihoo.fanbu.im.MSG_RECEIVED_OFFLINE_MSGS");
        // The priority resource fixes where this receiver runs among receivers of the same action,
        // and therefore which result extras it sees and passes on.
        filter.setPriority(getResources().getInteger(R.integer.im_priority_contacts));
        // only this app's own service sends these; from API 33 the receiver is closed to other apps
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(msgListReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(msgListReceiver, filter);
        }

    }

    /**
     * Tells UrlCountActivity which counter key belongs to this screen.
     */
    @Override
    protected UrlCount.FunctionCount getFunctionCountKey() {
        return UrlCount.FunctionCount.fanpiao_allmessage;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Keeps the tabs in step with swipes as well as with taps. Only page 1 is told it is shown,
     * and that visit is counted.
     */
    @Override
    public void onPageSelected(int position) {
        swithRadioBtn(position);
        if (position == 1) {
            robMsgsListView.onShow();
            UrlCount.functionCount(UrlCount.FunctionCount.fanpiao_robbedmessage);
        }
    }
}
