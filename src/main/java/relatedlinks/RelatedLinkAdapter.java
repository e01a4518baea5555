package relatedlinks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.R;
import com.callevik.android.models.RelatedLink;
import com.callevik.android.ui.caseManagement.relatedLinks.RelatedLinkViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of related links; every row gets the same click listener, which maps the row back to its
 * position.
 */
public class RelatedLinkAdapter extends RecyclerView.Adapter<RelatedLinkViewHolder> {
    private final View.OnClickListener clickListener;
    private List<RelatedLink> items = new ArrayList<>();

    public RelatedLinkAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public List<RelatedLink> getItems() {
        return items;
    }

    public void setItems(List<RelatedLink> items) {
        this.items = items != null ? items : new ArrayList<RelatedLink>();
        notifyDataSetChanged();
    }

    @Override
    public RelatedLinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_related_link, parent, false);
        return new RelatedLinkViewHolder(view, parent.getContext(), clickListener);
    }

    @Override
    public void onBindViewHolder(RelatedLinkViewHolder holder, int position) {
        holder.bindView(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
