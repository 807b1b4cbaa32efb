/*
 * Shows the bundled terms page: once the host activity exists, it finds the WebView in the
 * attached layout and loads terms.html from the app's assets folder.
 */
package zentatia.k3app.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import zentatia.k3app.app.R;

public class fragment_terms extends Fragment {
    private WebView mWebView;
    Context mContext;

    public fragment_terms() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_terms, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up through the activity, so the inflated layout must be attached; the page loads
        // again each time onActivityCreated runs.
        mWebView = getActivity().findViewById(R.id.webView1);
        mWebView.loadUrl("file:///android_asset/terms.html");
    }
}
