package com.callevik.android.ui.base;

import com.callevik.android.ApplicationFile;

/**
 * The application's injector: the singleton component fills ApplicationFile's fields through it.
 */
public interface ApplicationInjector {
    void injectApplicationFile(ApplicationFile applicationFile);
}
