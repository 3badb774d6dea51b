/*
 * Declares the platform services the game core calls without depending on Android: toasts,
 * dialogs, in-app billing, stored preferences, opening links and ads.
 */
package com.braravan.one.sound.one.word;

public interface ActionResolver {
	
	public void showToast(CharSequence toastMessage, int Duration);
	public void showAlertBox(String alertBoxTitle, String alertBoxMessage, String alertBoxButtonText);	
	public void disposeBilling();
	public void queryBilling();
	
	public void savePreferences();
	public void loadPreferences();
	
	public void openUri(String uri);
	public void showAd();
	public void showExitAlertBox();
	public void showRateAlertBox();
}
