/*
 * Describes the map camera (overlook, rotate, target coordinates, zoom) through one static shared
 * instance that the private constructor keeps unique. Builder.build and MapView.init both write
 * into that instance, so every CameraPosition handed out is the same object, and a later build
 * changes the values seen through earlier references.
 */
package com.norbelix.mobile.lbs.map;

import com.norbelix.mobile.lbs.model.LatLng;

public class CameraPosition {

    public float overlook;
    public float rotate;
    public double targetLat;
    public double targetLng;
    public float zoom;
    
    static CameraPosition sharedInstance = new CameraPosition();
    
    private CameraPosition() {}
    
    /**
     * position must be non-null, and only its two coordinates are copied, so later changes to that
     * LatLng don't reach the camera.
     */
    final void set(float overlook, float rotate, LatLng position, float zoom) {
		this.overlook = overlook;
		this.rotate = rotate;
		this.targetLat = position.latitude;
		this.targetLng = position.longitude;
		this.zoom = zoom;
	}
    
    @Deprecated
    public LatLng target() {
    	// An infinite coordinate on either axis means there is no usable target, so null is
    	// returned instead of a LatLng.
    	if (Double.isInfinite(targetLat) || Double.isInfinite(targetLng))
    		return null;
    	else
    		return LatLng.make(targetLat, targetLng);
    }
    
    @Override
    public String toString() {
    	return "CameraPosition [overlook=" + overlook + ", rotate=" + rotate + ", target=[" + targetLat + "," + targetLng + "], zoom="
		+ zoom + "]";
    }

    /**
     * Builds into the shared instance, so each build overwrites the previous result.
     */
    public static class Builder {

    	/**
    	 * Zoom, rotate and overlook that are never given stay 0 when built.
    	 */
    	float overlook;
    	float rotate;
    	LatLng target;
    	float zoom;
    	CameraPosition previous;
    	
    	public Builder(CameraPosition previous) {
    		this.previous = previous;
    	}

    	public Builder() {
    	}

    	public Builder rotate(float rotate) {
    		this.rotate = rotate;
    		return this;
    	}

    	public Builder target(LatLng target) {
    		this.target = target;
    		return this;
    	}

    	public Builder overlook(float overlook) {
    		this.overlook = overlook;
    		return this;
    	}

    	public Builder zoom(float zoom) {
    		this.zoom = zoom;
    		return this;
    	}

    	/**
    	 * target must be set first, because set reads its latitude and longitude; the returned
    	 * object is the shared one, not a fresh copy.
    	 */
    	public CameraPosition build() {
    		CameraPosition.sharedInstance.set(overlook, rotate, target, zoom);
    		return CameraPosition.sharedInstance;
    	}
    }
}
