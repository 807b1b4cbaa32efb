/*
 * Shows a scrolling list of affirmation categories fetched from the server. onCreateView inflates
 * the layout. onActivityCreated then builds an empty backing list, wraps it in a
 * CategoryMasterAdapter attached to the RecyclerView, and only then starts the request, so the
 * callback always finds the list and adapter in place. When the response arrives, any returned
 * items are appended to that same list and the adapter is notified; a failure shows the error
 * message in a toast.
 */
package zentatia.k3app.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zentatia.k3app.app.R;
import zentatia.k3app.app.adapters.CategoryMasterAdapter;
import zentatia.k3app.app.beans.CategoryMaster;
import zentatia.k3app.app.network.ApiResponse;
import zentatia.k3app.app.network.ApiService;
import zentatia.k3app.app.network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class fragment_affirmation extends Fragment {

    Context mContext;
    RecyclerView rvAffirmationMaster;
    /**
     * Backing list shared with listAdapter; it must be filled in place rather than replaced, or
     * the adapter would keep drawing the old list.
     */
    ArrayList<CategoryMaster> AffirmationMasterList;
    CategoryMasterAdapter listAdapter;
    ApiService apiService = RetrofitClient.getApiService();
    String CategoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_affirmation, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        AffirmationMasterList = new ArrayList<>();

        // The view is looked up through the activity rather than the fragment's own view, so this
        // relies on the inflated layout already being attached to the activity's view hierarchy.
        rvAffirmationMaster = getActivity().findViewById(R.id.rvAffirmationMaster);
        listAdapter = new CategoryMasterAdapter(mContext, AffirmationMasterList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        rvAffirmationMaster.setLayoutManager(mLayoutManager);
        rvAffirmationMaster.setItemAnimator(new DefaultItemAnimator());
        rvAffirmationMaster.setAdapter(listAdapter);

        // Called after setAdapter so the callback can append to AffirmationMasterList and refresh
        // a list that is already shown.
        BindAffirmation(apiService);
    }

    /**
     * enqueue returns at once and the result arrives later in a callback, so this method never
     * blocks the UI thread.
     */
    private void BindAffirmation(ApiService apiService) {
        Call<ApiResponse<List<CategoryMaster>>> call = apiService.BindAffirmation();
        call.enqueue(new Callback<ApiResponse<List<CategoryMaster>>>() {
           @Override
           public void onResponse(@NonNull Call<ApiResponse<List<CategoryMaster>>> call, @NonNull Response<ApiResponse<List<CategoryMaster>>> response) {
               ApiResponse<List<CategoryMaster>> data = response.body();
               // A null body, which Retrofit gives for non-success statuses, or a null data list
               // leaves the screen unchanged with no message.
               if (data != null) {
                   List<CategoryMaster> Itemlist = data.getData();
                   if (Itemlist != null) {
                       // Appends rather than clears, so any items already in the list stay and the
                       // new ones follow them.
                       AffirmationMasterList.addAll(Itemlist);
                       listAdapter.notifyDataSetChanged();
                   }
               }
           }

           @Override
           public void onFailure(@NonNull Call<ApiResponse<List<CategoryMaster>>> call, @NonNull Throwable t) {
               // Reached only on network or conversion failure; the toast text is the throwable's
               // own message.
               Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
           }
       });
    }
}
