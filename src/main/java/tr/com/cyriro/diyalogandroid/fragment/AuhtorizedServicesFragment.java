/*
 * Lists authorized services for the vehicle chosen in a spinner and lets the user phone one of
 * them. onViewCreated fills the spinner from the signed-in member's vehicles and hands a single
 * ArrayList to the list adapter. Selecting a vehicle clears that list, turns the vehicle's brand
 * code into a number, and asks the controller for services near the member's stored location. The
 * controller reports back through onSuccessGetAuthorizedServices, which refills the same list
 * object. Tapping a row validates the service's phone number and stores it with a prompt text in
 * fields, then goes through the permission dispatcher, which ends in askForCall reading the stored
 * number.
 */
package tr.com.cyriro.diyalogandroid.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.adapter.AuthorizedServicesAdapter;
import tr.com.cyriro.diyalogandroid.adapter.UserVehicleAdapter;
import tr.com.cyriro.diyalogandroid.constant.ApplicationConstant;
import tr.com.cyriro.diyalogandroid.controller.AuthorizedServicesController;
import tr.com.cyriro.diyalogandroid.interfaces.AuthorizedServicesView;
import tr.com.cyriro.diyalogandroid.model.AuthorizedService;
import tr.com.cyriro.diyalogandroid.model.CustomerVehicle;
import tr.com.cyriro.diyalogandroid.model.User;
import tr.com.cyriro.diyalogandroid.network.RemoteProcedureProxy;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.AuthorizedServicesResponseBean;
import tr.com.cyriro.diyalogandroid.util.Utils;
import tr.com.cyriro.diyalogandroid.view.ProgressLayout;

public class AuhtorizedServicesFragment extends BaseFragment implements AuthorizedServicesView, AdapterView.OnItemSelectedListener {

    public static String TAG = AuhtorizedServicesFragment.class.getSimpleName();
    private Spinner spinnerUserCar;

    private UserVehicleAdapter adapter;

    /**
     * Given to the adapter at creation and after that only cleared and refilled, never reassigned
     * while non-null, with notifyDataSetChanged after each change so the list view redraws from
     * it.
     */
    private List<AuthorizedService> auhtorizedServicesList = new ArrayList<>();
    private ListView listViewAuthorizedServices;
    private AuthorizedServicesAdapter auhtorizedServicesAdapter;
    /**
     * Holds the latest request so that a new vehicle selection can cancel it before starting
     * another.
     */
    private Call<AuthorizedServicesResponseBean> callGetAuthorizedServices;
    private AuthorizedServicesController controller;
    /**
     * message and stringPhoneNumber are written by callService and read later by
     * showRationaleForCall and askForCall, which may run only after a permission dialog, so they
     * always describe the most recently tapped valid service.
     */
    private String message;
    private String stringPhoneNumber;
    private ProgressLayout progressLayout;

    public static AuhtorizedServicesFragment newInstance(){
        return new AuhtorizedServicesFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_authorized_services;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        spinnerUserCar =(Spinner)view.findViewById(R.id.brand_spinner);
        toolbarListener.initToolbar("", false);

        // Without a signed-in member the spinner gets no adapter and has no items, so nothing is
        // selected and no services are requested.
        User member = RemoteProcedureProxy.getInstance(context).getMember();
        if (member != null){
            adapter = new UserVehicleAdapter(context, R.layout.layout_fake_brand_textview, member.getVehicles());
            spinnerUserCar.setAdapter(adapter);
        }

        listViewAuthorizedServices = (ListView) view.findViewById(R.id.listview_authorized_services);

        auhtorizedServicesAdapter = new AuthorizedServicesAdapter(context, R.layout.row_authorized_services, auhtorizedServicesList);
        listViewAuthorizedServices.setAdapter(auhtorizedServicesAdapter);

        listViewAuthorizedServices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AuthorizedService data = auhtorizedServicesAdapter.getItem(position);

                callService(data);
            }
        });

        // The spinner reports its first item as selected once laid out, which runs onItemSelected
        // and starts the first request, so the controller and progress layout are set up before
        // the selection listener.
        controller = new AuthorizedServicesController(context, this);

        progressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        spinnerUserCar.setOnItemSelectedListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's answer so that a granted CALL_PHONE request ends in askForCall.
        AuhtorizedServicesFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Starts the call at once with ACTION_CALL, which needs CALL_PHONE; the dispatcher calls it
     * only when the permission is held or has just been granted.
     */
    void askForCall() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + stringPhoneNumber));
        context.startActivity(intent);
    }

    /**
     * Called by the dispatcher when the system asks for an explanation; the call button continues
     * the permission request and cancel drops it. When message is empty no dialog is shown and
     * neither proceed nor cancel runs.
     */
    void showRationaleForCall(final PermissionRequest request) {
        if (!TextUtils.isEmpty(message)) {
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request.proceed();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request.cancel();
                        }
                    })
                    .show();
        }
    }

    /**
     * Numbers that fail to parse or are not valid for region TR are skipped without any message.
     * For a valid number the national digits, without country code, are reformatted by
     * Utils.getPhoneNumber and stored before the permission check.
     */
    public void callService(AuthorizedService authorizedService) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phoneNumber = Utils.convertPhoneNumber(authorizedService.getPhone());
        if (phoneNumber != null && phoneUtil.isValidNumberForRegion(phoneNumber, "TR")){
             // getNationalNumber returns a long, so prefixing an empty string turns it into its
             // digit string.
             stringPhoneNumber = Utils.getPhoneNumber("" + phoneNumber.getNationalNumber());
            // If formatting yields an empty string, message keeps the text from an earlier tap.
            if (!TextUtils.isEmpty(stringPhoneNumber)){
                message = String.format(context.getString(R.string.call_message), stringPhoneNumber);
            }

            AuhtorizedServicesFragmentPermissionsDispatcher.askForCallWithPermissionCheck(this);
        }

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
    public void onDefaultError(String errorMessage) {
        alert(errorMessage);
    }

    @Override
    public void onSuccessGetAuthorizedServices(List<AuthorizedService> authorizedServiceList) {
        // Guards against a null list before refilling it in place.
        if (auhtorizedServicesList == null) {
            auhtorizedServicesList = new ArrayList<>();
        }
        auhtorizedServicesList.clear();
        auhtorizedServicesList.addAll(authorizedServiceList);
        auhtorizedServicesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Old results are cleared right away so services for the previous vehicle do not show
        // while the new request runs.
        auhtorizedServicesList.clear();
        auhtorizedServicesAdapter.notifyDataSetChanged();
        User member = RemoteProcedureProxy.getInstance(context).getMember();
        CustomerVehicle selectedBrand = (CustomerVehicle) spinnerUserCar.getSelectedItem();
        // Without a member or a stored location no request is made and the list stays empty.
        if (member != null && member.getUserLocation() != null){

            // Brand code is sent as the character code of its letter; unknown brands send 0
            int brandType = 0;
            // The spinner's selected item is the CustomerVehicle the adapter holds at this
            // position.
            String brandCode = selectedBrand.getBrandCode();
            if (brandCode != null) {
                // A string switch compares with equals, so a code must match a constant exactly,
                // including case, to get its number.
                switch (brandCode) {
                    case ApplicationConstant.BRAND_SKODA:
                        brandType = ApplicationConstant.BRAND_CODE_SKODA;
                        break;
                    case ApplicationConstant.BRAND_AUDI:
                        brandType = ApplicationConstant.BRAND_CODE_AUDI;
                        break;
                    case ApplicationConstant.BRAND_SEAT:
                        brandType = ApplicationConstant.BRAND_CODE_SEAT;
                        break;
                    case ApplicationConstant.BRAND_VW_PASSENGER:
                        brandType = ApplicationConstant.BRAND_CODE_VW_PASSENGER;
                        break;
                    case ApplicationConstant.BRAND_VW_TRADE:
                        brandType = ApplicationConstant.BRAND_CODE_VW_TRADE;
                        break;
                }
            }
            // The earlier vehicle's request is cancelled, so its late answer cannot fill the list.
            if (callGetAuthorizedServices != null) {
                callGetAuthorizedServices.cancel();
            }
            // The returned Call is kept so that the next selection can cancel it.
            callGetAuthorizedServices = controller.getAuthorizedServices(brandType, member.getUserLocation().getLatitude(), member.getUserLocation().getLongitude());
        }
    }

    /**
     * Nothing changes here; the list keeps whatever the last selection produced.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
