/*
 * Stand-in for the support library's compat text view, under the name the code uses: a plain
 * TextView.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class aa extends TextView {
    public aa(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
