/*
 * Shows a purchase screen for the premium upgrade and drives the purchase through the in-app
 * billing library. onCreate styles the screen, builds a BillingProcessor and starts its
 * initialization. onBillingInitialized then checks the one-time products and subscriptions: it
 * closes the screen if any is owned, and otherwise leaves the purchase button for the user. A tap
 * on the button starts a subscribe or purchase flow for the product in WHAT_SUBSCRIBE. Its result
 * comes back through onActivityResult into the processor and then to onProductPurchased, which
 * records the purchase in "Mypref" and opens MainActivity.
 */
package launcher.ares.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;

import launcher.ares.MainActivity;
import launcher.ares.R;
import launcher.ares.customlists.BillingList;
import launcher.ares.customlists.Constants;

public class BillingActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler{

    BillingProcessor billingProcessor;
    TextView purchase_text,header_text;
    int screenWidth,screenHeight;
    int boldColor;
    LinearLayout mahamainlay;
    /**
     * The product id the purchase button buys. Ids matched below as subscriptions go through
     * subscribe, and every other id goes through purchase.
     */
    String WHAT_SUBSCRIBE="ares.launcher.premium";
    ArrayList<BillingList>billingLists;
    SharedPreferences.Editor editor;SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Raw pixel sizes, used below to scale padding, margins and corner radii as percentages of
        // the screen.
        screenWidth=getResources().getDisplayMetrics().widthPixels;
        screenHeight=getResources().getDisplayMetrics().heightPixels;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        setContentView(R.layout.billing_activity_old);
        header_text=  findViewById(R.id.header_text);

        mahamainlay=(LinearLayout) findViewById(R.id.mahamainlay);
        GradientDrawable shape =  new GradientDrawable();
        shape.setCornerRadius( 0);
        shape.setColor( Color.BLACK);
        mahamainlay.setBackground(shape);
        boldColor = Constants.getBoldColor(BillingActivity.this,255);
        sharedPreferences=getSharedPreferences("Mypref",Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
        if(getSupportActionBar()!=null) {

            getSupportActionBar().hide();
        }
        billingProcessor = new BillingProcessor(this, "YOUR_LICENSE_KEY", this);
        // Completion is reported through onBillingInitialized; until then the click handler below
        // does nothing.
        billingProcessor.initialize();
        billingLists=new ArrayList<>();

        purchase_text=(TextView) findViewById(R.id.purchase_text);
        purchase_text.setVisibility(View.VISIBLE);

        purchase_text.setText(R.string.billing_activity_purchase_text_text);
        WHAT_SUBSCRIBE="ares.launcher.premium";

        GradientDrawable sh =  new GradientDrawable();
                sh.setColor( Constants.getBoldColor(BillingActivity.this,100));
                // The corner radius is 3% of the screen width, for example 32 px on a 1080 px wide
                // screen after integer division.
                sh.setCornerRadius( (screenWidth*3)/100);
        purchase_text.setBackground(sh);
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled}, // disabled
                new int[] { android.R.attr.state_enabled}
        };

        int[] colors = new int[] {
              boldColor  ,
                boldColor
        };

        ColorStateList myList = new ColorStateList(states, colors);
        purchase_text.setTextColor(getResources().getColor(R.color.billing_color_2));
        purchase_text.setPadding((screenWidth*3)/100,(screenWidth*3)/100,(screenWidth*3)/100,(screenWidth*3)/100);
        purchase_text.setText(getString(R.string.billing_activity_purchase_text_text));
        LinearLayout.LayoutParams params=
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is 10% of the screen height, for example 192 px on a 1920 px tall screen;
        // the other sides use 3% of the width.
        params.setMargins((screenWidth*3)/100,(screenHeight*10)/100,(screenWidth*3)/100,(screenWidth*3)/100);
        purchase_text.setLayoutParams(params);

        purchase_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before the processor is initialized are ignored.
                if (billingProcessor.isInitialized()) {
                    // Since onCreate sets WHAT_SUBSCRIBE to "ares.launcher.premium", none of the
                    // subscription ids match, and the final branch starts a one-time purchase.
                    if (WHAT_SUBSCRIBE.equalsIgnoreCase("ares.prime.monthly")) {
                        billingProcessor.subscribe(BillingActivity.this, WHAT_SUBSCRIBE);
                    }else if (WHAT_SUBSCRIBE.equalsIgnoreCase("ares.prime.yearly")) {

                        billingProcessor.subscribe(BillingActivity.this, WHAT_SUBSCRIBE);
                    } else if (WHAT_SUBSCRIBE.equalsIgnoreCase("ares.premium.sale")) {

                       billingProcessor.purchase(BillingActivity.this, WHAT_SUBSCRIBE);
                    }
                    else {

                       billingProcessor.purchase(BillingActivity.this, WHAT_SUBSCRIBE);
                    }
                }
            }
        });
       header_text.setPadding(0,(screenHeight*5)/100,0,(screenHeight*10)/100);
       header_text.setTextColor(Constants.getBoldColor(BillingActivity.this,255));



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing flow's result goes to the processor first, and only results it does not
        // claim reach the default handling.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onDestroy() {
        if (billingProcessor != null) {
            // Frees the processor created in onCreate; the null check covers an onCreate that
            // never reached its creation.
            billingProcessor.release();
        }
        super.onDestroy();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Toast.makeText(BillingActivity.this, getString(R.string.toast_purchased_prime), Toast.LENGTH_SHORT).show();

        // Stores the premium flag in "Mypref" as the string "USER_PRIME" under the key
        // "PRIME_PURCHASED".
        editor.putString("PRIME_PURCHASED","USER_PRIME");
        editor.apply();
        Handler handler = new Handler();
        // MainActivity starts 1000 ms after the purchase callback.
        handler.postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(BillingActivity.this, MainActivity.class));
            }
        }, 1000);
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    /**
     * Billing errors are not acted on, so the screen and its purchase button stay as they are.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {

        if (billingProcessor != null) {
            purchase_text.setVisibility(View.VISIBLE);
            // Any owned one-time product or active subscription marks the user as premium and
            // closes the screen. Every match has the same effect, so the order of the checks does
            // not change the outcome.
            if (billingProcessor.isPurchased("ares.launcher.premium")) {
                Constants.setItemPurchased(BillingActivity.this, true);
                finish();
            }else if (billingProcessor.isPurchased("ares.premium.sale")) {
                Constants.setItemPurchased(BillingActivity.this, true);
                finish();
            }else if (billingProcessor.isSubscribed("ares.prime.monthly")) {
                Constants.setItemPurchased(BillingActivity.this, true);
                finish();
            }else if (billingProcessor.isSubscribed("ares.prime.yearly")) {
                Constants.setItemPurchased(BillingActivity.this, true);
                finish();
            } else {
                // When nothing is owned, the premium flag is cleared and the screen stays open for
                // a purchase.
                Constants.setItemPurchased(BillingActivity.this, false);
            }


        }
    }

}
