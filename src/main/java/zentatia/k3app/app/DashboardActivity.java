/*
 * Runs the main screen after login: a side drawer holding a category tree from the server, a
 * bottom bar and drawer actions that swap fragments into one container, a search box that queries
 * affirmations as the user types, and a subscription payment. onCreate wires the views, starts the
 * category request and shows home. Every screen change goes through MovetoFragment, which pushes
 * onto the back stack, and onBackPressed reads the stack depth to choose between popping and
 * asking to exit. Payment runs through PayNow, then onActivityResult, then UpdateSubscription,
 * which saves the new state in preferences.
 */
package zentatia.k3app.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luseen.spacenavigation.SpaceItem;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.luseen.spacenavigation.SpaceOnClickListener;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import zentatia.k3app.app.adapters.AutocompleteCustomArrayAdapter;
import zentatia.k3app.app.adapters.TreeHolder;
import zentatia.k3app.app.beans.AffirmationDetails;
import zentatia.k3app.app.beans.AppEnvironment;
import zentatia.k3app.app.beans.CategoryMaster;
import zentatia.k3app.app.beans.MSearch;
import zentatia.k3app.app.beans.Registrations;
import zentatia.k3app.app.comman.CommonMethods;
import zentatia.k3app.app.comman.CustomAutoCompleteTextView;
import zentatia.k3app.app.fragments.fragment_affirmation;
import zentatia.k3app.app.fragments.fragment_contactus;
import zentatia.k3app.app.fragments.fragment_customer_notification;
import zentatia.k3app.app.fragments.fragment_home;
import zentatia.k3app.app.fragments.fragment_terms;
import zentatia.k3app.app.network.ApiResponse;
import zentatia.k3app.app.network.ApiService;
import zentatia.k3app.app.network.RetrofitClient;
import zentatia.k3app.app.payU.PayUResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    Context mContext;

    private DrawerLayout mDrawerLayout;
    private ImageView mToggleDrawer;


    private CustomAutoCompleteTextView etxtSearch;
    /**
     * Public and reassigned on each navigation, so it holds the last fragment this activity
     * created, not necessarily the one on screen.
     */
    public Fragment fragment = null;
    public FragmentManager fragmentManager;
    private TextView username;
    ImageView imgnotifications;
    /**
     * Created on the main thread, so runnables posted from onBackPressed run there after the
     * current event finishes.
     */
    private Handler mHandler;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // set the content view
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);

        mContext = this;

        // Without the remember-me flag the user is sent to the login screen and this activity is
        // finished.
        boolean res = (boolean) CommonMethods.getPreferences(this, "KeyRememberMe", 0);
        if (!res) {
            startActivity(new Intent(DashboardActivity.this, LoginActivity.class));
            finish();
        }


        mHandler = new Handler();
        username = findViewById(R.id.user_name);
        String uname = (String) CommonMethods.getPreferences(mContext, "KeyUsername", 2);
        username.setText(uname);
        imgnotifications = findViewById(R.id.imgnotifications);
        imgnotifications.setOnClickListener(this);


        mDrawerLayout = findViewById(R.id.drawer_layout);

        mToggleDrawer = findViewById(R.id.toggle_drawer);
        mToggleDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });


        // bottom navigation
        SpaceNavigationView spaceNavigationView = findViewById(R.id.bottomNav);
        // Passing the saved state lets the bottom bar restore its selection after recreation.
        spaceNavigationView.initWithSaveInstanceState(savedInstanceState);
        spaceNavigationView.addSpaceItem(new SpaceItem("Home", R.drawable.ic_home_1));
        spaceNavigationView.addSpaceItem(new SpaceItem("New", R.drawable.ic_new_1));
        spaceNavigationView.setCentreButtonColor(ContextCompat.getColor(this, R.color.foreColor));

        spaceNavigationView.showIconOnly();
        spaceNavigationView.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {

            }

            @Override
            public void onItemClick(int position, String itemName) {
                switch (position) {
                    case 0:
                        FragmentManager fm = getSupportFragmentManager();
                        // popBackStack only queues a pop, so the entry count stays the same while
                        // the loop runs and every entry gets a queued pop, e.g. 3 entries queue 3
                        // pops, before home is pushed as the only screen.
                        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                            fm.popBackStack();
                        }
                        fragment_home fhome = new fragment_home();
                        MovetoFragment(fhome, "home");
                        break;
                    case 1:

                        fragment_affirmation fragmentAffirmation = new fragment_affirmation();
                        MovetoFragment(fragmentAffirmation, "affirmation");
                        break;
                }
            }

            @Override
            public void onItemReselected(int position, String itemName) {


            }
        });


        etxtSearch = findViewById(R.id.etxtSearch);
        etxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A server search starts only from two characters on, e.g. "ab" searches but "a"
                // does not; shorter text gets an empty adapter so old suggestions disappear.
                if (s.toString().length() > 1) {
                    filterSearchResults(s.toString());
                } else {
                    MSearch[] noItems = new MSearch[]{};
                    AutocompleteCustomArrayAdapter ad = new AutocompleteCustomArrayAdapter(DashboardActivity.this,
                            R.layout.autocomplete_layout, noItems);

                    etxtSearch.setAdapter(ad);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        TextView tvlogout = findViewById(R.id.action_logout);
        tvlogout.setOnClickListener(this);

        TextView tvcontact = findViewById(R.id.action_contact);
        tvcontact.setOnClickListener(this);

        TextView tvTnC = findViewById(R.id.action_TnC);
        tvTnC.setOnClickListener(this);

        // The pay action is hidden only when the stored subscription value is exactly "paid"; any
        // other value leaves it visible.
        String isSubscribe = (String) CommonMethods.getPreferences(mContext, "Subscription", 2);
        TextView tvPay = (TextView) findViewById(R.id.action_paynow);
        tvPay.setOnClickListener(this);

        if (isSubscribe.equals("paid")) {
            tvPay.setVisibility(View.GONE);
        }


        ApiService apiService = RetrofitClient.getApiService();
        // The request is asynchronous, so the drawer tree appears later, while the home fragment
        // below is shown at once.
        LoadCategories(apiService);

        fragment = new fragment_home();
        // This first push is the single back-stack entry that onBackPressed treats as the root
        // screen.
        MovetoFragment(fragment, "home");
    }


    // result of the PayUmoney payment flow
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MainActivity", "request code " + requestCode + " resultcode " + resultCode);
        // Only a completed payment flow with an OK result and data is handled; cancellations and
        // other requests fall through to the log line above.
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            TransactionResponse transactionResponse = data
                    .getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
            if (transactionResponse != null
                    && transactionResponse.getPayuResponse() != null) {
                if (transactionResponse
                        .getTransactionStatus()
                        .equals(
                                TransactionResponse.TransactionStatus.SUCCESSFUL)) {


                    // The gateway's response JSON is parsed into PayUResponse only to read the
                    // paid amount.
                    Type type = new TypeToken<PayUResponse>() {
                    }.getType();
                    PayUResponse res = new Gson().fromJson(transactionResponse
                            .getPayuResponse(), type);
                   // The raw JSON text is sent to the server unchanged, together with the parsed
                   // amount.
                   String data_pay= transactionResponse
                            .getPayuResponse();
                    // The stored user id identifies whose subscription the server updates.
                    String id = (String) CommonMethods.getPreferences(mContext, "UserId", 2);
                    Registrations registrations = new Registrations();
                    registrations.setId(id);
                    registrations.setAmount(res.getResult().getAmount());
                    registrations.setPaymentInfo(data_pay);
                    ApiService apiService = RetrofitClient.getApiService();
                    UpdateSubscription(apiService, registrations);
                    //on Success transaction
                }
                Log.d("merchantResponse",
                        transactionResponse.getTransactionDetails());
            } else {
                Log.d("error", "Both objects are null!");
            }
        }
    }


    /**
     * Fills the drawer with a two-level tree built from the flat category list the server returns.
     */
    private void LoadCategories(ApiService apiService) {
        Call<ApiResponse<List<CategoryMaster>>> call = apiService.BindCategory();
        call.enqueue(new Callback<ApiResponse<List<CategoryMaster>>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse<List<CategoryMaster>>> call,
                                   @NonNull Response<ApiResponse<List<CategoryMaster>>> response) {
                ApiResponse<List<CategoryMaster>> resRoot = response.body();
                // An empty body or missing data leaves the drawer without a tree, with no message.
                if (resRoot == null || resRoot.getData() == null) {
                    return;
                }

                TreeNode root = TreeNode.root();
                List<CategoryMaster> categories = resRoot.getData();
                for (int i = 0; i < categories.size(); i++) {
                    // Categories whose parent id is "0" become top-level nodes; they carry a null
                    // id, while child items carry their own id.
                    if (categories.get(i).getParentId().equals("0")) {
                        TreeHolder.IconTreeItem parentItem = new TreeHolder.IconTreeItem(R.drawable.ic_arrow_right, categories.get(i).getCategory(), null);

                        TreeNode parent = new TreeNode(parentItem).setViewHolder(new TreeHolder(mContext, true, TreeHolder.DEFAULT, 0));
                        // For each top-level category the whole list is scanned again for its
                        // children. For example, with A (id 1, parent 0) and B (id 2, parent 1), A
                        // gets B as a child. A category whose parent is itself a child is never
                        // attached.
                        for (int j = 0; j < categories.size(); j++) {
                            if (categories.get(j).getParentId().equals(categories.get(i).getId())) {
                                TreeHolder.IconTreeItem childItem = new TreeHolder.IconTreeItem(R.drawable.ic_arrow_right, categories.get(j).getCategory(), categories.get(j).getId());
                                // Children use the child layout and the extra 85 argument, which
                                // sets them apart from top-level nodes that use the default holder
                                // and 0.
                                TreeNode childNode = new TreeNode(childItem).setViewHolder(new TreeHolder(mContext, true, R.layout.tree_child, 85));
                                parent.addChildren(childNode);
                            }
                        }
                        root.addChild(parent);
                    }

                }
                // The tree view is appended to ll_parent, so each call adds another tree rather
                // than replacing one.
                AndroidTreeView tView = new AndroidTreeView(mContext, root);
                ((LinearLayout) findViewById(R.id.ll_parent)).addView(tView.getView());
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse<List<CategoryMaster>>> call, @NonNull Throwable t) {
                // On a network or parse failure the error message is shown as a toast.
                Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void filterSearchResults(String query) {
        // search affirmations matching the typed text
        if (CommonMethods.isNetworkAvailable(this)) {
            AffirmationDetails affirmationsDetails = new AffirmationDetails();
            // The query is sent in the description field of an otherwise empty AffirmationDetails.
            affirmationsDetails.setDescription(query);

            ApiService apiService = RetrofitClient.getApiService();
            Call<ApiResponse<List<AffirmationDetails>>> call = apiService.SearchText(affirmationsDetails);
            call.enqueue(new Callback<ApiResponse<List<AffirmationDetails>>>() {
                @Override
                public void onResponse(Call<ApiResponse<List<AffirmationDetails>>> call, Response<ApiResponse<List<AffirmationDetails>>> response) {
                    ApiResponse<List<AffirmationDetails>> resource = response.body();
                    if (resource != null && resource.getData() != null) {
                        List<AffirmationDetails> _searchResults = resource.getData();

                        // Each result becomes one autocomplete row, in server order.
                        final MSearch[] selectedItems = new MSearch[_searchResults.size()];

                        for (int i = 0; i < _searchResults.size(); i++) {
                            // The row text is cut to 100 characters, e.g. a 250-character
                            // description shows its first 100. The full object is still kept for
                            // the click handler.
                            String desc = _searchResults.get(i).getDescription().length() >= 100 ? _searchResults.get(i).getDescription().substring(0, 100) : _searchResults.get(i).getDescription();
                            String sid = _searchResults.get(i).getId();
                            MSearch ms = new MSearch();
                            ms.setName(desc);
                            ms.setIDS(sid);
                            ms.setAffirmationDetails(_searchResults.get(i));
                            selectedItems[i] = ms;
                        }
                        AutocompleteCustomArrayAdapter ad = new AutocompleteCustomArrayAdapter(DashboardActivity.this,
                                R.layout.autocomplete_layout, selectedItems);

                        etxtSearch.setAdapter(ad);
                        // The listener is rebuilt on every result and works with the adapter's
                        // item, not with the typed text.
                        AdapterView.OnItemClickListener mAutocompleteClickListener = new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(final AdapterView<?> adapterView, final View v, final int position, final long id) {
                                final MSearch selectedObject = (MSearch) adapterView.getAdapter().getItem(position);
                                String selectedString = selectedObject.getName();
                                // "@" and "#" are removed only from the text put back into the
                                // box, e.g. "#calm @home" becomes "calm home"; the video extras
                                // use the unmodified details.
                                if (selectedString.contains("@")) {
                                    selectedString = selectedString.replace("@", "");
                                }
                                if (selectedString.contains("#")) {
                                    selectedString = selectedString.replace("#", "");
                                }
                                etxtSearch.setText(selectedString);
                                // The player receives the affirmation's id, video link,
                                // description and audio link as extras.
                                final Intent intent =
                                        new Intent(DashboardActivity.this, VideoPlayer.class).putExtra("VideoId", selectedObject.getAffirmationDetails().getId()).putExtra("VideoLink", selectedObject.getAffirmationDetails().getVideoLink()).putExtra("Description", selectedObject.getAffirmationDetails().getDescription()).putExtra("AudioLink", selectedObject.getAffirmationDetails().getAudioLink());
                                startActivity(intent);


                            }

                        };
                        etxtSearch.setOnItemClickListener(mAutocompleteClickListener);

                    } else {

                        // Only an empty body or missing data shows this; request failures are
                        // silently ignored.
                        Toast.makeText(DashboardActivity.this, "No Data Found.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<List<AffirmationDetails>>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Replaces whatever is in the main container and records the change under the given tag, so
     * every call adds one back-stack entry.
     */
    public void MovetoFragment(Fragment newFragment, String Tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.main_container_wrapper, newFragment);
        transaction.addToBackStack(Tag);
        transaction.commit();


    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        // close the drawer first if it is open
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // An open drawer takes priority, so Back closes it before doing any navigation.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            showExitAlert();
        } else {
            // If nothing is tagged with LoginActivity.CURRENT_TAG, an empty Fragment is added
            // under that tag.
            Runnable mPendingRunnable = new Runnable() {
                @Override
                public void run() {
                    // add an empty fragment if none is tagged yet
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(LoginActivity.CURRENT_TAG);
                    if (fragment == null) {
                        fragment = new Fragment();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                        transaction.add(R.id.main_container_wrapper, fragment, LoginActivity.CURRENT_TAG).commit();

                    }
                }
            };
            // Posting delays the check until after super.onBackPressed below has queued its pop.
            mHandler.post(mPendingRunnable);

            super.onBackPressed();
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        /**
         * On click, just remove the top fragment and will set a new fragment
         * Its like pop and push
         *
         */

        //remove existing back stacks
        FragmentManager fm = getSupportFragmentManager();
        // This loop queues one pop fewer than the stack depth, so the bottom entry survives under
        // the screen pushed next.
        for (int i = 0; i < fm.getBackStackEntryCount() - 1; ++i) {
            fm.popBackStack();
        }
        switch (item.getItemId()) {
            case R.id.mnNotifications:
                fragment = new fragment_customer_notification();
                MovetoFragment(fragment, "notification");
                return true;
            case R.id.mnPnC:
            // Both menu items open the same terms screen.
            case R.id.mnEULA:
                MovetoFragment(new fragment_terms(), "TnC");
                return true;
            // Preferences are cleared and login is started; unlike the drawer logout, this
            // activity is not finished.
            case R.id.mnLogout:
                CommonMethods.ClearAllPreferences(mContext);
                startActivity(new Intent(DashboardActivity.this, LoginActivity.class));
                return true;

            default:
                return false;
        }
    }

    public void showPopup(View v) {

        PopupMenu pm = new PopupMenu(this, v);
        pm.setOnMenuItemClickListener(this);
        pm.getMenuInflater().inflate(R.menu.menu_list, pm.getMenu());
        pm.show();
    }

    public void showExitAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm");
        builder.setMessage("Are you sure want to exit from app?");
        // The dialog can be closed only by one of its two buttons.
        builder.setCancelable(false);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        // Every handled click closes the drawer first, including clicks that did not come from the
        // drawer.
        mDrawerLayout.closeDrawer(Gravity.LEFT);
        switch (v.getId()) {
            case R.id.imgnotifications: {
                fragment = new fragment_customer_notification();
                MovetoFragment(fragment, "notification");
            }
            break;
            case R.id.action_logout:
                CommonMethods.ClearAllPreferences(mContext);
                startActivity(new Intent(DashboardActivity.this, LoginActivity.class));
                finish();
                break;
            case R.id.action_TnC:
                MovetoFragment(new fragment_terms(), "TnC");
                break;
            case R.id.action_contact:
                MovetoFragment(new fragment_contactus(), "Contact");
                break;
            case R.id.action_paynow:
                // The literal is passed as the amount and the text as the product name; both also
                // go into the hash.
                PayNow("1225", "K3 subscription fee");
                break;
            default:
                break;
        }

    }

    /**
     * Tells the server about a completed payment and saves the returned subscription value.
     */
    private void UpdateSubscription(ApiService apiService, Registrations registrations) {
        // send the payment result and store the new subscription state
        Call<ApiResponse<List<Registrations>>> call = apiService.UpdateSubscription(registrations);
        call.enqueue(new Callback<ApiResponse<List<Registrations>>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse<List<Registrations>>> call, @NonNull Response<ApiResponse<List<Registrations>>> response) {
                ApiResponse<List<Registrations>> resource = response.body();
                if (resource != null) {
                    List<Registrations> _registrations = resource.getData();
                    // Only the first returned registration is read; an empty list changes nothing.
                    if (_registrations != null && _registrations.size() > 0) {
                        // store details in sharedprefs
                        CommonMethods.saveStringPreferences(DashboardActivity.this, "Subscription", _registrations.get(0).getSubscription());

                        // Home is pushed on top of the current stack rather than resetting it.
                        fragment = new fragment_home();
                        MovetoFragment(fragment, "home");


                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse<List<Registrations>>> call, @NonNull Throwable t) {
                Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    //payu implementation
    public void PayNow(String amt, String prodname) {
        // The stored user id doubles as the transaction id sent to the gateway and placed in the
        // hash.
        String txnid = (String) CommonMethods.getPreferences(mContext, "UserId", 2);
        String email = (String) CommonMethods.getPreferences(mContext, "email", 2);
        String Name = (String) CommonMethods.getPreferences(mContext, "KeyUsername", 2);
        String Phone = (String) CommonMethods.getPreferences(mContext, "mobile", 2);

        String amount = amt;
        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();
        String merchantKey = AppEnvironment.PRODUCTION.merchant_Key();
        String saltzzz = AppEnvironment.PRODUCTION.salt();
        // The hash input joins key, transaction id, amount, product name, first name and email
        // with "|", then a run of empty slots, then the salt. Values passed to the builder below
        // must match these, or the hash will not agree with the request.
        String srtVar = merchantKey + "|" + txnid + "|" + amount + "|" + prodname + "|" + Name + "|" + email + "|||||||||||" + saltzzz;
        // The computed hash is attached to the built parameters before the flow starts.
        String EncrStr = hashCal("SHA-512", srtVar);

        builder.setAmount(amount)
                .setTxnId(txnid)
                .setPhone(Phone)
                .setProductName(prodname)
                .setFirstName(Name)
                .setEmail(email)
                .setsUrl(AppEnvironment.PRODUCTION.surl())
                .setfUrl(AppEnvironment.PRODUCTION.furl())
                .setUdf1("")
                .setUdf2("")
                .setUdf3("")
                .setUdf4("")
                .setUdf5("")
                .setUdf6("")
                .setUdf7("")
                .setUdf8("")
                .setUdf9("")
                .setUdf10("")
                .setIsDebug(false)
                .setKey(AppEnvironment.PRODUCTION.merchant_Key())
                .setMerchantId(AppEnvironment.PRODUCTION.merchant_ID());
        // If building the parameters or starting the flow throws, the error is only printed and no
        // payment screen opens.
        try {
            PayUmoneySdkInitializer.PaymentParam mPaymentParams = builder.build();
            mPaymentParams.setMerchantHash(EncrStr);
            // The result comes back through onActivityResult, which checks
            // PayUmoneyFlowManager.REQUEST_CODE_PAYMENT.
            PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams, ((Activity) mContext), 0, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hashes the string's bytes with the named MessageDigest algorithm and returns lowercase hex;
     * SHA-512 gives 64 bytes, so 128 characters.
     */
    public static String hashCal(String type, String str) {
        byte[] hashseq = str.getBytes();
        StringBuilder hexString = new StringBuilder();
        try {
            MessageDigest algorithm = MessageDigest.getInstance(type);
            algorithm.reset();
            algorithm.update(hashseq);
            byte messageDigest[] = algorithm.digest();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0–255, e.g. byte -1 becomes 255 and
                // prints as "ff" instead of a negative value.
                String hex = Integer.toHexString(0xFF & aMessageDigest);
                // Single-digit values are padded so each byte gives exactly two characters, e.g.
                // 10 gives "0a".
                if (hex.length() == 1) hexString.append("0");
                hexString.append(hex);
            }
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        }

        // An unknown algorithm name leaves the builder untouched, so the result is an empty string
        // rather than an exception.
        return hexString.toString();
    }
}
