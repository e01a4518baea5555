/*
 * Supplies ViewPager pages, one fragment per media item, picking an audio, video, image or
 * document fragment by content type. Each fragment also gets the callback, the three ids and the
 * whole list. At mainPosition, video and image pages get "imageMain" (video also true) and other
 * positions get "someOtherName". Audio gets a boolean for the same test. instantiateItem and
 * destroyItem keep registeredFragments matched to live pages for getFragment.
 */
package com.callevik.android.ui.media;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.media.fragments.GalleryAudioMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryDocMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryImageMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryVideoMediaFragment;

import java.util.List;
import java.util.UUID;

public class GalleryPagerAdapter extends FragmentStatePagerAdapter {
    private final List<BaseMediaInterface> mediaItems;
    /**
     * Defaults to 0, so the first page counts as main until setMainPosition is called.
     */
    private int mainPosition;
    private UUID groupId;
    private UUID directoryId;
    private UUID mediaId;
    private VideoPlayerCallback callback;
    // Pages the pager currently holds, by position.
    private final SparseArray<Fragment> registeredFragments = new SparseArray<>();

    /**
     * The list is kept as given, not copied, so a change to it needs notifyDataSetChanged before
     * the pager sees the new count.
     */
    public GalleryPagerAdapter(FragmentActivity activity, final List<BaseMediaInterface> mediaItems, VideoPlayerCallback callback, UUID groupId, UUID directoryId, UUID mediaId) {
        super(activity.getSupportFragmentManager());
        this.mediaItems = mediaItems;
        this.callback = callback;
        this.groupId = groupId;
        this.directoryId = directoryId;
        this.mediaId = mediaId;
    }

    @Override
    public Fragment getItem(int position) {
        if (isValidPosition(position)) {
            MediaAnswer mediaAnswer = mediaItems.get(position).getMediaAnswer();
            // Matched by lowercase substring in the order audio, video, image. For example,
            // "video/mp4" gives a video page and "application/pdf" falls through to a document
            // page. The content type must be non-null.
            if (mediaAnswer.getContentType().toLowerCase().contains("audio")) {
                return GalleryAudioMediaFragment.newInstance(mediaItems.get(position), callback, groupId, directoryId, mediaId, mediaItems, (mainPosition == position));
            } else if (mediaAnswer.getContentType().toLowerCase().contains("video")) {

                if (mainPosition == position)
                    return GalleryVideoMediaFragment.newInstance(mediaItems.get(position), callback, groupId, directoryId, mediaId, mediaItems, "imageMain", true);
                else
                    return GalleryVideoMediaFragment.newInstance(mediaItems.get(position), callback, groupId, directoryId, mediaId, mediaItems, "someOtherName", false);
            } else if (mediaAnswer.getContentType().toLowerCase().contains("image")) {
                if (mainPosition == position)
                    return GalleryImageMediaFragment.newInstance(mediaItems.get(position), callback, groupId, directoryId, mediaId, mediaItems, "imageMain");
                else
                    return GalleryImageMediaFragment.newInstance(mediaItems.get(position), callback, groupId, directoryId, mediaId, mediaItems, "someOtherName");
            } else {
                return GalleryDocMediaFragment.newInstance(mediaItems.get(position), callback, groupId, directoryId, mediaId, mediaItems);
            }
        }
        // Reached when the list is null or the position is outside 0..size-1.
        return null;

    }

    private boolean isValidPosition(int position) {
        return mediaItems != null && position >= 0 && position < mediaItems.size();
    }

    @Override
    public int getCount() {
        return mediaItems != null ? mediaItems.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns a fragment it already holds or restored, or a new one from
        // getItem. Recording it here lets getFragment find it.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the entry before the superclass destroys the page keeps getFragment from
        // returning a fragment that is going away.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The page fragment the pager holds at this position, or null when it has none there.
     */
    public Fragment getFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited result is POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild
        // existing pages.
        return super.getItemPosition(object);
    }

    public void setMainPosition(int mPosition) {
        // Only getItem reads this, so pages already created keep the main or other choice they
        // were built with.
        mainPosition = mPosition;
    }
}
