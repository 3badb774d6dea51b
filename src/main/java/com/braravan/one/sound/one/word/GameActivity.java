/*
 * Sets up two statics before libGDX runs Game: the loading dialog and the ad service. It then
 * starts Game with the Android bridge and this activity under a default libGDX configuration.
 */
package com.braravan.one.sound.one.word;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The Android start: shows the loading dialog that Game.create() dismisses, and runs Game.
 */
public class GameActivity extends AndroidApplication {
	static ProgressDialog mDialog;
	static InterstitialAd cb; /* Ad service */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDialog = ProgressDialog.show(this, "", "Loading...", true);

		// Closing an ad is what lowers Game.bAdShowing again; nothing else in this class clears
		// it.
		cb = new InterstitialAd(new InterstitialAd.AdListener() {
			public void onAdClosed() {
				Game.bAdShowing = false;
			}
		});

		ActionResolverAndroid actionResolver = new ActionResolverAndroid(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new Game(actionResolver, this), config);
	}
}
