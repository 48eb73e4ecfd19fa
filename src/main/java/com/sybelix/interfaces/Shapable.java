/*
 * Exposes a Path, takes a ShapesInterface to draw with, and reports its first and current points
 * as a FirstCurrentPosition.
 */
package com.sybelix.interfaces;

import android.graphics.Path;

import com.sybelix.painttools.FirstCurrentPosition;

public interface Shapable {
	
	public Path getPath();
	public void setShap(ShapesInterface shap);
	
	public FirstCurrentPosition getFirstLastPoint();
}
