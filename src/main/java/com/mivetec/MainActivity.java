/*
 * Home screen that gets a photo from the camera or the gallery, sends it through a square crop,
 * and hands the result to SecondActivity through FrameUtils.capturedPhoto. Every path shares one
 * scratch file, tempPhotoFile, which onCreate builds under the app folder on external storage and
 * which SecondActivity also reuses. Request codes link the steps: 1 is a gallery pick, 2 a camera
 * capture and 3 the crop, and results 1 and 2 both lead to a crop. onCreate stores the screen
 * width in a static field that SecondActivity's frame grid reads.
 */
package com.mivetec;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cropimage.CropImage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valentinesdayphotoframesnew.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class MainActivity extends Activity {

	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static SharedPreferences prefs = null;
	private Button cameraButton = null;
	private Button galleryButton = null;
	private Button viewPhotosButton = null;
	private ImageView rateButton = null;
	private ImageView shareButton = null;
	private AdView adView = null;
	private RelativeLayout.LayoutParams leftParams = null;
	private RelativeLayout.LayoutParams rightParams = null;

	/**
	 * Set in onCreate to the most recently created instance; getInstance returns null until then.
	 */
	private static MainActivity instance = null;
	public static File tempPhotoFile = null;

	public static MainActivity getInstance() {
		return instance;
	}

	/**
	 * Opens the crop screen on tempPhotoFile with a 1:1 aspect ratio and scaling on; its result
	 * comes back here as request 3.
	 */
	private void startCrop() {
		try {
			Intent intent = new Intent(MainActivity.this, CropImage.class);
			intent.putExtra("image-path", tempPhotoFile.getPath());
			intent.putExtra("scale", true);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			startActivityForResult(intent, 3);
		} catch (Exception e) {
			Log.e("rk", e.getMessage());
		}
	}

	/**
	 * Only RESULT_OK is handled, and super is called only in that case; a cancelled picker, camera
	 * or crop does nothing.
	 */
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		if (resultCode == RESULT_OK) {
			try {
				switch (requestCode) {
					case 1:
						try {
							// The picked image arrives as a content URI, while the crop screen is
							// given a file path, so the image is copied into tempPhotoFile first.
							InputStream inputStream = getContentResolver().openInputStream(data.getData());
							FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile);
							if (!tempPhotoFile.exists()) {
								tempPhotoFile.createNewFile();
							}
							FrameUtils.copyStream(inputStream, fileOutputStream);
							fileOutputStream.close();
							inputStream.close();
							startCrop();
						} catch (Exception e) {
							Log.e("error", e.getMessage());
						}
						break;
					case 2:
						// The camera already wrote its picture into tempPhotoFile through
						// EXTRA_OUTPUT, so no copy is needed before cropping.
						startCrop();
						break;
					case 3:
						try {
							// A crop result without an image-path extra returns here, which also
							// skips the super call below.
							if (data.getStringExtra("image-path") == null) {
								return;
							}
							// The cropped image is read back from tempPhotoFile, the path that was
							// passed to the crop screen. If decoding fails, capturedPhoto becomes
							// null and SecondActivity finishes itself on start.
							FrameUtils.capturedPhoto = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath());
							try {
								// The scratch file is removed once decoded; the next gallery pick
								// or camera capture writes it again.
								tempPhotoFile.delete();
							} catch (Exception e) {
							}
							startActivity(new Intent(MainActivity.this, SecondActivity.class));
						} catch (Exception e) {
							Log.e("rk", e.getMessage());
						}
						break;
				}
			} catch (Exception error) {
				Log.e("error", error.getMessage());
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back opens AppsActivity instead of leaving; super is not called, so this activity is not
		// finished.
		startActivity(new Intent(MainActivity.this, AppsActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(com.valentinesdayphotoframesnew.R.layout.activity_main);
			prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
			adView = (AdView) findViewById(com.valentinesdayphotoframesnew.R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			instance = this;
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			// Kept in static fields; SecondActivity's frame grid sizes its items from screenWidth.
			screenWidth = displaymetrics.widthPixels;
			screenHeight = displaymetrics.heightPixels;
			// The rate and share icons are squares one sixth of the screen width, e.g. 1080 px
			// gives 180 by 180, pinned to the left and right edges.
			leftParams = new RelativeLayout.LayoutParams(screenWidth / 6, screenWidth / 6);
			rightParams = new RelativeLayout.LayoutParams(screenWidth / 6, screenWidth / 6);

			leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			cameraButton = (Button) findViewById(com.valentinesdayphotoframesnew.R.id.camerabutton);
			galleryButton = (Button) findViewById(com.valentinesdayphotoframesnew.R.id.gallerybutton);
			viewPhotosButton = (Button) findViewById(com.valentinesdayphotoframesnew.R.id.viewphotosbutton);
			rateButton = (ImageView) findViewById(com.valentinesdayphotoframesnew.R.id.rateitbutton);
			shareButton = (ImageView) findViewById(com.valentinesdayphotoframesnew.R.id.sharebutton);

			rateButton.setLayoutParams(leftParams);
			shareButton.setLayoutParams(rightParams);

			cameraButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						try {
							Uri uri = null;
							if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
								uri = Uri.fromFile(tempPhotoFile);
							} else {
								try {
									uri = Uri.fromFile(tempPhotoFile);
								} catch (Exception error) {
									Log.e("error", error.getMessage());
								}
							}
							// EXTRA_OUTPUT makes the camera save its picture to tempPhotoFile; the
							// result arrives as request 2.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
							intent.putExtra("return-data", true);
							startActivityForResult(intent, 2);
						} catch (ActivityNotFoundException error) {
							Log.e("error", error.getMessage());
						}
					} catch (Exception e) {
					}
				}
			});

			galleryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The result arrives as request 1, with the picked image's URI in the
						// intent data.
						Intent galleryIntent = new Intent(Intent.ACTION_PICK);
						galleryIntent.setType("image/*");
						startActivityForResult(galleryIntent, 1);
					} catch (Exception e) {
					}
				}
			});

			viewPhotosButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						startActivity(new Intent(MainActivity.this, GalleryActivity.class));
					} catch (Exception e) {
					}
				}
			});

			rateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Opens this app's store entry by package name; the catch also covers
						// devices with no app that handles market URIs.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
						startActivity(intent);
					} catch (Exception e) {
					}
				}
			});

			shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(com.valentinesdayphotoframesnew.R.string.app_name));
						String storeLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
						sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, storeLink);
						startActivity(Intent.createChooser(sharingIntent, "Share with"));
					} catch (Exception e) {
					}
				}
			});

			// App folder on external storage, where SecondActivity saves its JPEGs; the temp
			// subfolder holds only the scratch file.
			File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(com.valentinesdayphotoframesnew.R.string.foldername));
			if (!folder.exists()) {
				folder.mkdirs();
			}

			File tempFolder = new File(folder, "temp");
			if (!tempFolder.exists()) {
				tempFolder.mkdirs();
			}

			// Set last in the try block, so tempPhotoFile stays null if any earlier step throws.
			tempPhotoFile = new File(tempFolder, "temp_photo.jpg");
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(com.valentinesdayphotoframesnew.R.string.foldername));
			// Runs on every return to this screen, so the button reflects photos saved meanwhile.
			// folder.list() returns null for a missing or unreadable folder, and that counts as
			// empty.
			String[] filesList = folder.list();
			ArrayList<String> fileNames = new ArrayList<String>();
			if (filesList != null && filesList.length >= 1) {
				for (int i = 0; i < filesList.length; i++) {
					// Matches any name containing .jpg, not only the suffix, e.g. a.jpg and
					// a.jpg.tmp both count, while the temp subfolder does not.
					if (filesList[i].contains(".jpg")) {
						fileNames.add(filesList[i]);
					}
				}
			}
			if (fileNames.size() >= 1) {
				viewPhotosButton.setVisibility(View.VISIBLE);
			} else {
				viewPhotosButton.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.e("error", e.getMessage());
		}
	}
}
