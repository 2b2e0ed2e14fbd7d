package com.qihoo.around.fanbu.view;

import android.view.View;
import android.widget.TextView;

/**
 * Views of one chat bubble row (see ChatItemViewFactory), and whether the row is the user's own.
 */
class ChatNormalViewHolder {
    TextView msgTime;
    BaseCircleImageView userIcon;
    TextView msgContent;
    View sendMsgFaile;
    View itemWrapContent;
    private boolean isSelf;

    boolean isSelf() {
        return isSelf;
    }

    void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }
}
