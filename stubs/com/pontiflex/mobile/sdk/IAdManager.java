// Stand-in for the Pontiflex ad SDK (an ad service that is not served).
package com.pontiflex.mobile.sdk;

public interface IAdManager {
	void startMultiOfferActivity();
}
