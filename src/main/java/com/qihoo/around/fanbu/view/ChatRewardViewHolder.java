package com.qihoo.around.fanbu.view;

import android.widget.TextView;

/** A reward bubble: a chat row with the rewarded amount. */
class ChatRewardViewHolder extends ChatNormalViewHolder {
    TextView rewardMoney;
}
