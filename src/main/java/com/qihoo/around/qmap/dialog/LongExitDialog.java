/*
 * Exit dialog that adds an optional history-return button and replaces the go-other action.
 * buildAndShow records the flag and the mediator before delegating, because the base builder calls
 * initView, which reads both. Dismissing the dialog clears the mediator.
 */
package com.qihoo.around.qmap.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.qihoo.around.qmap.R;
import com.qihoo.around.qmap.control.MapMediator;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;

public class LongExitDialog extends ExitDialog implements DialogInterface.OnDismissListener {
    /**
     * This field hides ExitDialog's field of the same name. buildAndShow and setMapMediator fill
     * only this one.
     */
    MapMediator mapMediator;
    private Button goOtherBtn;
    private boolean hasHistoryReturn;

    @Override
    protected void initView(View v) {
        super.initView(v);
        View historyReturnBtn = v.findViewById(R.id.btn_same_return);
        // When the flag is false, both the button and the v_b_history view are removed from
        // layout.
        if(hasHistoryReturn){
            historyReturnBtn.setOnClickListener(this);
        }else{
            historyReturnBtn.setVisibility(View.GONE);
            v.findViewById(R.id.v_b_history).setVisibility(View.GONE);
        }

        goOtherBtn = (Button)v.findViewById(R.id.btn_go_other);
        // setOnClickListener keeps only the last listener, so this one replaces the listener that
        // super.initView bound to the same button.
        goOtherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QEventBus.getEventBus().post(new WebViewBridge.ConfigData("http://mobile.routes.example/?src=%s#route/index/", false, "", false));
                mapMediator.getHostActivity().finish();
            }
        });

        // mPopupDialog already exists here because the base builder creates it before calling
        // initView.
        mPopupDialog.setOnDismissListener(this);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // After handling the history id, super.onClick still runs; it matches neither of its ids
        // for this view and does nothing.
        if(v.getId() == R.id.btn_same_return){
            onHistoryClick();
        }
        super.onClick(v);
    }

    public void buildAndShow(Activity context, int menuLayoutId,boolean hasHistoryReturn,MapMediator mapMediator) {
        this.hasHistoryReturn = hasHistoryReturn;
        this.mapMediator = mapMediator;
        // The fields must be set before this call, since initView reads them during it.
        super.buildAndShow(context,menuLayoutId);
    }

    public void setMapMediator(MapMediator mapMediator) {
        this.mapMediator = mapMediator;
    }

    private void onHistoryClick() {
        if(mapMediator!=null){
            mapMediator.onHistoryClick();
            // The dialog closes only when a mediator is present. Closing it then triggers
            // onDismiss, which clears the mediator.
            mPopupDialog.dismiss();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // After any dismissal, a later show needs the mediator supplied again through buildAndShow
        // or setMapMediator.
        mapMediator = null;
    }
}
