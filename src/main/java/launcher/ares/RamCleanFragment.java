/*
 * Shows a spinning fan image, stops background processes on a worker thread, then shows how many
 * MiB of available memory that gained. onCreate builds the layout and plays a ZoomIn followed by a
 * rotation on the fan. After 300 ms it starts LongOperation: doInBackground calls cleanMem, and
 * onPostExecute fills memoryText from freedMegs, wires the close button and, a second later,
 * replaces the fan with the result panel. freedMegs is written on the worker thread and read in
 * onPostExecute on the main thread. The activity finishes itself after 15 s, or earlier when the
 * close button is tapped.
 */
package launcher.ares;

import android.animation.Animator;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.List;
import java.util.Objects;

import launcher.ares.customlists.Constants;

public class RamCleanFragment extends AppCompatActivity {
	RelativeLayout memoryFreedLay;

	RelativeLayout mainLay;

	ImageView ionJet;
	ImageView closeButton;
	
	SharedPreferences sharedPreferences;
	
	LongOperation longOperation;
	
	TextView memoryText;
	TextView phoneOptiText;
	
	int screenWidth;
	int screenHeight;
	
	/**
	 * Difference in available memory after minus before cleaning, in MiB. It can be zero or
	 * negative if available memory did not rise.
	 */
	long freedMegs;
	
	Animation roundAnim;
	
	boolean closeAllow = false;
	
	/**
	 * Runs on the AsyncTask worker thread. It kills background processes, then stores in freedMegs the
	 * change in available memory, in MiB.
	 */
	void cleanMem() {
		
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// Dividing by 1048576 (2^20) turns bytes into whole MiB, e.g. 1,572,864,000 bytes gives
		// 1500.
		long availableMegs = mi.availMem / 1048576L;
		long availableMegs2 =  (mi.availMem / (mi.totalMem)) ;
		Log.i("tag1", String.valueOf(availableMegs));
		Log.i("tag2", String.valueOf(availableMegs2));

		//clear ram
		
		ActivityManager act = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

		// First pass: every running process except those whose name contains "cleanram" is asked
		// to stop.
		List<ActivityManager.RunningAppProcessInfo> procInfos = act.getRunningAppProcesses();
		for (int i = 0; i < procInfos.size(); i++) {

			if (!procInfos.get(i).processName.contains("cleanram")) {
				act.killBackgroundProcesses(procInfos.get(i).processName);
			}
		}

		PackageManager pm = this.getPackageManager();
        // Second pass works by package, covering installed apps whether or not they appeared as
        // running processes.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		
// get a list of installed apps.

        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        String myPackage = getPackageName();

        for (ApplicationInfo packageInfo : packages) {

            // Tests the FLAG_SYSTEM bit of the app's flags.
            boolean isSystemApp = (packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;

            // Because & binds tighter than ||, this skips system apps whose package contains
            // "cleanram", and this app's own package.
            if (packageInfo.packageName.contains("cleanram") & isSystemApp || packageInfo.packageName.equals(myPackage)) continue;

            mActivityManager.killBackgroundProcesses(packageInfo.packageName);
        }

        ActivityManager.MemoryInfo mo = new ActivityManager.MemoryInfo();
        ActivityManager activityManage = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        activityManage.getMemoryInfo(mo);

        long availableMegs3 =  mo.availMem / 1048576L;
		long availableMegs4 = (mo.availMem / (mo.totalMem)) ;
		Log.i("tag3", String.valueOf(availableMegs3));
		Log.i("tag4", String.valueOf(availableMegs4));
		
		// E.g. 1500 MiB available before and 1620 after gives freedMegs = 120.
		freedMegs = availableMegs3 - availableMegs;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}

		sharedPreferences = getSharedPreferences("Mypref", MODE_PRIVATE);

		setContentView(R.layout.tab1);
		
		mainLay = findViewById(R.id.mainLay);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Composites the translucent black used for mainLay over opaque black, giving an
			// opaque color for the status and navigation bars.
			int composite = ColorUtils.compositeColors(Color.parseColor("#99000000"), Color.parseColor("#000000"));

			getWindow().setStatusBarColor(composite);
			getWindow().setNavigationBarColor(composite);
		}
		
		mainLay.setBackgroundColor(Color.parseColor("#99000000"));
		
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		
		ionJet = findViewById(R.id.ionJet);
		
		phoneOptiText=findViewById(R.id.phoneOptimizedText);

		// The fan is a square 25% of the screen width, e.g. 270 px on a 1080 px screen, centred in
		// its parent.
		RelativeLayout.LayoutParams ionJetParams = new RelativeLayout.LayoutParams(screenWidth*25/100, screenWidth*25/100);
		ionJetParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ionJet.setLayoutParams(ionJetParams);
		
		ionJet.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.fan_image, null));
		ionJet.getDrawable().setColorFilter(Constants.getBoldColor(this, 230), PorterDuff.Mode.MULTIPLY);

		if (sharedPreferences == null)
			sharedPreferences = getSharedPreferences("Mypref", MODE_PRIVATE);
		
		closeButton = findViewById(R.id.closeButton);
		
		// Kept hidden until the ZoomIn starts, when onAnimationStart makes it visible, so it does
		// not show at full size before the zoom.
		ionJet.setVisibility(View.GONE);
		
		YoYo.with(Techniques.ZoomIn).withListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					ionJet.setVisibility(View.VISIBLE);	

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					
					// Once the 400 ms zoom ends, the rotate_right animation starts; the delayed
					// runnable in onPostExecute clears it later.
					roundAnim = AnimationUtils.loadAnimation(RamCleanFragment.this, R.anim.rotate_right);

					ionJet.startAnimation(roundAnim);
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			}).duration(400).playOn(ionJet);
		
		
		
		
		memoryFreedLay = findViewById(R.id.memoryFreedLay);
		
		
		
		// Top-to-bottom gradient from a tinted translucent color to dark grey, with corners
		// rounded by 10% of the screen width.
		int[] colors = {
			ColorUtils.compositeColors(Constants.getBoldColor(this, 200), Color.parseColor("#99000000")),
			Color.parseColor("#222222")
			
		};

		GradientDrawable gradientDrawable = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM,
			colors
		);
		gradientDrawable.setCornerRadius(screenWidth*10/100);

		memoryFreedLay.setBackground(gradientDrawable);

		
		memoryText = findViewById(R.id.memoryFreedText);

		Handler handler = new Handler();
		Runnable r = new Runnable() {
			public void run() {

				longOperation = new LongOperation();
				longOperation.execute();

			}
		};
		// The cleaning task starts 300 ms after onCreate, while the 400 ms ZoomIn is still
		// playing.
		handler.postDelayed(r, 300);
		
		mainLay.setPadding(screenWidth*7/100, screenWidth*1/100, screenWidth*7/100, screenWidth*2/100);


		memoryText.setTypeface(Constants.getSelectedTypeface(this));
		memoryText.setTextColor(Color.parseColor("#fbfbfb"));

		// The result panel stays hidden until the delayed runnable in onPostExecute shows it.
		memoryFreedLay.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams memoryFreedLayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		memoryFreedLayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Top margin is 20% of screen height, e.g. 384 px on a 1920 px screen.
		memoryFreedLayParams.setMargins(0, screenHeight*20/100, 0, 0);
		memoryFreedLay.setLayoutParams(memoryFreedLayParams);


		RelativeLayout.LayoutParams phoneOptiTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		phoneOptiTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		phoneOptiTextParams.setMargins(0, screenHeight*2/100, 0, 0);
		phoneOptiText.setLayoutParams(phoneOptiTextParams);

		phoneOptiText.setTypeface(Constants.getSelectedTypeface(this));

		phoneOptiText.setPadding(screenWidth*2/100, 0,0,0);
		phoneOptiText.setTextColor(Color.parseColor("#fbfbfb"));


		RelativeLayout.LayoutParams memoryFreedParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		memoryFreedParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Places the memory text below phoneOptiText, which uses the id it got from the layout.
		memoryFreedParams.addRule(RelativeLayout.BELOW, phoneOptiText.getId());
		memoryFreedParams.setMargins(0, screenWidth*1/100, 0,0);

		memoryText.setLayoutParams(memoryFreedParams);
		
		if(Pro.isIt(RamCleanFragment.this)){
			RelativeLayout.LayoutParams memoryFreedLayParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			memoryFreedLayParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
			memoryFreedLay.setLayoutParams(memoryFreedLayParams1);
		}
		
		
		
		RelativeLayout.LayoutParams centeredLayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		centeredLayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		memoryFreedLay.setLayoutParams(centeredLayParams);

		// Closes the activity 15000 ms (15 s) after creation, whether or not the result was
		// dismissed.
		new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(mainLay != null){
						RamCleanFragment.this.finish();
					}
				}
			}, 15000);
		

		
	}
	
	/**
	 * Runs cleanMem off the main thread and then updates the views on the main thread; its String
	 * parameter and result are not used, and doInBackground returns null.
	 */
	public class LongOperation extends AsyncTask<String, Void, String> {

		
		@Override

		protected void onPreExecute() {

		}


		@Override

		protected String doInBackground(String... params) {

			try {
			
			
				// Any exception is swallowed, so onPostExecute still runs and shows whatever freedMegs
				// holds at that point.
				cleanMem();
				
				
				
			} catch (Exception e) {
			}

			return null;
		}


		@Override

		protected void onProgressUpdate(Void... values) {

		}


		@Override

		protected void onPostExecute(String result) {

			// Set once cleaning has finished and the result is about to be shown.
			closeAllow = true;
			
			
			memoryFreedLay.setGravity(Gravity.CENTER_VERTICAL);
			
			// freedMegs is in MiB, e.g. 120 shows "120 " followed by the freed-RAM string.
			memoryText.setText(String.valueOf(freedMegs)+" " + getString(R.string.toast_mb_of_ram_freed));

			// Close button is a square 7% of the screen width, e.g. 75 px on 1080 px,
			// right-aligned with a 3% margin.
			RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(screenWidth*7/100, screenWidth*7/100);
			closeButtonParams.setMargins(0, 0, screenWidth*3/100, 0);
			closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
			closeButton.setLayoutParams(closeButtonParams);

			closeButton.setImageDrawable(new IconDrawable(RamCleanFragment.this, IoniconsIcons.ion_android_close).color(Color.parseColor("#fbfbfb")));

			memoryText.setPadding(screenWidth*2/100,0,0,screenWidth*2/100);

			memoryText.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));

			phoneOptiText.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));

			closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

			YoYo.with(Techniques.SlideInDown).duration(200).playOn(memoryFreedLay);


			// After 1000 ms the fan's rotation is stopped and the fan hidden, then the result
			// panel is made visible with a bounce and a fade-in.
			new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (ionJet != null) {
							ionJet.clearAnimation();
							ionJet.animate().cancel();
							ionJet.setVisibility(View.INVISIBLE);
							YoYo.with(Techniques.BounceInDown).duration(200).playOn(memoryFreedLay);
							YoYo.with(Techniques.FadeIn).duration(200).playOn(memoryFreedLay);
							memoryFreedLay.setVisibility(View.VISIBLE);
						}
					}
				}, 1000);

			// Draws the fan above its siblings in mainLay while it is still visible.
			ionJet.bringToFront();
			

			
		}
		

	}
	

	@Override
	public void onResume() {
		super.onResume();
	}

	public void setNavBarColorIfPossible(int color, Dialog dialog){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On API 21 and above, this flag is needed for the window to draw the navigation bar
			// color set next. requireNonNull throws if the dialog has no window.
			Objects.requireNonNull(dialog.getWindow()).addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			dialog.getWindow().setNavigationBarColor(color);
		}
	}
	
}
