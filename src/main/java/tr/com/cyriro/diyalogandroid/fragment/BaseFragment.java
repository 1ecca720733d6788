/*
 * Base for the app's fragments: it inflates the layout each subclass names and keeps the host
 * context plus its toolbar and hub callbacks while attached. It also offers helpers to show or
 * hide a progress view and to show a one-button message. Each listener is set in onAttach only
 * when the host implements that interface and is cleared in onDetach. Subclasses therefore find
 * toolbarListener and hubListener null before attach, after detach, or under a host lacking the
 * interface.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.activity.HubListener;
import tr.com.cyriro.diyalogandroid.activity.ToolbarListener;

public abstract class BaseFragment extends Fragment {

    public static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * Set in onAttach and not cleared in onDetach, so it still refers to the last host after
     * detach.
     */
    public Context context;

    protected HubListener hubListener;
    protected ToolbarListener toolbarListener;

    protected abstract int getLayoutResource();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof ToolbarListener) {
            toolbarListener = (ToolbarListener) context;
        }
        if (context instanceof HubListener) {
            hubListener = (HubListener) context;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        toolbarListener = null;
        hubListener = null;
    }

    /**
     * Shows progress layout if the layout is not null
     */

    public void showProgressLayout(View progressLayout) {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses progress layout if the layout is not null
     */
    public void dismissProgressLayout(View progressLayout) {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is not cancelable, so back or an outside tap does not close it; only OK does. If
     * building or showing it throws, the same text appears as a short toast instead.
     */
    public void alert(String errorMessage){
        try {
            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setMessage(errorMessage)
                    .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .create().show();
        } catch(Exception e) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }

    }

}
