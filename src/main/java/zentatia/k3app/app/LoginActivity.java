/*
 * Login and sign-up screen that switches between a login panel, a registration panel and an OTP
 * panel inside one layout. Signing in posts the mobile number and password to the main API.
 * Signing up first asks a separate SMS API to send an OTP and saves the returned session value
 * under "Token". It then verifies the typed code and, only on a match, posts the registration.
 * Both successful paths copy the first returned user record into preferences and set
 * KeyRememberMe, which makes onCreate replay the login with the saved mobile and password on the
 * next launch; all network calls are asynchronous Retrofit callbacks that report transport
 * failures as toasts.
 */
package zentatia.k3app.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Network;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import zentatia.k3app.app.network.RetrofitClientSMS;
import zentatia.k3app.app.network.SMSResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity itself is the click listener for every tab, button and link, and the network
 * listener registered with checkNetworkConnectivity.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, CheckNetworkConnectivity.OnNetworkStateChangeListener {
    public static String CURRENT_TAG = LoginActivity.class.getSimpleName();
    private EditText txtMobile;
    private EditText txtemail;
    private EditText txtLMobile;
    private EditText txtLPassword;
    private EditText regpassword;
    private EditText txtotp;
    private LinearLayout loginpanel;
    private LinearLayout regpanel;
    private LinearLayout OTPpanel;
    private LinearLayout Layoutlogin;
    private LinearLayout Layoutregister;
    private EditText txtName;
    private DatabaseHandler db;
    Button register,signIn,btnBerify;
    Context mContext;
    /**
     * Two clients are used: apiService talks to the main backend for login and registration, and
     * SMSService to the OTP provider. Both are obtained at field initialization, before onCreate
     * runs.
     */
    ApiService apiService = RetrofitClient.getApiService();
    ApiService SMSService = RetrofitClientSMS.getApiService();
    /**
     * Built with this activity at construction; the listener is attached in onCreate and removed
     * in onDestroy.
     */
    private CheckNetworkConnectivity checkNetworkConnectivity = new CheckNetworkConnectivity(this);
    TextView msg;
    TextView resend;
    /**
     * Filled from the APIKey string resource in onCreate and passed with every SMS call; it holds
     * "" until then.
     */
    String APIKey = "";
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        db = new DatabaseHandler(this);
        checkNetworkConnectivity.setOnNetworkStateChangeListener(this);
        mContext = this;
        txtLMobile = findViewById(R.id.txtLMobile);
        txtLPassword= findViewById(R.id.txtLPassword);
        txtName = findViewById(R.id.login_name);
        txtMobile = findViewById(R.id.login_mobile);
        txtemail = findViewById(R.id.email);
        regpassword = findViewById(R.id.regpassword);
        txtotp = findViewById(R.id.txtotp);
        APIKey = mContext.getString(R.string.APIKey);
        loginpanel = findViewById(R.id.loginpanel);
        regpanel = findViewById(R.id.regpanel);
        OTPpanel = findViewById(R.id.OTPpanel);
        Layoutlogin = findViewById(R.id.Layoutlogin);
        Layoutregister= findViewById(R.id.Layoutregister);
        signIn = findViewById(R.id.signIn);
        register = findViewById(R.id.register);
        btnBerify = findViewById(R.id.btnBerify);
        Layoutlogin.setOnClickListener(this);
        Layoutregister.setOnClickListener(this);
        signIn.setOnClickListener(this);
        register.setOnClickListener(this);
        btnBerify.setOnClickListener(this);
        msg = findViewById(R.id.msg);
        resend = findViewById(R.id.resend);
        resend.setOnClickListener(this);
        TextView registeration = findViewById(R.id.registeration);
        registeration.setOnClickListener(this);
        // Auto sign-in: once a successful login or registration has set KeyRememberMe, the stored
        // mobile and password are replayed through Login, which opens the dashboard on success.
        // The third argument selects the stored type; here 0 reads the boolean flag and 2 reads
        // strings.
        boolean flag = (boolean) CommonMethods.getPreferences(this, "KeyRememberMe", 0);
        if(flag){
            String email = (String) CommonMethods.getPreferences(mContext, "mobile", 2);
            String password = (String) CommonMethods.getPreferences(mContext, "password", 2);
            Registrations registrations = new Registrations();
            // The saved mobile number goes in the email field, the same way the signIn button
            // sends the typed number.
            registrations.setEmail(email);
            registrations.setPassword(password);
            Login(apiService,registrations);
        }
    }
    @Override
    public void onClick(View view) {
        // One handler serves all clickable views, dispatched by view id.
        switch (view.getId()) {
            // Tab switching: the chosen panel becomes visible, the other two are hidden, and the
            // tab_border background moves to the selected tab.
            case R.id.Layoutlogin:
                loginpanel.setVisibility(View.VISIBLE);
                regpanel.setVisibility(View.GONE);
                OTPpanel.setVisibility(View.GONE);
                Layoutlogin.setBackgroundResource(R.drawable.tab_border);
                Layoutregister.setBackgroundDrawable(null);
                break;
            case R.id.Layoutregister:
                loginpanel.setVisibility(View.GONE);
                regpanel.setVisibility(View.VISIBLE);
                OTPpanel.setVisibility(View.GONE);
                Layoutlogin.setBackgroundDrawable(null);
                Layoutregister.setBackgroundResource(R.drawable.tab_border);
                break;
            // Resend shares the register path. It re-reads and re-validates the registration
            // fields and requests a fresh OTP, which replaces the saved Token on success.
            case R.id.resend:
            case R.id.register:
                String name = txtName.getText().toString().trim();
                String mobile = txtMobile.getText().toString().trim();
                String email = txtemail.getText().toString().trim();
                String regpass = regpassword.getText().toString().trim();
                // Checks run in order and stop at the first empty field; email is not required
                // here. For example, name "A" with an empty mobile shows only the mobile prompt
                // and sends nothing.
                if(name.equals("")){
                    Toast.makeText(this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                }
                else if(mobile.equals("")){
                    Toast.makeText(this, "Please Enter Mobile number", Toast.LENGTH_SHORT).show();
                }else if(regpass.equals("")){
                    Toast.makeText(this, "Please Enter Password", Toast.LENGTH_SHORT).show();
                }
                else if(CommonMethods.isNetworkAvailable(this)) {
                    sendOTP(SMSService,APIKey,mobile);
                } else {
                    Toast.makeText(this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Sends the session value that sendOTP saved. The OTP text goes out untrimmed, and
            // only a completely empty field is rejected.
            case R.id.btnBerify:
                String Token = (String) CommonMethods.getPreferences(mContext, "Token", 2);
                if(!txtotp.getText().toString().equals("")) {
                    verifyOTP(SMSService, APIKey, Token, txtotp.getText().toString());
                }else{
                   Toast.makeText(mContext, "Enter OTP", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.signIn:
                String lmobile = txtLMobile.getText().toString().trim();
                String lpass = txtLPassword.getText().toString().trim();
                if(lmobile.equals("")){
                    Toast.makeText(this, "Please Enter Mobile number", Toast.LENGTH_SHORT).show();
                }else if(lpass.equals("")){
                    Toast.makeText(this, "Please Enter Password", Toast.LENGTH_SHORT).show();
                }
                else if(CommonMethods.isNetworkAvailable(this)) {
                    Registrations registrations = new Registrations();
                    registrations.setEmail(lmobile);
                    registrations.setPassword(lpass);
                    Login(apiService,registrations);
                } else {
                    Toast.makeText(this, "No internet connection.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Opens the separate RegisterActivity screen and finishes this one, so Back does not
            // return here.
            case R.id.registeration:
                Intent registration = new Intent (LoginActivity.this, RegisterActivity.class);
                startActivity(registration);
                finish();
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
     * Asks the SMS API to send an OTP to the given number. On Success, the returned details value
     * is stored as "Token", and btnBerify later sends it with the typed code; the panels then
     * switch to OTP entry. A body with any other status changes nothing on screen, and a missing
     * body shows a generic error toast.
     */
    private void sendOTP(ApiService apiService,String APIKey,final String Mobile){
        apiService.sendingOTP(APIKey,Mobile).enqueue(new retrofit2.Callback<SMSResponse>() {
            @Override
            public void onResponse(@NonNull Call<SMSResponse> call, @NonNull Response<SMSResponse> response) {
                SMSResponse apiResponse = response.body();
                if(apiResponse!=null){
                    if (apiResponse.getStatus().equalsIgnoreCase("Success")) {
                        CommonMethods.saveStringPreferences(LoginActivity.this, "Token", apiResponse.getDetails());
                        loginpanel.setVisibility(View.GONE);
                        regpanel.setVisibility(View.GONE);
                        OTPpanel.setVisibility(View.VISIBLE);
                        msg.setText("6 Digit OPT has been sent to "+Mobile);
                    }
                }else{
                    Toast.makeText(mContext, " Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SMSResponse> call, @NonNull Throwable e) {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * A match is recognised only by the details text "OTP Matched", ignoring case; any other text,
     * or no body, shows OTP Mismatch. On a match, the registration fields are read again from the
     * now-hidden registration panel and validated in the same order as the register button. They
     * are then posted as a "trail" subscription with amount "0".
     */
    private void verifyOTP(ApiService apiService,String APIKey,String Token,String OTP){
        apiService.verifyOTP(APIKey,Token,OTP).enqueue(new retrofit2.Callback<SMSResponse>() {
            @Override
            public void onResponse(@NonNull Call<SMSResponse> call, @NonNull Response<SMSResponse> response) {
                SMSResponse apiResponse = response.body();
                if(apiResponse!=null){
                    if (apiResponse.getDetails().equalsIgnoreCase("OTP Matched")) {
                        String name = txtName.getText().toString().trim();
                        String mobile = txtMobile.getText().toString().trim();
                        String email = txtemail.getText().toString().trim();
                        String regpass = regpassword.getText().toString().trim();
                        if(name.equals("")){
                            Toast.makeText(mContext, "Please Enter Name", Toast.LENGTH_SHORT).show();
                        }
                        else if(mobile.equals("")){
                            Toast.makeText(mContext, "Please Enter Mobile number", Toast.LENGTH_SHORT).show();
                        }else if(regpass.equals("")){
                            Toast.makeText(mContext, "Please Enter Password", Toast.LENGTH_SHORT).show();
                        }
                        else if(CommonMethods.isNetworkAvailable(LoginActivity.this)) {
                            // Lowercase "token" is the Firebase instance ID token saved by
                            // MyFirebaseInstanceIDService, distinct from the "Token" OTP session
                            // value.
                            String token = (String) CommonMethods.getPreferences(mContext, "token", 2);
                            Registrations registrations = new Registrations();
                            registrations.setName(name);
                            registrations.setMobile(mobile);
                            registrations.setEmail(email);
                            registrations.setPassword(regpass);
                            registrations.setSubscription("trail");
                            registrations.setAmount("0");
                            registrations.setToken(token);
                            // Qualified with LoginActivity.this because the apiService parameter
                            // in this method holds SMSService, while the registration must go to
                            // the main API.
                            Register(LoginActivity.this.apiService, registrations);
                        } else {
                            Toast.makeText(mContext, "No internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "OTP Mismatch", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(mContext, "OTP Mismatch", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<SMSResponse> call, @NonNull Throwable e) {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * A non-empty data list counts as success: the first record's email, mobile, password, id,
     * name, subscription and validity are saved, and the user goes to the dashboard. An empty
     * list, null list or null body shows the invalid-credentials dialog, while transport errors
     * show the exception message.
     */
    private void Login(ApiService apiService,Registrations registrations){
        apiService.login(registrations).enqueue(new retrofit2.Callback<ApiResponse<List<Registrations>>>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<ApiResponse<List<Registrations>>> call, @NonNull Response<ApiResponse<List<Registrations>>> response) {
                ApiResponse<List<Registrations>> apiResponse = response.body();
                if(apiResponse!=null){
                    List<Registrations> registrationsList = apiResponse.getData();
                    if(registrationsList!=null &&  registrationsList.size()>0) {
                        // Setting this flag makes the next onCreate log in automatically with the
                        // mobile and password saved below.
                        CommonMethods.saveBooleanPreferences(LoginActivity.this, "KeyRememberMe", true);
                        CommonMethods.saveStringPreferences(LoginActivity.this,"email",registrationsList.get(0).getEmail());
                        CommonMethods.saveStringPreferences(LoginActivity.this,"mobile",registrationsList.get(0).getMobile());
                        CommonMethods.saveStringPreferences(LoginActivity.this, "password", registrationsList.get(0).getPassword());
                        CommonMethods.saveStringPreferences(LoginActivity.this,"UserId",registrationsList.get(0).getId());
                        CommonMethods.saveStringPreferences(LoginActivity.this,"KeyUsername",registrationsList.get(0).getName());
                        CommonMethods.saveStringPreferences(LoginActivity.this,"Subscription",registrationsList.get(0).getSubscription());
                        CommonMethods.saveStringPreferences(LoginActivity.this,"IdValid",registrationsList.get(0).getIsValid());
                        moveToDashboard();
                    }else{
                        CommonMethods.showDialog(LoginActivity.this,"Invalid Credentials","Mobile or password does not match");
                    }
                }else{
                    CommonMethods.showDialog(LoginActivity.this,"Invalid Credentials","Mobile or password does not match");
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<ApiResponse<List<Registrations>>> call, @NonNull Throwable e) {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Shown after a successful registration. It is not cancelable, so Back or an outside tap won't
     * close it; OK is the only way on, and it dismisses the dialog before opening the dashboard.
     */
    public void showExitAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Message");
        builder.setMessage("Congratulations you have got free trail for 24 hours");
        builder.setCancelable(false);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                moveToDashboard();
            }

        });
        builder.show();
    }
    /**
     * Same success and error handling as Login, except that the trial dialog is shown before the
     * dashboard opens.
     */
    private void Register(ApiService apiService,Registrations registrations){
        apiService.Register(registrations).enqueue(new retrofit2.Callback<ApiResponse<List<Registrations>>>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<ApiResponse<List<Registrations>>> call, @NonNull Response<ApiResponse<List<Registrations>>> response) {
                ApiResponse<List<Registrations>> apiResponse = response.body();
                if(apiResponse!=null){
                     List<Registrations> registrationsList = apiResponse.getData();
                   if(registrationsList!=null && registrationsList.size()>0) {
                       CommonMethods.saveBooleanPreferences(LoginActivity.this, "KeyRememberMe", true);
                       CommonMethods.saveStringPreferences(LoginActivity.this, "email", registrationsList.get(0).getEmail());
                       CommonMethods.saveStringPreferences(LoginActivity.this,"mobile",registrationsList.get(0).getMobile());
                       CommonMethods.saveStringPreferences(LoginActivity.this, "password", registrationsList.get(0).getPassword());
                       CommonMethods.saveStringPreferences(LoginActivity.this, "UserId", registrationsList.get(0).getId());
                       CommonMethods.saveStringPreferences(LoginActivity.this, "KeyUsername", registrationsList.get(0).getName());
                       CommonMethods.saveStringPreferences(LoginActivity.this, "Subscription", registrationsList.get(0).getSubscription());
                       CommonMethods.saveStringPreferences(LoginActivity.this, "IdValid", registrationsList.get(0).getIsValid());
                       showExitAlert();
                   }else{
                       CommonMethods.showDialog(LoginActivity.this,"Invalid Credentials","Mobile or password does not match");
                   }
                }else{
                    CommonMethods.showDialog(LoginActivity.this,"Invalid Credentials","Mobile or password does not match");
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
     * finish() removes this screen from the back stack, so Back from the dashboard does not reopen
     * it.
     */
    private void moveToDashboard(){
        Intent dashboard = new Intent (LoginActivity.this, DashboardActivity.class);
        startActivity(dashboard);
        finish();
    }
}
