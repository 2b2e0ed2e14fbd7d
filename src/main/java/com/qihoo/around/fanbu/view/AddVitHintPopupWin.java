/*
 * Shows the add_vit_hint layout in a popup sized to its content that closes when the user touches
 * outside it.
 */
package com.qihoo.around.fanbu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qihoo.around.fanbu.R;

/**
 * Inflating with no parent drops the root's XML layout params, so width and height are set
 * explicitly.
 */
@SuppressLint("InflateParams")
public class AddVitHintPopupWin extends PopupWindow{
  public AddVitHintPopupWin(Context context){
      super(context);
  
      //设置布局
      View view = LayoutInflater.from(context).inflate(R.layout.add_vit_hint, null);
      setContentView(view);
      //设置宽高
      setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
      setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

 
      //设置点击外面消失
      setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.background_light)));
      // Outside touches only dismiss the popup when it has a background, hence the drawable set
      // above.
      setOutsideTouchable(true);
  }
}
