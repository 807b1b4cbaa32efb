/*
 * Supplies the rows of an autocomplete list of MSearch entries, showing each entry's name in the
 * txtCategory view of the given row layout, with inflation done through the hosting
 * DashboardActivity.
 */
package zentatia.k3app.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import zentatia.k3app.app.DashboardActivity;
import zentatia.k3app.app.R;
import zentatia.k3app.app.beans.MSearch;

public class AutocompleteCustomArrayAdapter extends ArrayAdapter<MSearch> {
    // Your sent context
    Context mContext;
    final String TAG = "AutocompleteCustomArrayAdapter.java";
    int layoutResourceId;
    MSearch data[] = null;

    public AutocompleteCustomArrayAdapter(Context mContext, int layoutResourceId, MSearch[] data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row handed back by the list is reused, so inflation only happens when the slot is
        // empty. The cast below requires a DashboardActivity context. Any exception is printed,
        // and the row is returned as it stands, which is null if inflation did not happen.
        View row = convertView;
        try {
            if (row == null) {
                LayoutInflater inflater = ((DashboardActivity) mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
            }
            TextView txtCategory = row.findViewById(R.id.txtCategory);
            txtCategory.setText(data[position].getName());

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return row;
    }
}
