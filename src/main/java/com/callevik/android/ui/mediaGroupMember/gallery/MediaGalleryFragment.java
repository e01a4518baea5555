/*
 * Shows, in a three-column grid, the media items whose content type contains image, video or
 * audio. The full list and a title travel in the fragment arguments set by newInstance.
 * onCreateView filters the list, and setupGrid sizes each cell to a third of the screen width and
 * sets the empty-state message.
 */
package com.callevik.android.ui.mediaGroupMember.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.gallery.GalleryAdapter;
import app.util3.UiUtils;
import app.util.Checks;
import com.callevik.android.R;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.widgets.EmptyRecyclerView;

import java.util.ArrayList;

public class MediaGalleryFragment extends Fragment {

    /**
     * Keeps items in their original order in a new list. If the input fails Checks.isNotNull, the
     * result is empty.
     */
    private ArrayList filterMedia(ArrayList<BaseMediaInterface> mediaList) {
        ArrayList<BaseMediaInterface> avList = new ArrayList<>();
        if (Checks.isNotNull(mediaList)) {
            for (int i = 0; i < mediaList.size(); i++) {
                BaseMediaInterface item = mediaList.get(i);
                // The match is on substrings, so "video/mp4" and "audio/mpeg" are kept while
                // "application/pdf" is dropped.
                if ((item.getMediaAnswer().getContentType().contains("image") ||
                        item.getMediaAnswer().getContentType().contains("video") ||
                        item.getMediaAnswer().getContentType().contains("audio"))) {
                    avList.add(item);
                }
            }
        }
        return avList;
    }

    public static MediaGalleryFragment newInstance(ArrayList mediaList, String toolBarTitle) {
        MediaGalleryFragment mediaGalleryFragment = new MediaGalleryFragment();
        Bundle args = new Bundle();
        // These two keys must match the ones read back in onCreateView, including the spelling
        // "toolBarTittle".
        args.putSerializable("mediaList", mediaList);
        args.putString("toolBarTittle", toolBarTitle);
        mediaGalleryFragment.setArguments(args);
        return mediaGalleryFragment;
    }

    private void setupGrid(EmptyRecyclerView recyclerViewMedia, ArrayList<BaseMediaInterface> avList,
                           String toolbarTittle) {
        // The column count of 3 here must match the divisor used for the cell width below.
        recyclerViewMedia.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerViewMedia.showEmptyView(getString(R.string.no_media, toolbarTittle), R.drawable.ic_no_media);
        // Integer division drops the remainder: 1080 gives 360, and 1081 also gives 360.
        int width = UiUtils.getScreenWidth(getContext()) / 3;
        recyclerViewMedia.setAdapter(new GalleryAdapter(getContext(), avList, width));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.fragment_only_media, container, false);

        EmptyRecyclerView recyclerViewMedia = (EmptyRecyclerView) mainView.findViewById(R.id.recycler_view);
        ArrayList<BaseMediaInterface> mediaList = new ArrayList<>();
        String tootbarTittle = null;
        if (getArguments() != null) {
            try {
                // Without arguments, or after a failed cast, the list stays or becomes empty, and
                // the grid then shows the empty view.
                mediaList = (ArrayList) getArguments().getSerializable("mediaList");
                tootbarTittle = getArguments().getString("toolBarTittle");

            } catch (Exception e) {
                e.printStackTrace();
                mediaList = new ArrayList<>();
            }
        }
        // The filtered list goes straight to the adapter, so the grid only ever holds image, video
        // and audio items.
        setupGrid(recyclerViewMedia, filterMedia(mediaList), tootbarTittle);
        return mainView;
    }


}
