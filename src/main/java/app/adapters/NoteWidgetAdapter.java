/*
 * Binds a list of note widgets into RecyclerView rows, each with an optional title and
 * description. Each part is shown only when its text is non-blank. Both are centered when either
 * is missing, and the whole row is hidden when both are.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.navigation.widget.NoteWidget;

import java.util.ArrayList;
import java.util.List;

import text.StringUtils;

public final class NoteWidgetAdapter extends RecyclerView.Adapter <NoteWidgetAdapter.NoteViewHolder> {
    /**
     * The list is kept by reference, and getItemCount reads its current size on every call.
     */
    public List<NoteWidget> notes;

    public NoteWidgetAdapter(ArrayList<NoteWidget> notes) {
        this.notes = notes;
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, final int i) {
        String description = null;
        String title = null;
        final NoteWidget noteWidget = notes.get(i);
        // Label and description wrappers may be null, which leaves the matching text null.
        if (noteWidget.getLabel() != null) {
            title = noteWidget.getLabel().getString();
        }
        // An empty title is hidden rather than left alone, so a recycled holder does not keep a
        // previous note's text.
        if (!(title == null || StringUtils.isBlank(title))) {
            if (holder.titleView != null) {
                holder.titleView.setText(title);
            }
            if (holder.titleView != null) {
                holder.titleView.setVisibility(View.VISIBLE);
            }

        } else if (holder.titleView != null) {
            holder.titleView.setVisibility(View.GONE);
        }
        if (noteWidget.getDescription() != null) {
            description = noteWidget.getDescription().getString();
        }
        if (!(description == null || StringUtils.isBlank(description))) {
            if (holder.descriptionView != null) {
                holder.descriptionView.setText(description);
            }
            if (holder.descriptionView != null) {
                holder.descriptionView.setVisibility(View.VISIBLE);
            }
        } else if (holder.descriptionView != null) {
            holder.descriptionView.setVisibility(View.GONE);
        }


        {
            // Centering happens as soon as one of the two texts is empty, so a lone title or lone
            // description sits centered.
            boolean isTitleEmpty = (title == null || StringUtils.isBlank(title)) ? true : false;
            boolean isDescriptionEmpty = description == null || StringUtils.isBlank(description) ? true : false;
            if (isTitleEmpty || isDescriptionEmpty) {
                if (holder.titleView != null) {
                    holder.titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
                if (holder.descriptionView != null) {
                    holder.descriptionView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
            }
        }
        {
            // The row is made visible first because holders are recycled. It is hidden again only
            // when both title and description are empty.
            boolean isTitleEmpty = (title == null || StringUtils.isBlank(title)) ? true : false;
            holder.itemView.setVisibility(View.VISIBLE);
            if(isTitleEmpty){
                {
                    boolean isDescriptionEmpty = (description == null || StringUtils.isBlank(description)) ? true : false;
                    if (isDescriptionEmpty) {
                        holder.itemView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent but not attached, so the RecyclerView gets proper layout
        // params and adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.note_widget_row, viewGroup, false);
        return new NoteViewHolder(view);
    }

    static public final class NoteViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public final TextView descriptionView;

        public NoteViewHolder(final View itemView) {
            super(itemView);
            // findViewById returns null if the layout lacks an id, which is why binding checks
            // each view for null.
            this.titleView = (TextView)itemView.findViewById(R.id.note_widget_row_title);
            this.descriptionView = (TextView)itemView.findViewById(R.id.note_widget_row_description);

        }
    }
}
