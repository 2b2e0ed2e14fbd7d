/*
 * Shared exit prompt built by AbstractDialog. initView binds a close button that dismisses the
 * dialog and finishes the activity, and a cancel button that only dismisses. It also binds a
 * go-other button that posts a WebViewBridge.ConfigData event on QEventBus and finishes the
 * mediator's host activity.
 */
package com.qihoo.around.qmap.dialog;

import android.view.View;

import com.qihoo.around.qmap.R;
import com.qihoo.around.qmap.control.MapMediator;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;

public abstract class ExitDialog extends AbstractDialog implements View.OnClickListener {

    MapMediator mapMediator;

    @Override
    protected void initView(View v) {
        View closeView = v.findViewById(R.id.close);
        View goOtherView = v.findViewById(R.id.btn_go_other);
        View closeDialogView = v.findViewById(R.id.btn_close_dialog);

        closeView.setOnClickListener(this);
        closeDialogView.setOnClickListener(this);

        goOtherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click does nothing until a mediator has been stored through getMapMediator.
                if(mapMediator!=null){
                    QEventBus.getEventBus().post(new WebViewBridge.ConfigData("http://mobile.routes.example/?src=%s#route/index/_=792497", false, "", false));
                    mapMediator.getHostActivity().finish();
                }
            }
        });
    }

    //点击事件
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.close){
            onCloseClick();
        }else if(v.getId() == R.id.btn_close_dialog){
            mPopupDialog.dismiss();
        }
    }

    private void onCloseClick(){
        mPopupDialog.dismiss();
        // Finishing relies on getContext, which is set only by the buildAndShow overload that
        // takes a layout id.
        getContext().finish();//关闭activity
    }


    /**
     * Stores the mediator used by the go-other listener above. LongExitDialog keeps a separate
     * field of the same name, so its setters do not fill this one.
     */
    public void getMapMediator(MapMediator mapMediator){
        this.mapMediator = mapMediator;
    }


}
