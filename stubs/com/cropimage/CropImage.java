// Stand-in for the CropImage crop library (not served by any registry here): it shows no cropping
// screen, but cuts the largest centred region of the asked aspect out of the image and returns it.
package com.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;

public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		try {
			String imagePath = getIntent().getStringExtra("image-path");
			int aspectX = getIntent().getIntExtra("aspectX", 1);
			int aspectY = getIntent().getIntExtra("aspectY", 1);
			Bitmap image = BitmapFactory.decodeFile(imagePath);
			if (image != null) {
				int width = Math.min(image.getWidth(), image.getHeight() * aspectX / aspectY);
				int height = width * aspectY / aspectX;
				Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
				FileOutputStream outputStream = new FileOutputStream(imagePath);
				cropped.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
				outputStream.close();
				setResult(RESULT_OK, new Intent().putExtra("image-path", imagePath));
			}
		} catch (Exception e) {
		}
		finish();
	}
}
