package com.qihoo.around.fanbu.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.util.StringUtils;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.activities.ImPrivateChatActivity;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around.fanbu.model.ChatMessageContent;
import com.qihoo.around.fanbu.model.MsgUser;
import com.qihoo.around.fanbu.model.PrivateChatMessage;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ChatItemViewFactory {

  private static final String FANBU_SMALL_HELPER_ID = "2553081041";
  
  private static final String YGTOO_EVENT_TANTAN = "tantan.action.download.apk";
  
  public static View updateChatItemView(Context context, PrivateChatMessage message, View convertView) {
    View newView = null;
    switch (message.getType()) {
      case NORMAL:
        newView = ChatItemViewFactory.updateChatNormalItemView(context, message, convertView);
        break;
        
      case REWARD:
        newView = ChatItemViewFactory.updateChatRewordItemView(context, message, convertView);
        break;
        
      case REQUEST_REWARD:
        newView = ChatItemViewFactory.updateChatRequestRewordItemView(context, message, convertView);
        break;

      default:
        break;
    }
    return newView;
  }
  
  
  public static View initChatItemView(Context context, PrivateChatMessage message) {
    View newView = null;
    switch (message.getType()) {
      case NORMAL:
       newView = ChatItemViewFactory.initChatNormalItemView(context, message);
        break;
        
      case REWARD:
       newView = ChatItemViewFactory.initChatRewordItemView(context, message);
        break;
        
      case REQUEST_REWARD:
       newView = ChatItemViewFactory.initChatRequestRewordItemView(context, message);
        break;

      default:
        break;
    }
    return newView;
  }
  
  
  private static View initChatNormalItemView(Context context, PrivateChatMessage message) {
    LayoutInflater inflater = LayoutInflater.from(context);
    
    boolean isSelf = FanbuLoginManager.getQihooAccount().b.equals(message.getSenderQid());
    ChatNormalViewHolder holder = new ChatNormalViewHolder();
    
    View itemView = null;
    
    if (isSelf) {
      itemView = inflater.inflate(R.layout.chat_normal_item_self_layout, null);
    } else {
      itemView = inflater.inflate(R.layout.chat_normal_item_per_layout, null);
    }
    
    holder.setIsSelf(isSelf);
    
    holder.msgTime = (TextView)itemView.findViewById(R.id.msg_item_time_tv);
    holder.userIcon = (BaseCircleImageView)itemView.findViewById(R.id.chat_item_user_icon);
    holder.msgContent = (TextView)itemView.findViewById(R.id.chat_item_msg);
    holder.sendMsgFaile = itemView.findViewById(R.id.chat_item_send_failed);
    holder.itemWrapContent = itemView.findViewById(R.id.chat_item_msg);

    
    itemView.setTag(holder);
    
    wrapChatNormalView(holder, message, isSelf, context);
    
    return itemView;
  }
  
  
  private static View initChatRewordItemView(Context context, PrivateChatMessage message) {
    LayoutInflater inflater = LayoutInflater.from(context);
    
    boolean isSelf = FanbuLoginManager.getQihooAccount().b.equals(message.getSenderQid());
    ChatRewardViewHolder holder = new ChatRewardViewHolder();
    
    View itemView = null;
    
    if (isSelf) {
      itemView = inflater.inflate(R.layout.chat_reward_item_self_layout, null);
    } else {
      itemView = inflater.inflate(R.layout.chat_reward_item_per_layout, null);
    }
    
    holder.setIsSelf(isSelf);
    
    holder.msgTime = (TextView)itemView.findViewById(R.id.msg_item_time_tv);
    holder.userIcon = (BaseCircleImageView)itemView.findViewById(R.id.chat_item_user_icon);
    holder.msgContent = (TextView)itemView.findViewById(R.id.chat_item_msg);
    holder.rewardMoney = (TextView)itemView.findViewById(R.id.chat_reward_money);
    holder.sendMsgFaile = itemView.findViewById(R.id.chat_item_send_failed);
    holder.itemWrapContent = itemView.findViewById(R.id.chat_item_wrap_content);
    

    
    itemView.setTag(holder);
    wrapChatRewardView(holder, message, isSelf);
    return itemView;
  }
  
  private static View initChatRequestRewordItemView(Context context, PrivateChatMessage message) {
    LayoutInflater inflater = LayoutInflater.from(context);
    
    boolean isSelf = FanbuLoginManager.getQihooAccount().b.equals(message.getSenderQid());
    ChatRequestRewardViewHolder holder = new ChatRequestRewardViewHolder();
    
    View itemView = null;
    
    if (isSelf) {
      itemView = inflater.inflate(R.layout.chat_request_reward_item_self_layout, null);
    } else {
      itemView = inflater.inflate(R.layout.chat_request_reward_item_per_layout, null);
    }
    
    holder.setIsSelf(isSelf);
    
    holder.msgTime = (TextView)itemView.findViewById(R.id.msg_item_time_tv);
    holder.userIcon = (BaseCircleImageView)itemView.findViewById(R.id.chat_item_user_icon);
    holder.msgContent = (TextView)itemView.findViewById(R.id.chat_item_msg);
    holder.sendMsgFaile = itemView.findViewById(R.id.chat_item_send_failed);
    holder.itemWrapContent = itemView.findViewById(R.id.chat_item_wrap_content);

    
    
    itemView.setTag(holder);
    
    wrapChatRequestRewardView(holder, message, isSelf);
    return itemView;
  }
  
  
  
  
  private static View updateChatNormalItemView(Context context, PrivateChatMessage message, View view) {
    boolean isSelf = FanbuLoginManager.getQihooAccount().b.equals(message.getSenderQid());
    
    ChatNormalViewHolder holder = (ChatNormalViewHolder)view.getTag();
    View itemView = view;
    
    if (holder.isSelf() != isSelf) {
      holder = new ChatNormalViewHolder();
      LayoutInflater inflater = LayoutInflater.from(context);
      
      if (isSelf)
        itemView = inflater.inflate(R.layout.chat_normal_item_self_layout, null);
      else
        itemView = inflater.inflate(R.layout.chat_normal_item_per_layout, null);
      
      
      holder.setIsSelf(isSelf);
      
      holder.msgTime = (TextView)itemView.findViewById(R.id.msg_item_time_tv);
      holder.userIcon = (BaseCircleImageView)itemView.findViewById(R.id.chat_item_user_icon);
      holder.msgContent = (TextView)itemView.findViewById(R.id.chat_item_msg);
      holder.sendMsgFaile = itemView.findViewById(R.id.chat_item_send_failed);
      holder.itemWrapContent = itemView.findViewById(R.id.chat_item_msg);

      itemView.setTag(holder);
    }
    wrapChatNormalView(holder, message, isSelf, context);
    
    return itemView;
  }
  
  
  
 private static View updateChatRewordItemView(Context context, PrivateChatMessage message, View view) {
    
    boolean isSelf = FanbuLoginManager.getQihooAccount().b.equals(message.getSenderQid());
    ChatRewardViewHolder holder = (ChatRewardViewHolder)view.getTag();
    View itemView = view;
    
    if (holder.isSelf() != isSelf) {
      holder = new ChatRewardViewHolder();
      LayoutInflater inflater = LayoutInflater.from(context);
      
      if (isSelf)
        itemView = inflater.inflate(R.layout.chat_reward_item_self_layout, null);
      else
        itemView = inflater.inflate(R.layout.chat_reward_item_per_layout, null);
      
      
      holder.setIsSelf(isSelf);
      
      holder.msgTime = (TextView)itemView.findViewById(R.id.msg_item_time_tv);
      holder.userIcon = (BaseCircleImageView)itemView.findViewById(R.id.chat_item_user_icon);
      holder.msgContent = (TextView)itemView.findViewById(R.id.chat_item_msg);
      holder.rewardMoney = (TextView)itemView.findViewById(R.id.chat_reward_money);
      holder.sendMsgFaile = itemView.findViewById(R.id.chat_item_send_failed);
      holder.itemWrapContent = itemView.findViewById(R.id.chat_item_wrap_content);
      itemView.setTag(holder);
    }
    wrapChatRewardView(holder, message, isSelf);
    
    return itemView;
  }
  
  private static View updateChatRequestRewordItemView(Context context, PrivateChatMessage message, View view) {
    
    boolean isSelf = FanbuLoginManager.getQihooAccount().b.equals(message.getSenderQid());
    ChatRequestRewardViewHolder holder = (ChatRequestRewardViewHolder)view.getTag();
    View itemView = view;
    
    if (holder.isSelf() != isSelf) {
      holder = new ChatRequestRewardViewHolder();
      LayoutInflater inflater = LayoutInflater.from(context);
      
      if (isSelf)
        itemView = inflater.inflate(R.layout.chat_request_reward_item_self_layout, null);
      else
        itemView = inflater.inflate(R.layout.chat_request_reward_item_per_layout, null);
      
      
      holder.setIsSelf(isSelf);
      
      holder.msgTime = (TextView)itemView.findViewById(R.id.msg_item_time_tv);
      holder.userIcon = (BaseCircleImageView)itemView.findViewById(R.id.chat_item_user_icon);
      holder.msgContent = (TextView)itemView.findViewById(R.id.chat_item_msg);
      holder.sendMsgFaile = itemView.findViewById(R.id.chat_item_send_failed);
      holder.itemWrapContent = itemView.findViewById(R.id.chat_item_wrap_content);
      itemView.setTag(holder);
    }
    wrapChatRequestRewardView(holder, message, isSelf);
    
    return itemView;
  }
  
  
  private static void wrapChatNormalView(final ChatNormalViewHolder holder, final PrivateChatMessage message, boolean isSelf, Context context) {
    
    initUserIcon(holder.userIcon, message.sender, isSelf);
    
    ChatMessageContent msgContent = message.getMsgContent();
    if (msgContent != null) {
      try {
        //对反斗出来的消息进行特殊处理,分成链接和文字两部分
        if(message.sender.id.equals(FANBU_SMALL_HELPER_ID)) {
          wrapFanbuHelperMsg(holder.msgContent, msgContent.content, context);
        }else {
          holder.msgContent.setText(msgContent.content);
        }
      } catch (Exception e) {
        holder.msgContent.setText(message.text);
      }
      
      if (message.timestamp != 0) {
        holder.msgTime.setVisibility(View.VISIBLE);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(message.timestamp*1000));
        holder.msgTime.setText(time);
      } else {
        holder.msgTime.setVisibility(View.GONE);
      }
      
      if (!message.sendSuccessful && isSelf && holder.sendMsgFaile != null) {
        holder.sendMsgFaile.setVisibility(View.VISIBLE);
      } else if (holder.sendMsgFaile != null){
        holder.sendMsgFaile.setVisibility(View.GONE);
      }
      
      holder.itemWrapContent.setOnLongClickListener(new View.OnLongClickListener() {
        
        @Override
        public boolean onLongClick(View v) {
          if (holder.itemWrapContent.getContext() instanceof ImPrivateChatActivity) {
            ((ImPrivateChatActivity)holder.itemWrapContent.getContext()).handleMsgLongClick(message, holder.itemWrapContent);
          }
          return true;
        }
      });
      
    }
  }
  
  /**
   * 解析反斗小助手发来的消息，含超链接和文字
   */
  private static void wrapFanbuHelperMsg(TextView tv, String msg,final Context context) {
	    String array[] = msg.split("\u0001");
	    String url = "";
	    int urlIndex = 0;
	    for(int i=0;i<array.length;i++) {
	    	if(StringUtils.isUrl(array[i])) {
	    		url = array[i];
	    		urlIndex = i;
	    	}
	    }
	    SpannableString span = new SpannableString(msg); 
	    if(!TextUtils.isEmpty(url)) {
	    	//含有超链接
	    	int index = 0;
	    	for(int i=0;i<urlIndex;i++) {
	    		index += array[i].length() + 1;
	    	}
	    	int end = index + url.length();
	    	URLSpan urlspan=new URLSpan(url);
		    span.setSpan(urlspan,index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
	    }
	    tv.setText(span);
	    tv.setMovementMethod(new HaosouLinkMovementMethod(context, url));
  }
  
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  static class HaosouLinkMovementMethod extends BaseMovementMethod {
	    
	  private final Context context;
	  
	  private final String url;
	  
	  public HaosouLinkMovementMethod(Context context, String url){
		  this.context = context;
		  this.url = url;
	  }
	  
      @Override
      public boolean onTouchEvent(TextView widget, Spannable spannable, MotionEvent event){
          int action = event.getAction();
          if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN){
              int x = (int)event.getX();
              int y = (int)event.getY();
              x -= widget.getTotalPaddingLeft();
              y -= widget.getTotalPaddingTop();
              x += widget.getScrollX();
              y += widget.getScrollY();

              Layout layout = widget.getLayout();
              int line = layout.getLineForVertical(y);
              int off = layout.getOffsetForHorizontal(line, x);

              ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);
              if (link.length != 0){
                  if (action == MotionEvent.ACTION_UP){
                	  Logger.log("shang", "点击到了超链");
                	  Intent intents = new Intent(YGTOO_EVENT_TANTAN);
                	  intents.putExtra("isWhole", false);
                      intents.putExtra("name", "tantan.apk");
                      intents.putExtra("url", url);
                      intents.putExtra("size", 2.91);
                      intents.putExtra("type", "apk");
                      intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      intents.setPackage(GlobalState.getContext().getPackageName());
                      GlobalState.getContext().sendBroadcast(intents);
                  } else if (action == MotionEvent.ACTION_DOWN){
                      Selection.setSelection(spannable, spannable.getSpanStart(link[0]), spannable.getSpanEnd(link[0]));
                  }
              } else {
                  Selection.removeSelection(spannable);
              }
              return true;
          }
          return true;
      }
	  
  }
  
  
  private static void wrapChatRewardView(final ChatRewardViewHolder holder, final PrivateChatMessage message, boolean isSelf) {
    
    initUserIcon(holder.userIcon, message.sender, isSelf);
    
    ChatMessageContent msgContent = message.getMsgContent();
    if (msgContent != null) {
      try {
        String jsonString = msgContent.content;
        JSONObject jsonObject = new JSONObject(jsonString);
        double money = jsonObject.optDouble("amount", -1);
        String msg = jsonObject.optString("hello", null);
        
        if (money > 0 && !TextUtils.isEmpty(msg)) {
          holder.msgContent.setText(msg);
          holder.rewardMoney.setText(String.format("%.2f元", money));
        } else {
          holder.msgContent.setText("");
          holder.rewardMoney.setText("");
        }
        
      } catch (Exception e) {
        holder.msgContent.setText(msgContent.content);
      }
      
      if (message.timestamp != 0) {
        holder.msgTime.setVisibility(View.VISIBLE);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(message.timestamp*1000));
        holder.msgTime.setText(time);
      } else {
        holder.msgTime.setVisibility(View.GONE);
      }
      
      if (!message.sendSuccessful && isSelf && holder.sendMsgFaile != null) {
        holder.sendMsgFaile.setVisibility(View.VISIBLE);
      } else {
        if (holder.sendMsgFaile != null)
          holder.sendMsgFaile.setVisibility(View.GONE);
        
        // 红包可以点击
        holder.itemWrapContent.setOnLongClickListener(null);
        if(!isSelf){
        	holder.itemWrapContent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (holder.itemWrapContent.getContext() instanceof ImPrivateChatActivity) {
              ((ImPrivateChatActivity)holder.itemWrapContent.getContext()).showRewardNoticeDialog();
            }
				}
			});
        }
          
      }
      
      holder.itemWrapContent.setOnLongClickListener(new View.OnLongClickListener() {
        
        @Override
        public boolean onLongClick(View v) {
          if (holder.itemWrapContent.getContext() instanceof ImPrivateChatActivity) {
            ((ImPrivateChatActivity)holder.itemWrapContent.getContext()).handleMsgLongClick(message, holder.itemWrapContent);
          }
          return true;
        }
      });
    }
  }
  
  
  private static void wrapChatRequestRewardView(final ChatRequestRewardViewHolder holder, final PrivateChatMessage message, boolean isSelf) {
    
    initUserIcon(holder.userIcon, message.sender, isSelf);
    
    ChatMessageContent msgContent = message.getMsgContent();
    if (msgContent != null) {
      try {
        
        holder.msgContent.setText(msgContent.content);
      } catch (Exception e) {
        holder.msgContent.setText(message.text);
      }
      
      if (message.timestamp != 0) {
        holder.msgTime.setVisibility(View.VISIBLE);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(message.timestamp*1000));
        holder.msgTime.setText(time);
      } else {
        holder.msgTime.setVisibility(View.GONE);
      }
      
      //红包可以点击
      if(!isSelf){
        holder.itemWrapContent.setOnClickListener(new View.OnClickListener() {
			
        	@Override
        	public void onClick(View v) {
        		if (holder.itemWrapContent.getContext() instanceof ImPrivateChatActivity) {
        			
                  ((ImPrivateChatActivity)holder.itemWrapContent.getContext()).findViewById(R.id.im_msg_plus_reward).performClick();
        		}
        	}
      });
      }
      
      if (!message.sendSuccessful && isSelf && holder.sendMsgFaile != null) {
        holder.sendMsgFaile.setVisibility(View.VISIBLE);
      } else if (holder.sendMsgFaile != null){
        holder.sendMsgFaile.setVisibility(View.GONE);
      }
      
      holder.itemWrapContent.setOnLongClickListener(new View.OnLongClickListener() {
        
        @Override
        public boolean onLongClick(View v) {
          if (holder.itemWrapContent.getContext() instanceof ImPrivateChatActivity) {
            ((ImPrivateChatActivity)holder.itemWrapContent.getContext()).handleMsgLongClick(message, holder.itemWrapContent);
          }
          return true;
        }
      });
    }
  }
  
  private static void initUserIcon(final ImageView imageView, final MsgUser user, final boolean isSelf) {

    if (user != null) {
      if (!TextUtils.isEmpty(user.avatar)) {
        ImageLoader imageLoader = HttpManager.getInstance().getImageLoader();
        
        ImageListener listener = new ImageListener() {
          
          @Override
          public void onResponse(ImageContainer response, boolean isImmediate) {
            try {
              imageView.setImageBitmap(response.getBitmap());
            } catch (Throwable e) {
              e.printStackTrace();
            }
          }
          
          @Override
          public void onErrorResponse(VolleyError error) {
            
          }
        };
        
        imageLoader.get(user.avatar, listener);
      }
      
      imageView.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
          if (imageView.getContext() instanceof ImPrivateChatActivity) {
            Intent intent = new Intent();
            if (isSelf) {
              UrlCount.functionCount(UrlCount.FunctionCount.FANBU_CHAT_MY);
              intent.setAction("com.qihoo.haosou.qiangfanbu.photo.UserInfoActivity");
            } else {
              UrlCount.functionCount(UrlCount.FunctionCount.FANBU_CHAT_OTHER_USER);
              intent.setAction("com.qihoo.haosou.qiangfanbu.photo.UserDetailActivity");
              intent.putExtra("photo", user.avatar);
              intent.putExtra("name", user.name);
              intent.putExtra("phone", user.tel);
              intent.putExtra("user_id", user.id);
              intent.putExtra("sex", user.sex);
            }
            ((ImPrivateChatActivity)imageView.getContext()).startActivity(intent);
          }
        }
      });
    }
  }
}
