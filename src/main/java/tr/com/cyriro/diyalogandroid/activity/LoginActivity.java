/*
 * Login screen: places LoginFragment in main_container and has no toolbar, so both toolbar
 * callbacks do nothing.
 */
package tr.com.cyriro.diyalogandroid.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.fragment.LoginFragment;

public class LoginActivity extends BaseActivity implements ToolbarListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and opening it again would replace that with a new instance.
        if (savedInstanceState == null) {
            openFragment(LoginFragment.newInstance(), false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void openFragment(Fragment fragment, boolean addBackStack) {
        // Every fragment this screen opens goes into main_container.
        super.openFragment(R.id.main_container, fragment, addBackStack);
    }

    @Override
    public void clearBackStack() {
        super.clearBackStack();
    }

    @Override
    public void initToolbar(String title, boolean showBackIcon) {

    }

    @Override
    public void setToolbarActionButton(boolean show, View.OnClickListener listener) {

    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    public Toolbar getToolbar() {
        // Null makes BaseActivity skip the action bar setup and makes restoreActionBar do nothing.
        return null;
    }
}
