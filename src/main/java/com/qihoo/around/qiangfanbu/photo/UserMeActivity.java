package com.qihoo.around.qiangfanbu.photo;

import com.qihoo.around.fanbu.service.ReceiveBusinessService;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.around._public.http.ImageLoader;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.events.BridgeConstants;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.activities.BaseActivity;
import com.qihoo.around.fanbu.activities.ImPrivateChatActivity;
import com.qihoo.around.fanbu.eventdefs.FanbuEvents;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.fanbu.FanbuUrlUtils;
import com.qihoo.around.fanbu.fanbu.UserInfoResult;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around.fanbu.model.BriefChatMsg;
import com.qihoo.around.fanbu.model.MsgUser;
import com.qihoo.around.fanbu.utils.StringUtil;
import com.qihoo.around.qiangfanbu.ChatHistoryListAdapter;
import com.qihoo.around.qiangfanbu.FanbuMsgsActivity;
import com.qihoo.around.qiangfanbu.FanbuWebActivity;
import com.qihoo.around.qiangfanbu.WithDrawDepositListActivity;
import com.qihoo.around.qiangfanbu.WithdrawDepositActivity;
import com.qihoo.around.qiangfanbu.beans.QiangfabuEvents;
import com.qihoo.around.qiangfanbu.holder.FadeInImageListener;
import com.qihoo.around.qiangfanbu.map.beans.MapAlbumBean;
import com.qihoo.around.qiangfanbu.map.module.ModelManager;
import com.qihoo.around.qiangfanbu.map.task.GetMapDataTask;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class UserMeActivity extends BaseActivity {

	private ImageView mMeInfoPhoto;
	private TextView mMeInfoName;

	private TextView mMeInfoPhone;

	private ImageView mMeInfoSex;

	private TextView mFanbuMoney;

	private TextView mTodayMoney;
	private TextView mAllMoney;

	private ArrayList<ImageView> mImageList;
	private View mListView;

	private ImageLoader mImageLoader;
	private View mMeInfoView;
	private ImageView mBackView;
	private TextView mTitleView;
	private ChatHistoryListAdapter adapter = null;
	private ListView userinfo_me_msglist = null;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QEventBus.getEventBus().register(this);
		QEventBus.getEventBus("UserCenter").register(this);
		setContentView(R.layout.layout_userinfo_me);

		View head = LayoutInflater.from(this).inflate(
				R.layout.layout_userinfo_me_head, null);
		mBackView = (ImageView) findViewById(R.id.back_img);
		mTitleView = (TextView) findViewById(R.id.back);
		mMeInfoView = head.findViewById(R.id.me_photo_layout);

		mMeInfoName = (TextView) head.findViewById(R.id.userinfo_me_name);
		mMeInfoPhone = (TextView) head.findViewById(R.id.userinfo_me_phone);
		mMeInfoPhoto = (ImageView) head.findViewById(R.id.me_photo_icon);
		mMeInfoSex = (ImageView) head.findViewById(R.id.userinfo_me_sex);
		mFanbuMoney = (TextView) head.findViewById(R.id.userinfo_me_money_text);
		mTodayMoney = (TextView) head.findViewById(R.id.userinfo_me_today_text);
		mAllMoney = (TextView) head.findViewById(R.id.userinfo_me_all_text);

		unreadMsgsAccoutTextView = (TextView) head
				.findViewById(R.id.msgs_unreader_acount);
		msgs_unreader_layout = head
				.findViewById(R.id.msgs_unreader_layout);

		mImageList = new ArrayList<ImageView>();
		mListView = head.findViewById(R.id.userinfo_me_list_layout);
		ImageView list_one = (ImageView) head
				.findViewById(R.id.userinfo_melist_first);
		ImageView list_two = (ImageView) head
				.findViewById(R.id.userinfo_melist_second);
		ImageView list_three = (ImageView) head
				.findViewById(R.id.userinfo_melist_third);
		ImageView list_four = (ImageView) head
				.findViewById(R.id.userinfo_melist_fourth);
		ImageView list_five = (ImageView) head
				.findViewById(R.id.userinfo_melist_five);

		// 提现
		head.findViewById(R.id.user_me_to_wd).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_myprofile_withdraw);
						Intent intent = new Intent(UserMeActivity.this,
								WithdrawDepositActivity.class);
						startActivity(intent);

					}
				});

		// 消息列表
		head.findViewById(R.id.user_me_msgs_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_myprofile_message);
						Intent intent = new Intent(UserMeActivity.this,
								FanbuMsgsActivity.class);
						startActivity(intent);
					}
				});

		// 抢购记录
		head.findViewById(R.id.user_me_groupon_record).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_myprofile_group);
						Intent intent = new Intent(UserMeActivity.this,
								FanbuWebActivity.class);
						intent.putExtra("url",
								FanbuUrlUtils.getMyGrouponUrl() );
						startActivity(intent);

					}
				});

		// 提现记录
		head.findViewById(R.id.user_me_withdraw_deposit_record)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_myprofile_WithdrawalsRecord);
						Intent intent = new Intent(UserMeActivity.this,
								WithDrawDepositListActivity.class);
						startActivity(intent);

					}
				});

		userinfo_me_msglist = (ListView) findViewById(R.id.userinfo_me_msglist);
		userinfo_me_msglist.addHeaderView(head);

		adapter = new ChatHistoryListAdapter(this);
		userinfo_me_msglist.setAdapter(adapter);

		mImageList.add(list_one);
		mImageList.add(list_two);
		mImageList.add(list_three);
		mImageList.add(list_four);
		mImageList.add(list_five);

		mTitleView.setText("我");
		mBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UrlCount.functionCount(UrlCount.FunctionCount.FANBU_USER_ME_BACK);
				finish();

			}
		});

		userinfo_me_msglist
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						 UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_myprofile_message);
						 if (parent != null
						 && position >= 0)
						 {
						 try{
						 
							 if (parent.getAdapter() != null
								&& parent.getAdapter().getItem(
										position) != null) {
							 BriefChatMsg msg = (BriefChatMsg) parent
								.getAdapter().getItem(position);
							 MsgUser targetUser = null;
			
							 UserInfoResult myUser = FanbuLoginManager
									 .getUserInfo();
							 // chat with the other party of the message
							 if (myUser != null
									 && !TextUtils.isEmpty(myUser.getQid())
									 && msg.getMsgSenderUser() != null
									 && myUser
									 .getQid()
									 .equals(msg.getMsgSenderUser().id)) {
								 targetUser = msg
										 .getMsgToUser();
							 } else {
								 targetUser = msg
										 .getMsgSenderUser();
							 }
			
							 if (targetUser != null) {
								 Intent intent = new Intent(
										 UserMeActivity.this,
										 ImPrivateChatActivity.class);
								 intent.putExtra(
											"type",
											-1);
											intent.putExtra(
													"qid",
													targetUser.id);
											intent.putExtra(
													"name",
													targetUser.name);
											intent.putExtra(
													"avatar",
													targetUser.avatar);
											intent.putExtra(
													"sex",
													targetUser.sex);
											intent.putExtra(
													"tel",
													targetUser.tel);
								 startActivity(intent);
								}
							 }
						 } catch (Exception e) {
								e.printStackTrace();
							}
						 }
						
					}
				});

		mMeInfoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UrlCount.functionCount(UrlCount.FunctionCount.FANBU_USER_ME_PHOTO);
				Intent intent = new Intent(UserMeActivity.this,
						UserInfoActivity.class);
				startActivity(intent);
			}
		});

		mListView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserMeActivity.this,
						UserInfoActivity.class);
				startActivity(intent);
			}
		});
		mAlbumTime = System.nanoTime();
		mImageLoader = HttpManager.getInstance().getImageLoader();
		mListView.setVisibility(View.GONE);
		new GetMapDataTask<MapAlbumBean>(
				FanbuUrlUtils.getBaseRequestAlbumUrl(this),
				MapAlbumBean.class, albumRequestListener,
				GetMapDataTask.TotalRequestID++).exePost();
		IntentFilter filter = new IntentFilter(
				"com.qihoo.fanbu.im.ACTION_MSG_UNREADER");
		this.registerReceiver(receiver, filter);

	}

	TextView unreadMsgsAccoutTextView;

	View msgs_unreader_layout = null;
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if ("com.qihoo.fanbu.im.ACTION_MSG_UNREADER"
						.equals(intent.getAction())) {
					int count = intent
							.getIntExtra(
									"tag_count_of_unread_messages",
									0);
					if (count > 0) {
						msgs_unreader_layout.setVisibility(View.VISIBLE);
						unreadMsgsAccoutTextView.setText("" + count);

					} else {
						msgs_unreader_layout.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	private long mAlbumTime = 0;

	private ModelManager.OnDataRequest<MapAlbumBean> albumRequestListener = new ModelManager.OnDataRequest<MapAlbumBean>() {

		@Override
		public void onDataLoaded(int requestId, MapAlbumBean data) {
			QEventBus.getEventBus().post(new QiangfabuEvents.SelfAlbumEvent(data));

		}

		@Override
		public void onDataFailed(int requestId, String errorMsg) {

		}
	};

	@Override
	public void finish() {
		super.finish();
		release();
	}

	/** Undoes the registrations made in onCreate; a second call (finish, then onDestroy) is caught. */
	private void release() {
		try {
			QEventBus.getEventBus().unregister(this);
			QEventBus.getEventBus("UserCenter").unregister(this);
			unregisterReceiver(receiver);
		} catch (Exception e) {
			Logger.error(e);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected UrlCount.FunctionCount getFunctionCountKey() {
		return UrlCount.FunctionCount.fanpiao_myprofile;
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
		initUserView(FanbuLoginManager.getUserInfo());
		}
		 catch(Exception e){
			 e.printStackTrace(); 
		 }
		try {
			this.startService(new Intent(this, ReceiveBusinessService.class).setAction(
					"com.qihoo.fanbu.im.ACTION_NOTIFY_COUNT_OF_UNREAD_MSGS"));
		} catch (Exception e) {
			Logger.error(e);
		}

	}

	private void initUserView(UserInfoResult userInfo) {
		if (userInfo != null) {
			try {
				if (!TextUtils.isEmpty(userInfo.getUserName())) {
					mMeInfoName.setText(userInfo.getUserName());
				} else {
					mMeInfoName.setText("未知用户");
				}

				if (!TextUtils.isEmpty(userInfo.getQihooAccount().getPhoneNumber())) {
					mMeInfoPhone.setText(userInfo.getQihooAccount().getPhoneNumber());
				} else if (!TextUtils.isEmpty(userInfo.getUserTel())) {
					mMeInfoPhone.setText(userInfo.getUserTel());
				} else {
					mMeInfoPhone.setText("未知用户电话");
				}

				if (!TextUtils.isEmpty(userInfo.getPrivateMoney())) {
					mFanbuMoney.setText("¥"
							+ StringUtil
									.to2Decimal(userInfo.getPrivateMoney()));
				} else {
					mFanbuMoney.setText("¥--");
				}

				if (!TextUtils.isEmpty(userInfo.getTodayAdd())) {
					mTodayMoney.setText("¥"
							+ StringUtil.to2Decimal(userInfo.getTodayAdd()));
				} else {
					mTodayMoney.setText("¥--");
				}

				if (!TextUtils.isEmpty(userInfo.getTotalAdd())) {
					mAllMoney.setText("¥"
							+ StringUtil.to2Decimal(userInfo.getTotalAdd()));
				} else {
					mAllMoney.setText("¥--");
				}

				if (!TextUtils.isEmpty(userInfo.getUserAvatar())) {
					FadeInImageListener headListener = new FadeInImageListener(
							mMeInfoPhoto, GlobalState.getContext(),
							ImageView.ScaleType.CENTER_CROP, false,
							R.drawable.map_default_avatar);
					mImageLoader.get(userInfo.getUserAvatar(), headListener, 0,
							0, MAroundImageRequest.class);
				} else {
					mMeInfoPhoto
							.setImageResource(R.drawable.map_default_avatar);
				}

				if (!TextUtils.isEmpty(userInfo.getUserSex())) {
					String sex = userInfo.getUserSex();
					if (sex.equals("女")) {
						mMeInfoSex.setVisibility(View.VISIBLE);
						mMeInfoSex.setImageResource(R.drawable.userinfo_sex_girl);
					} else if (sex.equals("男")) {
						mMeInfoSex.setVisibility(View.VISIBLE);
						mMeInfoSex.setImageResource(R.drawable.userinfo_sex_boy);
					} else {
						mMeInfoSex.setVisibility(View.GONE);
					}
				} else {
					mMeInfoSex.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onEventMainThread(BridgeConstants.ResumeEvent requestEvent) {
		if (GlobalState.getAccount() == null) {
			this.finish();
		}
	}

	public void onEventMainThread(BridgeConstants.PauseEvent requestEvent) {
		UserMeActivity.this.finish();
	}

	public void onEventMainThread(FanbuEvents.UserInfoUpdate event) {
		Logger.debug("shang", event.mType.name());
		if (event != null) {
			try {
				switch (event.mType) {
				case BEISHANGMONEY:
					if (!TextUtils.isEmpty(event.info)) {
						ToastUtils.showToast(UserMeActivity.this, "有人打赏你啦!");
						mFanbuMoney.setText("¥"
								+ StringUtil.to2Decimal(event.info));
					}
					break;
				case ALBUM:
					mListView.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		release();
		super.onDestroy();
	}

	public void onEventMainThread(QiangfabuEvents.SelfAlbumEvent event) {
		MapAlbumBean albumBean = null;
		if (event == null) {
		} else {
			albumBean = event.getAlbumBean();
		}
		if (albumBean != null && albumBean.getData() != null) {
			int count = albumBean.getCount();
			if (count > 0) {
				try {
					long time = System.nanoTime();
					ArrayList<MapAlbumBean.AlbumData> albumList = albumBean.getData();

					int i = 0;
					for (; i < count && i < mImageList.size(); i++) {
						if (mImageList.get(i) != null) {
							mImageList.get(i).setVisibility(View.VISIBLE);
							if (!TextUtils.isEmpty(albumList.get(i)
									.getImg_url())) {
								if (!TextUtils.isEmpty(albumList.get(i)
										.getImg_url())) {
									FadeInImageListener headListener = new FadeInImageListener(
											mImageList.get(i),
											GlobalState.getContext(),
											ImageView.ScaleType.CENTER_CROP, false,
											R.drawable.map_album_default);
									mImageLoader.get(albumList.get(i)
											.getImg_url(), headListener, 0, 0,
											MAroundImageRequest.class);
								} else {
									mImageList.get(i)
											.setImageResource(
													R.drawable.map_album_default);
								}
							}
						}
					}
					// hide the image slots beyond the album count
					for (; i < mImageList.size(); i++) {
						if (mImageList.get(i) != null) {
							mImageList.get(i).setVisibility(View.GONE);
						}
					}
					mListView.setVisibility(View.VISIBLE);
					Logger.debug("LoadMapTime",
							"LoadAlbum Time:"
									+ ((time - mAlbumTime) / 1000
											/ 1000 / 1000.0) + "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (albumBean != null && albumBean.getData() != null&&albumBean.getData().size()!=0) {
					int leftImg = 8 - albumBean.getData().size();
					if (leftImg >= 0) {
						QEventBus.getEventBus().post(
								new QiangfabuEvents.RemainLastUploadImgCount(leftImg));
					}
				}
			}
		}
	}
}
