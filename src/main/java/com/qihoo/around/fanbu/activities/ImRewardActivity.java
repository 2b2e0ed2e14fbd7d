/*
 * A screen for sending part of the user's balance (privateMoney) to another user, who is named by
 * the "qid" intent extra, along with an optional message. On creation it does two things in
 * parallel: it asks the server whether the yanzhengma row must be shown, and it loads the
 * yanzhengma image on a background task. That task saves the response cookies in the shared
 * cookies field, which the reward request later sends. A text watcher cleans up the typed amount
 * and shows or hides the yanzhengma row. The reward button checks the input, calls
 * UserManager.reward, and on success updates the cached balance, opens ImPrivateChatActivity,
 * finishes, and posts refresh events on the main thread.
 */
package com.qihoo.around.fanbu.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.dialog.NoticeDialog;
import com.qihoo.around.fanbu.eventdefs.FanbuEvents;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.fanbu.FanbuUrlUtils;
import com.qihoo.around.fanbu.fanbu.RewardResponseResult;
import com.qihoo.around.fanbu.fanbu.UserInfoResult;
import com.qihoo.around.fanbu.fanbu.UserManager;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around.fanbu.http.CError;
import com.qihoo.around.fanbu.http.CHttpRequest;
import com.qihoo.around.fanbu.http.CResponse;
import com.qihoo.around.fanbu.http.CStringRequest;
import com.qihoo.around.fanbu.http.HttpHandler;
import com.qihoo.around.fanbu.manager.NetworkManager;
import com.qihoo.around.fanbu.utils.WidgetUtils;
import com.qihoo.around.fanbu.view.MoneyInputEditText;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo360.accounts.QihooAccount;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Locale;

public class ImRewardActivity extends ImBaseActivity {

	/**
	 * The optional message sent with the reward. When it is empty, a default greeting is used
	 * instead.
	 */
	EditText say;


	TextView rmbSymbol;


	/**
	 * Written on the background thread by MyTask and read by the reward call. If no image response
	 * has arrived yet, the reward call sends null.
	 */
	String cookies;

	
	/**
	 * Tells ImBaseActivity that fanpiao_rewardpage is this screen's counting key.
	 */
	@Override
	protected UrlCount.FunctionCount getFunctionCountKey() {
		return UrlCount.FunctionCount.fanpiao_rewardpage;
	}

	/**
	 * Cuts the text to at most two decimal places. For example, "12.345" has its dot at index 2
	 * and length 6, so 6 - 2 = 4 >= 3 and the text becomes "12.34". "12.3" stays as it is. Text
	 * that does not parse counts as 0 and is returned unchanged. "10000000" parses to 1E7 and
	 * comes back as "1000000".
	 */
	final String getRealMoneyStr(String input) {
        boolean isReset = false;
		int index = input.indexOf(".");
		if (index > -1 && input.length() - index >= 3) {
			input = input.substring(0, index + 3);
		}
		float money = 0;
		try {
			money = Float.parseFloat(input);
		} catch (Exception e) {
			money = 0;
		}

        // amounts of ten million or more lose their last character
        isReset = money >= 1E07F;

		return isReset ? input.substring(0, input.length() - 1) : input;
	}

	EditText rewardMoney;

	private TextView tvMyMoney;

	private Button btnReward;

    RelativeLayout yanzhengmaLayout;
    MoneyInputEditText yanzhengmaEdit;
    ImageView yanzhengmaImgv;
    /**
     * getYanzhengma adds "&t" and the current milliseconds to this URL, so no two image requests
     * use the same URL.
     */
    private String YANZHENGMA_URL = "https://captcha.service.example/image.php?app=mso_charge";
    /**
     * Set from the server response. When true, the row stays visible whatever the amount. When
     * false, the text watcher decides visibility from the amount and the balance.
     */
    boolean isNeed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_reward_edit_layout);

		say = (EditText) findViewById(R.id.say);
		rewardMoney = (EditText) findViewById(R.id.reward_money);
		btnReward = (Button) findViewById(R.id.btn_reward);
		tvMyMoney = (TextView) findViewById(R.id.my_money);
		rmbSymbol = (TextView) findViewById(R.id.tv_rmb_symbol);
        yanzhengmaLayout = (RelativeLayout) findViewById(R.id.yanzhengma_layout);
        yanzhengmaImgv = (ImageView) findViewById(R.id.yanzhengma_Imgv);
        yanzhengmaEdit = (MoneyInputEditText) findViewById(R.id.yanzhengma_edit);
        // The row starts hidden. It is then shown either by the need check below or by the amount
        // threshold in the text watcher. The image request and the need check can answer in either
        // order.
        yanzhengmaLayout.setVisibility(View.GONE);
        getYanzhengma();
        initIsShowYanzhengma();
        yanzhengmaImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getYanzhengma();
            }
        });

		TextView backTV = (TextView) findViewById(R.id.back);
		final TextView consumerNoticeTV = (TextView) findViewById(R.id.tv_consumer_notice);
        backTV.setText("打赏饭补");
		ImageView backBtn = (ImageView) this.findViewById(R.id.back_img);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		consumerNoticeTV.setVisibility(View.GONE);
		consumerNoticeTV.setText("打赏须知");
		consumerNoticeTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UrlCount.functionCount(UrlCount.FunctionCount.FANBU_REWARD_NOTICE);
				final NoticeDialog dialog = new NoticeDialog(ImRewardActivity.this,
						R.layout.dialog_consumer_notice, R.style.QihooDialog);
				dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						UrlCount.functionCount(UrlCount.FunctionCount.FANBU_REWARD_NOTICE_KOWN);
						dialog.dismiss();
					}
				});
				TextView titleTV = (TextView) dialog.findViewById(R.id.title);
				TextView contentTV = (TextView) dialog.findViewById(R.id.text);
				contentTV.setText("打赏的饭补50%存入Ta的消费饭补金额，另外50%存入Ta的分享饭补金额中");
				titleTV.setText("打赏须知");
				dialog.show();
			}
		});

		// Each change is cleaned up and written back into the same field. The watcher is therefore
		// detached around setText, because setText would otherwise call onTextChanged again on its
		// own output.
		rewardMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(final CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      final int count) {
				rewardMoney.removeTextChangedListener(this);
				String rewardStr = "" + getRealMoneyStr(s.toString());
                float rewardMon = 0;
                try {
                    rewardMon = Float.valueOf(rewardStr);
                } catch (Exception e) {}
                // A typed value that reads as zero becomes "0" unless its dot is at index 1. That
                // keeps "0." so the user can go on to type "0.5", while "00" or non-numeric text
                // collapses to "0".
                if (rewardStr.length() > 0 && rewardMon == 0 && rewardStr.indexOf(".") != 1) {
                    rewardStr = "0";
                }
				if (rewardStr.length() > 0) {
					rmbSymbol.setText("¥");
				} else {
					rmbSymbol.setText("");
				}
				rewardMoney.setText(rewardStr);
				// setText moves the cursor back to the start, so it is placed after the last
				// character again.
				rewardMoney.setSelection(rewardStr.length());
				rewardMoney.addTextChangedListener(this);

                // Applies only when the server did not require the row. The row appears when both
                // the amount and the balance are above 20. For example, an amount of 25 with a
                // balance of 100 shows it, and 25 with a balance of 10 hides it. A balance that is
                // blank or does not parse counts as 0.
                if (!isNeed) {
                    double money = 0;
                    try {
                        if (!TextUtils.isEmpty(FanbuLoginManager.getUserInfo().getPrivateMoney())) {
                            money = Double.parseDouble(FanbuLoginManager.getUserInfo().getPrivateMoney());
                        }
                    } catch (Exception e) {}
                    if (rewardMon > 20 && money > 20) {
                        yanzhengmaLayout.setVisibility(View.VISIBLE);
                    } else {
                        yanzhengmaLayout.setVisibility(View.GONE);
                    }
                }
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

        // Captured once. The click handler below reads the balance from this object, not from a
        // fresh getUserInfo call.
        final UserInfoResult userInfo = FanbuLoginManager.getUserInfo();

        if (TextUtils.isEmpty(userInfo.getPrivateMoney())) {
            tvMyMoney.setText("¥--");
            rewardMoney.setHint(R.string.have_no_get_account_money);
        } else {
            tvMyMoney.setText("¥" + userInfo.getPrivateMoney());
        }

		// The checks run in order: minimum amount, then balance, then the yanzhengma input. Only
		// when all three pass does the handler look for the target qid and send the request.
		btnReward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UrlCount.functionCount(UrlCount.FunctionCount.FANBU_MAP_REWARD_BTN);
				final String moneyStr = rewardMoney.getText().toString();
                final String yanzhengma = yanzhengmaEdit.getText().toString();
				// Text that does not parse leaves money at 0, which the first check rejects.
				float money = 0;
				try {
					money = Float.valueOf(moneyStr);
				} catch (Exception e) {
				}

				float myAccountMoney = 0;
				try {
					myAccountMoney = Float.parseFloat(userInfo.getPrivateMoney());
				} catch (Exception e) {

				}
				// The comparison is <= 0.01, so 0.01 itself is also rejected.
				if (money <= 0.01) {
					Toast.makeText(ImRewardActivity.this, "打赏金额必须大于0.01", Toast.LENGTH_SHORT).show();
				} else if (money > myAccountMoney) {
					Toast.makeText(ImRewardActivity.this, getResources().getString(R.string.fanbu_my_money_not_enough), Toast.LENGTH_SHORT).show();
                } else if (yanzhengmaLayout.getVisibility() == View.VISIBLE &&(TextUtils.isEmpty(yanzhengmaEdit.getText()) || "填写验证码".equals(yanzhengmaEdit.getText()))) {
                    Toast.makeText(ImRewardActivity.this,  "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    // The typed code is sent only while the row is visible. Otherwise an empty
                    // string is sent.
                    String vertiCode = yanzhengmaLayout.getVisibility() == View.GONE ? "" : yanzhengma;
					try {
						Intent intent = getIntent();
						// Without a "qid" extra there is no one to reward, so an error toast is
						// shown and the screen closes.
						if (intent != null && intent.hasExtra("qid")) {
							final String qid = intent.getStringExtra("qid");
							final String from = intent.getStringExtra("from");
							WidgetUtils.showDialogLoading(ImRewardActivity.this, "打赏中...");
							String sayWords = say.getText().toString();
                            if (TextUtils.isEmpty(sayWords)) {
                                sayWords = "饭补送给你，可以聊聊么？";
                            }
							final String words;
							words = sayWords;
							// A snapshot of the balance from before the request. The success
							// branch subtracts the amount from it.
							final float totalMoney = myAccountMoney;

							// When the network is unavailable, the loading dialog that was just
							// shown is hidden again, and no request is sent.
							if (NetworkManager.getInstance(ImRewardActivity.this).isNoNetwork()) {
								ToastUtils.showToastWithDuration(ImRewardActivity.this, getString(R.string.network_wrong), Toast.LENGTH_LONG);
								WidgetUtils.unShowDialogLoading();
							} else {
								// Passes the cookies captured by the most recent image load,
								// together with the amount, the message, the "from" extra and the
								// code.
								UserManager.reward(ImRewardActivity.this, FanbuLoginManager.getUserInfo().getQihooAccount(),
										qid, money, sayWords, from,
                                        vertiCode,
										cookies, new UserManager.RewardListener() {

											@Override
											public void onRewardReponse(RewardResponseResult result) {
												// A null result only hides the loading dialog. The
												// screen stays open so the user can try again.
												if (result == null) {
													WidgetUtils.unShowDialogLoading();
												}else if (result.errno == 6005) {//打赏失败状态码
													final NoticeDialog dialog = new NoticeDialog(ImRewardActivity.this,
															R.layout.dialog_account_frozen, R.style.QihooDialog);
													dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(View view) {
															dialog.dismiss();
															finish();
														}
													});
													dialog.show();
													WidgetUtils.unShowDialogLoading();

                                                } else if (result.errno != 0) {
                                                    WidgetUtils.unShowDialogLoading();
                                                    ToastUtils.showToastWithDuration(ImRewardActivity.this, TextUtils.isEmpty(result.errmsg) ? "打赏出错" : result.errmsg, Toast.LENGTH_LONG);
                                                } else {
												    //计算钱额实时更新
													float remainMoney = totalMoney - result.data.amount;
													if (remainMoney < 0) {
														remainMoney = 0;
													}

                                                    final float money = result.data.amount;

													if (result != null) {
													    // Locale.US keeps a dot as the decimal separator, so
													    // the stored balance still parses with parseFloat
													    // and parseDouble elsewhere in this screen.
													    FanbuLoginManager.getUserInfo().setPrivateMoney(String.format(Locale.US, "%.2f", remainMoney));
                                                        try { //发会话消息
                                                            // Copying the incoming intent keeps its extras, such
                                                            // as qid and from. The chat screen then also
                                                            // receives amount, errno, the greeting as "hello",
                                                            // and type 1.
                                                            Intent chatIntent = new Intent(getIntent());
                                                            chatIntent.putExtra("amount", result.data.amount);
                                                            chatIntent.putExtra("errno", result.errno);
                                                            chatIntent.putExtra("hello", words);
                                                            chatIntent.putExtra("type", 1);
                                                            chatIntent.setClass(ImRewardActivity.this, ImPrivateChatActivity.class);
                                                            startActivity(chatIntent);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
													WidgetUtils.unShowDialogLoading();
                                                    // The screen finishes before the posted runnable
                                                    // runs. The runnable still runs later on the main
                                                    // looper and uses this activity as its context.
                                                    finish();
                                                    //更新粉签
                                                    final float newMoney = remainMoney;
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Sent as a sticky event, so subscribers that
                                                            // register after this point still get the qid and
                                                            // amount.
                                                            QEventBus.getEventBus().postSticky(new FanbuEvents.RefreshUserOnMap(qid, money));
                                                            //通知打赏更新状态
                                                            QEventBus.getEventBus().post(new FanbuEvents.UserInfoUpdate(FanbuEvents.UserInfoUpdate.UserInfoType.DASHANGMONEY, String.format("%.2f", newMoney)));
                                                            FanbuLoginManager.notifyUserInfoData(ImRewardActivity.this, 3000);
                                                            QEventBus.getEventBus().post(new FanbuEvents.UpdateLoginState("userinfoUpdate"));
                                                        }
                                                    });
												}
											}

											@Override
											public void onFailer(Exception e) {
												// A transport-level failure shows a generic error,
												// hides the loading dialog and closes the screen.
												Toast.makeText(getBaseContext(), "打赏出错", Toast.LENGTH_SHORT).show();
												WidgetUtils.unShowDialogLoading();
												finish();
											}
										});
							}
						} else {
							Toast.makeText(getBaseContext(), "打赏出错", Toast.LENGTH_SHORT).show();
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getBaseContext(), "打赏出错", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			}
		});
	}

    /**
     * Sends a GET request to the show-verify-code URL, with login headers when the user is logged
     * in, and reads data.need from the reply. When the network is unavailable it only shows a
     * toast, so isNeed stays false and the amount threshold in the watcher decides visibility.
     */
    private void initIsShowYanzhengma() {
        if (NetworkManager.getInstance(this).isNoNetwork()) {
            ToastUtils.showToastWithDuration(ImRewardActivity.this, getString(R.string.network_wrong), Toast.LENGTH_LONG);
        } else {
            String url = FanbuUrlUtils.getShowVerifyCodeUrl(this);
            CResponse.Listener<String> listener = new CResponse.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A non-zero errno leaves both isNeed and the row's visibility unchanged.
                        if (jsonObject != null && jsonObject.getInt("errno") == 0) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            if (!TextUtils.isEmpty(dataObject.toString())) {
                                isNeed = dataObject.getBoolean("need");
                            }
                            if (isNeed) {
                                yanzhengmaLayout.setVisibility(View.VISIBLE);
                            } else {
                                yanzhengmaLayout.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log("haosou_lgl", "IS_SHOE_YANZHENGMA_URL e:" + e);
                        yanzhengmaLayout.setVisibility(View.GONE);
                    }
                }
            };
            CResponse.ErrorListener errorListener = new CResponse.ErrorListener() {
                @Override
                public void onErrorResponse(CError error) {
                    try {
                        Logger.logError("HttpHandler", error);
                    } catch (Exception ex) {
                        Logger.logException(ex);
                    }
                    try {
                        // Server errors with status codes 500 to 600 hide any loading dialog and
                        // show a server-error toast. Any other failure hides the row.
                        if (error.getNetworkResponse() != null
                                && error.getNetworkResponse().statusCode >=500
                                && error.getNetworkResponse().statusCode <= 600) {
                            WidgetUtils.unShowDialogLoading();
                            ToastUtils.showToastWithDuration(ImRewardActivity.this,
                                    ImRewardActivity.this.getResources().getString(R.string.server_error_500),
                                    Toast.LENGTH_LONG);
                        } else {
                            yanzhengmaLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            HttpHandler.addRequest(new CStringRequest(CHttpRequest.RequestMethod.GET, url, listener, errorListener) {
                @Override
                protected Map<String, String> getHeaders() {
                    // Stays null when the user is not logged in or has no account. Otherwise the
                    // account's d and c values are sent as headers "T" and "Q".
                    Map<String, String> headers = null;
                    QihooAccount account = FanbuLoginManager.getQihooAccount();
                    // 需要携带身份信息
                    if (FanbuLoginManager.getHasLogin() && account != null) {
                        headers = new HashMap<String, String>();
                        headers.put("T", account.d);
                        headers.put("Q", account.c);
                    }
                    return headers;
                }
            });
        }
    }

    /**
     * Downloads the yanzhengma image on a background thread and shows it on the UI thread. Each
     * run sends the stored cookies and replaces them with those from the new response, so cookies
     * always belong to the latest image.
     */
    private class MyTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            // An empty URL skips the download, and onPostExecute receives null.
            if (TextUtils.isEmpty(params[0])) {
                return null;
            }
            URL url;
            InputStream in = null;
            HttpURLConnection conn = null;
            try {
                url = new URL(params[0]);
                conn = (HttpURLConnection) url.openConnection();
                // The first load sends no Cookie header because cookies is still null.
                if (cookies != null) {
                    conn.setRequestProperty("Cookie", cookies);
                }
                in = new BufferedInputStream(conn.getInputStream());
                // Read after the response arrives and before decoding. The cookies are therefore
                // replaced even when decoding the image fails.
                cookies = FanbuUrlUtils.getCookie(conn.getHeaderFields());
                // decodeStream returns null when the body is not an image, which onPostExecute
                // treats the same as a failed download.
                return BitmapFactory.decodeStream(in);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Reached after a MalformedURLException or IOException. The finally block has already
            // closed the stream and disconnected.
            return null;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * A null bitmap clears the image and sets the width from yanzhengma_layout_hight. A real
         * bitmap gets the width from yanzhengma_layout_width and is displayed.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            ViewGroup.LayoutParams params = yanzhengmaImgv.getLayoutParams();
            if (bitmap == null) {
                params.width = getResources().getDimensionPixelSize(R.dimen.yanzhengma_layout_hight);
                yanzhengmaImgv.setImageResource(0);

            } else {
                params.width = getResources().getDimensionPixelSize(R.dimen.yanzhengma_layout_width);
				yanzhengmaImgv.setLayoutParams(params);
				yanzhengmaImgv.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Called on creation and each time the image is tapped. The tap gives the user a new image,
	 * and a new set of cookies, to match.
	 */
	final void getYanzhengma() {
		if (NetworkManager.getInstance(this).isNoNetwork()) {
			// Without a network it only shows a toast, so the old image and cookies stay in place.
			ToastUtils.showToastWithDuration(ImRewardActivity.this, getString(R.string.network_wrong), Toast.LENGTH_LONG);
		} else {
			new MyTask().execute(YANZHENGMA_URL + "&t" + System.currentTimeMillis());
		}
	}
}
