/*
 * Car-mode bottom bar whose right button opens a bottom menu dialog with a route-details button, a
 * close button and a voice picker. Picking a voice tells the mediator which speaker role to use,
 * and setRadioButtonEnable lets outside code show the current role in the open menu. Route details
 * launch DetailActivity with the mediator's route segments and endpoints after hiding the
 * navigation view. onClick handles the dialog buttons, then hands every click to the base class
 * for the bar's own buttons.
 */
package com.qihoo.around.qmap.control;

import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.qihoo.around.qmap.DetailActivity;
import com.qihoo.around.qmap.NavigationActivity;
import com.qihoo.around.qmap.R;
import com.norbelix.mobile.lbs.navi.QHNavi;
import com.norbelix.mobile.lbs.navi.QHRouteSegment;

import java.util.ArrayList;

public class CarBottomBarController extends BottomBarController {

    private Dialog mPopupDialog;

    protected static final int POSITION_1 = 0;

    protected static final int POSITION_2 = 1;

    protected static final int POSITION_3 = 2;

    private View mDialogView;
    

    @Override
    protected void initRightBtn(View rightImg) {
        ((ImageView) rightImg).setImageResource(R.drawable.menu);
        
        // Reads the current speaker role and passes it straight back to the mediator, re-applying
        // it when the bar is set up.
        int speakRole = mapMediator.getSpeakRole();
        mapMediator.setSpeakRole(speakRole);
        
    }

    /**
     * 点击右边按钮回去的响应
     */
    @Override
    protected void onRightBtnClick() {
           // Each click inflates a fresh menu and builds a new dialog, anchored to the bottom and
           // as wide as the screen; mPopupDialog always refers to the latest one.
           View view = View.inflate(mainView.getContext(),
                    R.layout.popupchoiceview, null);
            
            mPopupDialog = new Dialog(mapMediator.getHostActivity(), R.style.PopupMenu);
            WindowManager.LayoutParams wl = mPopupDialog.getWindow().getAttributes();
            wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            DisplayMetrics dm = new DisplayMetrics();
            mapMediator.getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            wl.width = dm.widthPixels;
            wl.height =  WindowManager.LayoutParams.WRAP_CONTENT;
            mPopupDialog.getWindow().setWindowAnimations(R.style.popupAnimation);
            mPopupDialog.onWindowAttributesChanged(wl);
            mPopupDialog.setContentView(view);
            
            initView(view);
            mPopupDialog.show();
            
            // set popup window width
            int width =  mapMediator.getHostActivity().getWindowManager()
                    .getDefaultDisplay().getWidth();
            // Applies the full display width again to the window once the dialog is shown.
            mPopupDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    
    private void initView(View view) {
        // Kept so that setRadioButtonEnable(int) can update the last opened menu; it is null until
        // the menu is first opened, and that call does nothing until then.
        mDialogView = view;
        Button btn_seeplandetials = (Button) view.findViewById(R.id.btn_seeplandetials);
        Button btn_closedialog = (Button) view.findViewById(R.id.btn_closedialog);
        RadioGroup radiogroup_voice = (RadioGroup) view.findViewById(R.id.radiogroup_voice);
       
        btn_seeplandetials.setOnClickListener(this);
        btn_closedialog.setOnClickListener(this);
        
        // The current role is checked before the listener is attached, so this initial check does
        // not call onVoicePacketSpeakRole.
        setRadioButtonEnable(mapMediator.getSpeakRole(), view);
        
        radiogroup_voice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int childId) {
                if(childId == R.id.btn_manvoice) {
                    mapMediator.onVoicePacketSpeakRole(QHNavi.kSpeakerRoleXiaoFeng);
                } else if(childId == R.id.btn_womanvoice) {
                    mapMediator.onVoicePacketSpeakRole(QHNavi.kSpeakerRoleXiaoYan);
                } else if(childId == R.id.btn_yueyu) {
                    mapMediator.onVoicePacketSpeakRole(QHNavi.kSpeakerRoleXiaoMei);
                }
            
            }
        });
    }
    
  
    
    public void setRadioButtonEnable(int speakerRole) {
        if(null != mDialogView) {
            setRadioButtonEnable(speakerRole, mDialogView);
        }
    }
    
    /**
     * Checks at most one button; a role matching none of the three leaves the group as it is.
     */
    private void setRadioButtonEnable(int mSpeakerRole, View view) {
        
        if(mSpeakerRole == QHNavi.kSpeakerRoleXiaoFeng) {
            RadioButton btn_manvoice = (RadioButton)view.findViewById(R.id.btn_manvoice);
            btn_manvoice.setChecked(true);
        }
        
        if(mSpeakerRole == QHNavi.kSpeakerRoleXiaoYan) {
            RadioButton btn_womanvoice = (RadioButton)view.findViewById(R.id.btn_womanvoice);
            btn_womanvoice.setChecked(true);
        }
        
        if(mSpeakerRole == QHNavi.kSpeakerRoleXiaoMei) {
            RadioButton btn_yueyu = (RadioButton)view.findViewById(R.id.btn_yueyu);
            btn_yueyu.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
         // Dialog buttons are handled first. The call to super still runs, but its ids belong to
         // the bar's buttons, so the base class ignores these clicks.
         if(v.getId() == R.id.btn_seeplandetials){
            onDetailClicked();
        } else if(v.getId() == R.id.btn_closedialog){
            // mPopupDialog is set whenever the menu has been opened, which is the only way this
            // button can be reached.
            mPopupDialog.dismiss();
        }
         super.onClick(v);
    }
    
    private void onDetailClicked() {
        if(mapMediator != null){
            if(NavigationActivity.dotUtils!=null){
                NavigationActivity.dotUtils.markDetail();
            }
            ArrayList<QHRouteSegment> routeSegments = mapMediator.getRouteLines();
            
            // A null segment list shows a route-planning-failed toast instead of opening the
            // details.
            if (routeSegments == null) {
                Toast.makeText(mapMediator.getHostActivity().getApplicationContext(), "路径规划失败", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(mapMediator.getHostActivity(), DetailActivity.class);
                intent.putExtra("com.norbelix.mobile.lbs.detail", routeSegments);
                intent.putExtra("from", mapMediator.getFrom());
                intent.putExtra("to", mapMediator.getTo());
                //隐藏导航条
                mapMediator.setNavigationViewHide(true);
                mapMediator.getHostActivity().startActivity(intent);
            }
        }
    }
    
}
