/*
 * Shows the related links of the current form answer as a list. On each resume it looks up the
 * answer by the host's answer id and asks the presenter to count that answer's child answers per
 * form schema; the presenter then drives showLoading, showLinks or onLinksError, and hideLoading.
 * Tapping a row hands that link's form schema identifier and name back to the host. The host and
 * the form schema identifiers arrive through setters and must be set before the fragment resumes.
 */
package com.callevik.android.ui.caseManagement.relatedLinks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.AnswerIdentifier;
import com.callevik.android.models.FormSchemaIdentifier;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.RelatedLink;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import relatedlinks.RelatedLinkAdapter;
import relatedlinks.RelatedLinksView;

public class RelatedLinksFragment extends RelatedLinksHiltBaseFragment implements RelatedLinksView {

    private RelatedLinkAdapter adapter;

    @Inject
    RelatedLinksPresenter<RelatedLinksView> presenter;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.relatedLinkRecyclerView)
    EmptyRecyclerView mRelatedLinkRecyclerView;

    private RelatedLinksHost host;

    /**
     * Implemented by the screen that embeds this fragment: it supplies the parent answer and opens
     * a chosen link.
     */
    public interface RelatedLinksHost {
        ModelFormAnswer getAnswer();

        void openRelatedLink(FormSchemaIdentifier formSchemaIdentifier, String linkTitle);
    }

    View rootView;

    private void setupRecyclerView() {
        mRelatedLinkRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this.getContext()));
        mRelatedLinkRecyclerView.addItemDecoration(new DividerItemDecoration(this.getContext(), DividerItemDecoration.VERTICAL));
        adapter = new RelatedLinkAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row's position can be NO_POSITION while the adapter is updating or
                // the row is being removed, so the tap is dropped instead of indexing the item
                // list.
                int position = mRelatedLinkRecyclerView.getChildAdapterPosition(v);
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                RelatedLink item = adapter.getItems().get(position);

                host.openRelatedLink(item.getFormSchemaIdentifier(), item.getName());
            }
        });
        mRelatedLinkRecyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Detach a view kept from an earlier creation before inflating a new one
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            rootView = null;
        }

        // Always true here because the block above clears rootView, so every call inflates the
        // layout, binds the views and builds a fresh adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_related_links, container, false);
            ButterKnife.bind(this, rootView);
            setupRecyclerView();
        }

        return rootView;
    }

    private List<FormSchemaIdentifier> formSchemaIdentifiers;
    private List<AnswerIdentifier> answerIdentifiers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Uses the copy of the answer found in the repository by the host answer's id, and its
        // child answer identifiers, not the list given through setAnswerIdentifiers.
        ModelFormAnswer answer = vhComponent.getFormAnswerRepository().findByAnswerId(host.getAnswer().getAnswerId());

        presenter.loadRelatedLinks(formSchemaIdentifiers, answer.getChildAnswerIdentifiers());
    }

    @Override
    public void onLinksError(Throwable throwable) {
        showSnackbarRes(R.string.some_error_occurred);
    }

    @Override
    public void showLinks(List<RelatedLink> relatedLinks) {
        adapter.setItems(relatedLinks);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    public void setAnswerIdentifiers(ArrayList<AnswerIdentifier> answerIdentifiers) {
        // Keeps its own copy, so later changes to the caller's list do not reach this fragment; a
        // null argument throws.
        this.answerIdentifiers = new ArrayList<>(answerIdentifiers);
    }

    public void setFormSchemaIdentifiers(ArrayList<FormSchemaIdentifier> formSchemaIdentifiers) {
        this.formSchemaIdentifiers = new ArrayList<>(formSchemaIdentifiers);
    }

    public void setHost(RelatedLinksHost host) {
        this.host = host;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
