/*
 * Standalone sign-up screen that posts name, mobile, email and password straight to the main API,
 * with no OTP step. A successful reply saves the first returned user record into the same
 * preference keys that LoginActivity uses, sets KeyRememberMe and opens the dashboard. If
 * KeyRememberMe is already set when the screen starts, it skips straight to the dashboard without
 * contacting the server.
 */
package zentatia.k3app.app;

import android.content.Context;
import android.content.Intent;
import android.net.Network;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import zentatia.k3app.app.Database.DatabaseHandler;
import zentatia.k3app.app.beans.Registrations;
import zentatia.k3app.app.comman.CommonMethods;
import zentatia.k3app.app.network.ApiResponse;
import zentatia.k3app.app.network.ApiService;
import zentatia.k3app.app.network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as click listener for the register button and the login link, and as the network listener
 * of checkNetworkConnectivity.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener, CheckNetworkConnectivity.OnNetworkStateChangeListener {
    public static String CURRENT_TAG = RegisterActivity.class.getSimpleName();
    private EditText txtMobile;
    private EditText txtEmail;
    private EditText txtPassword;
    private EditText txtName;
    private DatabaseHandler db;
    Button register;
    Context mContext;
    ApiService apiService = RetrofitClient.getApiService();
    private CheckNetworkConnectivity checkNetworkConnectivity = new CheckNetworkConnectivity(this);

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        db = new DatabaseHandler(this);
        checkNetworkConnectivity.setOnNetworkStateChangeListener(this);
        mContext = this;
        txtName = findViewById(R.id.login_name);
        txtMobile = findViewById(R.id.login_mobile);
        txtEmail = findViewById(R.id.login_user);
        txtPassword = findViewById(R.id.login_pass);
        register = findViewById(R.id.register);
        register.setOnClickListener(this);
        TextView login = findViewById(R.id.login);
        login.setOnClickListener(this);
        // Unlike LoginActivity, which replays the saved credentials against the server, this check
        // trusts the stored flag alone and goes directly to the dashboard.
        boolean flag = (boolean) CommonMethods.getPreferences(this, "KeyRememberMe", 0);
        if(flag){
            moveToDashboard();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Switches to LoginActivity and finishes this screen, so the two screens replace each
            // other rather than stacking.
            case R.id.login:
                Intent login = new Intent (RegisterActivity.this, LoginActivity.class);
                startActivity(login);
                finish();
                break;
            case R.id.register:
                String name = txtName.getText().toString().trim();
                String mobile = txtMobile.getText().toString().trim();
                String email = txtEmail.getText().toString().trim();
                String pass = txtPassword.getText().toString().trim();
                // All four fields are required here and are checked in order, so only the first
                // empty one is reported. An empty name shows "Please Enter Name" even when every
                // other field is blank.
                if(name.equals("")){
                    Toast.makeText(this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                }
                else if(mobile.equals("")){
                    Toast.makeText(this, "Please Enter Mobile", Toast.LENGTH_SHORT).show();
                }
                else if(email.equals("")){
                    Toast.makeText(this, "Please Enter Email number", Toast.LENGTH_SHORT).show();
                }else if(pass.equals("")){
                    Toast.makeText(this, "Please Enter Password", Toast.LENGTH_SHORT).show();
                }
                else if(CommonMethods.isNetworkAvailable(this)) {
                    // No subscription, amount or token is set here, unlike the registration built
                    // after OTP verification in LoginActivity.
                    Registrations registrations = new Registrations();
                    registrations.setName(name);
                    registrations.setMobile(mobile);
                    registrations.setEmail(email);
                    registrations.setPassword(pass);
                    Register(apiService,registrations);
                } else {
                    Toast.makeText(this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the setOnNetworkStateChangeListener call made in onCreate.
        checkNetworkConnectivity.removeOnNetworkStateChangeListener();
    }

    /**
     * A non-empty data list counts as success: the first record's fields are stored, and
     * KeyRememberMe makes later launches skip this screen. An empty or null list, or a null body,
     * shows the invalid-credentials dialog, and transport errors show the exception message as a
     * toast.
     */
    private void Register(ApiService apiService,Registrations registrations){
        apiService.Register(registrations).enqueue(new retrofit2.Callback<ApiResponse<List<Registrations>>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse<List<Registrations>>> call, @NonNull Response<ApiResponse<List<Registrations>>> response) {
                ApiResponse<List<Registrations>> apiResponse = response.body();
                if(apiResponse!=null){
                    List<Registrations> registrationsList = apiResponse.getData();
                    if(registrationsList!=null && registrationsList.size()>0) {
                        CommonMethods.saveBooleanPreferences(RegisterActivity.this, "KeyRememberMe", true);
                        CommonMethods.saveStringPreferences(RegisterActivity.this,"email",registrationsList.get(0).getEmail());
                        CommonMethods.saveStringPreferences(RegisterActivity.this, "password", registrationsList.get(0).getPassword());
                        CommonMethods.saveStringPreferences(RegisterActivity.this, "UserId",registrationsList.get(0).getId());
                        CommonMethods.saveStringPreferences(RegisterActivity.this,"mobile",registrationsList.get(0).getMobile());
                        CommonMethods.saveStringPreferences(RegisterActivity.this, "KeyUsername", registrationsList.get(0).getName());
                        CommonMethods.saveStringPreferences(RegisterActivity.this, "Subscription", registrationsList.get(0).getSubscription());
                        CommonMethods.saveStringPreferences(RegisterActivity.this, "IdValid", registrationsList.get(0).getIsValid());
                        moveToDashboard();
                    }else{
                        CommonMethods.showDialog(RegisterActivity.this,"Invalid Credentials","Email or password does not match");
                    }
                }else{
                    CommonMethods.showDialog(RegisterActivity.this,"Invalid Credentials","Email or password does not match");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse<List<Registrations>>> call, @NonNull Throwable e) {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Network loss is reported twice, as a short toast and as a dialog.
     */
    @Override
    public void onNetworkLost(Network network) {
        Toast.makeText(this,"Network connection lost",Toast.LENGTH_SHORT).show();
        CommonMethods.showDialog(this,"Network connection lost","To use App, turn on mobile data or connect to wifi");
    }

    @Override
    public void onNetworkAvailable(Network network) {

    }

    /**
     * finish() removes this screen, so Back from the dashboard does not return to sign-up.
     */
    private void moveToDashboard(){
        Intent dashboard = new Intent (RegisterActivity.this, DashboardActivity.class);
        startActivity(dashboard);
        finish();
    }
}
