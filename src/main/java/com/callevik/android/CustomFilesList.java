/*
 * Lets the user pick entries from the top level of external storage and hands their paths back to
 * the calling activity. onCreate lists that directory into the parallel arrays fileNames,
 * filePaths and checkedStates, which share one index per row. FileListAdapter draws rows from
 * those arrays and flips checkedStates when a checkbox is tapped. The select button joins the
 * checked paths with "#|" and returns them through setResult, together with the directoryId
 * received in the launching intent, before finishing.
 */
package com.callevik.android;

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

import com.callevik.android.di.component.activity.ActivityComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomFilesList extends BaseActivity {
	private FileListAdapter adapter;
	private String[] fileNames;
	private String[] filePaths;
	/**
	 * One flag per row, all false at start. getView reads it to restore recycled checkboxes, and
	 * the select button reads it to build the result.
	 */
	private boolean[] checkedStates;
	private int fileCount;
	String directoryId;
	/**
	 * Keyed by entry name, and names inside one directory are distinct, so no entry overwrites
	 * another.
	 */
	Map<String, String> pathByName = new HashMap<String, String>();
	List<String> fileNameList = new ArrayList<String>();

	@Override
	protected void injectComponent(ActivityComponent activityComponent) {
		activityComponent.inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_files);
		Toolbar toolBar = (Toolbar) findViewById(R.id.groupMemberToolbar);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.chatProgressBar);
		progressBar.setVisibility(View.VISIBLE);
		setSupportActionBar(toolBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.select_media);
		directoryId = getIntent().getStringExtra("directoryId");
		File sdcard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
		File[] files = sdcard.listFiles();
		// listFiles returns null when the directory can't be listed, and the empty array then
		// yields zero rows and an empty list.
		if (files == null) {
			files = new File[0];
		}
		for (int i = 0; i < files.length; i++) {
			pathByName.put(files[i].getName(), files[i].getPath());
			fileNameList.add(files[i].getName());
		}
		fileCount = fileNameList.size();
		fileNames = new String[fileCount];
		filePaths = new String[fileCount];
		checkedStates = new boolean[fileCount];

		// Row order follows fileNameList, which keeps the order listFiles returned, and pathByName
		// maps each name back to its full path.
		for (int i = 0; i < fileCount; i++) {
			fileNames[i] = fileNameList.get(i);
			filePaths[i] = pathByName.get(fileNames[i]);
		}

		ListView listView = (ListView) findViewById(R.id.groupMemberList);
		adapter = new FileListAdapter();
		listView.setAdapter(adapter);
		progressBar.setVisibility(View.GONE);
		Button selectBtn = findViewById(R.id.selectBtn);
		selectBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Example: with rows 0 and 2 checked and paths /x/a and /x/c, selectFiles becomes
				// "/x/a#|/x/c" and cnt ends at 2.
				final int len = checkedStates.length;
				int cnt = 0;
				String selectFiles = "";
				for (int i = 0; i < len; i++) {
					if (checkedStates[i]) {
						if (cnt == 0) {
							selectFiles = filePaths[i];
						} else {
							selectFiles = selectFiles + "#|" + filePaths[i];
						}
						cnt++;
					}
				}
				// With nothing checked the activity stays open and sets no result.
				if (cnt == 0) {
					Toast.makeText(getApplicationContext(), R.string.please_select_at_leat_one_image,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.you_have_selected_total) + cnt+ " image(s).",
							Toast.LENGTH_LONG).show();
					Log.d("SelectedImages", selectFiles);
					Intent intent = new Intent();
					intent.putExtra("selecte_image", selectFiles);
					intent.putExtra("directory_id", directoryId);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	public class FileListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public FileListAdapter() {
			inflater = (LayoutInflater) CustomFilesList.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return fileCount;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.ile_item, null);
				holder.fileNameView = (TextView) convertView.findViewById(R.id.txtFileName);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.itemCheckBox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The row index is stored as each view's id so the click listeners below can tell
			// which array slot to read or change.
			holder.checkBox.setId(position);
			holder.fileNameView.setId(position);

			// Flips the stored flag and sets the checkbox to match it, so checkedStates decides
			// the shown state rather than the widget's own toggle.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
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

			holder.fileNameView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int id = v.getId();
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse("file://" + filePaths[id]), "image/*");
					startActivity(intent);
				}
			});

			holder.fileNameView.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.fileNameView.setText(fileNames[position]);
			// A recycled row still shows the checkbox state of its previous position, so the state
			// is reset here from checkedStates for this position.
			holder.checkBox.setChecked(checkedStates[position]);
			holder.position = position;
			return convertView;
		}
	}

	class ViewHolder {
		TextView fileNameView;
		CheckBox checkBox;
		int position;
	}
}
