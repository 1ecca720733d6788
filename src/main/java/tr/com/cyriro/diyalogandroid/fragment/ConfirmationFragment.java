/*
 * Shows an HTML-formatted warning text with a continue button. The button opens the progress
 * screen through the host's toolbar listener, passing true as its second argument.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.lib.common.StringUtils;

public class ConfirmationFragment extends BaseFragment implements View.OnClickListener {

    public static String TAG = ConfirmationFragment.class.getSimpleName();

    private TextView textViewInformation;
    private Button buttonContinue;

    public static ConfirmationFragment newInstance(){
        return new ConfirmationFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_confirmation;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textViewInformation = (TextView) view.findViewById(R.id.textview_information);

        String stringText = context.getString(R.string.main_page_warning_text);
        // The string resource contains markup, so fromHtml converts it to styled text before
        // display.
        textViewInformation.setText(StringUtils.fromHtml(stringText));

        buttonContinue = (Button) view.findViewById(R.id.button_continue);
        buttonContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        new ActivateClickedViewRunnable(view);
        if (view.getId() == R.id.button_continue) {
            // Requires the host to implement ToolbarListener and the fragment to be attached,
            // since toolbarListener is null otherwise.
            toolbarListener.openFragment(ProgressFragment.newInstance(), true);
        }
    }
}
