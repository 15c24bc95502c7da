/*
 * Stand-in for the support library's RecyclerView, under the names the code uses: a scrolling
 * vertical list that makes one holder per row of its adapter (a_2) and binds every row again when
 * the adapter says its data changed.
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
    private final List<x> holders = new ArrayList<>();
    private a_2 adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
    }

    public void setAdapter(a_2 adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        rows.removeAllViews();
        holders.clear();
        for (int position = 0; position < adapter.a(); position++) {
            x holder = adapter.a(rows, 0);
            holders.add(holder);
            rows.addView(holder.itemView, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            adapter.a(holder, position);
        }
    }

    private void dataChanged() {
        for (int position = 0; position < holders.size(); position++) {
            adapter.a(holders.get(position), position);
        }
    }

    /** The adapter: a() is the row count, a(ViewGroup, int) makes a holder, a(x, int) binds it. */
    public abstract static class a_2 {
        RecyclerView recyclerView;

        public abstract int a();

        public abstract x a(ViewGroup parent, int viewType);

        public abstract void a(x holder, int position);

        /** Tells the list that the data changed, so it binds its rows again. */
        public final void c() {
            if (recyclerView != null) {
                recyclerView.dataChanged();
            }
        }
    }

    /** The view holder of one row. */
    public abstract static class x {
        public final View itemView;

        public x(View itemView) {
            this.itemView = itemView;
        }
    }
}
