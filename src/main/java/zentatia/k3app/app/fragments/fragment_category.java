/*
 * Lists the affirmations of a category that another screen stored in shared preferences as JSON,
 * with no network call. After inflating its layout, it attaches an empty list to a
 * MoreAffirmationDetailsAdapter on the RecyclerView. It then reads the "CategoryMore" preference,
 * parses it with Gson into a CategoryMaster and copies that object's list into the adapter's list.
 */
package zentatia.k3app.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import zentatia.k3app.app.R;
import zentatia.k3app.app.adapters.MoreAffirmationDetailsAdapter;
import zentatia.k3app.app.beans.AffirmationDetails;
import zentatia.k3app.app.beans.CategoryMaster;
import zentatia.k3app.app.comman.CommonMethods;

public class fragment_category extends Fragment {

    Context mContext;
    RecyclerView rvCategoryMaster;
    /**
     * Shared with listAdapter; BindCategory adds to it in place, so the reference must not change
     * after the adapter is built.
     */
    List<AffirmationDetails> Itemlist;
    MoreAffirmationDetailsAdapter listAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        Itemlist = new ArrayList<>();

        rvCategoryMaster = getActivity().findViewById(R.id.rvCategoryMaster);
        listAdapter = new MoreAffirmationDetailsAdapter(mContext, Itemlist);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        rvCategoryMaster.setLayoutManager(mLayoutManager);
        rvCategoryMaster.setItemAnimator(new DefaultItemAnimator());
        rvCategoryMaster.setAdapter(listAdapter);

        // Must follow setAdapter so notifyDataSetChanged reaches the adapter that is already
        // attached.
        BindCategory();
    }

    private void BindCategory() {
        // The TypeToken gives Gson the target type; for this non-generic class it resolves to
        // CategoryMaster itself.
        Type type = new TypeToken<CategoryMaster>() {
        }.getType();
        String json = (String) CommonMethods.getPreferences(mContext, "CategoryMore", 2);
        // An empty stored string skips parsing entirely and leaves the list empty.
        if (!json.isEmpty()) {
            CategoryMaster obj = new Gson().fromJson(json, type);
            // The adapter holds Itemlist, so fill it instead of replacing it
            List<AffirmationDetails> list = obj.getList();
            if (list != null) {
                Itemlist.addAll(list);
            }
            // Called even when the parsed list was null, which simply redraws the empty list.
            listAdapter.notifyDataSetChanged();
        }
    }
}
