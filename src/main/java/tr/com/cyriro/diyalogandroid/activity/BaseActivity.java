/*
 * Base for the app's activities: sets the subclass layout, installs its toolbar as the action bar
 * when there is one, and records the latest lifecycle callback in activityState. openFragment
 * reads that state through canFragmentCommit. When committing is allowed it replaces the
 * container's fragment; otherwise it parks the request in three fields for a subclass to replay
 * later. Back presses unwind the activity back stack first, then the child stack of a BaseFragment
 * in main_container, and finish the activity once both are empty. The progress helpers only switch
 * a view between visible and gone, and ignore null.
 */
package tr.com.cyriro.diyalogandroid.activity;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.fragment.BaseFragment;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Each value is a single bit but only one is stored at a time. canFragmentCommit compares them
     * as numbers, so create and both resume states (8, 16, 32) rank above pause, stop and destroy
     * (4, 2, 1).
     */
    @IntDef({ActivityState.ON_CREATE, ActivityState.ON_RESUME, ActivityState.ON_RESUME_FRAGMENTS, ActivityState.ON_PAUSE, ActivityState.ON_STOP, ActivityState.ON_DESTROY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActivityState {
        int ON_CREATE = 0x8;
        int ON_RESUME = 0x10;
        int ON_RESUME_FRAGMENTS = 0x20;
        int ON_PAUSE = 0x4;
        int ON_STOP = 0x2;
        int ON_DESTROY = 0x1;
    }

    /**
     * Last lifecycle callback seen; it stays 0 until onCreate runs, so canFragmentCommit is false
     * before then.
     */
    @ActivityState
    protected int activityState;

    /**
     * These three fields hold one deferred openFragment request; a newer deferred call overwrites
     * an older one, and a subclass replays it while checkAddFragment is true.
     */
    protected boolean addBackStack;
    protected Fragment openingFragment;
    protected boolean checkAddFragment;
    private Toolbar toolbar;

    public abstract int getLayoutResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        activityState = ActivityState.ON_CREATE;
        // A null toolbar is allowed and skips the action bar setup; restoreActionBar later uses
        // this stored value.
        toolbar = getToolbar();
        if (toolbar != null) {
            setSupportActionBar(getToolbar());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityState = ActivityState.ON_RESUME;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        activityState = ActivityState.ON_RESUME_FRAGMENTS;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityState = ActivityState.ON_PAUSE;
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityState = ActivityState.ON_STOP;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityState = ActivityState.ON_DESTROY;
    }

    public abstract Toolbar getToolbar();

    /**
     * Clears menu items from the toolbar stored at creation, and does nothing when that was null.
     */
    public void restoreActionBar() {
        if (toolbar != null) {
            toolbar.getMenu().clear();
        }
    }

    public void showProgressLayout(View progressView) {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissProgressLayout(View progressView) {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * When committing is not allowed (example: activityState is ON_PAUSE, 4, which is below 8),
     * the request is stored and replaces any earlier pending one. Otherwise the pending flag is
     * cleared and the fragment replaces whatever the container holds.
     */
    public void openFragment(int containerId, Fragment fragment, boolean backStack) {
        if (!canFragmentCommit()) {
            addBackStack = backStack;
            openingFragment = fragment;
            checkAddFragment = true;
        } else {
            checkAddFragment = false;
            FragmentManager fragmentManager = getSupportFragmentManager();
            // A destroyed manager or a finishing activity drops the request, with the pending flag
            // already cleared.
            if (fragmentManager.isDestroyed() || isFinishing()) {
                return;
            }
            // The simple class name becomes the fragment tag; the back stack entry itself is added
            // with no name.
            String backStateName = fragment.getClass().getSimpleName();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(containerId, fragment, backStateName);
            if (backStack) {
                transaction.addToBackStack(null);
            }
            transaction.commit();
        }
    }

    /**
     * Order: activity back stack first, then the child stack of a BaseFragment in main_container,
     * finishing only when both are empty. If the activity stack is empty and the container holds
     * something other than a BaseFragment, the press has no effect.
     */
    @Override
    public void onBackPressed() {
        FragmentManager activityFragmentManager = getSupportFragmentManager();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (activityFragmentManager.getBackStackEntryCount() > 0) {
            activityFragmentManager.popBackStack();
        } else if (fragment != null && fragment instanceof BaseFragment) {
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStackImmediate();
            } else {
                finish();
            }
        }
    }

    /**
     * Queues one asynchronous popBackStack for each entry counted at the start, so three entries
     * give three pops, which run later.
     */
    protected void clearBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        int backStackCount = manager.getBackStackEntryCount();
        if (backStackCount > 0) {
            for (int i = 0; i < backStackCount; i++) {
                manager.popBackStack();
            }
        }
    }

    /**
     * Example: ON_CREATE (8), ON_RESUME (16) and ON_RESUME_FRAGMENTS (32) return true; ON_PAUSE
     * (4), ON_STOP (2), ON_DESTROY (1) and the initial 0 return false.
     */
    protected boolean canFragmentCommit() {
        return activityState >= ActivityState.ON_CREATE;
    }
}
