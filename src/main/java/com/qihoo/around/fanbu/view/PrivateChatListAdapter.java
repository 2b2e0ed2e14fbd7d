/*
 * Copies the messages given to setData into its own list and shows them. The view type count is
 * the number of ChatMessageType constants, and each row's view type is its message type's ordinal,
 * so every type stays in the range the list view expects.
 */
package com.qihoo.around.fanbu.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.around.fanbu.activities.ImPrivateChatActivity;
import com.qihoo.around.fanbu.model.PrivateChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The bubbles of a private chat; ChatItemViewFactory builds and refreshes each row, by message
 * type, so a row is only reused for a message of its own type.
 */
public class PrivateChatListAdapter extends BaseAdapter {

    private final ImPrivateChatActivity activity;
    private final List<PrivateChatMessage> data = new ArrayList<PrivateChatMessage>();

    public PrivateChatListAdapter(ImPrivateChatActivity activity) {
        this.activity = activity;
    }

    public void setData(List<PrivateChatMessage> messages) {
        // Clearing first makes setData a full replacement. A null list leaves the adapter empty,
        // and the list view is told to refresh in both cases.
        data.clear();
        if (messages != null) {
            data.addAll(messages);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PrivateChatMessage getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever setData reorders or replaces the
        // messages.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ChatMessageType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Throws if getType() returns null. For example, a REWARD message has ordinal 1 and gets
        // view type 1 of 3.
        return getItem(position).getType().ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivateChatMessage message = getItem(position);
        if (convertView == null) {
            return ChatItemViewFactory.initChatItemView(activity, message);
        }
        return ChatItemViewFactory.updateChatItemView(activity, message, convertView);
    }
}
