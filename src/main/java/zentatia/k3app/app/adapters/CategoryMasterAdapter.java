/*
 * Shows category cards, each with its name and a remote image, and opens the affirmation details
 * screen for the tapped category. Binding stores the position in the row's tag. The listener
 * created once per holder reads that tag back, looks up the category and passes its id as
 * "CategoryId" to fragment_affirmation_details through the DashboardActivity.
 */
package zentatia.k3app.app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import zentatia.k3app.app.DashboardActivity;
import zentatia.k3app.app.R;
import zentatia.k3app.app.beans.CategoryMaster;
import zentatia.k3app.app.comman.Constants;
import zentatia.k3app.app.fragments.fragment_affirmation_details;

public class CategoryMasterAdapter extends RecyclerView.Adapter<CategoryMasterAdapter.ItemViewHolder> {

    private Context context;
    public List<CategoryMaster> Itemlist;

    public CategoryMasterAdapter(Context context, List<CategoryMaster> itemlist) {
        this.context = context;
        Itemlist = itemlist;
    }

    /**
     * Views are found once for each inflated card. The listener lives here and depends on the tag
     * that onBindViewHolder writes for the current position.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView lblCategory;
        public ImageView imgCategory;

        public ItemViewHolder(View view) {
            super(view);
            lblCategory = view.findViewById(R.id.lblCategory);
            imgCategory = view.findViewById(R.id.imgCategory);
            this.view = view;
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds an Integer, so toString followed by parseInt recovers the
                    // index last bound into this row.
                    int position = Integer.parseInt(view.getTag().toString());
                    CategoryMaster master = Itemlist.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("CategoryId", master.getId());
                    fragment_affirmation_details fragmentAffirmationDetails = new fragment_affirmation_details();
                    fragmentAffirmationDetails.setArguments(bundle);
                    MovetoFragment(fragmentAffirmationDetails);
                }
            });
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_categorymaster_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        CategoryMaster master = Itemlist.get(position);

        holder.lblCategory.setText(master.getCategory());

        // The image URL is the server image base joined with the category's image name. The
        // ic_no_image drawable is shown while loading and on failure.
        Picasso.with(context).load(Constants.serverImages + master.getCategoryImage())
                .placeholder(context.getResources().getDrawable(R.drawable.ic_no_image))
                .error(context.getResources().getDrawable(R.drawable.ic_no_image))
                .into(holder.imgCategory);
        // Must be set on every bind, because recycled holders would otherwise keep the tag of
        // their previous position.
        holder.view.setTag(position);
    }

    /**
     * Only a DashboardActivity context can switch fragments. A null or any other context leaves
     * the screen unchanged.
     */
    private void MovetoFragment(Fragment fragment) {
        if (context == null)
            return;

        if (context instanceof DashboardActivity) {
            DashboardActivity activity = (DashboardActivity) context;
            activity.MovetoFragment(fragment, "");
        }
    }

    @Override
    public int getItemCount() {
        return Itemlist.size();
    }
}
