/*
 * Stand-in for the support library's RecyclerView: a scrolling vertical list that makes one holder
 * per row of its adapter and binds every row again when the adapter says its data changed.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {
    private final LinearLayout rows;
    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /**
     * The layout manager is ignored and rows are always stacked vertically; the library lays out
     * nothing without one.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        rows.removeAllViews();
        holders.clear();
        // Creates and binds a holder for every row at once, always with view type 0; the library
        // creates only the rows on screen and recycles them.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
            holders.add(holder);
            rows.addView(holder.itemView, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            adapter.onBindViewHolder(holder, position);
        }
    }

    private void dataChanged() {
        // Only the holders made in setAdapter are bound again, so rows added or removed later
        // never appear, unlike the library.
        for (int position = 0; position < holders.size(); position++) {
            adapter.onBindViewHolder(holders.get(position), position);
        }
    }

    public abstract static class Adapter {
        RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        /** Tells the list that the data changed, so it binds its rows again. */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.dataChanged();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
