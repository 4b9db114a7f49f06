/*
 * Shows a scrolling choice of home-screen widgets and records the one the user picks. onCreate
 * builds five preview slots in order, and each pairs a RelativeLayout that hosts a live fragment
 * preview with an "Add to Home Screen" button. Each slot is given its own numeric view id, and
 * replaceFrags uses that id as the fragment container. A button click sets
 * Constants.RELOAD_WIDGET_HOME, stores a widget key through Constants.setChosenWidget and finishes
 * the activity. The digital clock slot also checks Constants.isItemPurchased first.
 */
package launcher.ares;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import launcher.ares.customlists.Constants;
import launcher.ares.fragments.ArcMusic.MusicMainFragment;
import launcher.ares.fragments.ClockWeatherFrag;
import launcher.ares.homewidgets.ArcPerformanceCentreMini;

public class WidgetChooserActivity  extends AppCompatActivity {
    /**
     * Screen size in raw pixels, read once in onCreate; every margin, padding and radius here is a
     * percentage of these.
     */
    int width;
    int height;
    TextView select_widget_text;
    LinearLayout mainlay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_chooser_activitty);
        // Sets the shared Constants flag before any view is built.
        Constants.EFFECT_DONE=true;
        width=getResources().getDisplayMetrics().widthPixels;
        height=getResources().getDisplayMetrics().heightPixels;
         mainlay= findViewById(R.id.mainlay);
        select_widget_text= findViewById(R.id.select_widget_text);
        Constants.setTextStyle(this,select_widget_text,18);
        // Multiplying before dividing keeps integer math from truncating to zero. With width 1080
        // and height 2000 this gives 32 px left, right and bottom, and 100 px top; the bottom is
        // taken from width, not height.
        select_widget_text.setPadding(width*3/100,height*5/100,width*3/100,width*3/100);


        // Scaling shrinks the drawn list to 95% without changing the sizes that layout measures.
        mainlay.setScaleX(0.95f);
        mainlay.setScaleY(0.95f);


        //clock weather widget
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height*30/100);
        params.setMargins(width*2/100,width*2/100,width*2/100,0);
        RelativeLayout frame_holder=new RelativeLayout(this);
        frame_holder.setLayoutParams(params);
        // replaceFrags uses this id as the container id, so each holder needs a distinct id or two
        // previews would land in the same container.
        frame_holder.setId(1);
        // The holder is added to the hierarchy before the transaction is created, so the container
        // view already exists when the fragment manager runs it.
        mainlay.addView(frame_holder);
        replaceFrags(new ClockWeatherFrag(),"CLOCK_W",frame_holder);
        frame_holder.setBackground(getBackGroundDrawable());
        frame_holder.setPadding(width/100,width/100,width/100,width/100);
        frame_holder.setGravity(Gravity.CENTER);
        TextView apply_btn= addToHomeButton();
        mainlay.addView(apply_btn);
        apply_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is set before the key is stored and before finish(), so it is already
                // set when control leaves this screen.
                Constants.RELOAD_WIDGET_HOME=true;
                Constants.setChosenWidget(WidgetChooserActivity.this,"WIDGET_CLOCK_WEATHER");
                finish();
            }
        });

        //weather widget
        RelativeLayout frame_holder2=new RelativeLayout(this);
        frame_holder2.setLayoutParams(params);
        frame_holder2.setId(2);
        mainlay.addView(frame_holder2);
        replaceFrags(new WeatherWidget(),"WEATHER_W",frame_holder2);
        frame_holder2.setBackground(getBackGroundDrawable());
        frame_holder2.setPadding(width/100,width/100,width/100,width/100);
        frame_holder2.setGravity(Gravity.CENTER);
        TextView apply_btn2= addToHomeButton();
        mainlay.addView(apply_btn2);
        apply_btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Constants.RELOAD_WIDGET_HOME=true;
                Constants.setChosenWidget(WidgetChooserActivity.this,"WIDGET_DETAILED_WATHER");
                finish();
            }
        });


        //ArcPerformanceCentreMini performance widget
        RelativeLayout frame_holder3=new RelativeLayout(this);
        frame_holder3.setLayoutParams(params);
        frame_holder3.setId(3);
        mainlay.addView(frame_holder3);
        replaceFrags(new ArcPerformanceCentreMini(),"PERFORMANCE_W",frame_holder3);
        frame_holder3.setBackground(getBackGroundDrawable());
        frame_holder3.setPadding(width/100,width/100,width/100,width/100);
        frame_holder3.setGravity(Gravity.CENTER);
        TextView apply_btn3= addToHomeButton();
        mainlay.addView(apply_btn3);
        apply_btn3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Constants.RELOAD_WIDGET_HOME=true;
                Constants.setChosenWidget(WidgetChooserActivity.this,"WIDGET_PERFORMANCE");
                finish();
            }
        });



        //music widget
        RelativeLayout frame_holder4=new RelativeLayout(this);
        frame_holder4.setLayoutParams(params);
        frame_holder4.setId(4);
        mainlay.addView(frame_holder4);
        replaceFrags(new MusicMainFragment(),"MUSIC_W",frame_holder4);
        frame_holder4.setBackground(getBackGroundDrawable());
        frame_holder4.setPadding(width/100,width/100,width/100,width/100);
        frame_holder4.setGravity(Gravity.CENTER);
        TextView apply_btn4= addToHomeButton();
        mainlay.addView(apply_btn4);
        apply_btn4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Constants.RELOAD_WIDGET_HOME=true;
                Constants.setChosenWidget(WidgetChooserActivity.this,"WIDGET_MUSIC");
                finish();
            }
        });



        //Digital clock widget
        RelativeLayout frame_holder5=new RelativeLayout(this);
        frame_holder5.setLayoutParams(params);
        frame_holder5.setId(5);
        mainlay.addView(frame_holder5);
        replaceFrags(new ArcDigitalClock(),"DIGITAL_W",frame_holder5);
        frame_holder5.setBackground(getBackGroundDrawable());
        frame_holder5.setPadding(width/100,width/100,width/100,width/100);
        frame_holder5.setGravity(Gravity.CENTER);
        // The view from Constants.getLockLay is layered over this preview. This slot alone checks
        // the purchase before it stores a choice.
        frame_holder5.addView(Constants.getLockLay(this,false));
        TextView apply_btn5= addToHomeButton();
        mainlay.addView(apply_btn5);
        apply_btn5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Without a purchase the choice is not stored, a dialog is shown instead and the
                // activity stays open.
                if(Constants.isItemPurchased(WidgetChooserActivity.this)){
                    Constants.RELOAD_WIDGET_HOME=true;
                    Constants.setChosenWidget(WidgetChooserActivity.this,"WIDGET_DIGITAL_CLOCK");
                    finish();
                }else {
                    Constants.showPrimeDialog(WidgetChooserActivity.this);
                }
            }
        });
    }

    /**
     * Builds a new translucent panel for each slot. The corner radius is a fixed 10 pixels and
     * does not scale with the screen.
     */
    Drawable getBackGroundDrawable(){
        GradientDrawable drawable=new GradientDrawable();
        drawable.setColor(Color.parseColor("#99333333"));
        drawable.setCornerRadius(10f);
        return drawable;
    }

    /**
     * The corner radius scales with the screen: 5% of width, or 54 px at 1080. The fill comes from
     * Constants.getBoldColor with the argument 200.
     */
    Drawable getBackGroundDrawableText(){
        GradientDrawable drawable=new GradientDrawable();
        drawable.setColor(Constants.getBoldColor(WidgetChooserActivity.this,200));
        drawable.setCornerRadius(width*5/100);
        return drawable;
    }


    /**
     * Returns a fresh, unattached button with no listener; callers add it to mainlay and set its
     * click action. Each call makes its own background drawable, so buttons do not share drawable
     * state.
     */
    TextView addToHomeButton(){
        TextView apply_btn= new TextView(this);

        apply_btn.setTextColor(Color.WHITE);
        apply_btn.setText("Add to Home Screen");
        LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Side margins of 10% of width, 108 px each at 1080, center the button under its preview.
        // The 5% bottom margin separates it from the next slot.
        params1.setMargins(width*10/100,0,width*10/100,width*5/100);
        apply_btn.setLayoutParams(params1);
        apply_btn.setGravity(Gravity.CENTER);
        apply_btn.setPadding(width*2/100,width*2/100,width*2/100,width*2/100);
        apply_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        apply_btn.setTypeface(Constants.getSelectedTypeface(WidgetChooserActivity.this));
        apply_btn.setBackground(getBackGroundDrawableText());

        return apply_btn;
    }

    /**
     * replace removes any fragment already in the holder's container before adding frag under the
     * given tag.
     */
    void replaceFrags(Fragment frag, String tag, RelativeLayout holder) {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.replace(holder.getId(), frag, tag);
        // Unlike commit(), this does not throw if the activity's state has already been saved. The
        // transaction runs later, not at this call.
        ft.commitAllowingStateLoss();
    }
}
