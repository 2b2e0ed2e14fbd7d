/*
 * Holds one map icon source, a file path or a Bitmap; each constructor sets one and nulls the
 * other, so at most one getter returns non-null.
 */
package com.norbelix.mobile.lbs.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	
	private String imagePath = null;

    BitmapDescriptor(String imagePath) {
    	this.imagePath = imagePath;
    	bitmap = null;
    }
    
    BitmapDescriptor(Bitmap bitmap) {
    	this.bitmap = bitmap;
    	imagePath = null;
    }
    
    private Bitmap bitmap = null;
    
    String getImagePath() {
    	return imagePath;
    }
    
    Bitmap getBitmap() {
    	return bitmap;
    }
}
