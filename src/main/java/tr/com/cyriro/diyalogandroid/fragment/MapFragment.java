/*
 * Shows a service task on a map, with pins for the user's car, the assisting truck and, for tow
 * trucks, the service company, and a four-step status bar (checklist, on road, arrived, completed)
 * that highlights the current step. getInitialTask takes a whole task: it resets the truck pin,
 * places or moves the car and company pins, zooms to fit them and applies the task status.
 * markerMove and taskStatusChanged then apply later position and status updates. Every pin goes
 * through putMarker, which shares one MarkerOptions, one bounds builder and one pin counter with
 * markerZoomAdjust. onViewCreated must bind the views before any status update, and gMap must be
 * set by onMapReady before any pin is added.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.activity.MainActivity;
import tr.com.cyriro.diyalogandroid.constant.ApplicationConstant;
import tr.com.cyriro.diyalogandroid.datamanager.DataManager;
import tr.com.cyriro.diyalogandroid.dialog.NotificationDialog;
import tr.com.cyriro.diyalogandroid.model.InitialTask;
import tr.com.cyriro.diyalogandroid.util.Utils;
import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;

public class MapFragment extends BaseMapFragment implements View.OnClickListener{
    public static String TAG = MapFragment.class.getSimpleName();

    /**
     * Shared by every putMarker call, so position, icon and anchor carry over between pins. The
     * user-car pin sets the MarkerOptions default anchor back, as track and company pins set 0.15.
     */
    private MarkerOptions mmyMarker = new MarkerOptions();
    /**
     * Pin for the user's car; created once by putMarker and only moved after that.
     */
    public Marker         carMarker;
    /**
     * Truck pin; getInitialTask removes it and nulls it so the next markerMove rebuilds it with
     * the current plate and help type.
     */
    public Marker         trackMarker;
    /**
     * Company pin; created at most once and then only moved.
     */
    public Marker         ysMarker;
    /**
     * Collects the position of every pin added since onViewCreated. It also keeps positions of
     * pins that were later moved or removed, so the zoom fits the first position of each pin.
     */
    public LatLngBounds.Builder builder;

    /**
     * Pin kinds chosen in putMarker; any other value makes putMarker do nothing.
     */
    public final int PIN_TYPE_TRACK = 1;
    public final int PIN_TYPE_YS = 2;
    public final int PIN_TYPE_USER_CAR = 3;

    /**
     * Counts pins added by putMarker, so markerZoomAdjust only builds bounds after at least one
     * include, because LatLngBounds.Builder.build throws when it holds no points.
     */
    private int markerCounter = 0;

    private CameraUpdate cameraUpdate;


    private ImageView imageViewCheckList;
    private ImageView imageViewOnRoad;
    private ImageView imageViewArrived;
    private ImageView imageViewCompleted;
    private LinearLayout linearLayoutCheckList;
    private LinearLayout linearLayoutOnRoad;
    private LinearLayout linearLayoutArrived;
    private LinearLayout linearLayoutCompleted;
    private TextView textViewChecklist;
    private TextView textViewOnRoad;
    private TextView textViewArrived;
    private TextView textViewCompleted;
    private LinearLayout linearLayoutTimeToArrive;

    private Animation pulse;

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    /**
     * Plate and help type of the current task, read by putMarker when it builds the truck pin;
     * they keep their last values until getInitialTask replaces them.
     */
    private String trackPlate = "";
    private String trackType  = "";
    private int    helpType   = 0;

    /**
     * Keeps the map and turns on zoom controls, compass, zoom gestures and the my-location button.
     * When the map is null, gMap stays unset and later pin calls have no map to use.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // googleMap is ready to be used
        if (googleMap == null)
            return;

        gMap = googleMap;

        UiSettings mapUiSettings = googleMap.getUiSettings();
        mapUiSettings.setZoomControlsEnabled(true);
        mapUiSettings.setCompassEnabled(true);
        mapUiSettings.setZoomGesturesEnabled(true);
        mapUiSettings.setMyLocationButtonEnabled(true);

        googleMap.setOnMarkerClickListener(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registers this fragment as the handler for the toolbar action button, which onClick
        // receives as R.id.toolbar_action_icon.
        toolbarListener.setToolbarActionButton(true,this);

        hubListener.connectSignalR();
        // A new builder on each view creation starts the bounds empty; the counter is not reset
        // here.
        builder = new LatLngBounds.Builder();
        pulse = AnimationUtils.loadAnimation(context, R.anim.pulse);

        linearLayoutCheckList     = (LinearLayout) view.findViewById(R.id.linear_layout_check_list);
        linearLayoutOnRoad        = (LinearLayout) view.findViewById(R.id.linear_layout_on_road);
        linearLayoutArrived       = (LinearLayout) view.findViewById(R.id.linear_layout_arrived);
        linearLayoutCompleted     = (LinearLayout) view.findViewById(R.id.linear_layout_completed);
        linearLayoutTimeToArrive  = (LinearLayout ) view.findViewById(R.id.linear_layout_time_to_arrive);
        // Only the time-to-arrive block gets a click listener among the status views.
        linearLayoutTimeToArrive.setOnClickListener(this);

        imageViewCheckList        = (ImageView) view.findViewById(R.id.imageview_check_list);
        imageViewOnRoad           = (ImageView) view.findViewById(R.id.imageview_on_road);
        imageViewArrived          = (ImageView) view.findViewById(R.id.imageview_arrived);
        imageViewCompleted        = (ImageView) view.findViewById(R.id.imageview_completed);
        textViewChecklist         = (TextView ) view.findViewById(R.id.textview_checklist);
        textViewOnRoad            = (TextView ) view.findViewById(R.id.textview_onroad);
        textViewArrived           = (TextView ) view.findViewById(R.id.textview_arrived);
        textViewCompleted         = (TextView ) view.findViewById(R.id.textview_completed);

        // These casts require each status icon's drawable in the layout to be an
        // AnimationDrawable; any other drawable type throws ClassCastException here.
        checklistAnim = (AnimationDrawable)  imageViewCheckList.getDrawable();
        onRoadAnimation     = (AnimationDrawable)  imageViewOnRoad.getDrawable();
        arrivedAnim         = (AnimationDrawable)  imageViewArrived.getDrawable();
        completedanim       = (AnimationDrawable)  imageViewCompleted.getDrawable();

        imageViewSeparator1 = (ImageView) view.findViewById(R.id.imageview_separator1);
        imageViewSeparator2 = (ImageView) view.findViewById(R.id.imageview_separator2);
        imageViewSeparator3 = (ImageView) view.findViewById(R.id.imageview_separator3);
    }

    AnimationDrawable checklistAnim;
    AnimationDrawable onRoadAnimation;
    AnimationDrawable arrivedAnim;
    AnimationDrawable completedanim;

    private TransitionDrawable transitionDrawableOnRoad;
    private TransitionDrawable transitionDrawableCompleted;
    private ImageView imageViewSeparator3;
    private ImageView imageViewSeparator1;
    private ImageView imageViewSeparator2;

    /**
     * Moves the camera to show all collected pin positions. It measures the diagonal of the bounds
     * from the north-east corner to the south-west corner in metres. Below 1000 m (one pin, or
     * pins close together) it centres at zoom 8; otherwise it fits the bounds with 50 px padding.
     * For example, a car pin alone gives a zero-size box, so distance is 0 and the camera centres
     * on the car at zoom 8. Any exception from building the bounds or moving the camera is printed
     * and the camera stays where it was.
     */
    private void markerZoomAdjust() {
        try {
            if (markerCounter > 0) {
                LatLngBounds bounds = builder.build();
                float[] distance = new float[1];
                Location.distanceBetween(bounds.northeast.latitude,
                        bounds.northeast.longitude,
                        bounds.southwest.latitude,
                        bounds.southwest.longitude,
                        distance);
                CameraUpdate update;
                if (distance[0] < 1000)
                    update = CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 8);
                else
                    update = CameraUpdateFactory.newLatLngBounds(bounds, 50);
                if (update != null)
                    gMap.animateCamera(update);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a full task. The task id goes to MainActivity.taskId, the plate is replaced only
     * when a vehicle model is present, and the help type is always replaced.
     */
    public void getInitialTask(InitialTask initialTask) {
        MainActivity.taskId     = initialTask.getId();
        if (initialTask.getVehicleOutModel() != null) {
            trackPlate = initialTask.getVehicleOutModel().getPlateNumber();
        }
        helpType    = initialTask.getHelpType();
        // Dropping the old truck pin makes markerMove create a new one, so its plate text and icon
        // follow the new task.
        if (trackMarker != null) {
            trackMarker.remove();
            trackMarker = null;
        }
        if (carMarker != null)
            carMarker.setPosition(new LatLng(initialTask.getLatitude(), initialTask.getLongitude()));
        else {
            putMarker(PIN_TYPE_USER_CAR, "", initialTask.getLatitude(), initialTask.getLongitude());
        }
        // Zooms once after the car pin and again after the optional company pin. The second call
        // includes the company pin when one was added.
        markerZoomAdjust();

        // Only a tow truck with a company present shows the company pin, created once and moved
        // afterwards.
        if (helpType == ApplicationConstant.HELP_TYPE_TOW_TRUCK && initialTask.getCompany() != null) {
            if (ysMarker == null) {
                putMarker(PIN_TYPE_YS, initialTask.getCompany().getName(),
                        initialTask.getCompany().getLatitude(),
                        initialTask.getCompany().getLongitude());
            } else
                ysMarker.setPosition(new LatLng(initialTask.getCompany().getLatitude(),
                        initialTask.getCompany().getLongitude()));
        }
        markerZoomAdjust();

        // The status arrives as a string and is parsed with Integer.valueOf. A null or empty
        // string leaves the status bar as it is, and a non-numeric string throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(initialTask.getTaskStatus()))
            taskStatusUpdate(Integer.valueOf(initialTask.getTaskStatus()));
    }

    /**
     * Moves the truck pin, creating it as PIN_TYPE_TRACK on the first call.
     */
    public void markerMove(double latitude, double longitude) {
        if (trackMarker != null)
            trackMarker.setPosition(new LatLng(latitude, longitude));
        else
            putMarker(PIN_TYPE_TRACK, "", latitude, longitude);
    }

    /**
     * Draws a pin from a layout and adds it to the map. It inflates the pin layout, fills it,
     * renders it to a bitmap with Utils.createDrawableFromView, then stores the new marker in the
     * field for its kind. Each added pin is also included in builder and increments markerCounter.
     * It does not remove a pin already held in that field, so callers move an existing pin
     * instead, as getInitialTask and markerMove do. The name is only shown for the company pin.
     */
    public void putMarker(int pinType, String name, double latitude, double longitude) {
        LayoutInflater mlayoutInflater;
        View mmarker;
        TextView textView;
        TextView textViewCarType;
        ImageView imageView;

        switch (pinType) {
            case PIN_TYPE_TRACK:
                mlayoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mmarker = mlayoutInflater.inflate(R.layout.layout_map_pin, null);
                textView = (TextView) mmarker.findViewById(R.id.textview_plate);
                textViewCarType = (TextView) mmarker.findViewById(R.id.textview_car_type);
                imageView   = (ImageView ) mmarker.findViewById(R.id.imageview_background);
                textView.setText(trackPlate);

                // An emergency vehicle gets the emergency pin and text; every other help type gets
                // the tow-truck pin.
                if( helpType == ApplicationConstant.HELP_TYPE_EMERGENCY_VEHICLES ){
                    imageView.setImageResource(R.drawable.mappin_emergency);
                    textViewCarType.setText(context.getText(R.string.emergencey_service_text));
                }
                else{
                    imageView.setImageResource(R.drawable.mappin_track);
                    textViewCarType.setText(context.getText(R.string.tow_truck_text));
                }


                mmyMarker.position(new LatLng(latitude, longitude));
                mmyMarker.icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getActivity(), mmarker)));
                // Anchor x 0.15, y 1.0 puts the map point under the bottom edge, 15% in from the
                // left of the pin image.
                mmyMarker = mmyMarker.anchor(0.15f, 1.0f);
                trackMarker = gMap
                        .addMarker(mmyMarker);
                builder.include(trackMarker.getPosition());
                markerCounter++;
                break;
            case PIN_TYPE_YS:
                mlayoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mmarker = mlayoutInflater.inflate(R.layout.layout_map_pin, null);
                textView = (TextView) mmarker.findViewById(R.id.textview_plate);
                imageView   = (ImageView ) mmarker.findViewById(R.id.imageview_background);
                textView.setText(name);
                imageView.setImageResource(R.drawable.mappin_ys);
                mmyMarker.position(new LatLng(latitude, longitude));
                mmyMarker.icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getActivity(), mmarker)));
                // Same anchor as the truck pin.
                mmyMarker = mmyMarker.anchor(0.15f, 1.0f);
                ysMarker = gMap
                        .addMarker(mmyMarker);
                builder.include(ysMarker.getPosition());
                markerCounter++;
                break;
            case PIN_TYPE_USER_CAR:
                mlayoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mmarker = mlayoutInflater.inflate(R.layout.layout_map_pin_user, null);
                mmyMarker.position(new LatLng(latitude, longitude));
                mmyMarker.icon(BitmapDescriptorFactory.fromBitmap(Utils.createDrawableFromView(getActivity(), mmarker)));
                // Anchor 0.5, 1.0 puts the map point under the bottom centre of the car pin.
                mmyMarker = mmyMarker.anchor(0.5f, 1.0f);
                carMarker = gMap
                        .addMarker(mmyMarker);
                builder.include(carMarker.getPosition());
                markerCounter++;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Created with the clicked view and not kept; whatever it does happens in its constructor.
        new ActivateClickedViewRunnable(view);
        switch (view.getId()){
            case R.id.linear_layout_time_to_arrive:
                // Tapping the time-to-arrive block opens the rating questionnaire and adds it to
                // the back stack.
                toolbarListener.openFragment(RatingQuestionnaireFragment.newInstance(), true);
                break;

            case R.id.toolbar_action_icon:
                // Shown in the child fragment manager, so the dialog is tied to this fragment's
                // lifecycle.
                NotificationDialog notificationDialog = NotificationDialog.newInstance();
                notificationDialog.show(getChildFragmentManager(), NotificationDialog.TAG);
                break;
        }
    }

    /**
     * Entry point for later status changes; it applies the same view updates as the status inside
     * getInitialTask.
     */
    public void taskStatusChanged(int status) {
        taskStatusUpdate(status);
    }

    /**
     * Redraws the status bar for one status code. Each case sets all four icons, all four label
     * colours and all three separators, so the result does not depend on the previous status. The
     * active step gets its "on" icon, a blue label and the pulse animation, and the separator
     * before it is drawn selected. For example, STATUS_CUSTOMER_REACHED lights "arrived" and
     * selects separator 2, the one between "on road" and "arrived". Request and deny reset
     * everything to off and gray. An unknown code changes nothing.
     */
    private void taskStatusUpdate(int status) {
        int gray = ContextCompat.getColor(context, R.color.gray);
        int blue = ContextCompat.getColor(context, R.color.diyalog_blue);

        switch (status) {
            case ApplicationConstant.STATUS_REQUEST_TASK:
                imageViewCheckList.setImageResource(R.drawable.check_list_off);
                imageViewOnRoad.setImageResource(R.drawable.on_road_off);
                imageViewArrived.setImageResource(R.drawable.arrived_off);
                imageViewCompleted.setImageResource(R.drawable.completed_off);

                textViewChecklist.setTextColor(gray);
                textViewOnRoad.setTextColor(gray);
                textViewArrived.setTextColor(gray);
                textViewCompleted.setTextColor(gray);

                imageViewSeparator1.setImageResource(R.drawable.separator);
                imageViewSeparator2.setImageResource(R.drawable.separator);
                imageViewSeparator3.setImageResource(R.drawable.separator);
                break;
            case ApplicationConstant.STATUS_ASSIGN_TASK:
                imageViewCheckList.setImageResource(R.drawable.check_list_on);
                linearLayoutCheckList.startAnimation(pulse);
                imageViewOnRoad.setImageResource(R.drawable.on_road_off);
                imageViewArrived.setImageResource(R.drawable.arrived_off);
                imageViewCompleted.setImageResource(R.drawable.completed_off);

                textViewChecklist.setTextColor(blue);
                textViewOnRoad.setTextColor(gray);
                textViewArrived.setTextColor(gray);
                textViewCompleted.setTextColor(gray);

                imageViewSeparator1.setImageResource(R.drawable.separator);
                imageViewSeparator2.setImageResource(R.drawable.separator);
                imageViewSeparator3.setImageResource(R.drawable.separator);
                break;
            // The agreed and road-output statuses draw the same "on road" state. Customer-reached
            // and service-reached both draw the "arrived" state.
            case ApplicationConstant.STATUS_AGREED_TASK:
                imageViewCheckList.setImageResource(R.drawable.check_list_off);
                imageViewOnRoad.setImageResource(R.drawable.on_road_on);
                linearLayoutOnRoad.startAnimation(pulse);

                imageViewArrived.setImageResource(R.drawable.arrived_off);
                imageViewCompleted.setImageResource(R.drawable.completed_off);

                textViewChecklist.setTextColor(gray);
                textViewOnRoad.setTextColor(blue);
                textViewArrived.setTextColor(gray);
                textViewCompleted.setTextColor(gray);

                imageViewSeparator1.setImageResource(R.drawable.separator_selected);
                imageViewSeparator2.setImageResource(R.drawable.separator);
                imageViewSeparator3.setImageResource(R.drawable.separator);
                break;
            case ApplicationConstant.STATUS_DENY_TASK:
                imageViewCheckList.setImageResource(R.drawable.check_list_off);
                imageViewOnRoad.setImageResource(R.drawable.on_road_off);
                imageViewArrived.setImageResource(R.drawable.arrived_off);
                imageViewCompleted.setImageResource(R.drawable.completed_off);

                textViewChecklist.setTextColor(gray);
                textViewOnRoad.setTextColor(gray);
                textViewArrived.setTextColor(gray);
                textViewCompleted.setTextColor(gray);

                imageViewSeparator1.setImageResource(R.drawable.separator);
                imageViewSeparator2.setImageResource(R.drawable.separator);
                imageViewSeparator3.setImageResource(R.drawable.separator);
                break;
            case ApplicationConstant.STATUS_CUSTOMER_REACHED:
                imageViewCheckList.setImageResource(R.drawable.check_list_off);
                imageViewOnRoad.setImageResource(R.drawable.on_road_off);
                imageViewArrived.setImageResource(R.drawable.arrived_on);
                linearLayoutArrived.startAnimation(pulse);
                imageViewCompleted.setImageResource(R.drawable.completed_off);

                textViewChecklist.setTextColor(gray);
                textViewOnRoad.setTextColor(gray);
                textViewArrived.setTextColor(blue);
                textViewCompleted.setTextColor(gray);

                imageViewSeparator1.setImageResource(R.drawable.separator);
                imageViewSeparator2.setImageResource(R.drawable.separator_selected);
                imageViewSeparator3.setImageResource(R.drawable.separator);
                break;
            case ApplicationConstant.STATUS_SERVICE_ROAD_OUTPUT:
                imageViewCheckList.setImageResource(R.drawable.check_list_off);
                imageViewOnRoad.setImageResource(R.drawable.on_road_on);
                linearLayoutOnRoad.startAnimation(pulse);
                imageViewArrived.setImageResource(R.drawable.arrived_off);
                imageViewCompleted.setImageResource(R.drawable.completed_off);

                textViewChecklist.setTextColor(gray);
                textViewOnRoad.setTextColor(blue);
                textViewArrived.setTextColor(gray);
                textViewCompleted.setTextColor(gray);

                imageViewSeparator1.setImageResource(R.drawable.separator_selected);
                imageViewSeparator2.setImageResource(R.drawable.separator);
                imageViewSeparator3.setImageResource(R.drawable.separator);
                break;
            case ApplicationConstant.STATUS_SERVICE_REACHED:
                imageViewCheckList.setImageResource(R.drawable.check_list_off);
                imageViewOnRoad.setImageResource(R.drawable.on_road_off);
                imageViewArrived.setImageResource(R.drawable.arrived_on);
                linearLayoutArrived.startAnimation(pulse);
                imageViewCompleted.setImageResource(R.drawable.completed_off);

                textViewChecklist.setTextColor(gray);
                textViewOnRoad.setTextColor(gray);
                textViewArrived.setTextColor(blue);
                textViewCompleted.setTextColor(gray);

                imageViewSeparator1.setImageResource(R.drawable.separator);
                imageViewSeparator2.setImageResource(R.drawable.separator_selected);
                imageViewSeparator3.setImageResource(R.drawable.separator);
                break;
            case ApplicationConstant.STATUS_COMPLETED:
                imageViewCheckList.setImageResource(R.drawable.check_list_off);
                imageViewOnRoad.setImageResource(R.drawable.on_road_off);
                imageViewArrived.setImageResource(R.drawable.arrived_off);
                imageViewCompleted.setImageResource(R.drawable.completed_on);
                linearLayoutCompleted.startAnimation(pulse);

                textViewChecklist.setTextColor(gray);
                textViewOnRoad.setTextColor(gray);
                textViewArrived.setTextColor(gray);
                textViewCompleted.setTextColor(blue);

                imageViewSeparator1.setImageResource(R.drawable.separator);
                imageViewSeparator2.setImageResource(R.drawable.separator);
                imageViewSeparator3.setImageResource(R.drawable.separator_selected);
                // Clears the stored flag for an unfinished assistance request before the
                // completion message is shown.
                DataManager.getInstance(context).saveUnCompletedRequestAssistAvailable(false);
                try {
                    // Not cancelable, so the user has to press OK. OK clears the back stack and
                    // then opens the rating questionnaire as the only new screen on it.
                    AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setCancelable(false)
                            .setMessage(R.string.task_completed_message)
                            .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    toolbarListener.clearBackStack();
                                    toolbarListener.openFragment(RatingQuestionnaireFragment.newInstance(), true);
                                }
                            }).create();

                    alertDialog.show();
                } catch (Exception e) {
                    // If building or showing the dialog throws, only a toast with the same message
                    // appears, and the rating screen is not opened.
                    Toast.makeText(context, context.getString(R.string.task_completed_message), Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }

    /**
     * Animates a label's text colour from its current colour to the app blue. A custom Property
     * reads getCurrentTextColor and writes setTextColor, so ObjectAnimator can drive text colour
     * as an int.
     */
    public void changeColor(TextView from) {
        Integer blue = ContextCompat.getColor(context, R.color.diyalog_blue);
        ObjectAnimator anim = ObjectAnimator.ofInt(from, new Property<TextView, Integer>(int.class, "textColor") {
            @Override
            public Integer get(TextView object) {
                return object.getCurrentTextColor();
            }

            @Override
            public void set(TextView object, Integer value) {
                object.setTextColor(value);
            }
        }, blue);
        anim.setDuration(700);
        // ArgbEvaluator blends each colour channel separately. Plain int interpolation would pass
        // through unrelated colours between the two packed values.
        anim.setEvaluator(new ArgbEvaluator());
        anim.setInterpolator(new DecelerateInterpolator(2f));
        // A repeat count of 3 runs the animation 4 times, 700 ms each, so 2.8 s in all. With the
        // default restart mode the colour jumps back to the start value before each repeat.
        anim.setRepeatCount(3);
        anim.start();
    }
}
