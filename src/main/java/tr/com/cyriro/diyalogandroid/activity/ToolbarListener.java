package tr.com.cyriro.diyalogandroid.activity;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Toolbar and navigation calls that a fragment makes on its host activity.
 */
public interface ToolbarListener {

    /**
     * Belirlenen Fragment i cagirir.
     */
    void openFragment(Fragment fragment, boolean addBackStack);

    /**
     * Toolbarin ayarlanalarini yapar.
     *
     * @param strTitle baslik
     */
    void initToolbar(String strTitle, boolean showBackIcon);

    /**
     * Backstack deki bee dair tum ne varsa sifirlar,tamamen temizler.
     */
    void clearBackStack();


    void onBackPressed();

    void setToolbarActionButton(boolean isVisible, View.OnClickListener clickListener);
}
