/*
 * RecyclerView adapter that shows notifications with a title, a formatted creation date and an
 * icon loaded from a URL. The caller supplies the list through setNotifications.
 * onCreateViewHolder inflates one row per holder, and onBindViewHolder hands each item to
 * ViewHolder.bindTo, which fills the views.
 */
package tr.com.cyriro.diyalogandroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.model.Notification;
import tr.com.cyriro.diyalogandroid.util.DateUtils;
import tr.com.cyriro.lib.common.CollectionUtils;

public class NotificationRecyclerAdapter extends RecyclerView.Adapter<NotificationRecyclerAdapter.ViewHolder> {

    private List<Notification> notifications;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts through CollectionUtils on the stored list, which stays null until
        // setNotifications is called; binding only happens for positions below this count.
        return CollectionUtils.size(notifications);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Notification notification = this.notifications.get(position);
        holder.bindTo(notification);
    }

    /**
     * Keeps the caller's list by reference and does not notify the adapter, so the caller must
     * call notifyDataSetChanged or a similar method for the screen to change.
     */
    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageViewNotification;

        private TextView textViewTitle;

        private TextView textViewDate;

        /**
         * View context, captured once so bindTo can start Glide loads tied to it.
         */
        private final Context context;

        ViewHolder(View view) {
            super(view);
            context = view.getContext();
            this.textViewTitle = view.findViewById(R.id.textview_notification_title);
            this.textViewDate = view.findViewById(R.id.textview_notification_date);
            this.imageViewNotification = view.findViewById(R.id.imageview_notification);
        }

        void bindTo(Notification notification) {

            this.textViewTitle.setText(notification.getTitle());
            this.textViewDate.setText(
                    DateUtils.formatGPDate(notification.getCreateDate(), "dd/MM/yyyy HH:mm", false));

            // Glide crops the icon to fill the view and cross-fades it in; loading into the same
            // ImageView replaces any earlier request when a holder is rebound.
            Glide.with(context)
                    .applyDefaultRequestOptions(new RequestOptions().centerCrop())
                    .load(notification.getIconImageUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageViewNotification);
        }
    }

}
