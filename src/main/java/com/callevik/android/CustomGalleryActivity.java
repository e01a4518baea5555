/*
 * Shows every image the MediaStore lists on external storage as a checkable thumbnail grid and
 * returns the file paths of the checked images to the calling activity. onCreate reads each
 * image's ID and DATA path from one cursor, loads a micro thumbnail per image up front, and fills
 * parallel arrays indexed by grid position. GalleryAdapter draws from those arrays and updates
 * checkedStates on checkbox taps. The select button joins the chosen paths with "#|" and returns
 * them with the directoryId from the launching intent. Tapping a thumbnail opens that image in
 * another app by its content URI.
 */
package com.callevik.android;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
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

import com.callevik.android.di.component.activity.ActivityComponent;

public class CustomGalleryActivity extends BaseActivity {
	private GalleryAdapter adapter;
	private Bitmap[] thumbnails;
	private boolean[] checkedStates;
	private String[] imagePaths;
	/**
	 * MediaStore IDs by grid position, used to build the content URI when a thumbnail is tapped.
	 */
	private long[] imageIds;
	private int imageCount;
	String directoryId;
	@Override
	protected void injectComponent(ActivityComponent activityComponent) {
		activityComponent.inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_gallery);
		Toolbar toolBar = (Toolbar) findViewById(R.id.groupMemberToolbar);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.chatProgressBar);
		progressBar.setVisibility(View.VISIBLE);
		setSupportActionBar(toolBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.select_gallery);
		directoryId = getIntent().getStringExtra("directoryId");
		// Columns to read: file path and image ID
		String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns._ID};

		// managedQuery hands the cursor to the activity, which manages its lifetime, so the cursor
		// is not closed in this method.
		@SuppressWarnings("deprecation")
		// Query all images on external storage, ordered by ID
				Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, // Which columns to return
				null,       // Return all rows
				null, MediaStore.Images.ImageColumns._ID);

		int image_column_index = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
		// Every array is sized from the cursor's row count, so cursor row i becomes grid position
		// i.
		this.imageCount = cursor.getCount();
		this.thumbnails = new Bitmap[this.imageCount];
		this.imagePaths = new String[this.imageCount];
		this.imageIds = new long[this.imageCount];
		this.checkedStates = new boolean[this.imageCount];

		int dataColumnIndex;
		for (int i = 0; i < this.imageCount; i++) {
			// Moving to row i on each pass keeps the cursor row and the array index aligned.
			cursor.moveToPosition(i);
			int id = cursor.getInt(image_column_index);
			imageIds[i] = id;

			dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			// One blocking thumbnail fetch runs per image here, so the grid appears only after all
			// thumbnails are loaded.
			thumbnails[i] = MediaStore.Images.Thumbnails.getThumbnail(getApplicationContext().getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND,
					null);

			// The DATA column is the file path used in the result.
			imagePaths[i] = cursor.getString(dataColumnIndex);
		}

		GridView imagegrid = (GridView) findViewById(R.id.PhoneImageGrid);
		adapter = new GalleryAdapter();
		imagegrid.setAdapter(adapter);
		progressBar.setVisibility(View.GONE);
		Button selectBtn = findViewById(R.id.selectBtn);
		selectBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Example: with positions 1 and 3 checked, selectImages becomes imagePaths[1] +
				// "#|" + imagePaths[3] and cnt ends at 2.
				final int len = checkedStates.length;
				int cnt = 0;
				String selectImages = "";
				for (int i = 0; i < len; i++) {
					if (checkedStates[i]) {
						if (cnt == 0) {
							selectImages = imagePaths[i];
						} else {
							selectImages = selectImages + "#|" + imagePaths[i];
						}
						cnt++;
					}
				}
				// With nothing checked the activity stays open and sets no result.
				if (cnt == 0) {
					Toast.makeText(getApplicationContext(), R.string.please_select_at_leat_one_image, Toast.LENGTH_LONG).show();
				} else {
					// The message is the total string, then the count, then the image string, so
					// three picks put 3 between the two resources.
					Toast.makeText(getApplicationContext(), getString(R.string.you_have_selected_total) + cnt + getString(R.string.image), Toast.LENGTH_LONG).show();
					Log.d("SelectedImages", selectImages);
					Intent intent = new Intent();
					intent.putExtra("selecte_image", selectImages);
					intent.putExtra("directory_id", directoryId);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	public class GalleryAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GalleryAdapter() {
			inflater = (LayoutInflater) CustomGalleryActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return imageCount;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.gallery_item, null);
				holder.thumbView = (ImageView) convertView.findViewById(R.id.thumbImage);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.itemCheckBox);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The grid position is stored as each view's id so the click listeners below can map
			// the tapped view back to its array slot.
			holder.checkBox.setId(position);
			holder.thumbView.setId(position);

			// Flips the stored flag and sets the checkbox to match it, so checkedStates stays the
			// single source for what is shown.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					int id = cb.getId();
					if (checkedStates[id]) {
						cb.setChecked(false);
						checkedStates[id] = false;
					} else {
						cb.setChecked(true);
						checkedStates[id] = true;
					}
				}
			});
			holder.thumbView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int id = v.getId();
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					// The URI is EXTERNAL_CONTENT_URI with the stored ID appended, so ID 42 gives
					// that URI followed by /42.
					intent.setDataAndType(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageIds[id]), "image/*");
					// Lets the app that handles the view intent read this content URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(intent);
				}
			});
			holder.thumbView.setImageBitmap(thumbnails[position]);
			// A recycled cell still shows its previous position's checkbox state, so the state is
			// reset from checkedStates here.
			holder.checkBox.setChecked(checkedStates[position]);
			holder.position = position;
			return convertView;
		}
	}

	class ViewHolder {
		ImageView thumbView;
		CheckBox checkBox;
		int position;
	}
}
