/*
 * Editor screen that lays the cropped photo from FrameUtils.capturedPhoto under a border image and
 * the chosen frame, lets the user replace either, and saves the composed view as a JPEG. Each time
 * a photo is set, the border bitmap is rescaled to the photo's pixel size, and the frame comes
 * from FrameUtils.frameResIds at FrameUtils.selectedFrame. Replacing the photo repeats
 * MainActivity's flow here: request 1 copies a gallery pick into MainActivity.tempPhotoFile,
 * request 2 follows a camera capture into that file, and both start a square crop whose request 3
 * result updates the views. MainActivity must already have set tempPhotoFile.
 */
package com.mivetec;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cropimage.CropImage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valentinesdayphotoframesnew.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SecondActivity extends Activity {

    public static ImageView borderView = null;
    private ImageView photoView = null;
    private ImageView frameView = null;
    private ImageView changePhotoButton = null;
    private ImageView changeFrameButton = null;
    private ImageView saveButton = null;
    private FrameLayout frameContainer = null;
    /**
     * Starts as the border drawable and is replaced by a copy scaled to each new photo's size.
     */
    private Bitmap frameBitmap = null;
    /**
     * Each hold the dialog that is currently shown; the click handlers dismiss through these
     * fields, so each show call replaces them.
     */
    private Dialog photoDialog = null;
    private Dialog gridDialog = null;
    /**
     * App folder on external storage, created in onCreate if it is missing; saveImage writes into
     * it.
     */
    private File folder = null;
    private AdView adView = null;

    /**
     * The same square crop as in MainActivity, on the shared scratch file; the result returns here
     * as request 3.
     */
    private void startCrop() {
        try {
            Intent intent = new Intent(SecondActivity.this, CropImage.class);
            intent.putExtra("image-path", MainActivity.tempPhotoFile.getPath());
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            startActivityForResult(intent, 3);
        } catch (Exception e) {
        }
    }

    /**
     * Renders frameContainer through its drawing cache, so the JPEG holds what is on screen, with
     * photo position, border and frame, at the container's on-screen pixel size. Returns the
     * result of compress, or false on any exception.
     */
    private boolean saveImage() {
        try {
            frameContainer.setDrawingCacheEnabled(true);
            Bitmap bitmap = frameContainer.getDrawingCache();
            // The name is the filename string plus the current time in milliseconds, e.g. prefix +
            // 1234567 + .jpg, so saves in different milliseconds get different names.
            File file = new File(folder.getAbsolutePath(), getResources().getString(com.valentinesdayphotoframesnew.R.string.filename) + String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream fileOutStream = null;
            try {
                fileOutStream = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting.
                boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutStream);
                // Turning the cache off discards the captured bitmap, so this comes only after
                // compress has used it.
                frameContainer.setDrawingCacheEnabled(false);
                return saved;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Builds a new untitled dialog on each call and keeps it in gridDialog, which an item click in
     * FrameAdapter dismisses after it updates the frame.
     */
    protected void showFrameGrid() {
        try {
            gridDialog = new Dialog(this);
            gridDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            gridDialog.setContentView(com.valentinesdayphotoframesnew.R.layout.grid_layout);
            gridDialog.show();
            GridView gridView = (GridView) gridDialog.findViewById(com.valentinesdayphotoframesnew.R.id.gridview);
            gridView.setAdapter(new FrameAdapter(this));
        } catch (Exception e) {
        }
    }

    /**
     * Offers camera or gallery in a new dialog kept in photoDialog; each button starts its request
     * and then dismisses the dialog.
     */
    protected void showPhotoDialog() {
        try {
            photoDialog = new Dialog(this);
            photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            photoDialog.setContentView(com.valentinesdayphotoframesnew.R.layout.photodialog);
            photoDialog.show();
            Button cameraButton = (Button) photoDialog.findViewById(com.valentinesdayphotoframesnew.R.id.camera);
            Button galleryButton = (Button) photoDialog.findViewById(com.valentinesdayphotoframesnew.R.id.gallery);
            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        try {
                            Uri uri = null;
                            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                uri = Uri.fromFile(MainActivity.tempPhotoFile);
                            } else {
                                try {
                                    uri = Uri.fromFile(MainActivity.tempPhotoFile);
                                } catch (Exception error) {
                                }
                            }
                            // EXTRA_OUTPUT sends the camera's picture straight into the shared
                            // scratch file, which is why request 2 needs no copy.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            intent.putExtra("return-data", true);
                            startActivityForResult(intent, 2);
                        } catch (ActivityNotFoundException error) {
                        }
                        photoDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
            galleryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                        galleryIntent.setType("image/*");
                        startActivityForResult(galleryIntent, 1);
                        photoDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Only RESULT_OK is handled, and only then is super called; a cancelled picker leaves the
     * current photo and frame unchanged.
     */
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    case 1:
                        try {
                            // The crop screen takes a file path, so the picked content URI is
                            // copied into the scratch file first.
                            InputStream inputStream = getContentResolver().openInputStream(data.getData());
                            FileOutputStream fileOutputStream = new FileOutputStream(MainActivity.tempPhotoFile);
                            if (!MainActivity.tempPhotoFile.exists()) {
                                MainActivity.tempPhotoFile.createNewFile();
                            }
                            FrameUtils.copyStream(inputStream, fileOutputStream);
                            fileOutputStream.close();
                            inputStream.close();
                            startCrop();
                        } catch (Exception e) {
                        }
                        break;
                    case 2:
                        try {
                            startCrop();
                        } catch (Exception e) {
                        }
                        break;
                    case 3:
                        try {
                            // A crop result without image-path returns early and skips super.
                            if (data.getStringExtra("image-path") == null) {
                                return;
                            }
                            // If decoding returns null, the getWidth call below throws into the
                            // empty catch. capturedPhoto is then null, while the views keep
                            // showing the previous photo.
                            FrameUtils.capturedPhoto = BitmapFactory.decodeFile(MainActivity.tempPhotoFile.getAbsolutePath());
                            // Scales the current frameBitmap, which may already be a copy sized to
                            // an earlier photo, to the new photo's pixel size, e.g. a 720 by 720
                            // crop gives a 720 by 720 border, so border and photo line up.
                            frameBitmap = Bitmap.createScaledBitmap(frameBitmap, FrameUtils.capturedPhoto.getWidth(), FrameUtils.capturedPhoto.getHeight(), true);
                            borderView.setImageBitmap(frameBitmap);
                            photoView.setImageBitmap(FrameUtils.capturedPhoto);
                            borderView.setVisibility(View.VISIBLE);
                            if (FrameUtils.capturedPhoto != null) {
                                photoView.setImageBitmap(FrameUtils.capturedPhoto);
                            }
                        } catch (Exception e) {
                        }
                        break;
                }
            } catch (Exception error) {
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(com.valentinesdayphotoframesnew.R.layout.activity_second);
            adView = (AdView) findViewById(com.valentinesdayphotoframesnew.R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(com.valentinesdayphotoframesnew.R.string.foldername));
            if (!folder.exists()) {
                folder.mkdirs();
            }
            frameContainer = (FrameLayout) findViewById(com.valentinesdayphotoframesnew.R.id.totalframe);
            photoView = (ImageView) findViewById(com.valentinesdayphotoframesnew.R.id.photo);
            frameView = (ImageView) findViewById(com.valentinesdayphotoframesnew.R.id.frame);
            borderView = (ImageView) findViewById(com.valentinesdayphotoframesnew.R.id.photoborder);
            // Decoded at the resource's own size; it is kept only until there is a photo to scale
            // it to.
            frameBitmap = BitmapFactory.decodeResource(getResources(), com.valentinesdayphotoframesnew.R.drawable.photoborder);
            // Without a photo this screen finishes, but finish only schedules the close, so the
            // rest of onCreate still runs.
            if (FrameUtils.capturedPhoto != null) {
                frameBitmap = Bitmap.createScaledBitmap(frameBitmap, FrameUtils.capturedPhoto.getWidth(), FrameUtils.capturedPhoto.getHeight(), true);
                borderView.setImageBitmap(frameBitmap);
                photoView.setImageBitmap(FrameUtils.capturedPhoto);
                borderView.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
            // selectedFrame is static and survives between visits, so the last chosen frame shows
            // again; it must index within frameResIds.
            frameView.setBackgroundResource(FrameUtils.frameResIds[FrameUtils.selectedFrame]);
            // Touch input on the photo is handed to MultiTouchListener, which is constructed with
            // this activity.
            photoView.setOnTouchListener(new MultiTouchListener(this));
            changePhotoButton = (ImageView) findViewById(com.valentinesdayphotoframesnew.R.id.changephoto);
            changeFrameButton = (ImageView) findViewById(com.valentinesdayphotoframesnew.R.id.changeframe);
            saveButton = (ImageView) findViewById(com.valentinesdayphotoframesnew.R.id.save);
            changePhotoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showPhotoDialog();
                    } catch (Exception e) {
                    }
                }
            });
            changeFrameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showFrameGrid();
                    } catch (Exception e) {
                    }
                }
            });
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // GalleryActivity opens only when the JPEG was written; a failed save leaves
                    // the editor open with no message.
                    if (saveImage()) {
                        startActivity(new Intent(SecondActivity.this, GalleryActivity.class));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Feeds the twenty frame drawables to the grid, one item per position in frameResIds order.
     */
    public class FrameAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * One holder is shared by all items and overwritten on each getView call, so it refers
         * only to the last item built.
         */
        private ViewHolder holder = null;

        public FrameAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ViewHolder();
        }

        @Override
        public int getCount() {
            return FrameUtils.frameResIds.length;
        }

        @Override
        public Object getItem(int position) {
            return FrameUtils.frameResIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            try {
                // A new item view is inflated on every call; convertView is returned only if
                // inflation throws.
                v = inflater.inflate(com.valentinesdayphotoframesnew.R.layout.griditem, null);
                holder.imageView = (ImageView) v.findViewById(com.valentinesdayphotoframesnew.R.id.image);
                // Items use a 3:2 ratio based on MainActivity.screenWidth, e.g. 1080 px gives
                // width (int)(1080 / 2.2) = 490 and height (int)(490 * 4 / 6.0) = 326, with 5 px
                // margins on every side. screenWidth is 0 until MainActivity.onCreate has run.
                int itemWidth = (int) (MainActivity.screenWidth / 2.2);
                int itemHeight = (int) (itemWidth * 4 / 6.0);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                params.leftMargin = 5;
                params.rightMargin = 5;
                params.topMargin = 5;
                params.bottomMargin = 5;
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                holder.imageView.setLayoutParams(params);
                holder.imageView.setImageResource(FrameUtils.frameResIds[position]);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is final and captured per item, so each click stores its own
                        // index in the static field, which keeps it for later visits; frameView
                        // then shows that frame and the grid dialog closes.
                        FrameUtils.selectedFrame = position;
                        frameView.setBackgroundResource(FrameUtils.frameResIds[FrameUtils.selectedFrame]);
                        gridDialog.dismiss();
                    }
                });
            } catch (Exception e) {
            }
            return v;
        }
    }

    /**
     * Holds the ImageView of an inflated grid item for FrameAdapter.
     */
    public class ViewHolder {
        private ImageView imageView;
    }

}
