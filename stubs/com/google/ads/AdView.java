// Stand-in for the ad SDK's banner view: ads are not rebuilt here, so it shows and loads nothing.
package com.google.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AdSize adSize, String adUnitId) {
		super(context);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
