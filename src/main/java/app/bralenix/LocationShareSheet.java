/*
 * Shows an undimmed bottom sheet with a location's address and a share button on top of a
 * LocationAttachmentActivity, reached by casting the Context passed to the constructor. Sharing
 * packs longitude, latitude, address and caption into a map. It returns that map to the host's
 * caller as the serializable extra "HashMap" with RESULT_OK and finishes the host. The back key
 * instead resets the host's map to its last location, shows its toolbar again and dismisses the
 * sheet.
 */
package app.bralenix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.callevik.android.R;
import com.callevik.android.ui.location.LocationAttachmentActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@SuppressLint("ValidFragment")
public class LocationShareSheet extends BottomSheetDialogFragment {

    ImageView shareButton;
    EditText captionInput;
    TextView addressView;
    Context context;
    Double longitude;
    Double latitude;
    String address;
    String caption;

    @SuppressLint("ValidFragment")
    public LocationShareSheet (String address, Double latitude, Double longitude, Context context) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.context = context;
    }

    @Override
    public void dismiss () {
        super.dismiss();
        Log.d ("," , "");
    }

    /**
     * Longitude comes before latitude in the "lonlat" list, e.g. lon 13.4 and lat 52.5 give [13.4,
     * 52.5]; LinkedHashMap keeps the keys in the order lonlat, address, caption.
     */
    public LinkedHashMap<String, Object> buildResult (Double lon , Double lat , String address , String caption) {
        ArrayList<Object> list = new ArrayList<>();
        list.add (lon);
        list.add (lat);
        LinkedHashMap<String , Object> result = new LinkedHashMap<>();
        result.put ("lonlat" , list);
        result.put ("address" , address);
        result.put ("caption" , caption);
        return result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Log.d ("," , "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot true and a non-null container, inflate adds the layout to container
        // and returns container itself, and the lookups below search within it.
        View view = inflater.inflate (R.layout.bottom_sheet_dialog , container , true);
        shareButton = view.findViewById (R.id.shareLocation);
        captionInput = view.findViewById (R.id.enterCaption);
        addressView = view.findViewById(R.id.locationAddress);
        ( (LocationAttachmentActivity) context ).toolbar.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d ("" , "");
            }
        });
        // Touches outside the sheet do not cancel it.
        requireDialog().setCanceledOnTouchOutside(false);
        requireDialog().setOnKeyListener (new DialogInterface.OnKeyListener () {
            @Override
            public boolean onKey (DialogInterface dialog , int keyCode , KeyEvent event) {
                // Override back button
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ( (LocationAttachmentActivity) context ).resetMapToLastLocation();
                    ( (LocationAttachmentActivity) context ).toolbar.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
                // Returning false leaves every key event unconsumed, including back after the
                // dismissal above.
                return false;
            }
        });

        addressView.setText (address);
        // The hidden caption field is still read by sendLocation, so whatever text it holds
        // becomes the caption.
        captionInput.setVisibility(View.GONE);

        shareButton.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendLocation (view);
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing FLAG_DIM_BEHIND leaves the host activity behind the sheet undimmed.
        requireDialog().getWindow().clearFlags (WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void sendLocation (View view) {
        caption = captionInput.getText().toString();
        LinkedHashMap<String, Object> result = buildResult (longitude , latitude , address , caption);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HashMap", result);
        intent.putExtras(bundle);
        // The result is set before finish so the caller receives RESULT_OK with the map extra.
        requireActivity().setResult(Activity.RESULT_OK , intent);
        requireActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
