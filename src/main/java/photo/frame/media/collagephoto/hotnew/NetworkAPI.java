/*
 * Reports whether the device's active network is connected or connecting, and returns false when
 * there is no active network at all.
 */
package photo.frame.media.collagephoto.hotnew;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkAPI {
	public static boolean checkInternet(Context context) {
	    ConnectivityManager connec = (ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connec.getActiveNetworkInfo();
	    if (networkInfo == null || !networkInfo.isConnectedOrConnecting())
	        return false;
	    else
	        return true;
	}
}
