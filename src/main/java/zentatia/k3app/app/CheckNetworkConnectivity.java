/*
 * Turns system connectivity changes into calls on an OnNetworkStateChangeListener.
 * setOnNetworkStateChangeListener registers one ConnectivityManager callback and keeps it in
 * networkCallback, and removeOnNetworkStateChangeListener unregisters that stored callback. Calls
 * must come in that order: removing first does nothing, because no callback is stored yet.
 */
package zentatia.k3app.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

public class CheckNetworkConnectivity {

     /**
      * Used to look up the connectivity service both when registering and when unregistering.
      */
     private   Context mContext;
    /**
     * Stays null until a registration happens and again after removal, and removal checks it for
     * that reason.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    public CheckNetworkConnectivity(Context mContext)
    {
        this.mContext=mContext;
    }

    // Registers a callback that reports when a network becomes available or is lost
    @SuppressLint("NewApi")
    public void setOnNetworkStateChangeListener(final OnNetworkStateChangeListener onNetworkStateChangeListener) {
        // The NetworkCallback API used below starts at Lollipop, so older devices get no
        // notifications and nothing is stored to remove.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return;
        }


        ConnectivityManager connectivityManager =(ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();

        if (connectivityManager != null) {
            // A request built with no capabilities or transports added does not narrow which
            // networks are reported; the callback is kept in the field in the same expression.
            connectivityManager.registerNetworkCallback(
                    builder.build(),
                    networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            onNetworkStateChangeListener.onNetworkAvailable(network);
                        }

                        @Override
                        public void onLost(Network network) {
                            onNetworkStateChangeListener.onNetworkLost(network);
                        }
                    }
            );
        }


    }

    // Unregisters the callback that setOnNetworkStateChangeListener registered
    public void removeOnNetworkStateChangeListener() {
        if (networkCallback != null) {
            ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
            // Clearing the field makes a second remove call a no-op instead of unregistering
            // twice.
            networkCallback = null;
        }
    }
/**
 * Package-private callback contract; onNetworkAvailable and onNetworkLost each receive the Network
 * that the system reported.
 */
interface OnNetworkStateChangeListener{
        void onNetworkAvailable(Network network);
        void onNetworkLost(Network network);
}
}
