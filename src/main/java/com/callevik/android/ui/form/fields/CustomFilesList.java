/*
 * Lets the user pick files from the top level of external storage and hands their paths back to
 * the caller. onCreate lists that directory once into three parallel arrays indexed by list
 * position: names, paths and selection flags. The adapter reads these arrays for each row. Ticking
 * a row's check box toggles its flag, and tapping its name opens the file in an image viewer. The
 * select button joins the flagged paths into one string and returns it, with the caller's
 * directoryId, as the activity result.
 */
package com.callevik.android.ui.form.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.callevik.android.R;
import com.callevik.android.ui.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomFilesList extends BaseActivity {
	/**
	 * Maps each entry's name to its full path; names within one directory listing are distinct, so
	 * no entry overwrites another.
	 */
	Map<String, String> pathByName = new HashMap<String, String>();
	List<String> fileNameList = new ArrayList<>();
	private String[] fileNames;
	private int fileCount;
	/**
	 * One flag per row, all false at start; the select button reads this array, not the recycled
	 * check boxes.
	 */
	private boolean[] selectedFlags;
	private String[] filePaths;
	private FileListAdapter adapter;
	String directoryId;

	@Override
	public String getScreenName() {
		return "CustomFilesList";
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_files);
		Toolbar mToolbar = (Toolbar)findViewById(R.id.groupMemberToolbar);
		ProgressBar spinner = (ProgressBar) findViewById(R.id.chatProgressBar);
		spinner.setVisibility(View.VISIBLE);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.select_media);
		// Returned unchanged in the result intent so the caller can match the selection to its
		// request.
		directoryId = getIntent().getStringExtra("directoryId");
		File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
		File[] list = root.listFiles();
		// listFiles returns null when the directory cannot be read; the empty array gives
		// fileCount 0 and an empty list instead of a crash.
		if (list == null) {
			list = new File[0];
		}

		for (int i = 0; i < list.length; i++) {
			pathByName.put(list[i].getName(), list[i].getPath());
			fileNameList.add(list[i].getName());
		}
		fileCount = fileNameList.size();
		fileNames = new String[fileCount];
		filePaths =  new String[fileCount];
		selectedFlags = new boolean[fileCount];
		// Position i in all three arrays refers to the same entry, which lets row positions and
		// check-box ids index them directly.
		for (int i = 0; i < fileCount; i++) {
			fileNames[i] = fileNameList.get(i);
			filePaths[i] = pathByName.get(fileNames[i]);
		}
		ListView mainList = (ListView)findViewById(R.id.groupMemberList);
		adapter = new FileListAdapter();
		mainList.setAdapter(adapter);
		spinner.setVisibility(View.GONE);

		Button selectButton = (Button)findViewById(R.id.selectBtn);
		selectButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				int selectedCount = 0;
				// selected paths are joined with "#|"
				String selectedImages = "";
				// Walks the flags in list order; with rows 0 and 2 flagged and paths /a and /c,
				// the result is "/a#|/c" and selectedCount is 2.
				for (int i = 0; i < selectedFlags.length; i++) {
					if (selectedFlags[i]) {
						if (selectedCount == 0)
							selectedImages = filePaths[i];
						else
							selectedImages = selectedImages + "#|" + filePaths[i];
						selectedCount++;
					}
				}
				// With nothing selected the user is only told so; no result is set and the screen
				// stays open.
				if (selectedCount == 0){
					Toast.makeText(getApplicationContext(),
							R.string.please_select_at_leat_one_image, Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(getApplicationContext(),
							getString(R.string.you_have_selected_total) + selectedCount
									+ " image(s).", Toast.LENGTH_LONG).show();
					Log.d("SelectedImages", selectedImages);

					Intent intent = new Intent();
					intent.putExtra("selecte_image", selectedImages);
					intent.putExtra("directory_id", directoryId);
					// The receiver must read the extras under exactly these keys, "selecte_image"
					// and "directory_id".
					setResult(Activity.RESULT_OK,intent);

					finish();

				}
			}
		});
	}
	/**
	 * Cached in each row view's tag so recycled rows skip the findViewById lookups.
	 */
	class ItemViewHolder {
		TextView nameText;
		CheckBox checkBox;
		int position;
	}

	public class FileListAdapter extends BaseAdapter {
		private LayoutInflater inflater = (LayoutInflater)CustomFilesList.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public FileListAdapter(){}
		public int getCount() {
			return fileCount;
		}
		public Object getItem(int position) {
			// Returns the position itself rather than a file; callers index the arrays with it.
			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = inflater.inflate(R.layout.ile_item, null);
				holder.nameText = (TextView)convertView.findViewById(R.id.txtFileName);
				holder.checkBox = (CheckBox)convertView.findViewById(R.id.itemCheckBox);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder)convertView.getTag();
			}
			// Each bind writes the current position into the view ids, so the click handlers below
			// read the index back from the clicked view.
			holder.checkBox.setId(position);
			holder.nameText.setId(position);
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CheckBox checkBox = (CheckBox)v;
					int id = checkBox.getId();
					// Flips the stored flag and sets the box to match it, keeping flag and box in
					// step even though the tap already toggled the box.
					if (selectedFlags[id]) {
						checkBox.setChecked(false);
						selectedFlags[id] = false;
					} else {
						checkBox.setChecked(true);
						selectedFlags[id] = true;
					}
				}
			});
			holder.nameText.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v)
				{
					int id = v.getId();
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					// The file is passed to the viewer as a FileProvider content URI with a read
					// grant, because the receiving app gets a URI rather than a raw path.
					intent.setDataAndType(FileProvider.getUriForFile(CustomFilesList.this, "com.callevik.android.provider", new File(filePaths[id])), "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(intent);
				}

			});
			holder.nameText.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.nameText.setText(fileNames[position]);
			// Restores the box from the flag, because a recycled view may still show a previous
			// row's state.
			holder.checkBox.setChecked(selectedFlags[position]);
			holder.position = position;
			return convertView;
		}
	}
}
