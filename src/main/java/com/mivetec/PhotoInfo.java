package com.mivetec;

import android.graphics.Bitmap;

public class PhotoInfo {

	private Bitmap bitmap = null;
	private String label = null;
	private String caption = null;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setLabel(String length) {
		this.label = length;
	}

	public String getLabel() {
		return label;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}
}
