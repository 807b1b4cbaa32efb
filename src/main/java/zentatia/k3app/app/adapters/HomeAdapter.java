/*
 * Builds the home screen as a vertical list of categories. Each row holds the category title and a
 * nested horizontal list of that category's affirmations, drawn by CategoryDetailsAdapter. All
 * nested lists share one view pool. Tapping a row turns the category into JSON, saves it under the
 * "CategoryMore" preference and opens fragment_category through the DashboardActivity.
 */
package zentatia.k3app.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.List;

import zentatia.k3app.app.DashboardActivity;
import zentatia.k3app.app.R;
import zentatia.k3app.app.beans.CategoryMaster;
import zentatia.k3app.app.comman.CommonMethods;
import zentatia.k3app.app.fragments.fragment_category;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ItemViewHolder> {

    private Context context;
    public List<CategoryMaster> Itemlist;
    /**
     * One pool serves every row's inner RecyclerView, so cards that scroll out of one category can
     * be reused in another.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Replaced on every bind, so it refers only to the adapter of the row bound most recently.
     */
    private CategoryDetailsAdapter horizontalAdapter;

    public HomeAdapter(Context context, List<CategoryMaster> itemlist) {
        this.context = context;
        Itemlist = itemlist;
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView lblCategory;
        private RecyclerView recyclerViewHorizontal;
        /**
         * Each holder creates its own horizontal manager because a layout manager can only be
         * attached to one RecyclerView.
         */
        private LinearLayoutManager horizontalManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        public ItemViewHolder(View view) {
            super(view);
            lblCategory = view.findViewById(R.id.txtcategory);
            recyclerViewHorizontal = view.findViewById(R.id.rvItemsMaster);
            recyclerViewHorizontal.setHasFixedSize(true);
            // With nested scrolling off, the inner list's scrolling stays separate from the outer
            // vertical list.
            recyclerViewHorizontal.setNestedScrollingEnabled(false);
            recyclerViewHorizontal.setLayoutManager(horizontalManager);
            recyclerViewHorizontal.setItemAnimator(new DefaultItemAnimator());
            this.view = view;
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    CategoryMaster master = Itemlist.get(position);
                    Gson gson = new Gson();
                    String json=gson.toJson(master);
                    // The category, including its nested list, reaches the next screen only
                    // through this saved JSON, since the fragment is created without arguments.
                    CommonMethods.saveStringPreferences(context,"CategoryMore",json);
                    fragment_category fragmentCategory = new fragment_category();
                    MovetoFragment(fragmentCategory);
                }
            });
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_home_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        CategoryMaster master = Itemlist.get(position);

        holder.lblCategory.setText(master.getCategory());

        // A new CategoryDetailsAdapter is made on each bind for this row's list, so a recycled row
        // never keeps the previous category's cards.
        horizontalAdapter = new CategoryDetailsAdapter(context, master.getList());
        holder.recyclerViewHorizontal.setAdapter(horizontalAdapter);
        holder.recyclerViewHorizontal.setRecycledViewPool(recycledViewPool);

        // The tag carries the position for the row click listener set up in the holder.
        holder.view.setTag(position);
    }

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
