/*
 * A text view that passes its arguments to AppCompatTextView in each of its three constructors and
 * adds no behaviour of its own, giving layouts a separate type to refer to.
 */
package tr.com.cyriro.diyalogandroid.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class RegularCustomTextView extends AppCompatTextView {

    public RegularCustomTextView(Context context) {

        super(context);
    }

    public RegularCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public RegularCustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

}
