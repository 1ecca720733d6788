/*
 * Shows notifications in a list inside a dialog. onViewCreated wires the close button, progress
 * overlay and recycler adapter, then starts the fetch through NotificationController. The
 * controller reports back through the NotificationView methods here: showProgress and
 * dismissProgress toggle the overlay, and onNotificationSuccess fills the adapter. The request
 * handle is kept so onDestroyView can cancel it, and BaseDialog also dismisses the dialog on
 * pause.
 */
package tr.com.cyriro.diyalogandroid.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import retrofit2.Call;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.adapter.NotificationRecyclerAdapter;
import tr.com.cyriro.diyalogandroid.controller.NotificationController;
import tr.com.cyriro.diyalogandroid.interfaces.NotificationView;
import tr.com.cyriro.diyalogandroid.model.Notification;
import tr.com.cyriro.diyalogandroid.network.domain.carrier.responsebean.NotificationResponseBean;
import tr.com.cyriro.diyalogandroid.view.ProgressLayout;
import tr.com.cyriro.lib.common.ActivateClickedViewRunnable;

public class NotificationDialog extends BaseDialog implements NotificationView, View.OnClickListener {

    public static String TAG = NotificationDialog.class.getSimpleName();

    public static NotificationDialog newInstance() {
        return new NotificationDialog();
    }

    private ProgressLayout progressLayout;
    private ImageView imageViewClose;

    private NotificationController controller;
    private NotificationRecyclerAdapter adapter;
    private Call<NotificationResponseBean> callGetNotifications;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_notification;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageViewClose = view.findViewById(R.id.imageview_close);
        imageViewClose.setOnClickListener(this);

        progressLayout = view.findViewById(R.id.progress_layout);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new NotificationRecyclerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The recycler's size does not depend on its content, which lets it skip relayout when
        // items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // The views and adapter must exist before the fetch starts, since its callbacks write into
        // them.
        controller = new NotificationController(getContext(), this);
        callGetNotifications = controller.getNotification();
    }

    @Override
    public int getColor() {
        // Color value 0 is fully transparent, so the window background set by BaseDialog is
        // see-through.
        return 0;
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops a pending request once the views its callbacks would update are
        // gone.
        if (callGetNotifications != null) {
            callGetNotifications.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        new ActivateClickedViewRunnable(view);

        switch (view.getId()) {
            case R.id.imageview_close:
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onNotificationSuccess(List<Notification> notifications) {
        // The whole list is replaced and redrawn; no per-item change events are sent.
        adapter.setNotifications(notifications);
        adapter.notifyDataSetChanged();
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
    public void onDefaultError(String message) {

    }
}
