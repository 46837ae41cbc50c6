/*
 * Checks network connectivity through the system ConnectivityManager. The static check takes its
 * own Context, so it does not need an instance.
 */
package in.brivanor.globals;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GlobalFunction {

    /**
     * Stored by the constructor but not read by the static method below.
     */
    Context context;

    public GlobalFunction(Context context) {
        this.context = context;
    }

    /**
     * True when the device has an active network that is connected.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the device has no default network, which the check below maps to false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
