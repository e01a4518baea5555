/*
 * Lets the user pick several device images from a grid and returns their file paths. onCreate
 * queries all external images from MediaStore, ordered by id. For each row it loads a micro
 * thumbnail and fills four arrays that share the row index. The grid adapter reads those arrays
 * and keeps the checked states up to date. The select button joins the paths of the checked images
 * with "#|" and returns them, together with the incoming directory id, as the activity result.
 */
package com.callevik.android.ui.media;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.R;

public class CustomGalleryActivity extends CustomGalleryInjectingActivity {

  private Bitmap[] thumbnails;
  private boolean[] checkedStates;
  private int imageCount;
  private String[] filePaths;
  private long[] imageIds;
  private GalleryImageAdapter imageAdapter;
  /**
   * Taken from the launch intent's "directoryId" extra and returned unchanged as "directory_id".
   */
  String directoryId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.custom_gallery);
    Toolbar toolbar = (Toolbar) findViewById(R.id.groupMemberToolbar);
    ProgressBar progressBar = (ProgressBar) findViewById(R.id.chatProgressBar);
    progressBar.setVisibility(View.VISIBLE);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(R.string.select_gallery);
    directoryId = getIntent().getStringExtra("directoryId");
    String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};

    // A managed cursor is tied to the activity's lifecycle. The sort by _ID puts the grid in
    // ascending id order.
    Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
        null, MediaStore.Images.Media._ID);

    int image_column_index = imagecursor.getColumnIndex(MediaStore.Images.Media._ID);
    this.imageCount = imagecursor.getCount();
    // The arrays share index i with cursor row i. The adapter and the selection logic rely
    // on that alignment.
    this.thumbnails = new Bitmap[this.imageCount];
    this.filePaths = new String[this.imageCount];
    this.imageIds = new long[this.imageCount];
    this.checkedStates = new boolean[this.imageCount];

    // Each thumbnail is loaded one after another on the calling thread before the grid is shown,
    // so start-up time grows with the number of images.
    for (int i = 0; i < this.imageCount; i++) {
      imagecursor.moveToPosition(i);
      // The id is read as an int, then stored in the long array that builds the view URI.
      int id = imagecursor.getInt(image_column_index);
      this.imageIds[i] = id;
      int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
      this.thumbnails[i] = MediaStore.Images.Thumbnails.getThumbnail(getApplicationContext().getContentResolver(), id,
          MediaStore.Images.Thumbnails.MICRO_KIND, null);
      this.filePaths[i] = imagecursor.getString(dataColumnIndex);
    }

    GridView imagegrid = (GridView) findViewById(R.id.PhoneImageGrid);
    this.imageAdapter = new GalleryImageAdapter();
    imagegrid.setAdapter(this.imageAdapter);
    progressBar.setVisibility(View.GONE);

    Button selectBtn = (Button) findViewById(R.id.selectBtn);
    selectBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final int len = checkedStates.length;
        int count = 0;
        String fileNames = "";

        // Joins the paths of the checked images with "#|"
        for (int i = 0; i < len; i++) {
          if (checkedStates[i]) {
            count++;
            // Example: if rows 2 and 5 are checked, with paths a and b, the result is "a#|b". A
            // single checked image gives its path alone, with no separator.
            if (count == 1) {
              fileNames = filePaths[i];
            } else {
              fileNames = fileNames + "#|" + filePaths[i];
            }
          }
        }
        // With nothing checked, a toast asks for a selection and the activity stays open.
        if (count == 0) {
          Toast.makeText(getApplicationContext(), R.string.please_select_at_leat_one_image, Toast.LENGTH_LONG).show();
        } else {
          Toast.makeText(getApplicationContext(),
              count + " " + getString(2131822751) + " " + getString(2131821497), Toast.LENGTH_LONG).show();
          Log.d("SelectedImages", fileNames);

          Intent intent = new Intent();
          // The caller reads the joined paths under "selecte_image" and the directory id under
          // "directory_id".
          intent.putExtra("selecte_image", fileNames);
          intent.putExtra("directory_id", directoryId);
          setResult(Activity.RESULT_OK, intent);
          finish();
        }
      }
    });
  }

  /**
   * Each item and its id are simply its position, which indexes the activity's parallel arrays.
   */
  public class GalleryImageAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public GalleryImageAdapter() {
      inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
      return CustomGalleryActivity.this.imageCount;
    }

    public Object getItem(int position) {
      return position;
    }

    public long getItemId(int position) {
      return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
      GalleryItemHolder holder;
      // A new cell is inflated only when there is no recycled view; otherwise the holder saved in
      // the view's tag is reused.
      if (convertView == null) {

        holder = new GalleryItemHolder();
        convertView = this.inflater.inflate(R.layout.gallery_item, null);
        holder.thumbImage = (ImageView) convertView.findViewById(R.id.thumbImage);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.itemCheckBox);

        convertView.setTag(holder);
      } else {
        holder = (GalleryItemHolder) convertView.getTag();
      }

      // The position is stored as the view id so the listeners can get it back from v.getId().
      // Both listeners are set again on each bind, so a recycled cell acts on its current
      // position.
      holder.checkBox.setId(position);
      holder.thumbImage.setId(position);

      holder.checkBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CheckBox cb = (CheckBox) v;
          int id = cb.getId();
          // checkedStates is the source of truth: the click flips the stored value and sets the
          // box to match, and the bind step below restores it when the cell is recycled.
          if (CustomGalleryActivity.this.checkedStates[id]) {
            cb.setChecked(false);
            CustomGalleryActivity.this.checkedStates[id] = false;
          } else {
            cb.setChecked(true);
            CustomGalleryActivity.this.checkedStates[id] = true;
          }

        }
      });

      holder.thumbImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          int id = v.getId();
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW);
          // Opens the full image in an external viewer through its content URI, granting read
          // permission to that viewer.
          intent.setDataAndType(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              CustomGalleryActivity.this.imageIds[id]), "image/*");
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          startActivity(intent);
        }
      });

      // The thumbnail can be null when MediaStore has none for that image.
      holder.thumbImage.setImageBitmap(CustomGalleryActivity.this.thumbnails[position]);
      holder.checkBox.setChecked(CustomGalleryActivity.this.checkedStates[position]);
      holder.position = position;

      return convertView;
    }

  }

  /**
   * Holds one grid cell's views and is stored as the cell's tag.
   */
  class GalleryItemHolder {
    ImageView thumbImage;
    CheckBox checkBox;
    int position;
  }

  @Override
  public String getScreenName() {
    return "CustomGalleryActivity";
  }
}
