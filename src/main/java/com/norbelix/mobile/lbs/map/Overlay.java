package com.norbelix.mobile.lbs.map;

import com.norbelix.mobile.lbs.model.LatLngBounds;

/**
 * Base of everything drawn on the map. mOverlayID is the renderer's id, 0 while not added;
 * mapCtrl is the map it was added to.
 */
public abstract class Overlay {
	int mOverlayID = 0;
	MapCtrl mapCtrl;
	protected int zIndex = 0;
	private boolean visible = true;

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getzIndex() {
		return zIndex;
	}

	public void setzIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	/**
	 * Sends the current values to the map; does nothing while not added.
	 */
	public void update() {
		if (mapCtrl != null) {
			mapCtrl.updateOverlay(this);
		}
	}

	public void remove() {
		if (mapCtrl != null) {
			mapCtrl.removeOverlay(this);
		}
	}

	/**
	 * Called when the overlay is tapped; nothing by default.
	 */
	public void onClick() {
	}

	public LatLngBounds getBound() {
		return null;
	}
}
