package com.qihoo.around.qmap.control;

import android.view.View;

/**
 * Base of the navigation screen's controllers: each drives one view (mainView) and talks to the
 * others through the MapMediator.
 */
public abstract class ViewController<T extends View> {
	protected T mainView;
	protected MapMediator mapMediator;

	public void setMainView(T mainView) {
		this.mainView = mainView;
		initAfterSetMainView(mainView);
	}

	protected abstract void initAfterSetMainView(T mainView);

	public void setMediator(MapMediator mapMediator) {
		this.mapMediator = mapMediator;
	}

	/**
	 * Called when the screen goes away; drops the view and the mediator.
	 */
	public void release() {
		releaseRefs();
	}

	public void releaseRefs() {
		mainView = null;
		mapMediator = null;
	}
}
