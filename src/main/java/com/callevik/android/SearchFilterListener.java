package com.callevik.android;

import com.callevik.android.models.ModelForm;
import com.callevik.android.models.SearchOperationPojo;

import java.util.ArrayList;

/**
 * The form filter builder's screen, told about changes made in its list of filter rows.
 */
public interface SearchFilterListener {

    void onSearchChanged(ArrayList<SearchOperationPojo> updatedFilterArray);

    void removeSearchItem(int position);

    void showFieldSelector(ModelForm selectedForm);
}
