/*
 * Base for list-row holders: the constructor inflates a layout, subclasses register child views by
 * id with AddCtrl, and the typed setters look those views up in a SparseArray keyed by id. Each
 * setter skips ids that were never registered or were not found in the layout, and it returns true
 * either way. Subclasses implement updataContent to fill the views from an item and to wire click
 * callbacks to an OnEventTrigger.
 */
package com.qihoo.around.viewholder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.around.bean.historyandrelative.BaseItem;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class _ViewHolderBase {

	/**
	 * Holds a child view found once at registration, together with its id and expected class; the
	 * class is stored but never checked against the view found.
	 */
	public class Threetuple<T extends View> {
		public T mobj;
		public int Resid;
		public Class<T> ctrltype;

		public Threetuple(View ro, int rid, Class<T> ctype) {
			Resid = rid;
			ctrltype = ctype;
			// findViewById gives null when the id is not in this layout, and the setters then skip
			// that entry.
			mobj = ro.findViewById(Resid);
		}
	}

	public int LayoutId;
	public Context mContext;

	public View rootView;
	public SparseArray<Threetuple<? extends View>> mCtrls;

	public View GetRootView() {
		return rootView;
	}

	public _ViewHolderBase(Context context, int ResId) {
		LayoutId = ResId;
		// Inflating with a null parent means layout_ attributes on the layout's root are not
		// applied here.
		rootView = LayoutInflater.from(context).inflate(LayoutId, null);
		mCtrls = new SparseArray<_ViewHolderBase.Threetuple<? extends View>>();
		mContext = context;
	}

	public <W extends View> void AddCtrl(int rid, Class<W> ctype) {
		Threetuple<W> nobj = new Threetuple<W>(rootView, rid, ctype);
		// Registering the same id twice replaces the earlier entry.
		mCtrls.put(rid, nobj);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T GetView(int resId) {
		Threetuple<? extends View> ttmp = mCtrls.get(resId);
		if (ttmp == null) {
			return null;
		}
		// Unchecked cast: asking for the wrong view type fails with ClassCastException at the
		// caller's assignment, not here.
		return (T) ttmp.mobj;
	}

	public <T extends TextView> boolean SetText(int resId, Class<T> ctype, String text) {
		T tmp = GetView(resId);
		if (tmp != null) {
			tmp.setText(text);
		}
		return true;
	}

	/**
	 * The last argument goes straight to setTextColor, so it must be a colour value, not a colour
	 * resource id.
	 */
	public <T extends TextView> boolean setTextColor(int resId, Class<T> ctype, int rid) {
		TextView tmp = GetView(resId);
		if (tmp != null) {
			tmp.setTextColor(rid);
		}
		return true;
	}

	public <T extends ImageView> boolean setImageResource(int mresId, Class<T> ctype, int resid) {
		ImageView tmp = GetView(mresId);
		if (tmp != null) {
			tmp.setImageResource(resid);
		}
		return true;
	}

	/**
	 * Resolves the registered view by id and delegates to the static overload below.
	 */
	public boolean setViewAlpha(int mresId, float alpha) {
		View tmp = GetView(mresId);
		if (tmp != null) {
			setViewAlpha(tmp, alpha);
		}
		return true;
	}

	public boolean setBackgroundResource(int mresId, int resid) {
		View tmp = GetView(mresId);
		if (tmp != null) {
			tmp.setBackgroundResource(resid);
		}
		return true;
	}

	public boolean setVisibility(int mresId, int visibility) {
		View tmp = GetView(mresId);
		if (tmp != null) {
			tmp.setVisibility(visibility);
		}
		return true;
	}

	@SuppressLint("NewApi")
	public static void setViewAlpha(View view, float alpha) {
		try {
			// Up to and including Honeycomb, alpha is applied with a zero-length AlphaAnimation
			// kept by fillAfter; later versions call setAlpha. Any exception is swallowed, so a
			// failure leaves the view unchanged.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
				AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
				alphaAnimation.setDuration(0);
				alphaAnimation.setFillAfter(true);
				view.startAnimation(alphaAnimation);
			} else {
				view.setAlpha(alpha);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Callbacks that holders invoke from their click listeners; holders null-check the trigger
	 * before calling it.
	 */
	public interface OnEventTrigger {
		public void OnDoSearch(int pos, View v, BaseItem bean);

		public void OnMoreHistory(View v);

		public void OnCleanHistory(View v);
		
		public void OnDeleteHistory(int pos, String name);
		
		public void OnItemSelected(int pos, View v, BaseItem bean);
	}

	/**
	 * Fills the registered views for one item; pos is captured by click listeners, and key_word is
	 * used for highlighting where a holder supports it.
	 */
	public abstract boolean updataContent(int pos, BaseItem bean, String key_word, OnEventTrigger trigger);

}
