/*
 * Declares one callback that hands a ready MediaFragment to its implementer.
 */
package com.callevik.android.mediaDirectory;

public interface MediaFragmentListener {

    void onMediaFragmentReady(MediaFragment mediaFragment);

}
