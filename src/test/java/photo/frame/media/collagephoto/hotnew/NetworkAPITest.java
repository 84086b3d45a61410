/*
 * Checks NetworkAPI.checkInternet against three active-network states set on the shadow
 * ConnectivityManager: connecting counts as online, disconnected does not, and no active network
 * at all gives false.
 */
package photo.frame.media.collagephoto.hotnew;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkAPITest {
	@Test
	public void checkInternetIsTrueOnlyWhileTheActiveNetworkIsConnectedOrConnecting() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The state is CONNECTING and not CONNECTED, so a link still being set up must already
		// count as online.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		assertTrue(NetworkAPI.checkInternet(context));
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(NetworkAPI.checkInternet(context));
		// With no active network the call must return false instead of failing.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(NetworkAPI.checkInternet(context));
	}
}
