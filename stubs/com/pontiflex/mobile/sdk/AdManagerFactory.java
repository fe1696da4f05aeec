// Stand-in for the Pontiflex ad SDK (an ad service that is not served): its ad manager shows no
// offers and only logs that they were asked for.
package com.pontiflex.mobile.sdk;

import android.app.Application;
import android.util.Log;

public class AdManagerFactory {
	public static IAdManager createInstance(Application application) {
		return new IAdManager() {
			public void startMultiOfferActivity() {
				Log.i("Pontiflex", "multi-offer activity requested");
			}
		};
	}
}
