/*
 * Declares the one method a component implements to inject a GalleryActivity.
 */
package com.callevik.android.ui.mediaGroupMember.gallery;

public interface GalleryActivityInjector {
  void injectGalleryActivity(GalleryActivity galleryActivity);
}
