/*
 * Binds a navigation node as a titled section whose children appear in a nested RecyclerView
 * driven by a new NodeTileAdapter built on each bind. Only the first maxChildren children are
 * copied into the nested list. The nested layout follows the node's display-orientation width
 * percentage: one column for full width, two for half and three for a third. Without that setting,
 * the full-width flag picks one column, and otherwise a two-column grid is used. The new adapter
 * is assigned to the holder's adapter field before it is attached to the nested list.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.formfields.FormFieldUtils;
import app.util.Checks;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.R;
import com.callevik.android.adapters.NodeTileAdapter;
import com.callevik.android.models.DisplayOrientationConfiguration;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.types.Preferences;

import java.util.ArrayList;

public class HorizontalTileViewHolder extends TileViewHolder {

    /**
     * Public and mutable, so a change affects the next bind of every holder; it caps the children
     * passed down, for example 6 children become the first 4.
     */
    public static int maxChildren = 4;
    private final RecyclerView horizontalRecyclerView;
    private final TextView viewMoreTextView;
    private final ImageView viewMoreImageView;
    private final ObjectMapper objectMapper;
    private final Preferences preferences;

    public HorizontalTileViewHolder(View view, NodeTileAdapter adapter, ObjectMapper objectMapper, Preferences preferences) {
        super(view, adapter);

        this.horizontalRecyclerView = view.findViewById(R.id.horizontalRecyclerView);
        this.viewMoreTextView = view.findViewById(R.id.textView_view_more);
        this.viewMoreImageView = view.findViewById(R.id.imageView_view_more);
        this.objectMapper = objectMapper;
        this.preferences = preferences;
    }

    @Override
    public void bindNode(final NavigationNode node, int position) {
        // The title is styled with the tile-name configuration only when both it and the layout
        // config exist; otherwise buildStyledText gets null.
        if (this.tileTextView != null) {
            TextConfiguration tileNameTextConfig = null;
            if (Checks.isNotNull(node.getTileLayoutConfig())
                    && Checks.isNotNull(node.getTileLayoutConfig().getTileNameConfiguration())) {
                tileNameTextConfig = node.getTileLayoutConfig().getTileNameConfiguration();
            }
            this.tileTextView.setText(FormFieldUtils.buildStyledText(this.tileTextView, node.getLocalisedTitle(), tileNameTextConfig));
        }

        // View-more appears only for a non-label node that has children and whose flag asks for
        // it; labels always hide it.
        if (node.isLabelType()) {
            this.viewMoreTextView.setVisibility(View.GONE);
            this.viewMoreImageView.setVisibility(View.GONE);
        } else if (Checks.hasItems(node.getChildren()) && node.isShowViewMoreForForms()) {
            this.viewMoreTextView.setVisibility(View.VISIBLE);
            this.viewMoreImageView.setVisibility(View.VISIBLE);
        } else {
            this.viewMoreTextView.setVisibility(View.GONE);
            this.viewMoreImageView.setVisibility(View.GONE);
        }

        if (this.parentCardView != null) {
            // Only a card click opens the node, and label nodes ignore it; the listener is
            // replaced on each bind.
            this.parentCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Checks.not(node.isLabelType())) {
                        adapter.onNodeClicked(node);
                    }
                }
            });
        }


        // Every branch below assigns this, including the switch default, so it is never null when
        // it is set on the list.
        RecyclerView.LayoutManager layoutManager = null;

        horizontalRecyclerView.setVisibility(View.VISIBLE);
        // The width percentage is matched as an exact string. "50.0" and "33.0" select grids,
        // while "100.0" and any other text, such as "50" or "25.0", fall to the single-column
        // default.
        if (Checks.isNotNull(node.getDisplayOrientationConfiguration())
                && Checks.isNotEmpty(node.getDisplayOrientationConfiguration().getWidthPercentage())) {
            final DisplayOrientationConfiguration displayOrientationConfiguration = node.getDisplayOrientationConfiguration();

            // A node without a width percentage takes the branches below this one
            if (Checks.isNotEmpty(displayOrientationConfiguration.getWidthPercentage())) {
                switch (displayOrientationConfiguration.getWidthPercentage()) {
                    case "100.0":
                    default:
                        // This assignment replaces the holder's adapter field, and the new adapter
                        // takes its listener and repository from the one held before. Because
                        // subList is a view backed by the node's list, it is copied into a new
                        // ArrayList of at most maxChildren entries. The flag after the list is
                        // true only when the children list is null.
                        adapter = new NodeTileAdapter(
                                adapter.listener,
                                this.objectMapper,
                                this.preferences,
                                node.getNodeId().toString(),
                                false,
                                "FULL_SCREEN",
                                displayOrientationConfiguration.getHeightPercentage(),
                                false,
                                Checks.isNotNull(node.getChildren()) ?
                                        new ArrayList<NavigationNode>(node.getChildren().subList(0, Math.min(node.getChildren().size(), maxChildren)))
                                        :
                                        null,
                                Checks.isNull(node.getChildren()),
                                adapter.getRepository()
                        );
                        // Full-width tiles are stacked one per row.
                        layoutManager = new LinearLayoutManager(adapter.activity);
                        break;
                    case "50.0":
                        NodeTileAdapter adapter1 = new NodeTileAdapter(
                                adapter.listener,
                                this.objectMapper,
                                this.preferences,
                                node.getNodeId().toString(),
                                false,
                                "HALF_SCREEN",
                                displayOrientationConfiguration.getHeightPercentage(),
                                false,
                                Checks.isNotNull(node.getChildren()) ?
                                        new ArrayList<NavigationNode>(node.getChildren().subList(0, Math.min(node.getChildren().size(), maxChildren)))
                                        :
                                        null,
                                Checks.isNull(node.getChildren()),
                                adapter.getRepository()
                        );
                        adapter = adapter1;
                        // Half-width tiles sit two per row, so the four-child cap gives at most
                        // two rows.
                        layoutManager = new GridLayoutManager(adapter1.activity, 2);
                        break;
                    case "33.0":

                        adapter = new NodeTileAdapter(
                                adapter.listener,
                                this.objectMapper,
                                this.preferences,
                                node.getNodeId().toString(),
                                false,
                                "ONE_THIRD",
                                displayOrientationConfiguration.getHeightPercentage(),
                                false,
                                Checks.isNotNull(node.getChildren()) ?
                                        new ArrayList<NavigationNode>(node.getChildren().subList(0, Math.min(node.getChildren().size(), maxChildren)))
                                        :
                                        null,
                                Checks.isNull(node.getChildren()),
                                adapter.getRepository()
                        );
                        // Third-width tiles sit three per row, so four children give one row of
                        // three and a row of one.
                        layoutManager = new GridLayoutManager(adapter.activity, 3);
                        break;
                }
            }
        } else if (node.isFullWidthTile()) {
            // Without a width percentage, a full-width node gets one column and an empty height
            // percentage.
            adapter = new NodeTileAdapter(
                    adapter.listener,
                    this.objectMapper,
                    this.preferences,
                    node.getNodeId().toString(),
                    false,
                    "FULL_SCREEN",
                    "",
                    false,
                    Checks.isNotNull(node.getChildren()) ?
                            new ArrayList<NavigationNode>(node.getChildren().subList(0, Math.min(node.getChildren().size(), maxChildren)))
                            :
                            null,
                    Checks.isNull(node.getChildren()),
                    adapter.getRepository()
            );
            layoutManager = new LinearLayoutManager(adapter.activity);
        } else {
            // This is the fallback for nodes with neither setting: a half-screen grid of two
            // columns with an empty height percentage.
            NodeTileAdapter adapter4 = new NodeTileAdapter(
                    adapter.listener,
                    this.objectMapper,
                    this.preferences,
                    node.getNodeId().toString(),
                    false,
                    "HALF_SCREEN",
                    "",
                    false,
                    Checks.isNotNull(node.getChildren()) ?
                            new ArrayList<NavigationNode>(node.getChildren().subList(0, Math.min(node.getChildren().size(), maxChildren)))
                            :
                            null,
                    Checks.isNull(node.getChildren()),
                    adapter.getRepository()
            );
            adapter = adapter4;
            layoutManager = new GridLayoutManager(adapter4.activity, 2);
        }

        this.horizontalRecyclerView.setAdapter(adapter);
        // A limit of zero means grid-type views are never kept in the recycled pool, so each one
        // is created fresh rather than reused.
        this.horizontalRecyclerView.getRecycledViewPool().setMaxRecycledViews(NodeTileAdapter.VIEW_TYPE_GRID, 0);
        // The layout manager is replaced on every bind, because the column count can differ from
        // the previous node's.
        this.horizontalRecyclerView.setLayoutManager(layoutManager);
    }
}
