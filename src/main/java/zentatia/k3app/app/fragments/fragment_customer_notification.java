/*
 * Shows the notifications for the signed-in customer. It lays out an empty list in a
 * CustomerNotificationAdapter, then reads the user id from preferences and sends it inside a
 * CustomerNotification request. When the asynchronous response arrives, the returned notifications
 * are appended to the adapter's list and the view is refreshed; a failure shows the error in a
 * toast.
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
import zentatia.k3app.app.adapters.CustomerNotificationAdapter;
import zentatia.k3app.app.beans.CustomerNotification;
import zentatia.k3app.app.comman.CommonMethods;
import zentatia.k3app.app.network.ApiResponse;
import zentatia.k3app.app.network.ApiService;
import zentatia.k3app.app.network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class fragment_customer_notification extends Fragment {

    Context mContext;
    RecyclerView rvCategoryMaster;
    /**
     * Backing list held by listAdapter; the callback adds to it through the outer-instance
     * reference.
     */
    List<CustomerNotification> Itemlist;
    CustomerNotificationAdapter listAdapter;

    ApiService apiService = RetrofitClient.getApiService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_notification, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        Itemlist = new ArrayList<>();

        // The view is found through the activity, so it must already be in the activity's
        // hierarchy when this runs.
        rvCategoryMaster = getActivity().findViewById(R.id.rvCategoryMaster);
        listAdapter = new CustomerNotificationAdapter(mContext, Itemlist);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        rvCategoryMaster.setLayoutManager(mLayoutManager);
        rvCategoryMaster.setItemAnimator(new DefaultItemAnimator());
        rvCategoryMaster.setAdapter(listAdapter);

        // Started last so the list and adapter exist before the callback can run.
        getCustomerNotification(apiService);

    }

    private void getCustomerNotification(ApiService apiService) {
        // The id is read from preferences at request time, so it reflects the value stored when
        // this fragment opens.
        String UserId = (String) CommonMethods.getPreferences(mContext, "UserId", 2);
        CustomerNotification obj = new CustomerNotification();
        // Only the customer id is filled in on the request object.
        obj.setCustomerId(UserId);
        Call<ApiResponse<List<CustomerNotification>>> call = apiService.getCustomerNotification(obj);
        call.enqueue(new Callback<ApiResponse<List<CustomerNotification>>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse<List<CustomerNotification>>> call, @NonNull Response<ApiResponse<List<CustomerNotification>>> response) {
                ApiResponse<List<CustomerNotification>> data = response.body();
                if (data != null) {
                    // This local list shadows the field of the same name.
                    List<CustomerNotification> Itemlist = data.getData();
                    if (Itemlist != null) {
                        // The outer-class qualifier is required here, because the local Itemlist
                        // above hides the field.
                        fragment_customer_notification.this.Itemlist.addAll(Itemlist);
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse<List<CustomerNotification>>> call, @NonNull Throwable t) {
                // Network or conversion errors end here; the list stays as it was and only the
                // error text is shown.
                Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
