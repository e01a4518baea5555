/*
 * List adapter that draws each attachment option as an icon beside its label. The constructor
 * resolves the localized labels once. getView then picks the icon by comparing each option string
 * with those labels. Options must therefore be built from the same string resources to get their
 * own icons.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevik.android.R;

public class AttachmentOptionAdapter extends ArrayAdapter {

	private String[] options;
	private Context context;
	private String galleryLabel;
	private String cameraLabel;
	private String documentLabel;
	private String broadcastLabel;
	private String videoLabel;
	private String audioLabel;
	private String locationLabel;
	private String contactLabel;
	private String pollLabel;

	/**
	 * The caller's array is kept by reference as options, and getView indexes it directly by row
	 * position.
	 */
	public AttachmentOptionAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
		this.options = objects;
		this.context = context;
		galleryLabel = context.getString(R.string.gallery);
		cameraLabel = context.getString(R.string.camera);
		documentLabel = context.getString(R.string.document);
		broadcastLabel = context.getString(R.string.broadcast);
		videoLabel = context.getString(R.string.video);
		audioLabel = context.getString(R.string.audio);
		locationLabel = context.getString(R.string.location);
		contactLabel = context.getString(R.string.contact);
		pollLabel = context.getString(R.string.Poll);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row, so a new one is inflated. Otherwise
		// the old views are reused and overwritten.
		if (convertView == null) {
			// The context must be an Activity, or this cast throws when the first row is inflated.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.image_text_layout, parent, false);

		}
		TextView description = (TextView) convertView.findViewById(R.id.optionDescriptionTextView);
		ImageView imageView = (ImageView)convertView.findViewById(R.id.iconImageView);
		// The matching is exact and case-sensitive. For example, an option whose text differs from
		// the Poll resource by one letter falls through to the last branch.
		if (options[position].equals(pollLabel)) {
			imageView.setImageResource(R.drawable.ic_poll_icon);
		} else if (options[position].equals(audioLabel)) {
			imageView.setImageResource(R.drawable.ic_audio);
		} else if (options[position].equals(documentLabel)){
			imageView.setImageResource(R.drawable.ic_file);
		} else if (options[position].equals(cameraLabel)){
			imageView.setImageResource(R.drawable.ic_camera);
		} else if (options[position].equals(galleryLabel)){
			imageView.setImageResource(R.drawable.ic_gallery);
		} else if (options[position].equals(broadcastLabel)){
			imageView.setImageResource(R.drawable.ic_broadcast);
		} else if (options[position].equals(locationLabel)){
			imageView.setImageResource(R.drawable.ic_location_48);
		} else if (options[position].equals(videoLabel)){
			imageView.setImageResource(R.drawable.ic_video);
		} else {
			// Any option that equals none of the labels checked above, including the contact
			// label, gets the contact icon.
			imageView.setImageResource(R.drawable.ic_contact_48);
		}
		description.setText(options[position]);

		return convertView;
	}
}
