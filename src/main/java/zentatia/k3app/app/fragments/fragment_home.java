/*
 * Builds the home screen: a banner slider and a vertical list of categories, each holding the
 * affirmations that belong to it. Once the host activity exists, the fragment looks up its views,
 * posts a banner request to the main thread's queue and sends the affirmation request straight
 * away, both through the shared Retrofit service as asynchronous calls. The banner callback turns
 * each banner into a slide. The affirmation callback groups affirmations by category into the list
 * the adapter already holds and then refreshes the adapter.
 */
package zentatia.k3app.app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.apend.slider.model.Slide;
import ir.apend.slider.ui.Slider;

import java.util.ArrayList;
import java.util.List;

import zentatia.k3app.app.DashboardActivity;
import zentatia.k3app.app.R;
import zentatia.k3app.app.adapters.HomeAdapter;
import zentatia.k3app.app.beans.AffirmationDetails;
import zentatia.k3app.app.beans.BannerMaster;
import zentatia.k3app.app.beans.CategoryMaster;
import zentatia.k3app.app.comman.Constants;
import zentatia.k3app.app.network.ApiResponse;
import zentatia.k3app.app.network.ApiService;
import zentatia.k3app.app.network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class fragment_home extends Fragment {
    /**
     * Name of the private shared-preferences file opened in onActivityCreated.
     */
    public static final String MyPref = "session";
    String Category;
    RecyclerView rvCategoryMaster;
    HomeAdapter listAdapter;
    /**
     * Shared with the adapter by reference: the affirmation callback fills this same object, so
     * the adapter shows new rows only after notifyDataSetChanged.
     */
    ArrayList<CategoryMaster> CategoryMasterList;
    Context mContext;
    SharedPreferences pref;
    SwipeRefreshLayout pullToRefresh;
    Slider slider;
    /**
     * Created in onActivityCreated, which runs on the main thread, so posted work runs on the main
     * looper.
     */
    private Handler mHandler;


    public fragment_home() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them Category stays null.
        if (getArguments() != null) {
            Category = getArguments().getString("Category");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        pref = mContext.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        // Views are looked up through the activity, not the fragment's own view, so the layout
        // inflated in onCreateView must already be in the activity's hierarchy; the slider may
        // still come back null, which the banner callback checks.
        slider = getActivity().findViewById(R.id.slider);

        mHandler = new Handler();
        ApiService apiService = RetrofitClient.getApiService();
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                LoadBanner(apiService);
            }
        };
        // Posting defers the banner request until this method returns, so it is enqueued after the
        // affirmation request sent below.
        mHandler.post(mRunnable);

        // A fresh list each time; the adapter keeps this reference, so the callback must change
        // its contents rather than replace it.
        CategoryMasterList = new ArrayList<>();
        rvCategoryMaster = getActivity().findViewById(R.id.rvCategoryMaster);
        listAdapter = new HomeAdapter(mContext, CategoryMasterList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        rvCategoryMaster.setLayoutManager(mLayoutManager);
        rvCategoryMaster.setItemAnimator(new DefaultItemAnimator());
        rvCategoryMaster.setAdapter(listAdapter);
        BindCategory(apiService);
    }

    /**
     * Each banner becomes one slide in server order, with the loop index as slide id and the image
     * address formed by prefixing Constants.serverImages to the banner value; three banners give
     * slides 0, 1 and 2. Any exception while building, such as a null data list, is printed and no
     * slides are added, because addSlides comes after the loop.
     */
    private void LoadBanner(ApiService apiService) {
        apiService.getBanner().enqueue(new Callback<ApiResponse<List<BannerMaster>>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse<List<BannerMaster>>> call, @NonNull Response<ApiResponse<List<BannerMaster>>> response) {
                ApiResponse<List<BannerMaster>> apiResponse = response.body();
                // Non-2xx replies reach onResponse with a null body and are skipped here without a
                // message.
                if (apiResponse != null) {
                    List<Slide> slides;
                    try {
                        List<BannerMaster> bannerMasterList = apiResponse.getData();
                        slides = new ArrayList<>();
                        for (int i = 0; i < bannerMasterList.size(); i++) {
                            slides.add(new Slide(i, Constants.serverImages + bannerMasterList.get(i).getBanner(), 0));
                        }
                        // Without a slider in the layout the slides are built but never shown.
                        if (slider != null) {
                            slider.setItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                }
                            });
                            slider.addSlides(slides);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse<List<BannerMaster>>> call, @NonNull Throwable t) {
                // Network or conversion failures show the throwable's message briefly; nothing is
                // retried.
                Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * All affirmations come in one request and are grouped on the client. A first pass collects
     * distinct non-null category names in first-seen order; a second gives each collected category
     * the affirmations whose category equals its name. For categories A, B, A, null the list
     * becomes [A, B]: A holds two items, B holds one, and the null-category item is dropped.
     */
    private void BindCategory(ApiService apiService) {

        apiService.getAffirmationDetails().enqueue(new Callback<ApiResponse<List<AffirmationDetails>>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse<List<AffirmationDetails>>> call, @NonNull Response<ApiResponse<List<AffirmationDetails>>> response) {
                ApiResponse<List<AffirmationDetails>> apiResponse = response.body();
                if (apiResponse != null && apiResponse.getData() != null) {
                    List<AffirmationDetails> affirmationDetailsList = apiResponse.getData();

                    for (AffirmationDetails affirmationDetails : affirmationDetailsList) {
                        CategoryMaster categoryMaster = new CategoryMaster();
                        // Linear scan over the categories collected so far, so cost grows with
                        // affirmations times categories.
                        boolean isNewCategory = true;
                        for (int i = 0; i < CategoryMasterList.size(); i++) {
                            if (affirmationDetails.getCategory() != null && CategoryMasterList.get(i).getCategory() != null) {
                                if (CategoryMasterList.get(i).getCategory().equals(affirmationDetails.getCategory())) {
                                    isNewCategory = false;
                                    break;
                                }
                            }
                        }
                        // Affirmations without a category never create a row.
                        if (affirmationDetails.getCategory() != null && isNewCategory) {
                            categoryMaster.setCategory(affirmationDetails.getCategory());
                            CategoryMasterList.add(categoryMaster);
                        }
                    }

                    // Each category's list is rebuilt from the whole response and keeps response
                    // order within the category.
                    for (int i = 0; i < CategoryMasterList.size(); i++) {
                        List<AffirmationDetails> categoryAffirmations = new ArrayList<>();

                        for (AffirmationDetails affirmationDetail : affirmationDetailsList) {
                            if (CategoryMasterList.get(i).getCategory().equals(affirmationDetail.getCategory())) {
                                categoryAffirmations.add(affirmationDetail);
                            }
                        }
                        CategoryMasterList.get(i).setList(categoryAffirmations);
                    }
                }
                // Runs even when the body or its data is null, so the list is redrawn with
                // whatever it already holds.
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse<List<AffirmationDetails>>> call, @NonNull Throwable t) {
                Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hands navigation to the host when it is a DashboardActivity; with no context yet or any
     * other host it does nothing.
     */
    private void MoveToFragment(Fragment fragment, String tag) {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof DashboardActivity) {
            ((DashboardActivity) mContext).MovetoFragment(fragment, tag);
        }
    }
}
