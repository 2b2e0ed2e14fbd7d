/*
 * Text watcher for the Weibo compose box that keeps the activity's shareText in step with the edit
 * text and shows how many of 140 characters remain.
 */
package com.qihoo.around.sharecore;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

class WordCountWatcher implements TextWatcher {
    final WeiboShareActivity activity;
    final EditText editText;
    final TextView countView;

    WordCountWatcher(WeiboShareActivity activity,
                     EditText editText,
                     TextView countView){
        this.activity=activity;
        this.editText=editText;
        this.countView=countView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The count uses the whole current text, not the size of this change; for example 150
        // chars gives 140 - 150 = -10, which is clamped to 0.
        int maxWord=140;
        int availableWord=maxWord-editText.getText().length();
        if(availableWord<0){
            availableWord=0;
        }
        // shareText is refreshed on each change, so the activity holds the latest text even past
        // the 140 limit.
        activity.shareText = editText.getText().toString();
        countView.setText("还可以输入" + availableWord + "字");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}
}
