/*
 * Spinner adapter that shows each customer vehicle with its model name and a brand logo. The
 * vehicles are copied into the adapter's own list at construction, and getCount and getItem read
 * that copy. getView and getDropDownView both go through getCustomView, so the closed spinner and
 * the open list draw rows the same way.
 */
package tr.com.cyriro.diyalogandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tr.com.cyriro.diyalogandroid.R;
import tr.com.cyriro.diyalogandroid.constant.ApplicationConstant;
import tr.com.cyriro.diyalogandroid.model.CustomerVehicle;

public class UserVehicleAdapter extends ArrayAdapter<CustomerVehicle> {

    /**
     * Private copy of the vehicles; later changes to the caller's list do not reach the count or
     * the rows.
     */
    private List<CustomerVehicle> vehicleList = new ArrayList<>();

    LayoutInflater inflater;

    public class ViewHolder {
        private TextView textViewCarName;

        private ImageView imageViewBrand;

        public ViewHolder(View view) {
            this.textViewCarName = view.findViewById(R.id.textview_car_name);
            this.imageViewBrand = view.findViewById(R.id.imageview_brand);
        }
    }

    /**
     * The list must not be null, since addAll would throw; the inflater comes from the context's
     * layout inflater service.
     */
    public UserVehicleAdapter(Context context, int resource, List<CustomerVehicle> objects) {
        super(context, resource, objects);
        this.vehicleList.addAll(objects);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates a fresh row on every call without reusing convertView, then fills in the name and
     * picks a logo from the brand code.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        boolean isImageSelected = false;

        View view = inflater.inflate(R.layout.layout_brand_spinner, parent, false);
        TextView textViewCarName = (TextView) view.findViewById(R.id.textview_car_name);
        ImageView imageViewBrand = (ImageView) view.findViewById(R.id.imageview_brand);

        CustomerVehicle vehicle = getItem(position);
        if (vehicle != null) {
            textViewCarName.setText(vehicle.getCountryModelName());

            String brandCode = vehicle.getBrandCode();
            if (brandCode != null) {
                // The string switch needs an exact match to a brand constant; both VW constants
                // and any unknown code get the VW logo.
                switch (brandCode) {
                    case ApplicationConstant.BRAND_SKODA:
                        imageViewBrand.setImageResource(R.drawable.ic_skoda);
                        isImageSelected = true;
                        break;

                    case ApplicationConstant.BRAND_AUDI:
                        imageViewBrand.setImageResource(R.drawable.ic_audi);
                        isImageSelected = true;
                        break;

                    case ApplicationConstant.BRAND_SEAT:
                        imageViewBrand.setImageResource(R.drawable.ic_seat);
                        isImageSelected = true;
                        break;

                    case ApplicationConstant.BRAND_VW_PASSENGER:
                        imageViewBrand.setImageResource(R.drawable.ic_vw);
                        isImageSelected = true;
                        break;

                    case ApplicationConstant.BRAND_VW_TRADE:
                        imageViewBrand.setImageResource(R.drawable.ic_vw);
                        isImageSelected = true;
                        break;

                    case ApplicationConstant.BRAND_SCANIA:
                        imageViewBrand.setImageResource(R.drawable.ic_scania);
                        isImageSelected = true;
                        break;

                    default:
                        imageViewBrand.setImageResource(R.drawable.ic_vw);
                        isImageSelected = true;
                        break;
                }
            }
        }

        // True only when the vehicle or its brand code is null, because every switch branch sets
        // an image; this way every row shows a logo.
        if (!isImageSelected) {
            imageViewBrand.setImageResource(R.drawable.ic_vw);
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        return vehicleList.size();
    }

    @Override
    public CustomerVehicle getItem(int position) {
        // Reads the copy, so a position at or beyond getCount throws IndexOutOfBoundsException.
        return this.vehicleList.get(position);
    }

}
