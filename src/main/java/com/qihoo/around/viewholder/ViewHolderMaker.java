/*
 * Builds view holders by reflection from the holder class a view type names, calling that class's
 * public one-argument Context constructor. The new root view is tagged with its holder so the
 * holder can be recovered from the view later. A null type, a null class or a failing constructor
 * yields null.
 */
package com.qihoo.around.viewholder;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ViewHolderMaker {

	/**
	 * Number of suggestion view types, returned as a fixed constant.
	 */
	public static int GetSugTypeNum() {
		return 9;
	}

	public static _ViewHolderBase CreateSugHolder(_IViewType vtype, Context context) {
		if (vtype == null) {
			return null;
		}
		Class<? extends _ViewHolderBase> vholder = vtype.GetHolder();
		if (vholder == null) {
			return null;
		}
		_ViewHolderBase baseholder = null;
		try {
			// getConstructor finds only public constructors, so a holder whose Context constructor
			// is not public throws NoSuchMethodException and the method returns null.
			Constructor<?> ctor = (Constructor<?>) vholder.getConstructor(new Class[] { Context.class });
			if (ctor != null) {
				baseholder = (_ViewHolderBase) ctor.newInstance(context);
				if (baseholder != null && baseholder.GetRootView() != null) {
					baseholder.GetRootView().setTag(baseholder);
				}
				return baseholder;
			}

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			// Exceptions thrown inside the holder's constructor, such as from inflating its
			// layout, arrive wrapped here.
			e.printStackTrace();
		}

		return null;
	}

}
