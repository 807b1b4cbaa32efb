/*
 * Draws the nodes of a TreeNode tree as rows with an icon and text. createNodeView picks the
 * layout, sets the padding and wires a click for nodes that carry a link. toggle swaps the arrow
 * icon when the node is expanded or collapsed. Clicking a linked node closes the DashboardActivity
 * drawer if it is open and opens fragment_category_details with the node's link and text.
 */
package zentatia.k3app.app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.unnamed.b.atv.model.TreeNode;

import zentatia.k3app.app.DashboardActivity;
import zentatia.k3app.app.R;
import zentatia.k3app.app.fragments.fragment_category_details;

public class TreeHolder extends TreeNode.BaseNodeViewHolder<TreeHolder.IconTreeItem> {
    /**
     * The value of child that means "use the tree_parent layout". Any other value is treated as a
     * layout resource id.
     */
    public static final int DEFAULT = 0;
    TextView tvValue;
    int child;
    /**
     * Left padding in pixels. A value of 0 falls back to the activity_vertical_margin dimension.
     */
    int leftMargin;
    /**
     * When true, parent rows switch their arrow icon on expand and collapse.
     */
    boolean toggle;
    /**
     * Assigned in createNodeView, so toggle depends on the node's view having been created first.
     */
    ImageView img;

    public TreeHolder(Context context, boolean toggle, int child, int leftMargin) {
        super(context);
        this.toggle = toggle;
        this.child = child;
        this.leftMargin = leftMargin;
    }

    @Override
    public View createNodeView(TreeNode node, final IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view;
        if (child == DEFAULT) {
            view = inflater.inflate(R.layout.tree_parent, null, false);
        } else {
            view = inflater.inflate(child, null, false);
        }
        // The fallback is written back to the field, so the later nodes this holder builds keep
        // it.
        if (leftMargin == 0)
            leftMargin = getDimens(R.dimen.activity_vertical_margin);

        // Only the left edge uses leftMargin. Top, right and bottom all use
        // activity_vertical_margin, so deeper levels can be indented by passing a larger value.
        view.setPadding(leftMargin, getDimens(R.dimen.activity_vertical_margin),
                getDimens(R.dimen.activity_vertical_margin), getDimens(R.dimen.activity_vertical_margin));

        img = view.findViewById(R.id.image);
        tvValue = view.findViewById(R.id.text);
        img.setImageResource(value.icon);
        tvValue.setText(value.text);
        // Only nodes with a link navigate. Tapping the text of any other node does nothing in this
        // class.
        if (value.link != null) {
            tvValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // The cast requires a DashboardActivity. Any failure here, including a
                        // null drawer, is caught below.
                        DrawerLayout drawer = ((DashboardActivity) context).findViewById(R.id.drawer_layout);
                        if (drawer.isDrawerOpen(GravityCompat.START)) {
                            drawer.closeDrawer(GravityCompat.START);
                        }
                        Bundle bundle = new Bundle();
                        // The destination receives the link as "CategoryId" and the displayed text
                        // as "Category".
                        bundle.putString("CategoryId", value.link);
                        bundle.putString("Category", value.text);
                        fragment_category_details fragmentCategoryDetails = new fragment_category_details();
                        fragmentCategoryDetails.setArguments(bundle);
                        MoveToFragment(fragmentCategoryDetails, "SubCategory");
                    } catch (Exception ex) {
                        // Errors are printed, logged under the TreeHolder tag and shown as a short
                        // "Click" toast.
                        ex.printStackTrace();
                        Log.i("TreeHolder", ex.getMessage());
                        Toast.makeText(context, "Click", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void toggle(boolean active) {
        // Only rows built from the default layout with toggling enabled change their icon, showing
        // the drop-down arrow when active and the right arrow otherwise.
        if (toggle && child == DEFAULT) {
            img.setImageResource(active ? R.drawable.ic_arrow_drop_down : R.drawable.ic_arrow_right);
        }
    }

    private int getDimens(int dimens) {
        // getDimension returns pixels as a float, and the cast truncates it, so 16.5 becomes 16.
        return (int) context.getResources().getDimension(dimens);
    }

    private void MoveToFragment(Fragment fragment, String title) {
        if (context == null)
            return;

        if (context instanceof DashboardActivity) {
            DashboardActivity activity = (DashboardActivity) context;
            activity.MovetoFragment(fragment, title);
        }
    }


    /**
     * The value attached to each TreeNode: an icon resource, the shown text, and a link that is
     * passed as the category id when the node is clicked.
     */
    public static class IconTreeItem {
        public int icon;
        public String text;
        public String link;

        public IconTreeItem(int icon, String text, String link) {
            this.icon = icon;
            this.text = text;
            this.link = link;
        }
    }
}
