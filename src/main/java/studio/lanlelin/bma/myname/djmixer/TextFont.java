/*
 * A TextView that, when inflated from XML with attributes, swaps its typeface for a bold font
 * loaded from the app's assets. Created from code without attributes, it keeps the default
 * typeface.
 */
package studio.lanlelin.bma.myname.djmixer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextFont extends TextView {
    public TextFont(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);
        applyCustomFont(attributeSet);
    }

    private void applyCustomFont(AttributeSet attributeSet) {

        // Runs only for inflation with attributes. The font asset is loaded again for every such
        // view, and the styled array is recycled after use.
        if (attributeSet != null) {

            TypedArray array = getContext().obtainStyledAttributes(attributeSet, R.styleable.MyMainTextView);

            String fontName = "Watchword_bold_demo.ttf";
            Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), fontName);
            setTypeface(customFont);

            array.recycle();
        }
    }
}
