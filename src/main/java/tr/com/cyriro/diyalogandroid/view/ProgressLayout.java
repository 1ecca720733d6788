/*
 * A RelativeLayout that inflates the progress_layout resource into itself and swallows the touches
 * it receives, so that while it is shown they do not reach the views behind it. Each constructor
 * registers the layout as its own touch listener and skips inflation in the layout editor's edit
 * mode.
 */
package tr.com.cyriro.diyalogandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import tr.com.cyriro.diyalogandroid.R;

/**
 * Yükleniyor diyalogu için yapılan custom layout
 */

public class ProgressLayout extends RelativeLayout implements View.OnTouchListener {

    public ProgressLayout(Context context) {
        super(context);
        setOnTouchListener(this);
        if (!isInEditMode()) {
            initView();
        }

    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        if (!isInEditMode()) {
            initView();
        }
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
        if (!isInEditMode()) {
            initView();
        }
    }

    /**
     * Because the root is this, the inflated children are added directly to this layout.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.progress_layout, this);
    }


    /**
     * Returning true marks every touch as handled, which stops it from passing to views lying
     * behind this layout.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
