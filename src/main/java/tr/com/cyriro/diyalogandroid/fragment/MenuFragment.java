/*
 * Builds the navigation drawer's contents: the signed-in member's name, phone and round profile
 * photo, plus rows that swap the main content fragment, share a link or log out. onViewCreated
 * fills the header from RemoteProcedureProxy and registers a local broadcast receiver that reloads
 * the photo whenever the user-update action is sent. onDestroyView unregisters that receiver and
 * cancels any logout call still running. The hosting activity must call setUp before openDrawer or
 * closeDrawer, since both read the drawerLayout it stores. Logout first sends an update to the
 * server and only then logs out locally and moves to LoginActivity.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.activity.BaseActivity;
import tr.com.cyriro.diyalogandroid.activity.LoginActivity;
import tr.com.cyriro.diyalogandroid.constant.ApplicationConstant;
import tr.com.cyriro.diyalogandroid.helper.ActionHelper;
import tr.com.cyriro.diyalogandroid.interfaces.AlertInterface;
import tr.com.cyriro.diyalogandroid.model.User;
import tr.com.cyriro.diyalogandroid.network.RPPCallback;
import tr.com.cyriro.diyalogandroid.network.RPPException;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.BaseResponseBean;
import tr.com.cyriro.diyalogandroid.wrapper.AlertWrapper;
import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.lib.common.StringUtils;

public class MenuFragment extends BaseFragment implements View.OnClickListener {

    public static String TAG = MenuFragment.class.getSimpleName();
    /**
     * The drawer panel itself; openDrawer and closeDrawer pass it to drawerLayout to pick which
     * drawer to move.
     */
    private RelativeLayout drawerView;
    private RelativeLayout relativeLayoutMainPage;
    private RelativeLayout relativeLayoutLogout;
    private RelativeLayout relativeLayoutAuthorizedServices;
    private RelativeLayout relativeLayoutMyRights;
    private RelativeLayout relativeLayoutShare;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private View fragmentContainerView;
    private TextView textViewName;
    private TextView textViewPhone;
    /**
     * Pending request from the logout flow; it is non-null only while that request is running, so
     * onDestroyView knows whether there is anything to cancel.
     */
    private Call<BaseResponseBean> callLogout;
    /**
     * The profile and default images swap visibility: the profile image shows after a photo loads,
     * and the default image shows after a load fails.
     */
    private ImageView imageViewProfileImage;
    private ImageView imageViewDefaultImage;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_menu;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        drawerView = (RelativeLayout) view.findViewById(R.id.drawer_view);
        imageViewProfileImage = (ImageView) view.findViewById(R.id.profileImage);
        imageViewDefaultImage = (ImageView) view.findViewById(R.id.profileImageDefault);
        relativeLayoutAuthorizedServices = (RelativeLayout) view.findViewById(R.id.relative_layout_authorized_services);
        relativeLayoutAuthorizedServices.setOnClickListener(this);
        relativeLayoutMainPage = (RelativeLayout) view.findViewById(R.id.relative_layout_main_page);
        relativeLayoutMainPage.setOnClickListener(this);
        relativeLayoutLogout = (RelativeLayout) view.findViewById(R.id.relative_layout_log_out);
        relativeLayoutLogout.setOnClickListener(this);
        relativeLayoutShare = (RelativeLayout) view.findViewById(R.id.relative_layout_share);
        relativeLayoutShare.setOnClickListener(this);
        relativeLayoutMyRights = (RelativeLayout) view.findViewById(R.id.relative_layout_my_rights);
        relativeLayoutMyRights.setOnClickListener(this);

        textViewName = (TextView) view.findViewById(R.id.textview_name);
        textViewPhone = (TextView) view.findViewById(R.id.textview_phone);

        // If no member is stored, the name and phone views keep whatever the layout gives them.
        User user = RemoteProcedureProxy.getInstance(context).getMember();
        if (user != null) {
            textViewName.setText(StringUtils.getAppendedString(user.getName(), user.getSurname()));
            textViewPhone.setText(user.getPhoneNumber());
        }

        updateImage();

        // Paired with the unregister in onDestroyView, so the receiver only updates views that
        // still exist.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, new IntentFilter(ApplicationConstant.ACTION_UPDATE_USER_RECEIVER));
    }


    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        // The logout request is cancelled so it stops together with the view that started it.
        if (callLogout != null) {
            callLogout.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Stores the drawer layout and the view found by fragmentId in the activity, and builds a
     * toggle tied to the toolbar whose open and close overrides just call the base class.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
    }

    public void openDrawer() {
        // Guarded by isDrawerOpen, so a repeated call on an already open drawer does nothing;
        // drawerLayout is null until setUp runs.
        if (!drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.openDrawer(drawerView);
        }
    }

    public void closeDrawer() {
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
        }
    }

    @Override
    public void onClick(final View view) {
        new ActivateClickedViewRunnable(view);
        // Navigation rows close the drawer, call clearBackStack and then open their fragment. The
        // share row leaves the drawer open and hands the share link and title to ActionHelper.
        switch (view.getId()) {
            case R.id.relative_layout_authorized_services:
                closeDrawer();
                toolbarListener.clearBackStack();
                toolbarListener.openFragment(AuhtorizedServicesFragment.newInstance(), false);
                break;
            case R.id.relative_layout_main_page:
                closeDrawer();
                toolbarListener.clearBackStack();
                toolbarListener.openFragment(MainPageFragment.newInstance(false), false);
                break;
            case R.id.relative_layout_share:
                ActionHelper.shareIntent((BaseActivity) getActivity(), ApplicationConstant.SHARE_URL, context.getString(R.string.share_title));
                break;
            case R.id.relative_layout_my_rights:
                closeDrawer();
                toolbarListener.clearBackStack();
                toolbarListener.openFragment(MyRightsFragment.newInstance(), false);
                break;
            case R.id.relative_layout_log_out:
                // Nothing is sent until the positive button is pressed; the negative button only
                // dismisses the dialog.
                AlertWrapper.getConfirmDialog(getActivity(), "", context.getString(R.string.wantto_log_out_text), context.getString(R.string.log_out_ositive_text), context.getString(R.string.log_out_negative_text), false, new AlertInterface() {
                    @Override
                    public void PositiveMethod(DialogInterface dialog, int id) {
                        // Sends an empty push id while the member's token is still there. The
                        // call is kept in callLogout so onDestroyView can cancel it. Once it
                        // completes, whether or not it failed, the local logout runs and
                        // LoginActivity starts.
                        callLogout = RemoteProcedureProxy.getInstance(context).updateCustomerPushId("", new RPPCallback<BaseResponseBean>() {
                            @Override
                            public void onComplete(BaseResponseBean result, RPPException exception) {
                                // Cleared first, so onDestroyView, which runs once the activity
                                // finishes, does not try to cancel a call that has already
                                // completed.
                                callLogout = null;
                                // The local logout runs even when exception is non-null, so a
                                // failed server update does not keep the user signed in.
                                RemoteProcedureProxy.getInstance(context).logout();

                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                // Finishing the host activity takes it off the back stack, so Back
                                // on the login screen does not return to the drawer.
                                getActivity().finish();
                            }
                        });
                    }

                    @Override
                    public void NegativeMethod(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                break;
        }
    }

    /**
     * update customer image
     */
    private void updateImage() {


        // Loads the member's photo file as a bitmap with disk and memory caching both off, so a
        // new photo saved to the same file is read again instead of a cached copy being shown. It
        // runs from onViewCreated and again from the broadcast receiver.
        Glide.with(context).asBitmap()
                .apply(new RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .load(RemoteProcedureProxy.getInstance(context).getUserPhotoFile())
                .listener(new RequestListener<Bitmap>() {
                    // Both listener methods return false, which lets Glide go on with its normal
                    // handling; on success that means setResource below still receives the bitmap.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // On a failed load the profile view is hidden and the default picture
                        // takes its place.
                        imageViewProfileImage.setVisibility(View.GONE);
                        imageViewDefaultImage.setVisibility(View.VISIBLE);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        imageViewProfileImage.setVisibility(View.VISIBLE);
                        imageViewDefaultImage.setVisibility(View.GONE);

                        return false;
                    }
                })
                .into(new BitmapImageViewTarget(imageViewProfileImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The bitmap is wrapped in a circular RoundedBitmapDrawable instead of
                        // being set directly, so the photo is drawn as a circle.
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageViewProfileImage.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Reloads only the photo when the user-update action arrives; name and phone keep what
     * onViewCreated set. The action check stops any other intent from triggering a reload.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ApplicationConstant.ACTION_UPDATE_USER_RECEIVER)) {
                updateImage();
            }
        }
    };

}
