/*
 * Shows every .jpg file in the app's folder on external storage as a grid of decoded images. The
 * folder name comes from the foldername string resource, and a missing folder gives an empty grid.
 */
package com.mivetec;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

public class GalleryActivity extends Activity {

	private GridView gridView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(com.valentinesdayphotoframesnew.R.layout.grid_layout);
			gridView = (GridView) findViewById(com.valentinesdayphotoframesnew.R.id.gridview);
			File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(com.valentinesdayphotoframesnew.R.string.foldername));
			// list() returns null when the folder is missing or is not a directory, and the null
			// check below turns that into an empty grid.
			String[] filesList = folder.list();
			ArrayList<File> photos = new ArrayList<File>();
			if (filesList != null) {
				for (int i = 0; i < filesList.length; i++) {
					// A name passes if ".jpg" appears anywhere in it, so a.jpg is shown and
					// notes.txt is not.
					if (filesList[i].contains(".jpg")) {
						photos.add(new File(folder, filesList[i]));
					}
				}
			}

			gridView.setAdapter(new ArrayAdapter<File>(this, com.valentinesdayphotoframesnew.R.layout.griditem, photos) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = convertView;
					if (v == null) {
						v = getLayoutInflater().inflate(com.valentinesdayphotoframesnew.R.layout.griditem, parent, false);
					}
					ImageView imageView = (ImageView) v.findViewById(com.valentinesdayphotoframesnew.R.id.image);
					// Each time a cell is bound, the whole file is decoded from disk at full size.
					// A 10 by 10 JPEG gives a bitmap 10 pixels wide.
					imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getAbsolutePath()));
					return v;
				}
			});
		} catch (Exception e) {
		}
	}
}
