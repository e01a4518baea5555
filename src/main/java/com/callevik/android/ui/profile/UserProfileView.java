/*
 * Callbacks a user-profile screen implements to show a loading state, a company user profile, a
 * contact and media, on top of the ToastView methods it inherits. showMediaLists receives two
 * media lists at once, packed into one Pair.
 */
package com.callevik.android.ui.profile;

import android.util.Pair;

import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.media.BaseMediaInterface;

import java.util.ArrayList;
import java.util.List;

public interface UserProfileView  extends ToastView {

    void showLoading();

    void hideProgressBar();

    void showProfile(ModelCompanyUserProfile responseModel);

    void showContact(ModelContact contact);

    void showMedia(List<BaseMediaInterface> listMedia);

    void showMediaLists(Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>> listPair);
}
