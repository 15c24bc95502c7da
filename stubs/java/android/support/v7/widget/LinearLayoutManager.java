/*
 * Stand-in for the support library's LinearLayoutManager. The RecyclerView stand-in always lays
 * its rows out vertically, so this only carries the constructor and constant the code uses.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int VERTICAL = 1;

    /**
     * All arguments are ignored; the library applies the orientation and reverse order given.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
