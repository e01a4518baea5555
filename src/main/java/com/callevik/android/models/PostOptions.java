/*
 * Resolves the localized delete label once, when the class first loads.
 */
package com.callevik.android.models;

import com.callevik.android.R;
import com.callevik.android.ApplicationFile;

public class PostOptions {
    public static final String DELETE = ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.delete);
}
