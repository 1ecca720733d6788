/*
 * Base for dialogs whose subclasses supply only a layout and a background color. onCreate makes
 * the dialog non-cancelable and untitled, and onCreateView tints the status bar and window before
 * inflating the layout. onPause dismisses the dialog, so it does not outlive a pause of its
 * screen. The progress helpers show or hide a given overlay view and ignore null.
 */
package tr.com.cyriro.diyalogandroid.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import tr.com.cyriro.diyalogandroid.R;

public abstract class BaseDialog extends DialogFragment {

    protected abstract int getLayoutResource();
    public abstract int getColor();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back press and outside touches cannot close it; it closes only through dismiss.
        setCancelable(false);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppCompat_DayNight_DialogWhenLarge);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setStatusBarColor exists only from API 21, and the system bar flag is needed for that
        // color to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
                window.setBackgroundDrawable(new ColorDrawable(getColor()));
            }
        }

        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        dismiss();
    }

    public void showProgressLayout(View progressLayout) {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    public void dismissProgressLayout(View progressLayout) {
        if (progressLayout != null) {
            // GONE, not INVISIBLE, so the hidden overlay takes no layout space.
            progressLayout.setVisibility(View.GONE);
        }
    }

}
