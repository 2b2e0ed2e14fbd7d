/*
 * Adapts a list of conversation summaries into list rows and opens a private chat when one is
 * picked. The caller supplies the list through setBriefChatMsgs and routes row clicks to
 * onItemClick. getView recycles rows through a ViewHolder and fills in the latest message's time,
 * an unread badge, the other party's name with icons, an avatar loaded asynchronously, and a
 * preview text read from the message's JSON. Both getView and onItemClick choose the other party
 * the same way: if the logged-in user's qid equals the sender's id, they use the recipient,
 * otherwise the sender.
 */
package com.qihoo.around.qiangfanbu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.around._public.http.ImageLoader;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.activities.ImPrivateChatActivity;
import com.qihoo.around.fanbu.config.FanbuConfig;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.fanbu.UserInfoResult;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around.fanbu.model.BriefChatMsg;
import com.qihoo.around.fanbu.model.MsgUser;
import com.qihoo.around.fanbu.model.PrivateChatMessage;
import com.qihoo.around.fanbu.view.ChatMessageType;
import com.qihoo.around.fanbu.view.CircleImageViewWithoutNightMode;
import com.qihoo.around.qiangfanbu.holder.FadeInImageListener;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class ChatHistoryListAdapter extends BaseAdapter {

    // Held by reference, not copied. Null means no rows.
    List<BriefChatMsg> briefChatMsgs = null;
    // Created lazily the first time a row has to be inflated.
    LayoutInflater inflater = null;
    Context mContext = null;

    public ChatHistoryListAdapter(Context context) {
        mContext = context;
    }

    // Replaces the list and redraws. Later changes made inside the same list show only after
    // another notifyDataSetChanged.
    public void setBriefChatMsgs(List<BriefChatMsg> msgs) {
        briefChatMsgs = msgs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so getView is never asked for a row of a null list.
        return briefChatMsgs == null ? 0 : briefChatMsgs.size();
    }

    @Override
    public Object getItem(int position) {
        return briefChatMsgs == null ? null : briefChatMsgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with a conversation when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(mContext);
            }
            // Inflated with no parent, so the item root's own layout_ attributes from XML are not
            // applied.
            convertView = inflater.inflate(R.layout.user_me_msg_list_item, null);
            holder = new ViewHolder();
            holder.user_me_msg_list_icon = (CircleImageViewWithoutNightMode) convertView
                    .findViewById(R.id.user_me_msg_list_icon);
            holder.user_me_msg_list_item_time = (TextView) convertView.findViewById(R.id.user_me_msg_list_item_time);
            holder.user_me_msg_list_item_user_name = (TextView) convertView
                    .findViewById(R.id.user_me_msg_list_item_user_name);
            holder.user_me_msg_list_item_content = (TextView) convertView
                    .findViewById(R.id.user_me_msg_list_item_content);
            holder.user_me_msg_red_point_view = convertView.findViewById(R.id.userinfo_me_red_point_layout);
            holder.user_me_msg_red_point_text = (TextView) convertView.findViewById(R.id.userinfo_me_red_point_text);
            // Set once when the row is created, since a recycled row keeps its border color.
            holder.user_me_msg_list_icon.setBorderColor(0xffcbcbcb);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps the values of whatever it showed before, so each field below
            // has to be set again or hidden on every call.
            holder = (ViewHolder) convertView.getTag();
        }
        final BriefChatMsg briefChatMsg = briefChatMsgs.get(position);
        PrivateChatMessage chatMsg = briefChatMsg.lastestChatMessage;
        try {
            // A timestamp of 0 hides the time. Otherwise it is read as seconds and multiplied by
            // 1000 to get milliseconds, and a message at March 5, 14:07 shows as "03月05日 14:07".
            if (chatMsg.timestamp != 0) {
                holder.user_me_msg_list_item_time.setVisibility(View.VISIBLE);
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
                Date date = new Date(chatMsg.timestamp * 1000);
                String time = sdf.format(date);
                holder.user_me_msg_list_item_time.setText(time);
            } else {
                holder.user_me_msg_list_item_time.setVisibility(View.GONE);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Counts of 1 to 99 show as the number, 100 or more shows "99+", and 0 or less hides the
        // badge.
        if (briefChatMsg.countOfUnReadMsg > 0) {
            holder.user_me_msg_red_point_view.setVisibility(View.VISIBLE);
            if (briefChatMsg.countOfUnReadMsg <= 99) {
                holder.user_me_msg_red_point_text.setText("" + briefChatMsg.countOfUnReadMsg);
            } else {
                holder.user_me_msg_red_point_text.setText("99+");
            }
        } else {
            holder.user_me_msg_red_point_view.setVisibility(View.GONE);
        }
        try {
            // When the logged-in user sent the last message, the row shows the recipient. When
            // user info is missing, the sender is shown.
            UserInfoResult result = FanbuLoginManager.getUserInfo();
            MsgUser chatUser = null;
            if (result != null && !TextUtils.isEmpty(result.getQid())
                    && result.getQid().equals(chatMsg.sender.id)) {
                chatUser = chatMsg.to;
            } else {
                chatUser = chatMsg.sender;
            }
            holder.user_me_msg_list_item_user_name.setText(chatUser.name);

            Drawable rightDraw = null;
            try {
                // The FANBU_OFFICAL_QID user gets the highlight color and a right-side icon;
                // everyone else gets the default color and no right icon. Bounds are set because
                // setCompoundDrawables draws nothing without them.
                if (FanbuConfig.FANBU_OFFICAL_QID.equals(chatUser.id)) {
                    holder.user_me_msg_list_item_user_name.setTextColor(Color.parseColor("#f15a25"));
                    rightDraw = mContext.getResources().getDrawable(R.drawable.fanbu_offical_icon);
                    rightDraw.setBounds(0, 0, rightDraw.getIntrinsicWidth(), rightDraw.getIntrinsicHeight());
                } else {
                    holder.user_me_msg_list_item_user_name.setTextColor(Color.parseColor("#333333"));
                }
            } catch (Exception e) {
                Logger.printException(e);
            }

            Drawable boyDraw = null;
            // "男" gives the boy icon and "女" the girl icon on the left; any other value or null
            // shows no left icon.
            if (chatUser.sex != null) {
                if (chatUser.sex.equals("男")) {
                    boyDraw = mContext.getResources().getDrawable(R.drawable.userinfo_sex_boy);
                } else if (chatUser.sex.equals("女")) {
                    boyDraw = mContext.getResources().getDrawable(R.drawable.userinfo_sex_girl);
                }

            }
            if (boyDraw != null) {
                boyDraw.setBounds(0, 0, boyDraw.getIntrinsicWidth(), boyDraw.getIntrinsicHeight());
            }
            holder.user_me_msg_list_item_user_name.setCompoundDrawables(boyDraw, null, rightDraw, null);

            ImageLoader loader = HttpManager.getInstance().getImageLoader();
            // The avatar URL goes into the view's tag, even when empty. An empty URL shows the
            // default avatar at once and makes no request.
            holder.user_me_msg_list_icon.setTag(chatUser.avatar);
            if (!TextUtils.isEmpty(chatUser.avatar)) {
                loader.get(chatUser.avatar, new FadeInImageListener(holder.user_me_msg_list_icon,
                        GlobalState.getContext(), ImageView.ScaleType.CENTER_CROP, false,
                        R.drawable.map_default_avatar, true), 0, 0, MAroundImageRequest.class);
            } else {
                holder.user_me_msg_list_icon.setImageResource(R.drawable.map_default_avatar);
            }

            String desc = null;
            ChatMessageType type = chatMsg.getType();
            String dataStr = chatMsg.text;
            // For every type, the message text is parsed as JSON. REQUEST_REWARD and NORMAL show
            // its "content". For REWARD, "content" is itself a JSON string, and its "hello" value
            // is shown. Other types leave desc null, so the content view is not updated.
            JSONObject dataJson = new JSONObject(dataStr);
            switch (type) {
                case REQUEST_REWARD: {
                    desc = dataJson.optString("content");
                    break;
                }
                case NORMAL: {
                    desc = dataJson.optString("content");
                    break;
                }
                case REWARD: {
                    String content = dataJson.optString("content");
                    JSONObject contentJson = new JSONObject(content);
                    desc = contentJson.optString("hello");
                    break;
                }
            }
            if (desc != null) {
                holder.user_me_msg_list_item_content.setText(desc);
            }

        } catch (Exception e) {
            // Any failure in this block, such as a null party or text that is not JSON, stops
            // filling the rest of the row, but the row is still returned.
            e.printStackTrace();
        }
        return convertView;
    }

    // Counts the click, then picks the other party by the same rule as getView, here with a null
    // check on the sender. It starts the chat screen with type -1 and that user's fields. No
    // new-task flag is added, so mContext has to be an Activity.
    public void onItemClick(BriefChatMsg briefChatMsg) {
        UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_allmessage_message);
        try {
            UserInfoResult result = FanbuLoginManager.getUserInfo();
            MsgUser chatUser = null;
            if (result != null && !TextUtils.isEmpty(result.getQid())
                    && briefChatMsg.getMsgSenderUser() != null
                    && result.getQid().equals(briefChatMsg.getMsgSenderUser().id)) {
                chatUser = briefChatMsg.getMsgToUser();
            } else {
                chatUser = briefChatMsg.getMsgSenderUser();
            }
            if (chatUser != null) {
                Intent intent = new Intent(mContext, ImPrivateChatActivity.class);
                intent.putExtra("type", -1);
                intent.putExtra("qid", chatUser.id);
                intent.putExtra("name", chatUser.name);
                intent.putExtra("avatar", chatUser.avatar);
                intent.putExtra("sex", chatUser.sex);
                intent.putExtra("tel", chatUser.tel);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Caches the six row views so findViewById runs only when a row is first inflated.
    private class ViewHolder {
        public CircleImageViewWithoutNightMode user_me_msg_list_icon;

        public TextView user_me_msg_list_item_time;

        public TextView user_me_msg_list_item_user_name;

        public TextView user_me_msg_list_item_content;

        public View user_me_msg_red_point_view;

        public TextView user_me_msg_red_point_text;

    }

}
