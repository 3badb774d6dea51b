/*
 * Carries out the game's platform requests on Android, mostly by posting Runnables to a Handler so
 * that toasts, dialogs and the purchase flow run on the thread that built this object. The
 * constructor starts billing setup on an IabHelper. queryBilling launches a purchase only after
 * that setup reports done. The purchase and consume listeners then chain: a finished purchase of
 * the first item is consumed, and a successful consume sets Game.bBuyCoins. Coins, level and the
 * rate flag live in static Game fields and in a private preferences file, written by
 * savePreferences and read back by loadPreferences.
 */
package com.braravan.one.sound.one.word;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ActionResolverAndroid implements ActionResolver 
{
	/**
	 * Used for every toast, dialog, preferences file and activity start below.
	 */
	Context appContext;
	/**
	 * Billing helper; disposeBilling sets it to null, and queryBilling reads it without a null
	 * check, so queryBilling must not be called after disposeBilling.
	 */
	IabHelper mHelper;
	
	public ActionResolverAndroid(Context context)
	{
		this.appContext = context;
		
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		mHelper = new IabHelper(context, base64EncodedPublicKey);
		
	
        // Setup is asynchronous and this listener only logs the result; queryBilling checks
        // mHelper.mSetupDone itself before launching anything.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) 
            {
                if (!result.isSuccess()) {
                	Log.d("BILLING-ERROR", "Problem setting up In-app Billing: " + result);
                	
                } else {
                
                    Log.d("BILLING-OK", "In-app Billing: " + result);
                }
            }
        }); 
        
        // One builder is shared by every showAlertBox call, and each call overwrites its title,
        // view and button before showing it.
        mDialog = new AlertDialog.Builder(context);
	}
	
	@Override
	public void showToast(final CharSequence toastMessage, final int Duration) 
	{
		// Posting to uiThread lets callers on any thread show a toast, because the Handler runs
		// the Runnable on the thread that created this object.
		uiThread.post(new Runnable() {
			@Override
		    public void run() {
				Toast.makeText(appContext, toastMessage, Duration).show(); 
		    }
        });
	}
	
	
	public void showAlertBox(final String alertBoxTitle, 
            					final String alertBoxMessage, 
            					final String alertBoxButtonText)
	{
		uiThread.post(new Runnable() {
			@Override
			public void run() {
				
				ScrollView sv = new ScrollView(appContext);
				
				//button
				Button b1 = new  Button(appContext);      
				b1.setText("Close");
				
				//text message
				TextView textMessage = new TextView(appContext);
				// The size is given in raw pixels, 12 px, so it does not scale with screen
				// density.
				textMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12.0f);
				textMessage.setPadding(1,1,1,1);
				textMessage.setText(alertBoxMessage);    	
				
				// The message sits inside a ScrollView so that a long text can be scrolled within
				// the dialog.
				sv.setPadding(10,10,10,10);
				sv.addView(textMessage);            
				
				LinearLayout myLayout = new LinearLayout(appContext);
				myLayout.addView(sv);
				
				mDialog.setTitle(alertBoxTitle);
				mDialog.setView(myLayout);
				// A null listener still dismisses the dialog when OK is tapped.
				mDialog.setNeutralButton("OK", null);
				mDialog.show();
			}
		});		
	}

	AlertDialog.Builder mDialog;
	
	
	
	public void disposeBilling()
	{
		// dispose is called only if setup completed, but the reference is cleared in either case.
		if (mHelper != null && mHelper.mSetupDone) mHelper.dispose();
		mHelper = null;
	}
	
	/**
	 * Stays true while a purchase flow is open so that repeated queryBilling calls do not launch a
	 * second flow; the purchase callback clears it.
	 */
	boolean bQueryRunning = false;
	List<String> additionalSkuList;
	String [] mItems = {"item_001","android.test.purchased","android.test.canceled","android.test.refunded","android.test.item_unavailable"};
	/**
	 * Field initializers run in order, so this holds "item_001", the only SKU that queryBilling
	 * buys.
	 */
	String mItem1 = mItems[0];
	
	@Override
	public void queryBilling()
	{
	    additionalSkuList = new ArrayList<String>();
	    additionalSkuList.add(mItem1);
	    
	    // Example: the first call with setup done sets the flag and posts one launch, while a
	    // second call before onIabPurchaseFinished sees bQueryRunning true and does nothing. If
	    // setup is not done, the call is dropped rather than queued.
	    if (!bQueryRunning && mHelper.mSetupDone) {
	           bQueryRunning = true;
	           uiThread.post(new Runnable() { public void run() {
	        	   // The result of this flow arrives in mPurchaseFinishedListener; 10001 is the
	        	   // request code handed to the helper.
	        	   mHelper.launchPurchaseFlow(Game.mActivity, mItem1, 10001, mPurchaseFinishedListener, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
	        	   }
	           });
	    }
	}
	    
	// called when the query finishes
	IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() 
	{
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// Clears the guard so that a later queryBilling can run.
			bQueryRunning = false;
           	if (result.isFailure()) 
           	{
			}
        }    
	};



	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	    public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
	    {
			// The flag is cleared before any outcome check, so a failed or rejected purchase still
			// lets the player try again.
			bQueryRunning = false;
	       	if (result.isFailure())
	       	{
	            Toast.makeText(appContext, "\nYour Purchase was NOT processed.\n",Toast.LENGTH_LONG).show();
	            
	           	return;
	        }
	       	else if (!verifyDeveloperPayload(purchase)) 
	       	{
	             Toast.makeText(appContext, "\nError purchasing. Authenticity verification failed."+"\nPlease contact Google Billing support\n",Toast.LENGTH_LONG).show();           	
	             
	             return;
	        }		
	        
	        // Only item_001 is consumed; consuming it makes the same SKU purchasable again, and
	        // the coin grant happens in mConsumeFinishedListener.
	        if (purchase.getSku().equals(mItem1)) 
	        {
               mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	        } 	
	        else if (purchase.getSku().equals("hint_002")) 
	        {
	        }
	        
	               
	    }
	};
	
    // Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
	{
		public void onConsumeFinished(Purchase purchase, IabResult result) 
		{
			// Coins are granted only after consumption succeeds, by raising the shared
			// Game.bBuyCoins flag.
			if (result.isSuccess()) 
			{
				Toast.makeText(appContext, "Thank you for your purchase.\nYour coins have been added.\n",Toast.LENGTH_LONG).show();
				Game.bBuyCoins = true;
			}

			else 
			{
				Toast.makeText(appContext,"\nThere was a problem with your purchase.\nPlease contact Google Billing support\n",Toast.LENGTH_LONG).show();  
			}
		}
	};
	
	boolean verifyDeveloperPayload(Purchase p) 
	{
		return true;
	}
	
	
	
	


	public void showToast2( final CharSequence message, final int toastDuration ) 
	{
        uiThread.post(new Runnable() {
			@Override
		    public void run() {
				Toast.makeText(appContext, message, toastDuration).show(); 
		    }
        });
	}
	
	
	
	
	boolean bRateApp = true;
	@Override	
	public void savePreferences()
	{
		// loadPreferences uses the same file name and MODE_PRIVATE; both must match or the saved
		// values are not found.
		SharedPreferences preferences = appContext.getSharedPreferences("pics4words", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
			
		editor.putInt("coins", Game.mCoins);	
		editor.putInt("level", Game.mLevel);
		editor.putBoolean("rateapp", bRateApp);
		
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		editor.commit();		
	}
	@Override	
	public void loadPreferences()
	{
		SharedPreferences preferences = appContext.getSharedPreferences("pics4words", Context.MODE_PRIVATE);
		
		// Missing keys fall back to 0 coins, level 0 and a rate flag of true.
		Game.mCoins = preferences.getInt("coins", 0);
	    Game.mLevel = preferences.getInt("level", 0);
	    bRateApp = preferences.getBoolean("rateapp", true);	
	} 
	
	@Override
	public void openUri(String uri)
	{
		Uri myUri = Uri.parse(uri);
		// ACTION_VIEW lets the system choose an app to handle the parsed URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
		appContext.startActivity( intent );
	}
	
	
	@Override
	public void showAd()
	{
		uiThread.post(new Runnable() {
			@Override
		    public void run() {
				// The flag is set on the UI thread just before the interstitial is requested.
				Game.bAdShowing = true;
				GameActivity.cb.showInterstitial();
		    }
        });
	}
	@Override
	public void showExitAlertBox()
	{
		uiThread.post(new Runnable() {
			@Override
		    public void run() {        
			        AlertDialog.Builder m_alertbox = new AlertDialog.Builder(appContext);
			        m_alertbox.setTitle("Exit App");
			        m_alertbox.setMessage("Are you sure you want to exit?");         
			        m_alertbox.setCancelable(true);
			        m_alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Yes only raises Game.bFireExit; the dialog does not close the app
							// itself.
							Game.bFireExit = true;										
						}
					});	               
			        m_alertbox.setNeutralButton("Rate App", new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int id) {
							openUri("https://market.android.com/details?id=com.braravan.one.sound.one.word");
						}
					});
			        m_alertbox.setNegativeButton("No", null);           
			        m_alertbox.show();
	    }});
	}
	
	 public boolean isNetworkAvailable() {
	        ConnectivityManager cm = (ConnectivityManager) appContext
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
	        // Returns true whenever any active network is reported, without checking whether it is
	        // connected.
	        return cm.getActiveNetworkInfo() != null;
	    }
	
	 boolean bExitAdFired=false;
	@Override
	public void showRateAlertBox()
	{
		// The offer appears only while bRateApp is false and a network is present; with the
		// default of true from loadPreferences, it stays hidden.
		if(!bRateApp && isNetworkAvailable())
		{
			  uiThread.post(new Runnable() {
					@Override
				    public void run() {        
					        AlertDialog.Builder m_alertbox = new AlertDialog.Builder(appContext);
					        m_alertbox.setTitle("FREE COINS");
					        m_alertbox.setMessage("Would you like to rate this app and get 300 free coins?");         
					        m_alertbox.setCancelable(true);
					        m_alertbox.setPositiveButton("Sure", new DialogInterface.OnClickListener() {						
								@Override
								public void onClick(DialogInterface dialog, int id) {
									openUri("https://market.android.com/details?id=com.braravan.one.sound.one.word");
									// The 300 coins go only into the static field and persist once
									// savePreferences runs; setting bRateApp to true keeps the
									// offer from showing again.
									Game.mCoins+=300;
									bRateApp = true;
								}
					        });
					        m_alertbox.setNegativeButton("Nope", null);           
					        m_alertbox.show();
			    }});
		}
	}
	
	/**
	 * Created during field initialization, before the constructor body runs, so it binds to the
	 * Looper of the thread that constructs this object; every posted Runnable runs on that thread.
	 */
	Handler uiThread=new Handler();
}
