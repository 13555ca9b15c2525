/*
 * Plain holder for one photo entry: a bitmap, a text label and a URL string, each with a getter
 * and setter and each starting as null.
 */
package com.mivetec;

import android.graphics.Bitmap;

public class PhotoInfo {

	private Bitmap bitmap = null;
	private String label = null;
	private String url = null;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
