/*
 * Starts a payment for an amount and product name passed in as arguments. When the pay button is
 * tapped, it reads the user's id, email, name and phone from stored preferences. It then builds a
 * pipe-separated string from the merchant key, those values and the salt, hashes it with SHA-512,
 * and hands the parameters and hash to the payment SDK, which starts its own flow. The stored user
 * id doubles as the transaction id.
 */
package zentatia.k3app.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import zentatia.k3app.app.R;
import zentatia.k3app.app.beans.AppEnvironment;
import zentatia.k3app.app.comman.CommonMethods;
import zentatia.k3app.app.network.ApiService;
import zentatia.k3app.app.network.RetrofitClient;

public class fragment_payment extends Fragment {
    Context mContext;
    String amount, productName;
    Button paynow;
    /**
     * Taken from the shared, lazily created client when the fragment instance is constructed.
     */
    ApiService apiService = RetrofitClient.getApiService();

    public fragment_payment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments amount and productName stay null, and string concatenation would put
        // the text null into the hash string.
        if (getArguments() != null) {
            amount = getArguments().getString("amount");
            productName = getArguments().getString("productName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_payment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // Found through the activity, so this fragment's inflated layout must already be attached.
        paynow = getActivity().findViewById(R.id.paynow);
        paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read at tap time, so profile changes stored after the screen opened
                // are picked up.
                String tid = (String) CommonMethods.getPreferences(mContext, "UserId", 2);
                String email = (String) CommonMethods.getPreferences(mContext, "email", 2);
                String Name = (String) CommonMethods.getPreferences(mContext, "KeyUsername", 2);
                String phone = (String) CommonMethods.getPreferences(mContext, "mobile", 2);
                // Field order is fixed: key, transaction id, amount, product name, first name,
                // email, then ten empty fields matching udf1 to udf10 set empty below, then the
                // salt; any change to these builder values must be mirrored here or the hash will
                // not match the parameters.
                String hasStr = AppEnvironment.PRODUCTION.merchant_Key() + "|" + tid + "|" + amount + "|" + productName + "|" + Name + "|" + email + "|||||||||||" + AppEnvironment.PRODUCTION.salt();
                String data = hashCal("SHA-512", hasStr);

                PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();
                builder.setAmount(amount)                          // Payment amount
                        .setTxnId(tid)                     // Transaction ID
                        .setPhone(phone)                     // User Phone number
                        .setProductName(productName)         // Product Name or description
                        .setFirstName(Name)                      // User First name
                        .setEmail(email)              // User Email ID
                        .setsUrl(AppEnvironment.PRODUCTION.surl())                     // Success URL (surl)
                        .setfUrl(AppEnvironment.PRODUCTION.furl())                    //Failure URL (furl)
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
                        .setIsDebug(true)            // Integration environment - true (Debug)/ false(Production)
                        .setKey(AppEnvironment.PRODUCTION.merchant_Key())                   // Merchant key
                        .setMerchantId(AppEnvironment.PRODUCTION.merchant_ID());             // Merchant ID

                // Any exception from building the parameters or starting the flow is printed, and
                // the tap then has no visible effect.
                try {
                    PayUmoneySdkInitializer.PaymentParam mPaymentParams = builder.build();

                    mPaymentParams.setMerchantHash(data);

                    PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams, getActivity(), 0, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hashes the string's bytes, taken in the platform default charset, with the named
     * MessageDigest algorithm and returns lowercase hex at two characters per byte; SHA-512 gives
     * 64 bytes, so 128 characters. An unknown algorithm name is printed and yields an empty
     * string.
     */
    public static String hashCal(String type, String str) {
        byte[] hashseq = str.getBytes();
        StringBuilder hexString = new StringBuilder();
        try {
            MessageDigest algorithm = MessageDigest.getInstance(type);
            algorithm.reset();
            algorithm.update(hashseq);
            byte[] messageDigest = algorithm.digest();

            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a signed byte into 0 to 255, so byte -1 becomes 255,
                // shown as ff; values below 16 give one digit and get a leading zero, so 10
                // becomes 0a.
                String hex = Integer.toHexString(0xFF & aMessageDigest);
                if (hex.length() == 1) hexString.append("0");
                hexString.append(hex);
            }
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        }
        return hexString.toString();
    }
}
