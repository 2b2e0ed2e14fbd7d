/*
 * Uses the bottom bar's right button as the voice-prompt switch for walking navigation. Prompts
 * start on, and the mediator's speak role is captured when the button is set up. Each click flips
 * the state, swaps the icon, shows a toast and passes the state with that saved role to the
 * mediator.
 */
package com.qihoo.around.qmap.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.qihoo.around.qmap.R;

public class WalkBottomBarController extends BottomBarController {

    private ImageView rightBtn;
    private boolean isSoundOn;
    private int speakRole;

    @Override
    protected void initRightBtn(View rightBtn) {
        this.rightBtn = (ImageView) rightBtn;
        this.rightBtn.setImageResource(R.drawable.voiceon);
        isSoundOn = true;
        // The role is read once here, so a later role change through the mediator is not reflected
        // in clicks.
        speakRole = mapMediator.getSpeakRole();
    }

    @Override
    protected void onRightBtnClick() {
        isSoundOn = !isSoundOn;
        String toastTips = isSoundOn ? "语音导航打开" : "语音导航关闭";
        rightBtn.setImageResource(isSoundOn ? R.drawable.voiceon : R.drawable.voiceoff);
        Toast.makeText(mainView.getContext().getApplicationContext(), toastTips, Toast.LENGTH_SHORT)
                .show();
        mapMediator.setVoicePromptEnable(isSoundOn, speakRole);
    }

}
