/*
 * Lists customer notifications, binding each entry's description and date into a reused row. Rows
 * are inflated from fragment_customer_notification_item and tagged with their position, as in the
 * other list adapters here.
 */
package zentatia.k3app.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zentatia.k3app.app.DashboardActivity;
import zentatia.k3app.app.R;
import zentatia.k3app.app.beans.CustomerNotification;

public class CustomerNotificationAdapter extends RecyclerView.Adapter<CustomerNotificationAdapter.ItemViewHolder> {

    private Context context;
    public List<CustomerNotification> Itemlist;

    public CustomerNotificationAdapter(Context context, List<CustomerNotification> itemlist) {
        this.context = context;
        Itemlist = itemlist;
    }

    /**
     * Caches the text views found once per row, so binding does not search the row again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView lblDesicription, lblDate;
        public ImageView imgCategory;

        public ItemViewHolder(View view) {
            super(view);
            lblDesicription = view.findViewById(R.id.lblDesicription);
            lblDate = view.findViewById(R.id.lblDate);
            this.view = view;
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.fragment_customer_notification_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Each call reads one entry by position and shows its text as is, with no shortening.
        CustomerNotification master = Itemlist.get(position);

        holder.lblDesicription.setText(master.getDesicription());
        holder.lblDate.setText(master.getNotificationDate());

        // The position tag is rewritten on each bind so the row can be mapped back to its entry
        // after recycling.
        holder.view.setTag(position);
    }

    /**
     * The fragment switch goes only through DashboardActivity. With a null or any other context it
     * returns without doing anything.
     */
    private void MovetoFragment(Fragment fragment) {
        if (context == null)
            return;

        if (context instanceof DashboardActivity) {
            DashboardActivity activity = (DashboardActivity) context;
            activity.MovetoFragment(fragment, "");
        }
    }

    /**
     * The size follows the list passed to the constructor, so changes to that list show once the
     * adapter is notified.
     */
    @Override
    public int getItemCount() {
        return Itemlist.size();
    }
}
