/*
 * Text view that, when inflated with attributes, uses the bundled bold font and underlines the
 * text it was given in XML.
 */
package studio.lanlelin.bma.myname.djmixer.MitUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import studio.lanlelin.bma.myname.djmixer.R;

public class UnderlineTextView extends TextView {

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(attrs);
    }

    private void underline() {
        SpannableString content = new SpannableString(getText());
        // The span runs from index 0 to the text's length, so a 7-character label like "Privacy"
        // is underlined in full.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        // Only the text present at construction is underlined; text set later through setText
        // carries no span.
        setText(content);
    }

    private void applyStyle(AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MyMainTextView);
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Typo Quik Bold_Demo.otf");
            setTypeface(typeface);
            underline();
            array.recycle();
        }
    }

}
