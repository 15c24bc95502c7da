/*
 * Binds ad entries to grid cells. Each cell shows the ad's name and an icon fetched through the
 * app-wide Volley ImageLoader from AppController. Rows are reused through a ViewHolder kept in the
 * view tag, so findViewById runs only when a row is first inflated. The context must be an
 * Activity, because its layout inflater is used.
 */
package studio.lanlelin.bma.myname.djmixer.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import studio.lanlelin.bma.myname.djmixer.R;

public class AdGridAdapter extends ArrayAdapter<AdItem> {

    ArrayList<AdItem> ads = new ArrayList<>();
    private int layoutResId;
    Context context;

    public AdGridAdapter(Context context, int layoutResId, ArrayList<AdItem> ads) {
        super(context, layoutResId, ads);
        this.layoutResId = layoutResId;
        this.context = context;
        this.ads = ads;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            row = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            holder.icon = row.findViewById(R.id.appicon);
            holder.name = row.findViewById(R.id.txt_grid_appname);
            // A TextView's marquee runs only while the view is selected, so this lets a long name
            // scroll if the layout sets marquee.
            holder.name.setSelected(true);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Reads the same list given to the ArrayAdapter constructor, so positions match the
        // adapter's count.
        AdItem ad = ads.get(position);
        ImageLoader imageLoader = AppController.getInstance()
                .getImageLoader();
        holder.icon.setImageUrl(ad.getIcon(), imageLoader);
        holder.name.setText(ad.getName());


        return row;
    }

    private class ViewHolder {
        NetworkImageView icon;
        TextView name;
    }
}
