/*
 * Drives MyLineView's animation frame by frame on the thread that created the view. Each message 0
 * redraws the bar and advances animFrame, re-posting itself 8ms later until animSteps is reached.
 * It then copies the target index, start and width into the current fields and resets animFrame.
 */
package com.qihoo.around.view.indicator;

import android.os.Handler;
import android.os.Message;

class MyLineViewHandler extends Handler{
    final MyLineView lineView;

    MyLineViewHandler(MyLineView myLineView) {
        super();
        lineView = myLineView;
    }

    @Override
    public void handleMessage(Message msg) {
        // Clearing any queued frame first keeps a single frame chain alive even when
        // startAnimation sends a fresh message mid-animation.
        if (lineView.animHandler.hasMessages(0)) {
            lineView.animHandler.removeMessages(0);
        }
        switch (msg.what) {
            case 0:
                if (lineView.animFrame < lineView.animSteps) {
                    lineView.invalidate();
                    lineView.animFrame++;
                    // 设置帧间隔时间
                    lineView.animHandler.sendEmptyMessageDelayed(0, 8);
                } else {
                    // With current set to the target and the frame back at 0, onDraw's offsets
                    // drop out, so later redraws show the bar where the animation ended.
                    lineView.animFrame = 0;
                    lineView.currentTabIndex = lineView.targetTabIndex;
                    lineView.currentStartX = lineView.targetStartX;
                    lineView.currentWidth = lineView.targetWidth;
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
