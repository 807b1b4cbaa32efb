/*
 * Binds affirmation items into cards that show a shortened description and a remote image, and
 * puts a subscription check in front of playback. Tapping a card's play icon reads the card's
 * position back from the icon's tag. It then either opens VideoPlayer with the item's data or
 * shows a payment dialog whose button calls PayNow. PayNow signs a pipe-joined string of merchant
 * and user fields with SHA-512 through hashCal and hands the parameters to the PayUmoney flow. The
 * context must be an Activity for both the dialog and the payment flow.
 */
package zentatia.k3app.app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.squareup.picasso.Picasso;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import zentatia.k3app.app.DashboardActivity;
import zentatia.k3app.app.R;
import zentatia.k3app.app.VideoPlayer;
import zentatia.k3app.app.beans.AffirmationDetails;
import zentatia.k3app.app.beans.AppEnvironment;
import zentatia.k3app.app.comman.CommonMethods;
import zentatia.k3app.app.comman.Constants;

public class CategoryDetailsAdapter extends RecyclerView.Adapter<CategoryDetailsAdapter.ItemViewHolder> {

    private Context context;
    /**
     * The play listener uses positions taken from tags to index straight into this list, so the
     * list must still hold that index when a card is tapped.
     */
    public List<AffirmationDetails> Itemlist;
    /**
     * Kept as fields so that the pay-now listener, created later, can dismiss the dialog that was
     * shown.
     */
    AlertDialog dialog;
    AlertDialog.Builder alertDialog;

    public CategoryDetailsAdapter(Context context, List<AffirmationDetails> itemlist) {
        this.context = context;
        Itemlist = itemlist;
    }

    /**
     * Looks up the views once for each inflated card. The play listener is attached here rather
     * than at bind time, so it depends on the tag that onBindViewHolder writes to know which item
     * it belongs to.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView lblDescription,lblAudioLink;
        public ImageView imgCategory,play;
        public ItemViewHolder(View view) {
            super(view);
            lblDescription = view.findViewById(R.id.lblDescription);
            imgCategory = view.findViewById(R.id.imgCategory);
            play=view.findViewById(R.id.play);
            this.view = view;
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    final AffirmationDetails details = Itemlist.get(position);
                    // Both preferences are read as strings. Playback opens directly when the
                    // stored validity value equals "0" or the subscription is "paid". Every other
                    // combination shows the payment dialog.
                    String subscription = (String) CommonMethods.getPreferences(context, "Subscription", 2);
                    String isValid = (String) CommonMethods.getPreferences(context, "IdValid", 2);
                    if (isValid.equals("0") || subscription.equals("paid")) {
                        // Sends the same four extras as MoreAffirmationDetailsAdapter, so both
                        // lists open the player with the same data.
                        context.startActivity(new Intent(context, VideoPlayer.class).putExtra("VideoId", details.getId()).putExtra("VideoLink", details.getVideoLink()).putExtra("Description", details.getDescription()).putExtra("AudioLink", details.getAudioLink()));
                    } else {
                        alertDialog = new AlertDialog.Builder(context);
                        // This cast means the adapter only works with an Activity context. The
                        // layout is inflated with no parent because the dialog hosts it.
                        LayoutInflater activity = ((Activity) context).getLayoutInflater();
                        View row = activity.inflate(R.layout.fragment_payment, null);
                        alertDialog.setView(row);
                        dialog = alertDialog.create();
                        dialog.show();
                        Button btnpaynow = row.findViewById(R.id.paynow);
                        btnpaynow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                PayNow("1225","K3 subscription fee");
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_category_details_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        AffirmationDetails master = Itemlist.get(position);

        // A description of 200 characters or more is cut to its first 200 characters followed by "
        // ....", so a 250-character text shows as 205 characters. A text of exactly 200 characters
        // also gets the suffix.
        if (master.getDescription().length()>=200){
            holder.lblDescription.setText(master.getDescription().substring(0,200) + " ....");
        }else
            holder.lblDescription.setText(master.getDescription());

        holder.view.setTag(position);
        // The play icon's tag is what the click listener parses back into a list index. It must be
        // rewritten on every bind because recycled holders keep their old tag.
        holder.play.setTag(position);
        Picasso.with(context).load(Constants.serverImages + master.getCategoryImage())
                .placeholder(context.getResources().getDrawable(R.drawable.ic_no_image))
                .error(context.getResources().getDrawable(R.drawable.ic_no_image))
                .into(holder.imgCategory);
    }

    @Override
    public int getItemCount() {
        return Itemlist.size();
    }
    /**
     * Switches fragments only when the context is a DashboardActivity, passing an empty title. A
     * null or any other context does nothing.
     */
    private void MovetoFragment(Fragment fragment) {
        if (context == null)
            return;

        if (context instanceof DashboardActivity) {
            DashboardActivity activity = (DashboardActivity) context;
            activity.MovetoFragment(fragment, "");
        }
    }

    /**
     * Reads the user id, email, name and mobile from preferences, signs the request and starts the
     * payment flow on the Activity context. The user id is also used as the transaction id.
     */
    public void PayNow(String amount, String Productname) {

        String uid = (String) CommonMethods.getPreferences(context, "UserId", 2);
        String email = (String) CommonMethods.getPreferences(context, "email", 2);
        String name = (String) CommonMethods.getPreferences(context, "KeyUsername", 2);
        String phone = (String) CommonMethods.getPreferences(context, "mobile", 2);

        // All ten user-defined fields are empty but still take their slots in both the hash string
        // and the builder, so the hashed values match the values sent.
        String udf1 = "";
        String udf2 = "";
        String udf3 = "";
        String udf4 = "";
        String udf5 = "";
        String udf6 = "";
        String udf7 = "";
        String udf8 = "";
        String udf9 = "";
        String udf10 = "";

        // The order is key, user id, amount, product name, name, email, udf1 to udf10, then salt,
        // joined by "|". It must stay in step with the values given to the builder below.
        String str = AppEnvironment.PRODUCTION.merchant_Key() + "|" + uid + "|" + amount + "|" + Productname + "|" + name + "|" + email + "|" + udf1 + "|" + udf2 + "|" + udf3 + "|" + udf4 + "|" + udf5 + "|" + udf6 + "|" + udf7 + "|" + udf8 + "|" + udf9 + "|" + udf10 + "|" + AppEnvironment.PRODUCTION.salt();

        String hasVal = hashCal("SHA-512", str);

        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();
        builder.setAmount(amount)                          // Payment amount
                .setTxnId(uid)                                // Transaction ID
                .setPhone(phone)
                .setProductName(Productname)                   // Product Name or description
                .setFirstName(name)                              // User First name
                .setEmail(email)                              // User Email ID
                .setsUrl(AppEnvironment.PRODUCTION.surl())                     // Success URL (surl)
                .setfUrl(AppEnvironment.PRODUCTION.furl())                     //Failure URL (furl)
                .setUdf1(udf1)
                .setUdf2(udf2)
                .setUdf3(udf3)
                .setUdf4(udf4)
                .setUdf5(udf5)
                .setUdf6(udf6)
                .setUdf7(udf7)
                .setUdf8(udf8)
                .setUdf9(udf9)
                .setUdf10(udf10)
                .setIsDebug(false)                              // Integration environment - true (Debug)/ false(Production)
                .setKey(AppEnvironment.PRODUCTION.merchant_Key())                        // Merchant key
                .setMerchantId(AppEnvironment.PRODUCTION.merchant_ID());

        // Any exception from building the parameters or starting the flow is only printed, and no
        // payment screen appears.
        try {
            PayUmoneySdkInitializer.PaymentParam mPaymentParams = builder.build();

            mPaymentParams.setMerchantHash(hasVal);

             PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams, (Activity) context, 0, false);

        } catch (Exception e) {
            // some exception occurred
            e.printStackTrace();
        }
    }
    /**
     * Hashes the platform-default encoding of str with the named algorithm and returns lowercase
     * hex with two digits per byte. SHA-512 gives 64 bytes, which is 128 characters. If the
     * algorithm is unknown, the exception is printed and an empty string is returned.
     */
    public static String hashCal(String type, String str) {
        byte[] hashseq = str.getBytes();
        StringBuilder hexString = new StringBuilder();

        try {
            MessageDigest algorithm = MessageDigest.getInstance(type);

            algorithm.update(hashseq);
            byte messageDigest[] = algorithm.digest();

            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps a negative byte into the range 0 to 255, so -1 becomes
                // 255 and then "ff". A single-digit result such as 10, which gives "a", gets a
                // leading zero and becomes "0a".
                String hex = Integer.toHexString(0xFF & aMessageDigest);
                if (hex.length() == 1) hexString.append("0");
                hexString.append(hex);
            }

        } catch (NoSuchAlgorithmException ignored) {
            ignored.printStackTrace();

        }

        return hexString.toString();
    }
}
