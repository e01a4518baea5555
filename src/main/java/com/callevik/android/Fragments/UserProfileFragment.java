/*
 * Shows one user's profile: photo, name, phone number, and the companies the user belongs to.
 * onCreateView reads the user id from the "userId" argument. The local contact row supplies the
 * photo and the call and copy actions, and onResume fills in the name and number. A server profile
 * request fills the company list. The back button and the back key both hide the fragment with a
 * transaction instead of removing it.
 */
package com.callevik.android.Fragments;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import api.ApiClient;
import api.ResultCallback;
import api.UserService;

import navigation.AppContainer;
import app.util3.MediaImageLoader;
import app.util3.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.types.PhoneCaller;
import com.callevik.android.ApplicationFile;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import retrofit2.Call;

public class UserProfileFragment extends Fragment {
    View rootView;
    @BindView(R.id.userNameTxt)
    TextView userNameText;
    @BindView(R.id.backBtn)
    ImageButton imageButton;
    /**
     * Parsed in onCreateView, then used by the database lookups and the server request.
     */
    UUID userId;
    @BindView(R.id.linearLayoutCompanyProfile)
    LinearLayout linearLayoutCompanyProfile;
    @BindView(R.id.companyCardView)
    CardView companyCardView;
    @BindView(R.id.phoneNumberTxt)
    TextView userPhoneText;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Adds one row per company. The name and letter image come from the local company profile
     * table by company id, so a company missing there shows only its designation and email.
     */
    private void addCompanyProfile(ModelCompanyUserProfile companyUserProfile) {
        View companyProfileView = View.inflate(requireActivity(), R.layout.tab_item_company, null);
        TextView companyNameTextView = (TextView) companyProfileView.findViewById(R.id.companyNameTextView);
        TextView designationTextView = (TextView) companyProfileView.findViewById(R.id.designationTextView);
        TextView officialEmailTextView = (TextView) companyProfileView.findViewById(R.id.officialEmailTextView);
        TextView statusTextView = (TextView) companyProfileView.findViewById(R.id.statusTextView);
        statusTextView.setVisibility(View.GONE);
        ImageView iv_company_profile = (ImageView) companyProfileView.findViewById(R.id.iv_company_profile);
        ModelCompanyUserProfile userProfile = AppContainer.instance.getDatabaseHelper().getCompanyProfileDao().findByCompanyId(companyUserProfile.getCompanyId());
        if (userProfile != null) {
            MediaImageLoader.setLetterImage(iv_company_profile, userProfile.getCompanyName());
            companyNameTextView.setText(userProfile.getCompanyName());
        }

        designationTextView.setText(companyUserProfile.getDesignation());
        officialEmailTextView.setText(companyUserProfile.getOfficialEmail());
        linearLayoutCompanyProfile.addView(companyProfileView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A "userId" argument holding a UUID string is required. A missing argument or a malformed
        // value throws here.
        this.userId = UUID.fromString(getArguments().getString("userId"));

        rootView = inflater.inflate(R.layout.user_profile, container, false);
        ButterKnife.bind(this, rootView);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the view to GONE hides it at once, before the transaction is applied.
                // Hiding keeps the fragment instance, so it can be shown again.
                rootView.setVisibility(View.GONE);
                getFragmentManager().beginTransaction().hide(UserProfileFragment.this).commit();
            }
        });
        ImageView imageView = (ImageView) rootView.findViewById(R.id.image_view);
        ModelContact contact = null;
        try {
            // A SQLException leaves contact null, which skips the photo and both phone actions.
            contact = AppContainer.instance.getDatabaseHelper().getContactDao().findByUserId(userId);
            if (contact != null) {
                if (contact.getImageUrl() != null)
                    ImageLoader.getInstance().displayImage(contact.getImageUrl(), imageView);

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        RelativeLayout callPersonLayout = (RelativeLayout) rootView.findViewById(R.id.content_scrolling_rl_call_person);
        final ModelContact selectedContact = contact;
        if (selectedContact != null) {
            callPersonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read at click time from the contact loaded when the view was
                    // created.
                    String phoneNumber = selectedContact.getPhone();
                    PhoneCaller phoneCaller = new PhoneCaller(requireActivity());

                    phoneCaller.callPhone(phoneNumber);
                }
            });
            callPersonLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press copies the contact's number instead of calling it, and returns
                    // true so the click listener does not fire as well.
                    ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(requireActivity().CLIPBOARD_SERVICE);
                    clipboard.setText(selectedContact.getPhone());
                    UiUtils.showLongToast("Copied to Clipboard.");
                    return true;
                }
            });
        }
        // The profile request is keyed by the fragment's user id, so it runs without a local contact too.
        Call<SPResult> serviceCall = ApiClient.getInstance().createService(UserService.class).getUserProfile(userId);
        final ObjectMapper objMapper = ApplicationFile.getInstance().getObjectMapper();
        ApiClient.enqueueWithExecutor(serviceCall,
                R.string.loading, new ResultCallback() {
                    @Override
                    public void execute(final SPResult spResult) {
                         // The response is converted to a map, and its "companyDetails" entry is
                         // read as a list. For example, two entries make the card visible and add
                         // two rows; an absent or empty list leaves the card as laid out.
                         ArrayList<?> companyArrayList = (ArrayList<?>) objMapper.convertValue(spResult.getResponse(), HashMap.class).get("companyDetails");
                        if (companyArrayList != null && companyArrayList.size() > 0) {
                            companyCardView.setVisibility(View.VISIBLE);
                            for (Object companyJs : companyArrayList) {
                                ModelCompanyUserProfile userProfile = objMapper.convertValue(companyJs, ModelCompanyUserProfile.class);
                                addCompanyProfile(userProfile);
                            }
                        }
                    }
                });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // The root view is also hidden here, matching the hidden state the back actions leave.
        rootView.setVisibility(View.GONE);
        super.onStop();
    }

    @Override
    public void onResume() {
        try {
            // The contact is read again on every resume, so the name and number reflect the
            // current database.
            ModelContact contact = AppContainer.instance.getDatabaseHelper().getContactDao().buildUserWhere(getContext(), userId).queryForFirst();
            if (contact != null) {
                userNameText.setText(contact.getUserName());
                userPhoneText.setText(contact.getPhone());
            }
            // The root view takes focus so that its key listener receives the back key.
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the release of the back key is consumed; the press and all other keys
                    // return false and pass on.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        rootView.setVisibility(View.GONE);
                        getFragmentManager().beginTransaction().hide(UserProfileFragment.this).commit();
                        return true;
                    }
                    return false;
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        Log.e("detach", "detach");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.e("detach", "detach");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.e("detach", "detach");
        super.onDetach();
    }


}
