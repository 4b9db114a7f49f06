/*
 * Runs without a layout to refresh the stored premium status from the billing library, then closes
 * itself. onCreate starts the BillingProcessor, and onBillingInitialized records whether any
 * premium product or subscription is owned, then finishes the activity. A two-second timer also
 * finishes the activity while it is still marked active, so it closes even if the billing callback
 * never arrives.
 */
package launcher.ares.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import launcher.ares.customlists.Constants;

public class CheckBillingStatus extends AppCompatActivity implements BillingProcessor.IBillingHandler{

   /**
    * Static, so it is shared across instances. onStart sets it and onDestroy clears it, and the
    * timer checks it so that it only finishes a started instance.
    */
   static boolean active;
      BillingProcessor billingProcessor;

      SharedPreferences.Editor editor;SharedPreferences sharedPreferences;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
               getWindow().setStatusBarColor(Color.parseColor("#00000000"));

            getWindow().setNavigationBarColor(Color.parseColor("#00000000"));
        }

        sharedPreferences=getSharedPreferences("Mypref",Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
        if(getSupportActionBar()!=null) {

            getSupportActionBar().hide();
        }
        billingProcessor = new BillingProcessor(this, "YOUR_LICENSE_KEY", this);
        billingProcessor.initialize();
        Handler handler = new Handler();
        // Fallback exit after 2000 ms, in case billing never reports initialization.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (active){
                finish();
            }}
        }, 2000);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onDestroy() {
        active = false;
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {

        if (billingProcessor != null) {
            // Runs the same four checks as the purchase screen. Any match sets the purchased flag
            // to true and no match sets it to false; the activity finishes either way.
            if (billingProcessor.isPurchased("ares.launcher.premium")) {
                Constants.setItemPurchased(CheckBillingStatus.this, true);
                finish();
            }else if (billingProcessor.isPurchased("ares.premium.sale")) {
                Constants.setItemPurchased(CheckBillingStatus.this, true);
                finish();
            }else if (billingProcessor.isSubscribed("ares.prime.monthly")) {
                Constants.setItemPurchased(CheckBillingStatus.this, true);
                finish();
            }else if (billingProcessor.isSubscribed("ares.prime.yearly")) {
                Constants.setItemPurchased(CheckBillingStatus.this, true);
                finish();
            } else {
                Constants.setItemPurchased(CheckBillingStatus.this, false);
                finish();
            }


        }
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }
}
