/*
 * Shows the affirmations for one category whose id and name arrive in the fragment arguments.
 * onCreate stores both values. onActivityCreated attaches an empty list to a
 * CategoryDetailsAdapter, writes the name into the header, and then asks the server for that
 * category's items, wrapping the id in a CategoryMaster. The response callback appends the
 * returned items to the adapter's list and refreshes the view; on failure the error message is
 * shown in a toast.
 */
package zentatia.k3app.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zentatia.k3app.app.R;
import zentatia.k3app.app.adapters.CategoryDetailsAdapter;
import zentatia.k3app.app.beans.AffirmationDetails;
import zentatia.k3app.app.beans.CategoryMaster;
import zentatia.k3app.app.network.ApiResponse;
import zentatia.k3app.app.network.ApiService;
import zentatia.k3app.app.network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class fragment_category_details extends Fragment {

    Context mContext;
    RecyclerView rvAffirmationDetails;
    ArrayList<AffirmationDetails> AffirmationDetailsList;
    CategoryDetailsAdapter listAdapter;
    ApiService apiService = RetrofitClient.getApiService();
    /**
     * Read once in onCreate; both stay null if the fragment was created without an arguments
     * bundle.
     */
    String CategoryId, Category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must put the id under "CategoryId" and the display name under "Category"; any
        // other key leaves the field null.
        if (getArguments() != null) {
            CategoryId = getArguments().getString("CategoryId");
            Category = getArguments().getString("Category");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain rvAffirmationDetails and txtCategory, since both are looked up
        // by id below.
        return inflater.inflate(R.layout.fragment_category_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();

        // Created before the adapter so the adapter and the callback share this one list instance.
        AffirmationDetailsList = new ArrayList<>();
        rvAffirmationDetails = getActivity().findViewById(R.id.rvAffirmationDetails);
        listAdapter = new CategoryDetailsAdapter(mContext, AffirmationDetailsList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        rvAffirmationDetails.setLayoutManager(mLayoutManager);
        rvAffirmationDetails.setItemAnimator(new DefaultItemAnimator());
        rvAffirmationDetails.setAdapter(listAdapter);

        TextView txtCategory = getActivity().findViewById(R.id.txtCategory);
        // A null name leaves the header text empty.
        txtCategory.setText(Category);

        BindAffirmationDetails(apiService);
    }

    private void BindAffirmationDetails(ApiService apiService) {
        // The request body carries only the category id; no other field is set here.
        CategoryMaster obj = new CategoryMaster();
        obj.setId(CategoryId);
        Call<ApiResponse<List<AffirmationDetails>>> call = apiService.BindAffirmationDetails(obj);
        call.enqueue(new Callback<ApiResponse<List<AffirmationDetails>>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse<List<AffirmationDetails>>> call, @NonNull Response<ApiResponse<List<AffirmationDetails>>> response) {
                ApiResponse<List<AffirmationDetails>> data = response.body();
                if (data != null) {
                    List<AffirmationDetails> Itemlist = data.getData();
                    if (Itemlist != null) {
                        // New items are added after any already present, and the adapter is told
                        // that its whole data set changed.
                        AffirmationDetailsList.addAll(Itemlist);
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse<List<AffirmationDetails>>> call, @NonNull Throwable t) {
                // onFailure runs for I/O or conversion errors only; a non-success status goes
                // through onResponse with a null body and shows nothing.
                Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
