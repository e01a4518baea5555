/*
 * Renders a chat message whose text is a JSON location, with an optional caption, as a static map
 * image, a caption and a time bubble. bindView parses the message and extracts the coordinates.
 * showLocation then loads the map image, reverse-geocodes the point into the address field, styles
 * the caption and time, and sets a click that opens the point in a maps app. The address must be
 * resolved before the click URL is built, because the URL reads it.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.callevik.android.R;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ApplicationFile;

import app.util.Checks;
import app.util3.MediaImageLoader;

import chat.host.ChatHost;

import outline.RoundedOutlineProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class LocationModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {

    @BindView(R.id.location_image_view)
    ImageView imgview;
    @BindView(R.id.downloadProgressView)
    CircularProgressView progressBar;
    @BindView(R.id.caption_text_view)
    TextView captionTextView;
    @BindView(R.id.chat_time_bubble_background)
    LinearLayout chatTimeBubbleBackground;
    @BindView(R.id.date_time_text_view)
    TextView chatTimeBubbleTextView;

    @BindView(R.id.imgVwStatus)
    ImageView chatImageBubbleStatus;

    /**
     * Shared between reverseGeocode and showLocation. It holds the first address line found for
     * the last coordinates, or null.
     */
    String address = null;


    public LocationModelChatViewHolder(View itemView, Context context, ChatHost chatListAdapterInterface) {
        super(itemView, context, chatListAdapterInterface);
        ButterKnife.bind(this, itemView);

    }

    private String buildStaticMapUrl(Double latitude, Double longtude, int width, int height, int zoom, Context context) {
        // Coordinates are joined through Double's string form. For example, 52.5 and 13.4 with
        // 380, 250 and 15 give center=52.5,13.4&zoom=15&size=380x250, with a red marker at the
        // same point and the API key read from a string resource.
        return "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longtude + "&zoom=" + zoom + "&size=" + width + "x" + height + "&markers==size:mid%7Ccolor:red%7Clabel:S%7C" + latitude + "," + longtude + "&key=" + context.getString(R.string.google_maps_key);
    }

    private void parseLocationMessage(ModelChat modelChat) {
        LinkedHashMap linkedHashMap = null;
        try {
            // The message text is read as JSON into a map. On a parse error the map stays null and
            // nothing is shown.
            linkedHashMap = ApplicationFile.getInstance().getObjectMapper().readValue(modelChat.getText(), LinkedHashMap.class);
            Log.d("", "");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Double longitude, latitude;
        // instanceof is false for null, so a failed parse skips the display here.
        if (linkedHashMap instanceof LinkedHashMap) {
            LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) linkedHashMap;
            // lonlat holds longitude first and latitude second: [13.4, 52.5] gives longitude 13.4
            // and latitude 52.5. A JSON array parses to an ArrayList, and the double[] branch
            // covers a map holding a primitive array.
            if (map.get("lonlat") instanceof ArrayList) {
                longitude = ((ArrayList<Double>) map.get("lonlat")).get(0);
                latitude = ((ArrayList<Double>) map.get("lonlat")).get(1);
            } else {
                longitude = ((double[]) map.get("lonlat"))[0];
                latitude = ((double[]) map.get("lonlat"))[1];
            }
            // Latitude is passed first, the reverse of the stored order.
            showLocation(latitude, longitude, modelChat, (String) map.get("caption"));
        }
    }

    @Override
    public void clearView() {
        super.clearView();
        captionTextView.setVisibility(View.GONE);
    }

    public void reverseGeocode(double latitude, double longitude, Context context) {

        // Cleared first so a previous chat's address is never reused when the lookup fails or
        // finds nothing.
        address = null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            // Asks for at most one result, synchronously on the calling thread. On IOException,
            // both addresses and address stay null.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (addresses != null && addresses.size() > 0) {
            address = addresses.get(0).getAddressLine(0);
        }
    }

    public void showLocation(Double latitude, Double longitude, ModelChat modelChat, String caption) {

        // The map image is requested at 380x250 with zoom 15.
        String mapImageUrl = buildStaticMapUrl(latitude, longitude, 380, 250, 15, mContext);

        MediaImageLoader.displayImageWithDefaults(mapImageUrl, imgview, progressBar,
                mContext, false);

        // This must run before the click URL below is built, because that URL reads the address
        // field.
        reverseGeocode(latitude, longitude, mContext);
        setUpLongPressListener(imgview, modelChat);
        // With a caption, the time bubble loses its background and uses the primary text colour
        // and accent tint. Without one, it gets the time bubble drawable with white text and tint.
        // Unlike the image holder, there is no separate failed-submission case.
        if (Checks.isNotEmpty(caption)) {
            chatTimeBubbleBackground.setBackground(null);
            chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(R.color.colorTextPrimary));
            chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(R.color.colorAccent));

            captionTextView.setVisibility(View.VISIBLE);
            caption = caption.trim();
            //appending this to make way for Time text view
            caption += "&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160";
            captionTextView.setText(Html.fromHtml(caption));
        } else {
            chatTimeBubbleBackground.setBackground(mContext.getResources().getDrawable(R.drawable.background_chat_bubble_time));
            chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(R.color.white));
            chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(R.color.white));
            captionTextView.setVisibility(View.GONE);
        }

        // The result is "q=loc:52.5,13.4 (first address line)" when an address was found, or just
        // the coordinates otherwise.
        final String url = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + (address != null ? " (" + address + ")" : "");

        imgview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                // The intent names the maps app's activity explicitly instead of letting the
                // system choose a handler.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                mContext.startActivity(intent);

            }
        });

        imgview.setOutlineProvider(new RoundedOutlineProvider(0, 10, 0));
        imgview.setClipToOutline(true);
    }

    @Override
    public void bindView(ModelChat modelChat, int adapterPosition, boolean isCompact) {
        super.bindView(modelChat, adapterPosition, isCompact);
        parseLocationMessage(modelChat);

    }
}
