/*
 * Binds a navigation node to a tile that shows an icon or loaded image and a one-line description
 * chosen by node type. Form-submission nodes show their own description. Group, learning-center,
 * scheduler and failed-submission nodes show theirs in the adapter's text colour. Any other type
 * shows a summary of its child names from the app-wide navigation repository. Tile size is fixed
 * from the adapter at construction, and bindNode lets the base class bind first before setting the
 * description and image.
 */
package com.callevik.android.viewholders;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.Checks;
import app.util3.CollectionUtils;
import app.util3.UiUtils;

import com.callevik.android.R;
import com.callevik.android.adapters.NodeTileAdapter;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.widgets.GlideApp;

import navigation.AppContainer;

import java.util.ArrayList;

public class DescriptionTileViewHolder extends TileViewHolder {
    LinearLayout imageContainer;
    ImageView imageView;
    TextView textView;
    TextView descriptionTextView;

    public DescriptionTileViewHolder(final View view, NodeTileAdapter adapter) {
        super(view, adapter);
        imageContainer = view.findViewById(R.id.adaniTileImageView);
        imageView = view.findViewById(R.id.imgView);
        textView = view.findViewById(R.id.textView);
        tileTextView = view.findViewById(R.id.tileTextView);
        descriptionTextView = view.findViewById(R.id.tileDescriptionTextView);

        // In the plain tile list, meaning neither nested nor full-screen mode, every card takes
        // the adapter's fixed tile width.
        if (!adapter.nestedMode && !adapter.fullScreen)
            parentCardView.getLayoutParams().width = adapter.getTileWidth();

        // A non-zero value from getTileWidthPercent is applied as the card's height; zero leaves
        // the height from the layout.
        if (Checks.isNonZero(adapter.getTileWidthPercent()))
            parentCardView.getLayoutParams().height = adapter.getTileWidthPercent();
    }

    @Override
    public void bindNode(final NavigationNode node, int position) {
        super.bindNode(node, position);

        if (node.isFormSubmissionType()) {
            if (this.descriptionTextView != null) {
                // Without a description the view is set to GONE, so it takes no layout space.
                if (Checks.isNotEmpty(node.getDescription())) {
                    this.descriptionTextView.setText(node.getDescription());
                    this.descriptionTextView.setVisibility(View.VISIBLE);
                } else
                    this.descriptionTextView.setVisibility(View.GONE);
            }
        } else if (node.isGroupType() || node.isLearningCenterType() || node.isSchedulerType() || node.isFailedSubmissionsType()) {

            if (this.descriptionTextView != null) {
                // The adapter returns a colour resource id for this node and position, which
                // ContextCompat resolves to the actual colour value.
                int color = androidx.core.content.ContextCompat.getColor(UiUtils.unwrapContext(descriptionTextView.getContext()), adapter.getTextColor(node, position));
                this.descriptionTextView.setTextColor(color);
                if (Checks.isNotEmpty(node.getDescription())) {
                    this.descriptionTextView.setText(node.getDescription());
                    this.descriptionTextView.setVisibility(View.VISIBLE);
                } else
                    this.descriptionTextView.setVisibility(View.GONE);
            }
            // For failed-submission nodes the retry-all flag overrides the visibility set just
            // above. With the button shown the description is hidden; otherwise it is made visible
            // even when it has no text.
            if (node.isFailedSubmissionsType() && this.descriptionTextView != null) {
                if (node.showRetryAllButton()) {
                    this.descriptionTextView.setVisibility(View.GONE);
                } else {
                    this.descriptionTextView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The raw cast needs the repository to return an ArrayList for this node id; any other
            // list type would throw ClassCastException.
            final ArrayList childTypes = (ArrayList) AppContainer.Companion.getInstance().getNavigationNodeRepository().getChildNames(node.getNodeId());

            if (this.descriptionTextView != null) {
                if (CollectionUtils.isNotEmpty(childTypes)) {
                    this.descriptionTextView.setVisibility(View.VISIBLE);

                    // Example: children named A, B and C give "A and 2 more"; a single child gives
                    // just its name; no children hides the view.
                    if (childTypes.size() > 1) {
                        String description = childTypes.get(0).toString() + " and " + (childTypes.size() - 1) + " more";
                        this.descriptionTextView.setText(description);
                    } else {
                        String description = childTypes.get(0).toString();
                        this.descriptionTextView.setText(description);
                    }
                } else {
                    this.descriptionTextView.setVisibility(View.GONE);
                }
            }
        }

        // This holder never shows the plain text view.
        this.textView.setVisibility(View.GONE);

        this.imageView.setVisibility(View.VISIBLE);
        // Report tiles crop their image to fill the view over a background colour, which is the
        // first element of the adapter's colour pair for this node; other types get a transparent
        // background.
        if (node.isReportType()) {
            this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final Pair pairImagePosition = adapter.getTileColors(node, position);
            this.imageView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this.imageView.getContext(), (Integer) pairImagePosition.first));
        } else {
            this.imageView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this.imageView.getContext(), R.color.transparent));
        }

        // Without media the node type's icon is set directly; with media Glide loads the URL and
        // shows that same icon as a placeholder until the image arrives.
        if (node.getMedia() == null) {
            this.imageView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.imageView.getContext(), adapter.getIconResource(
                    node.getNodeType()
            )));
        } else {
            GlideApp.with(this.imageView.getContext())
                    .load(node.getMedia().getUrl())
                    .placeholder(adapter.getIconResource(
                            node.getNodeType()
                    ))
                    .into(this.imageView);
        }
        // As with the description, a shown retry-all button hides the image for failed-submission
        // nodes, and otherwise the image stays visible.
        if (node.isFailedSubmissionsType()) {
            if (node.showRetryAllButton()) {
                this.imageView.setVisibility(View.GONE);
            } else {
                this.imageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
