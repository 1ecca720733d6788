/*
 * List adapter that shows authorized service points with name, phone and distance, and starts
 * navigation to a point when its row's icon is tapped. Items come from the caller's list, which is
 * kept by reference and read by getCount and getItem. getView reuses row views through a
 * ViewHolder stored in the view's tag.
 */
package tr.com.cyriro.diyalogandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.activity.MainActivity;
import tr.com.cyriro.diyalogandroid.helper.ActionHelper;
import tr.com.cyriro.diyalogandroid.model.AuthorizedService;

public class AuthorizedServicesAdapter extends ArrayAdapter<AuthorizedService> {

    private List<AuthorizedService> listAuthorizedService;

    private MainActivity activity;

    public class ViewHolder {
        private TextView name;

        private TextView phone;

        private TextView textViewDistance;

        private ImageView imageViewNavigation;

        public ViewHolder(View view) {
            name = view.findViewById(R.id.textview_as_name);
            phone = view.findViewById(R.id.textview_as_phone);
            textViewDistance = view.findViewById(R.id.textview_as_distance);
            imageViewNavigation = view.findViewById(R.id.imageview_navigation);
        }
    }

    /**
     * The context must be a MainActivity, or the cast throws ClassCastException. The list is not
     * handed to the superclass, so the overridden getCount and getItem are what expose it.
     */
    public AuthorizedServicesAdapter(Context context, int resource, List<AuthorizedService> objects) {
        super(context, resource);
        this.activity = (MainActivity) context;
        this.listAuthorizedService = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.row_authorized_services, parent, false);
            viewHolder = new AuthorizedServicesAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        final AuthorizedService service = getItem(position);
        if (service != null) {
            viewHolder.name.setText(service.getName());
            // Distance is stored in meters and shown in kilometers with one decimal, for example
            // 1500 becomes 1.5 Km; the decimal separator follows the device's default locale.
            viewHolder.textViewDistance.setText(String.format("%.1f", service.getDistanceMeter() / 1000.0) + " Km");
            viewHolder.phone.setText(service.getPhone());
        }

        // The listener is set on every bind so a recycled row navigates to its current item, not
        // to the one it showed before.
        viewHolder.imageViewNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (service != null) {
                    ActionHelper.startNavigation(activity, service.getLatitude(), service.getLongitude());
                }
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        return listAuthorizedService.size();
    }

    @Override
    public AuthorizedService getItem(int position) {
        return listAuthorizedService.get(position);
    }
}
