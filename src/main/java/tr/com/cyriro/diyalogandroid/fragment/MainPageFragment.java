/*
 * Shows the signed-in member's name, phone, vehicle list and circular profile photo, and lets them
 * report a vehicle breakdown or replace the photo from the camera or the gallery. On view creation
 * it reads the member from RemoteProcedureProxy, decides whether the breakdown button is usable
 * (from a saved uncompleted-request flag, a remote active-task lookup, or the questionnaire
 * argument), and loads the photo with Glide. Every photo change ends in a local
 * ACTION_UPDATE_USER_RECEIVER broadcast whose receiver reloads the image, so camera results, the
 * gallery copy task and outside senders share one refresh path. Camera and gallery launches go
 * through MainPageFragmentPermissionsDispatcher, which calls back into the package-private intent
 * and never-ask-again methods. Pending calls are cancelled and the receiver is unregistered in
 * onDestroyView.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.IOException;
import java.util.List;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.adapter.UserVehicleAdapter;
import tr.com.cyriro.diyalogandroid.constant.ApplicationConstant;
import tr.com.cyriro.diyalogandroid.controller.BreakDownReportController;
import tr.com.cyriro.diyalogandroid.controller.GetCustomerActiveTaskController;
import tr.com.cyriro.diyalogandroid.datamanager.DataManager;
import tr.com.cyriro.diyalogandroid.helper.ActionHelper;
import tr.com.cyriro.diyalogandroid.interfaces.BreakDownReportView;
import tr.com.cyriro.diyalogandroid.interfaces.GetCustomerActiveTaskView;
import tr.com.cyriro.diyalogandroid.model.CustomerVehicle;
import tr.com.cyriro.diyalogandroid.model.InitialTask;
import tr.com.cyriro.diyalogandroid.model.User;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.GetCustomerActiveTaskResponseBean;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.RequestAssistResponseBean;
import tr.com.cyriro.diyalogandroid.view.ProgressLayout;
import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;
import tr.com.cyriro.lib.common.CollectionUtils;
import tr.com.cyriro.lib.common.FileUtil;
import tr.com.cyriro.lib.common.StringUtils;

public class MainPageFragment extends BaseFragment
        implements View.OnClickListener, BreakDownReportView, GetCustomerActiveTaskView {

    /**
     * Argument key written by newInstance and read back in onViewCreated.
     */
    private static final String KEY_COMPLETED_QUESTIONNAIRE = "key_completed_questionnaire";

    public static String TAG = MainPageFragment.class.getSimpleName();

    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the camera and
     * gallery results apart by them.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_GALLERY = 102;

    private ProgressLayout progressLayout;
    private Spinner spinnerUserCar;
    private ImageView imageViewProfileImage;
    private ImageView imageViewDefaultImage;
    private TextView textViewName;
    private TextView textViewPhone;
    private View spinnerLayout;
    private Button buttonCarProblem;
    private BreakDownReportController controller;
    private GetCustomerActiveTaskController getActiveTaskController;
    /**
     * Both calls are kept so onDestroyView can cancel requests still in flight; each stays null
     * until its request is made.
     */
    private Call<RequestAssistResponseBean> callReportBreakDown;
    private Call<GetCustomerActiveTaskResponseBean> callGetActiveTask;
    /**
     * Stays false when the fragment has no arguments, which sends onViewCreated down the
     * active-task lookup path.
     */
    private boolean isQuestionnaireCompleted;
    /**
     * Latest gallery copy; a new pick cancels the previous task before starting its own.
     */
    private SavePhotoAsyncTask savePhotoAsyncTask;

    /**
     * Stores the flag in the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static MainPageFragment newInstance(boolean isQuestionnaireCompleted) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_COMPLETED_QUESTIONNAIRE, isQuestionnaireCompleted);

        MainPageFragment fragment = new MainPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            isQuestionnaireCompleted = args.getBoolean(KEY_COMPLETED_QUESTIONNAIRE);
        }

        toolbarListener.initToolbar("", false);

        spinnerUserCar = (Spinner) view.findViewById(R.id.user_car_picker);
        imageViewProfileImage = (ImageView) view.findViewById(R.id.profileImage);
        imageViewDefaultImage = (ImageView) view.findViewById(R.id.profileImageDefault);
        textViewName = (TextView) view.findViewById(R.id.textview_name);
        textViewPhone = (TextView) view.findViewById(R.id.textview_phone);
        buttonCarProblem = (Button) view.findViewById(R.id.button_car_problem);
        spinnerLayout = view.findViewById(R.id.relative_layout_car_selection);
        progressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);

        controller = new BreakDownReportController(context, this);
        getActiveTaskController = new GetCustomerActiveTaskController(context, this);

        // With no member, the name and phone are left unset and the spinner gets no adapter, so a
        // breakdown click finds no selected vehicle and sends nothing.
        final User member = RemoteProcedureProxy.getInstance(context).getMember();
        if (member != null) {

            textViewName.setText(StringUtils.getAppendedString(member.getName(), member.getSurname()));

            textViewPhone.setText(member.getPhoneNumber());

            List<CustomerVehicle> userCars = member.getVehicles();

            // Only a non-empty vehicle list makes the selection visible and fills the spinner; an
            // empty or null list leaves getSelectedItem returning null.
            if (CollectionUtils.isNotEmpty(userCars)) {

                spinnerLayout.setVisibility(View.VISIBLE);

                UserVehicleAdapter adapter =
                        new UserVehicleAdapter(context, R.layout.layout_fake_brand_textview, userCars);

                spinnerUserCar.setAdapter(adapter);
            }
        }

        // The saved flag wins: the button is greyed and disabled with no lookup. If the
        // questionnaire is not completed, the button state is left to onSuccessGetActiveTask or
        // onFailActiveTask. Otherwise it is enabled at once. Example: flag false and questionnaire
        // false leads to the lookup; a returned task disables the button and saves the flag, so
        // the next view creation skips the call.
        if (DataManager.getInstance(context).isUnCompletedRequestAssistAvailable()) {
            buttonCarProblem.setEnabled(false);
            buttonCarProblem.setBackgroundResource(R.drawable.rounded_gray_button_background);
        } else if (!isQuestionnaireCompleted) {
            callGetActiveTask = getActiveTaskController.getCustomerActiveTask();
        } else {
            buttonCarProblem.setEnabled(true);
            buttonCarProblem.setBackgroundResource(R.drawable.rounded_button_background);
        }

        updateImage();

        // Registered on each view creation and unregistered in onDestroyView, so each view
        // lifetime holds one registration.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver,
                new IntentFilter(ApplicationConstant.ACTION_UPDATE_USER_RECEIVER));

        buttonCarProblem.setOnClickListener(this);
        view.findViewById(R.id.layout_avatar).setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);

        // Tearing down the view also drops any camera URI grant still held on KitKat and below.
        revokeFileReadPermission();

        if (callReportBreakDown != null) {
            callReportBreakDown.cancel();
        }

        if (callGetActiveTask != null) {
            callGetActiveTask.cancel();
        }

        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This runs before the result-code check, so the grant is revoked even when the camera was
        // cancelled.
        if (requestCode == REQUEST_CAMERA) {
            revokeFileReadPermission();
        }

        // Cancelled or failed results do nothing, and the current photo stays as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case REQUEST_GALLERY:
                    // A cancelled AsyncTask skips onPostExecute, so only the latest pick sends a
                    // refresh broadcast.
                    if (savePhotoAsyncTask != null) {
                        savePhotoAsyncTask.cancel(true);
                    }

                    // The picked image's content URI is copied off the main thread into the user
                    // photo file.
                    savePhotoAsyncTask = new SavePhotoAsyncTask(getContext(), data.getData());
                    savePhotoAsyncTask.execute();
                    break;

                // The camera app wrote straight into the photo file through EXTRA_OUTPUT, so only
                // a refresh is needed.
                case REQUEST_CAMERA:
                    LocalBroadcastManager.getInstance(context).sendBroadcast(
                            new Intent(ApplicationConstant.ACTION_UPDATE_USER_RECEIVER));
                    break;

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher maps the request code back and runs the camera or gallery launch if the
        // permission was granted.
        MainPageFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onClick(View v) {
        new ActivateClickedViewRunnable(v);

        switch (v.getId()) {

            case R.id.layout_avatar:

                new AlertDialog.Builder(context)
                        .setCancelable(false)
                        .setTitle(R.string.pick_image_intent_text)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setItems(R.array.photo_picker, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 of R.array.photo_picker starts the camera; any other
                                // index opens the gallery.
                                if (which == 0) {
                                    MainPageFragmentPermissionsDispatcher.cameraIntentWithPermissionCheck(
                                            MainPageFragment.this);
                                } else {
                                    MainPageFragmentPermissionsDispatcher.galleryIntentWithPermissionCheck(
                                            MainPageFragment.this);
                                }

                                dialog.dismiss();
                            }
                        })
                        .show();
                break;

            case R.id.button_car_problem:
                // Null when the spinner has no adapter or no items, in which case the click does
                // nothing.
                final CustomerVehicle customerVehicle = (CustomerVehicle) spinnerUserCar.getSelectedItem();
                if (customerVehicle != null) {

                    final int customerVehicleId = customerVehicle.getVehicleId();

                    final User user = RemoteProcedureProxy.getInstance(context).getMember();
                    if (user != null) {

                        // A member without a location still gets a report, sent with 0.0 latitude
                        // and longitude.
                        if (user.getUserLocation() != null) {
                            callReportBreakDown =
                                    controller.reportBreakDown(
                                            customerVehicleId,
                                            user.getUserLocation().getLatitude(),
                                            user.getUserLocation().getLongitude());
                        } else {
                            callReportBreakDown = controller.reportBreakDown(customerVehicleId, 0.0, 0.0);
                        }
                    }
                }
                break;
        }

    }

    private void updateImage() {
        // Memory and disk caches are both skipped because each new photo overwrites the same file,
        // so a cached result keyed by that file would keep showing the old image.
        Glide.with(context)
                .asBitmap()
                .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .load(RemoteProcedureProxy.getInstance(context).getUserPhotoFile())
                .listener(new RequestListener<Bitmap>() {
                    // A missing or undecodable photo file hides the profile view and shows the
                    // default image; returning false keeps Glide's normal failure handling on the
                    // target.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                                boolean isFirstResource) {
                        imageViewProfileImage.setVisibility(View.GONE);
                        imageViewDefaultImage.setVisibility(View.VISIBLE);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {

                        // Returning false lets Glide pass the bitmap on to setResource below.
                        imageViewProfileImage.setVisibility(View.VISIBLE);
                        imageViewDefaultImage.setVisibility(View.GONE);

                        return false;
                    }
                })
                .into(new BitmapImageViewTarget(imageViewProfileImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The plain bitmap is replaced by a circular drawable before it is set on
                        // the view.
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(),
                                resource);
                        drawable.setCircular(true);
                        imageViewProfileImage.setImageDrawable(drawable);
                    }
                });
    }

    // On KitKat and below, URI grants given to the camera app are revoked explicitly
    private void revokeFileReadPermission() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // Builds the same FileProvider URI that cameraIntent granted, so the revoke matches
            // that grant.
            File imageStorageDir = RemoteProcedureProxy.getInstance(context).getUserPhotoFile();
            Uri imageFileUri =
                    FileProvider.getUriForFile(context, ApplicationConstant.FILE_PROVIDER, imageStorageDir);
            context.revokeUriPermission(
                    imageFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * Reached only through the dispatcher once CAMERA permission is held.
     */
    void cameraIntent() {
        // On a device without a camera feature, a toast is shown and no intent is sent.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Toast.makeText(context, context.getString(R.string.no_camera_warning), Toast.LENGTH_SHORT).show();
            return;
        }

        // The capture is written over the current user photo file, the same file Glide loads and
        // the gallery copy writes.
        File imageStorageDir = RemoteProcedureProxy.getInstance(context).getUserPhotoFile();
        Uri imageFileUri =
                FileProvider.getUriForFile(context, ApplicationConstant.FILE_PROVIDER, imageStorageDir);

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
        takePictureIntent.addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Before Lollipop the flags reach only the data and clip data URIs, not EXTRA_OUTPUT, so the
        // URI goes in as clip data too.
        takePictureIntent.setClipData(ClipData.newRawUri("", imageFileUri));
        // If no app can handle image capture, nothing starts and no message is shown.
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_CAMERA);
        }
    }

    /**
     * Reached through the dispatcher once READ_EXTERNAL_STORAGE is held; the picked URI comes back
     * under REQUEST_GALLERY.
     */
    void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * Shown after a denial when no rationale should be shown; OK sends the user to the app
     * settings so they can grant the permission there.
     */
    void onCameraNeverAskAgain() {
        new android.app.AlertDialog.Builder(context)
                .setMessage(R.string.permission_camera_denied)
                .setPositiveButton(R.string.button_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ActionHelper.openApplicationSettings(context);
                            }
                        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Same flow as onCameraNeverAskAgain, with the gallery denial message.
     */
    void onGalleryNeverAskAgain() {
        new android.app.AlertDialog.Builder(context)
                .setMessage(R.string.permission_gallery_denied)
                .setPositiveButton(R.string.button_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ActionHelper.openApplicationSettings(context);
                            }
                        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void showProgress() {
        showProgressLayout(progressLayout);
    }

    @Override
    public void dismissProgress() {
        dismissProgressLayout(progressLayout);
    }

    @Override
    public void onRequestAssistSuccess() {
        toolbarListener.openFragment(ProgressFragment.newInstance(), true);
    }

    @Override
    public void onRequestAssistFail(String message) {
        alert(message);
    }

    @Override
    public void onDefaultError(String message) {
    }

    /**
     * A non-null task means an assist is already open: the button is greyed, the flag is persisted
     * so later view creations skip this lookup, and hubListener.uncompletedProcessCheck is called.
     * A null task enables the button.
     */
    @Override
    public void onSuccessGetActiveTask(InitialTask initialTask) {
        if (initialTask != null) {
            buttonCarProblem.setEnabled(false);
            buttonCarProblem.setBackgroundResource(R.drawable.rounded_gray_button_background);

            DataManager.getInstance(context).saveUnCompletedRequestAssistAvailable(true);

            hubListener.uncompletedProcessCheck();
        } else {
            buttonCarProblem.setEnabled(true);
            buttonCarProblem.setBackgroundResource(R.drawable.rounded_button_background);
        }
    }

    /**
     * A failed lookup leaves the user able to report a breakdown.
     */
    @Override
    public void onFailActiveTask() {
        buttonCarProblem.setEnabled(true);
        buttonCarProblem.setBackgroundResource(R.drawable.rounded_button_background);
    }

    /**
     * Reloads the photo for any matching local broadcast, whether it came from this fragment or
     * from elsewhere in the app.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ApplicationConstant.ACTION_UPDATE_USER_RECEIVER)) {
                updateImage();
            }
        }
    };

    /**
     * Static, so it holds no implicit reference to the fragment; it keeps only the context and URI
     * passed in.
     */
    private static class SavePhotoAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private final Context context;
        private final Uri uri;

        SavePhotoAsyncTask(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The copy target is the same file the camera writes and Glide loads, so a successful
            // copy replaces the shown photo.
            File imageFile = RemoteProcedureProxy.getInstance(context).getUserPhotoFile();

            try {
                FileUtil.copy(context.getContentResolver().openInputStream(uri), imageFile);
                return true;
            } catch (NullPointerException | IOException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            // True broadcasts the update so the fragment's receiver reloads the image.
            if (isSuccess) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                        new Intent(ApplicationConstant.ACTION_UPDATE_USER_RECEIVER));
            } else {
                Toast.makeText(context, context.getString(R.string.fail_unknown), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
