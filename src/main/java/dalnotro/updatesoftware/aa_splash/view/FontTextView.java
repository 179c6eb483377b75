/*
 * A TextView whose three constructors each swap the default typeface for one loaded from the asset
 * BaseFutara.ttf, so XML-inflated and code-built instances look alike.
 */
package dalnotro.updatesoftware.aa_splash.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {

    public FontTextView(final Context context) {
        super(context);
        // The typeface is read from assets anew for each instance and is not cached between views.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "BaseFutara.ttf");
        setTypeface(font);
    }

    public FontTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "BaseFutara.ttf");
        setTypeface(font);
    }

    public FontTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "BaseFutara.ttf");
        setTypeface(font);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }
}
