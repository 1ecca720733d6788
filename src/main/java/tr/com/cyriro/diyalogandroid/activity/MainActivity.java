/*
 * Main screen: holds a drawer menu and a toolbar with an unread badge and an action icon, keeps a
 * SignalR hub connection, and tracks the device location for the logged-in member. Hub events
 * reach MapFragment only when it fills main_container, and each one is posted to the UI thread.
 * Location work follows start and stop: onStart connects the Google API client, onConnected passes
 * the permission check on to registerForLocationUpdates, and onStop removes updates before
 * disconnecting, then sends userdisconnect with reconnecting turned off. A fragment open that
 * BaseActivity deferred is replayed in onResumeFragments, and each resume may switch to
 * MapFragment for an unfinished request.
 */
package tr.com.cyriro.diyalogandroid.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import io.fabric.sdk.android.Fabric;

import java.util.concurrent.ExecutionException;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1;
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler2;
import microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.constant.ApplicationConstant;
import tr.com.cyriro.diyalogandroid.controller.RegisterPushControllerImpl;
import tr.com.cyriro.diyalogandroid.datamanager.DataManager;
import tr.com.cyriro.diyalogandroid.fragment.MainPageFragment;
import tr.com.cyriro.diyalogandroid.fragment.MapFragment;
import tr.com.cyriro.diyalogandroid.fragment.MenuFragment;
import tr.com.cyriro.diyalogandroid.fragment.ProgressFragment;
import tr.com.cyriro.diyalogandroid.interfaces.AlertInterface;
import tr.com.cyriro.diyalogandroid.interfaces.GetCustomerActiveTaskView;
import tr.com.cyriro.diyalogandroid.interfaces.controller.RegisterPushController;
import tr.com.cyriro.diyalogandroid.model.InitialTask;
import tr.com.cyriro.diyalogandroid.model.InitialTaskResponseBean;
import tr.com.cyriro.diyalogandroid.model.User;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.wrapper.AlertWrapper;
import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;

@RuntimePermissions
public class MainActivity extends BaseActivity implements View.OnClickListener, ToolbarListener,
        HubListener, GetCustomerActiveTaskView,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Extra key on ACTION_LOCATION_AVAILABILITY broadcasts: true when location is available, false
     * when the settings check fails.
     */
    public static final String EXTRA_LOCATION_AVAILABLE = "location_available";
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private MenuFragment menuFragment;
    private ImageView toolbarIcon;
    private TextView textViewUnReadMessageCount;
    private ImageView toolbarActionIcon;
    public static int taskId;

    private GoogleApiClient googleApiClient;

    private LocationRequest locationRequest;

    private RegisterPushController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(MainActivity.this, new Crashlytics());
        toolbar = (Toolbar) findViewById(R.id.layout_toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_nav);
        // menuFragment is the drawer fragment declared in the layout and must be found there;
        // setUp ties it to the drawer and the toolbar.
        menuFragment.setUp(R.id.fragment_nav, drawerLayout, toolbar);
        toolbarIcon = (ImageView) findViewById(R.id.toolbar_icon);
        toolbarIcon.setOnClickListener(this);
        textViewUnReadMessageCount = (TextView) findViewById(R.id.toolbar_textview_unread_message);
        toolbarActionIcon = (ImageView) findViewById(R.id.toolbar_action_icon);
        // Built once per instance and connected in onStart; its onConnected callback then starts
        // location updates.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        // Only a fresh start places MainPageFragment; after recreation the restored fragment
        // stays.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_container, MainPageFragment.newInstance(false), MainPageFragment.TAG)
                    .commit();
        }

        // Loaded here, before connectSignalR builds any HubConnection, so the SignalR client runs
        // on the Android platform component.
        Platform.loadPlatformComponent(new AndroidPlatformComponent());

        // Hands this activity to the push controller's registration request on each creation.
        controller = new RegisterPushControllerImpl();
        controller.onPushRegisterRequested(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen can switch to MapFragment when an
        // unfinished request exists.
        uncompletedProcessCheck();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Replays an openFragment call stored while committing was not allowed. By now
        // activityState is ON_RESUME_FRAGMENTS, so the call commits and clears the flag.
        if (checkAddFragment) {
            openFragment(openingFragment, addBackStack);
        }
    }

    @Override
    protected void onStop() {
        // Updates are removed while the client is still connected, because
        // unregisterForLocationUpdates skips removal on a disconnected client.
        unregisterForLocationUpdates();
        googleApiClient.disconnect();
        try {
            // Throws when no socket connection was made, which skips the disconnect call
            connection.getConnectionId();
            // Cleared before the invoke, so a closed event that follows finds it false and
            // schedules no reconnect.
            reconnectSocketOnDisconnect=false;
            hub.invoke("userdisconnect");
        } catch (Exception e) {
            // Errors here are printed and otherwise ignored, so super.onStop still runs.
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // NOTE: delegate the permission handling to generated method
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private HubConnection connection;
    private HubProxy hub;

    /**
     * Each call builds a new connection and proxy and subscribes four server events. It then
     * starts over server-sent events and blocks until the start finishes or fails. The connection
     * and hub fields always point to the newest connection.
     */
    @Override
    public void connectSignalR() {


        // Set on each connect so that a later close schedules the delayed reconnect until onStop
        // clears it.
        reconnectSocketOnDisconnect=true;
        User member = RemoteProcedureProxy.getInstance(this).getMember();
        String customerId = member == null ? null : member.getId();

        String queryString;
        // Example: member id " 42 " gives "customerId=42&type=" followed by SOCKET_USER_TYPE; a
        // null member or an empty id leaves customerId blank.
        if (!TextUtils.isEmpty(customerId)) {
            queryString = "customerId=" + customerId.trim() + "&type=" + ApplicationConstant.SOCKET_USER_TYPE;
        } else {
            queryString = "customerId=&type=" + ApplicationConstant.SOCKET_USER_TYPE;
        }

        // The logger prints every SignalR client log line to standard output.
        connection = new HubConnection(ApplicationConstant.SOCKET_HOST_URL, queryString, false, new Logger() {
            @Override
            public void log(String s, LogLevel logLevel) {
                System.out.println(s);
            }
        });
        // All four handlers are attached to this proxy before start runs.
        hub = connection.createHubProxy("diyalogHub");
        connection.closed(new Runnable() {
            @Override
            public void run() {
                // Reconnects after a wait, so a server that can't be reached is not retried in a
                // tight loop. A stop during the wait clears the flag, so no reconnect follows.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (reconnectSocketOnDisconnect) {
                            connectSignalR();
                        }
                    }
                }, 5000);
            }
        });

        // The status arrives as a string and must parse as a decimal int, or Integer.valueOf
        // throws on the UI thread. It reaches MapFragment only when that fragment fills
        // main_container.
        hub.on("taskstatusforcustomer", new SubscriptionHandler1<String>() {
            @Override
            public void run(final String taskStatus) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
                if (fragment != null && fragment instanceof MapFragment) {
                    final MapFragment mapFragment = (MapFragment) fragment;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mapFragment.taskStatusChanged(Integer.valueOf(taskStatus));
                        }
                    });
                }
            }
        }, String.class);

        // getinitialtask and tasktocustomer feed the same getInitialTask call; a response with a
        // null result is dropped.
        hub.on("getinitialtask", new SubscriptionHandler1<InitialTaskResponseBean>() {
            @Override
            public void run(final InitialTaskResponseBean taskResponseBean) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
                if (fragment != null && fragment instanceof MapFragment) {
                    final MapFragment mapFragment = (MapFragment) fragment;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (taskResponseBean.getResult() != null) {
                                mapFragment.getInitialTask(taskResponseBean.getResult());
                            }
                        }
                    });
                }
            }
        }, InitialTaskResponseBean.class);

        // Handled exactly like getinitialtask.
        hub.on("tasktocustomer", new SubscriptionHandler1<InitialTaskResponseBean>() {
            @Override
            public void run(final InitialTaskResponseBean taskResponseBean) {

                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
                if (fragment != null && fragment instanceof MapFragment) {
                    final MapFragment mapFragment = (MapFragment) fragment;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (taskResponseBean.getResult() != null) {
                                mapFragment.getInitialTask(taskResponseBean.getResult());
                            }
                        }
                    });
                }
            }
        }, InitialTaskResponseBean.class);

        // Latitude and longitude come as strings and are parsed with Double.valueOf on the UI
        // thread, so a value that is not a number throws there.
        hub.on("vehiclelocationforcustomer", new SubscriptionHandler2<String, String>() {
            @Override
            public void run(final String lat, final String lon) {
                System.out.println("konum: " + lat + "," + lon);
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
                if (fragment != null && fragment instanceof MapFragment) {
                    final MapFragment mapFragment = (MapFragment) fragment;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mapFragment.markerMove(Double.valueOf(lat), Double.valueOf(lon));
                        }
                    });
                }
            }
        }, String.class, String.class);

        // The transport shares the connection's logger, so its output also goes to standard
        // output.
        ServerSentEventsTransport transport = new ServerSentEventsTransport(connection.getLogger());
        SignalRFuture<Void> signalRFuture;
        try {
            signalRFuture = connection.start(transport);
            // get blocks the calling thread until the start completes; interruption or a failed
            // start is only printed here, with no retry in this method.
            signalRFuture.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read by the delayed reconnect in connectSignalR's closed handler and cleared in onStop.
     */
    private boolean reconnectSocketOnDisconnect = true;

    /**
     * Switches main_container to MapFragment when DataManager reports an unfinished assist request
     * and neither MapFragment nor ProgressFragment is showing, so those two are never replaced
     * here. The commit goes straight to the fragment manager, not through openFragment and its
     * deferral check.
     */
    @Override
    public void uncompletedProcessCheck() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                Fragment fragment = fragmentManager.findFragmentById(R.id.main_container);
                if (!(fragment instanceof MapFragment) && !(fragment instanceof ProgressFragment)) {
                    if (DataManager.getInstance(this).isUnCompletedRequestAssistAvailable()) {
                        fragmentManager.beginTransaction().replace(R.id.main_container, MapFragment.newInstance(), MapFragment.TAG).commit();
                    }
                }
            }

        } catch (Exception e) {
            // Any exception is printed and logged as an Answers custom event instead of ending the
            // resume.
            e.printStackTrace();
            Answers.getInstance().logCustom(new CustomEvent("Share Resume"));
        }


    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onClick(View view) {
        new ActivateClickedViewRunnable(view);
        // Only the toolbar icon is handled; it opens the navigation drawer.
        switch (view.getId()) {
            case R.id.toolbar_icon:
                menuFragment.openDrawer();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press and is closed; otherwise BaseActivity's back stack
        // handling runs.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void clearBackStack() {
        super.clearBackStack();
    }

    @Override
    public void openFragment(Fragment fragment, boolean addBackStack) {
        super.openFragment(R.id.main_container, fragment, addBackStack);
    }

    @Override
    public void initToolbar(String count, boolean showBackIcon) {
        textViewUnReadMessageCount.setText(count);
        textViewUnReadMessageCount.setVisibility(TextUtils.isEmpty(count) ? View.GONE : View.VISIBLE);
        setToolbarActionButton(showBackIcon, null);
    }

    @Override
    public void setToolbarActionButton(boolean show, View.OnClickListener listener) {
        if (show) {
            toolbarActionIcon.setVisibility(View.VISIBLE);
            toolbarActionIcon.setOnClickListener(listener);
        } else {
            toolbarActionIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        MainActivityPermissionsDispatcher.registerForLocationUpdatesWithPermissionCheck(this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Shows a short warning toast only; this method makes no further connection attempt.
        Context applicationContext = getApplicationContext();
        Toast.makeText(applicationContext, applicationContext.getString(R.string.google_play_not_installed_warning), Toast.LENGTH_SHORT).show();
    }

    /**
     * A single callback object is passed to both requestLocationUpdates and removeLocationUpdates,
     * so removal matches the registration.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
            // Available location broadcasts true at once. Otherwise a settings check runs and only
            // its failure broadcasts false, so a passing check sends nothing.
            if (locationAvailability.isLocationAvailable()) {
                Intent intent = new Intent(ApplicationConstant.ACTION_LOCATION_AVAILABILITY);
                intent.putExtra(EXTRA_LOCATION_AVAILABLE, true);
                LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
            } else {
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                        .addLocationRequest(getLocationRequest());
                Task<LocationSettingsResponse> result =
                        LocationServices.getSettingsClient(MainActivity.this)
                                .checkLocationSettings(builder.build());
                result.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Intent intent = new Intent(ApplicationConstant.ACTION_LOCATION_AVAILABILITY);
                        intent.putExtra(EXTRA_LOCATION_AVAILABLE, false);
                        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
                        // The failure is cast to ApiException to read its status. Only
                        // RESOLUTION_REQUIRED is acted on; other codes leave just the false
                        // broadcast.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                // Ask the user to change the location settings.
                                try {
                                    ResolvableApiException resolvable = (ResolvableApiException) e;
                                    // The result of this system dialog comes back to
                                    // onActivityResult, which only calls super.
                                    resolvable.startResolutionForResult(MainActivity.this,
                                            124);
                                } catch (IntentSender.SendIntentException sendEx) {
                                    // Ignore the error.
                                }
                                break;
                        }
                    }
                });

            }
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            // Only the newest location in the batch is used.
            Location location = locationResult.getLastLocation();
            if (location != null) {
                User user = RemoteProcedureProxy.getInstance(MainActivity.this).getMember();
                if (user != null) {
                    // An existing Location is overwritten in place with set, so code holding that
                    // object sees the new fix; otherwise a copy is stored, not the callback's own
                    // object.
                    if (user.getUserLocation() != null) {
                        user.getUserLocation().set(location);
                    } else {
                        Location userLocation = new Location(location);
                        user.setUserLocation(userLocation);
                    }
                }
            }
        }
    };

    /**
     * Reached from onConnected through the generated dispatcher, either at once or after the
     * permission prompt is answered.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void registerForLocationUpdates() {
        // The last known location is stored without copying, unlike the later updates in
        // locationCallback; null means none is known yet, and the member's location is left as it
        // is.
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (location != null) {
            User user = RemoteProcedureProxy.getInstance(this).getMember();
            if (user != null) {
                user.setUserLocation(location);
            }
        }
        // Updates are delivered on the looper of the calling thread.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, getLocationRequest(), locationCallback, Looper.myLooper());
    }

    private void unregisterForLocationUpdates() {
        // Updates are registered only once the client has connected; before that, or after a
        // failed connection, there is nothing to remove.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, locationCallback);
        }

    }

    private LocationRequest getLocationRequest() {
        if (locationRequest == null) {
            // Built once and shared with the settings check: high accuracy, every 10000 ms (10 s),
            // and no faster than every 5000 ms (5 s).
            locationRequest = new LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(10000L).setFastestInterval(5000L);
        }
        return locationRequest;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_main;
    }

    /**
     * Like the four overrides after it, this has an empty body, so these view callbacks change
     * nothing on screen.
     */
    @Override
    public void onSuccessGetActiveTask(InitialTask task) {

    }

    @Override
    public void onFailActiveTask() {

    }

    @Override
    public void onDefaultError(String message) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    /**
     * Confirm dialog: yes opens the system location source settings, and no just dismisses it.
     */
    void showNeverAskLocation() {
        AlertWrapper.getConfirmDialog(this, getString(R.string.location_alert_title), getString(R.string.location_off_message),
                getString(R.string.yes_string), getString(R.string.no_string), true,
                new AlertInterface() {
                    @Override
                    public void PositiveMethod(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        MainActivity.this.startActivity(intent);
                    }

                    @Override
                    public void NegativeMethod(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
    }
}
