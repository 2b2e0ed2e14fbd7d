package com.norbelix.mobile.lbs.map;

/**
 * The scale bar, drawn at screen position x, y.
 */
public class ScaleRuler extends Overlay {
	private int x;
	private int y;

	public ScaleRuler() {
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
