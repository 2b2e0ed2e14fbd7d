/*
 * Shows the splash screen. onCreateView inflates the layout, takes the frame-animation drawable
 * from the container image and stops it, then starts a delayed fade-in of the container. The
 * fade's listener and a Handler are built with this fragment; the text fade is prepared here but
 * not started, and the text image starts invisible. onDetach clears the support Fragment's child
 * fragment manager through reflection.
 */
package com.qihoo.around.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.qihoo.around.R;

import java.lang.reflect.Field;

public class SplashFragment extends BaseFragment{
	
	private View rootView = null;
	private ImageView splashContainer = null;
	ImageView  splashText = null;
	AnimationDrawable frameAnimation = null;
	Handler  handler = new SplashHandler(this);
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_splash, container,
				false);
		splashContainer=(ImageView)rootView.findViewById(R.id.splash_container);
		splashText = (ImageView)rootView.findViewById(R.id.splash_text);
		// The cast needs the container's drawable to be an AnimationDrawable, or it throws
		// ClassCastException.
		frameAnimation = (AnimationDrawable)splashContainer.getDrawable();
		frameAnimation.stop();                
		// 覆盖父窗口的touch事件，防止影响底下的512px广告
		rootView.setOnClickListener(null);
		FadeIn();
		return rootView;
	}
	
	AlphaAnimation fadeInAnimation,textFadeAnimation;
	private void FadeIn(){
		  fadeInAnimation = new AlphaAnimation(0, 1);
		  textFadeAnimation =  new AlphaAnimation(0, 1);
		  textFadeAnimation.setDuration(1200);
		  // fillAfter keeps the text at full opacity once its 1200 ms fade ends.
		  textFadeAnimation.setFillAfter(true);
		  textFadeAnimation.setFillEnabled(true);
		  splashText.setVisibility(View.INVISIBLE);

		  // The container fades after a 300 ms wait over 1000 ms, so it is fully shown 1300 ms
		  // after the start.
		  fadeInAnimation.setStartOffset(300);
		  fadeInAnimation.setDuration(1000);
		  fadeInAnimation.setAnimationListener(new SplashAnimationListener(this));
		  splashContainer.startAnimation(fadeInAnimation);// start animation
	}
	
	
	@Override
	public void onDetach() {
		super.onDetach();
		
        try {  
            // The support Fragment creates its child fragment manager on demand when this private
            // field is null. If the field is not found, a RuntimeException is thrown.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");  
            childFragmentManager.setAccessible(true);  
            childFragmentManager.set(this, null);  
  
        } catch (NoSuchFieldException e) {  
            throw new RuntimeException(e);  
        } catch (IllegalAccessException e) {  
            throw new RuntimeException(e);  
        }  
	}

}
