package com.braravan.one.sound.one.word;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the interstitial ad service, which is not rebuilt here: it shows no ad, and
 * reports the ad closed on the main thread once the call has returned.
 */
public class InterstitialAd {
	public interface AdListener {
		void onAdClosed();
	}

	private final Handler mainThread = new Handler(Looper.getMainLooper());
	final AdListener listener;

	public InterstitialAd(AdListener listener) {
		this.listener = listener;
	}

	public void showInterstitial() {
		mainThread.post(new Runnable() {
			public void run() {
				listener.onAdClosed();
			}
		});
	}
}
