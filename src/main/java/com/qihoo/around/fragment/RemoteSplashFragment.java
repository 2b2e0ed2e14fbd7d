/*
 * Builds a splash screen from the FirstPageBean held by the application, and later removes itself
 * from the fragment manager. A null bean shows the built-in layout and starts no timer. An
 * image_url of "default" shows the built-in layout plus the guide view. Any other value shows the
 * image view and requests the remote image at screen size. When show_time is positive, a delayed
 * runnable is posted and the skip button and the image's tap target are wired up; onDetach cancels
 * that runnable so it cannot fire after the fragment leaves its activity.
 */
package com.qihoo.around.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around.bean.FirstPageBean;
import com.qihoo.around.event.EventMessages;

import java.lang.reflect.Field;

/**
 * Splash shown over the tabs. It shows either a remote image or the built-in layout, can close
 * itself after show_time, and posts FragmentEvent(TabBaseFragment) whenever it closes.
 */
public class RemoteSplashFragment extends BaseFragment {
	private View rootView = null;
	ImageView splashImage;
	LinearLayout defaultContainer;
	private TextView skipButton;
	private FirstPageBean firstPage;

	private Handler handler;
	private Runnable hideRunnable;
	private View guideView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_remote_splash, container, false);
		// Setting a listener, even a null one, makes the root clickable, so taps on the splash are
		// consumed instead of reaching the views underneath.
		rootView.setOnClickListener(null);
		skipButton = (TextView) rootView.findViewById(R.id.remote_splash_button);
		splashImage = (ImageView) rootView.findViewById(R.id.remote_splash_container);
		defaultContainer = (LinearLayout) rootView.findViewById(R.id.remote_splash_default);
		guideView = rootView.findViewById(R.id.remote_splash_default_shouzhu);
		firstPage = QihooApplication.getInstance().getFirstPageBean();
		if(firstPage != null) {
			// Comparing from the literal side means a null image_url cannot throw. A null or empty
			// url falls into the else branch, which shows the image view but loads nothing.
			if("default".equals(firstPage.image_url)) {
				splashImage.setVisibility(View.GONE);
				defaultContainer.setVisibility(View.VISIBLE);
				guideView.setVisibility(View.VISIBLE);
			}else {
				splashImage.setVisibility(View.VISIBLE);
				defaultContainer.setVisibility(View.GONE);
				guideView.setVisibility(View.GONE);
				String image_url = firstPage.image_url;
				if(!TextUtils.isEmpty(image_url)) {
					DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
					HttpManager.getInstance().getFirstPageImageLoader().get(image_url, 
							new SplashImageListener(this), 
							displayMetrics.widthPixels, displayMetrics.heightPixels, 
							ImageRequest.class);
				}
			}
			// show_time goes straight to postDelayed, so it is in milliseconds: 3000 posts the
			// runnable three seconds out. Zero or less means no timer, no skip button and no tap
			// target on the image.
			int show_time = firstPage.show_time;
			if(show_time > 0) {
				// The Handler binds to the thread running onCreateView, which is the main thread,
				// so the runnable runs there too.
				handler = new Handler();
				hideRunnable = new RemoteSplashRefreshRunnable(this);
				handler.postDelayed(hideRunnable, show_time);
				if(firstPage.can_skip) {
					skipButton.setVisibility(View.VISIBLE);
					skipButton.setOnClickListener(new RemoteSplashClickListener(this));
				}else {
					skipButton.setVisibility(View.GONE);
				}
				String goto_url = firstPage.goto_url;
				if(!TextUtils.isEmpty(goto_url)) {
					splashImage.setOnClickListener(new RemoteSplashAdClickListener(this, goto_url));
				}
			}else {
				skipButton.setVisibility(View.GONE);
			}
		}else {
			splashImage.setVisibility(View.GONE);
			defaultContainer.setVisibility(View.VISIBLE);
		}
		return rootView;
	}

	/**
	 * Without a fragment manager the removal is skipped, but FragmentEvent is still posted so the
	 * tabs appear either way.
	 */
	final void finishSplash() {
		// getFragmentManager returns null once the fragment is not attached.
		FragmentManager fm = getFragmentManager();
		if(fm == null) {
			QEventBus.getEventBus().post(new EventMessages.FragmentEvent(TabBaseFragment.class, false));
			return;
		}
		// commitAllowingStateLoss lets the removal go through after the activity has saved its
		// state, where commit would throw; the removal can then be lost when that state is
		// restored.
		FragmentTransaction ft = fm.beginTransaction();
		ft.remove(this);
		// 提交修改,使更改生效
		ft.commitAllowingStateLoss();
		QEventBus.getEventBus().post(new EventMessages.FragmentEvent(TabBaseFragment.class, false));
	}




	@Override
	public void onDetach() {
		super.onDetach();
		// handler and hideRunnable are set only when show_time was positive, so both stay null
		// otherwise.
		if(handler != null && hideRunnable != null) {
			handler.removeCallbacks(hideRunnable);
		}
		// Clear the child fragment manager left behind after detach
		try {
			// Any reflection failure is rethrown unchecked, so a support library without this
			// private field makes onDetach throw.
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
