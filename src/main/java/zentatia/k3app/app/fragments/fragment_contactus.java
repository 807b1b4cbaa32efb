/*
 * Shows contact details and turns the phone and email text views into actions. Tapping the phone
 * text opens the dialer prefilled with whatever the view displays. Tapping the email text opens a
 * chooser of mail apps with that address and a fixed subject; neither action places a call or
 * sends mail by itself.
 */
package zentatia.k3app.app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zentatia.k3app.app.R;

public class fragment_contactus extends Fragment {

    /**
     * Both are looked up in onActivityCreated and read again at click time, so each tap uses the
     * text currently displayed.
     */
    TextView txtcall, txtmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contactus, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        txtcall = getActivity().findViewById(R.id.txtcall);
        txtmail = getActivity().findViewById(R.id.txtmail);

        // onClick of the call text it will fire the dial pad
        txtcall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String s = txtcall.getText().toString();
                // intent fires dial pad
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // set the number to call
                intent.setData(Uri.parse("tel:" + s));
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                startActivity(intent);
            }
        });

        txtmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String s = txtmail.getText().toString();
                // ACTION_SENDTO with a mailto URI limits the offered apps to those that handle
                // email addresses.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + s));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Customer Query");
                // The chooser asks the user to pick a mail app each time instead of silently using
                // a default.
                startActivity(Intent.createChooser(intent, "Send Mail"));
            }
        });
    }

}
