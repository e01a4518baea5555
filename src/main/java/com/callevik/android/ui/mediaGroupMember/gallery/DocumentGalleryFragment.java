/*
 * Shows, as a vertical list, the media items whose content type is not audio, image or video. The
 * full list and a title travel in the fragment arguments set by newInstance. The list is filtered
 * in onCreateView and handed to DocumentCustomAdapter, and the title is formatted into the
 * empty-state message.
 */
package com.callevik.android.ui.mediaGroupMember.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.Checks;
import com.callevik.android.R;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.mediaGroupMember.gallery.mediaCustomAdapters.DocumentCustomAdapter;
import com.callevik.android.widgets.EmptyRecyclerView;

import java.util.ArrayList;

public class DocumentGalleryFragment extends Fragment {
    /**
     * Builds a new list and leaves the input untouched. If the input fails Checks.isNotNull, the
     * result is empty.
     */
    private ArrayList<BaseMediaInterface> filterDocuments(ArrayList<BaseMediaInterface> mediaList) {
        ArrayList<BaseMediaInterface> docList = new ArrayList<>();
        if (Checks.isNotNull(mediaList)) {
            for (int i = 0; i < mediaList.size(); i++) {
                BaseMediaInterface item = mediaList.get(i);
                // The match is on substrings, so "application/pdf" is kept while "image/png" and
                // "video/mp4" are dropped.
                if (Checks.not((item.getMediaAnswer().getContentType().contains("audio")
                        || item.getMediaAnswer().getContentType().contains("image") ||
                        item.getMediaAnswer().getContentType().contains("video")))) {
                    {
                        docList.add(item);
                    }
                }
            }
        }
        return docList;
    }

    public static DocumentGalleryFragment newInstance(ArrayList mediaList, String toolBarTitle) {
        DocumentGalleryFragment documentGalleryFragment = new DocumentGalleryFragment();
        Bundle args = new Bundle();
        // These two keys must match the ones read back in onCreateView, including the spelling
        // "toolBarTittle".
        args.putSerializable("mediaList", mediaList);
        args.putString("toolBarTittle", toolBarTitle);
        documentGalleryFragment.setArguments(args);
        return documentGalleryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_document, container, false);

        ArrayList<BaseMediaInterface> mediaList = new ArrayList<>();
        String tootbarTittle = null;
        // Without arguments the list stays empty and the title stays null.
        if (getArguments() != null) {
            try {
                mediaList = (ArrayList) getArguments().getSerializable("mediaList");
                tootbarTittle = getArguments().getString("toolBarTittle");
            } catch (Exception e) {
                e.printStackTrace();
                mediaList = new ArrayList<>();
            }

        }
        EmptyRecyclerView recyclerViewDoc = mainView.findViewById(R.id.recycler_view);
        recyclerViewDoc.setLayoutManager(new LinearLayoutManager(getContext()));
        // The empty-state text and icon are registered before the adapter is attached.
        recyclerViewDoc.showEmptyView(getString(R.string.no_documents, tootbarTittle), R.drawable.ic_no_document);
        // Filtering happens after the empty view is set, and only the filtered list reaches the
        // adapter.
        mediaList = filterDocuments(mediaList);
        DocumentCustomAdapter customAdapter = new DocumentCustomAdapter(getContext(), mediaList);
        recyclerViewDoc.setAdapter(customAdapter);


        return mainView;
    }
}
