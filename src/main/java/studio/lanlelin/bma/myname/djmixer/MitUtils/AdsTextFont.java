/*
 * Text view that, when inflated with XML attributes, replaces its typeface with the bundled "Typo
 * Quik Bold_Demo.otf" asset; built without attributes, it keeps the default typeface.
 */
package studio.lanlelin.bma.myname.djmixer.MitUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import studio.lanlelin.bma.myname.djmixer.R;

public class AdsTextFont extends AppCompatTextView {

    public AdsTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(attrs);

    }

    private void applyStyle(AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MyMainTextView);
            // The font is loaded from assets again for each view instance, and a missing asset
            // makes createFromAsset throw.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Typo Quik Bold_Demo.otf");
            setTypeface(typeface);
            array.recycle();
        }
    }


}
