/*
 * Hosts a reorderable list of home-screen app widgets inside a fragment, and stores their order
 * and heights as saved strings of the form "<appWidgetId>-<heightPercent>". onCreateView sets up
 * the shared static widget manager and host, reads the saved strings, parses them into
 * CustomWidgetList entries and passes them to settingWidgets, which rebuilds every row from
 * scratch. createWidget, removeWidget and the resize and swap listeners each change
 * appWidgetsSavedIds and save it, then either rebuild the rows or update customWidgetLists at the
 * same index. The add button opens a picker of installed providers that binds a new id either
 * directly or through the system bind request, whose answer comes back in onActivityResult. The
 * host listens for widget updates from onResume until onDestroy.
 */
package launcher.ares;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jmedeisis.draglinearlayout.DragLinearLayout;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.CustomWidgetList;
import launcher.ares.customlists.MyTheme;
import launcher.ares.customlists.WidgetHost;
import launcher.ares.customlists.WidgetView;

public class WidgetFragment2 extends Fragment {
    Context context;
    DragLinearLayout widget_lay_main;
    LinearLayout nativeAdContainer;
    /**
     * Host id given to WidgetHost; every id allocated in showDialog and stored in the saved list
     * is allocated under this host id.
     */
    public static int APPWIDGET_HOST_ID = 1001;
    /**
     * Static fields that are reassigned on every onCreateView, so each new view replaces the
     * manager and host that any earlier view of this class used.
     */
    public static AppWidgetManager mAppWidgetManager;
    public static WidgetHost mAppWidgetHost;
    /**
     * Request code for the system bind request; onActivityResult acts only on results that carry
     * this code.
     */
    public static int WIDGET_SELECTOR_REQUEST_CODE = 2019;
    ImageView addbutton;
    int screenWidth, screenHeight;
    /**
     * One entry per widget row, in on-screen order. Index i here matches child i of
     * widget_lay_main and entry i of customWidgetLists, and removeWidget, the seek bar and the
     * swap listener all depend on that alignment.
     */
    public ArrayList<String> appWidgetsSavedIds = new ArrayList<>();
    ArrayHelper arrayHelper;
    Typeface typeface;
    /**
     * Cleared while the user is touching a seek bar, so that the 3-second timer in resizeWidget
     * does not hide the resize panel mid-touch; it is set back once the panel is hidden after
     * release.
     */
    boolean autoHideSeek = true;
    /**
     * Parsed copy of appWidgetsSavedIds that settingWidgets reads to build the rows.
     */
    ArrayList<CustomWidgetList> customWidgetLists;

    /**
     * New widgets start at 20 percent of the screen height: id 57 is saved as "57-20" and, on a
     * 2000 px tall screen, gets a 400 px tall host view. The whole parsed list is rebuilt and
     * every row is redrawn, so the new widget appears last.
     */
    public void createWidget(int appWidgetId) {
        String widgetid = appWidgetId + "";
        // saved entries have the form "<appWidgetId>-<height in percent of the screen>"
        appWidgetsSavedIds.add(widgetid + "-" + 20);


        arrayHelper.saveArray("APPWIGDETIDSKEY", appWidgetsSavedIds);
        // Cleared before reparsing so that entries from the previous parse are not duplicated.
        customWidgetLists.clear();
        for (int i = 0; i < appWidgetsSavedIds.size(); i++) {
            String saveIds = appWidgetsSavedIds.get(i);
            // An entry without "-" makes sar[1] throw ArrayIndexOutOfBoundsException, and a part
            // that is not a number throws NumberFormatException.
            String sar[] = saveIds.split("-");
            int appwidgetid = Integer.parseInt(sar[0]);
            int widgetSize = Integer.parseInt(sar[1]);
            CustomWidgetList ctList = new CustomWidgetList();
            ctList.setWidgetHostId(appwidgetid + "");
            ctList.setWidgetSize(widgetSize + "");
            customWidgetLists.add(ctList);
        }
        settingWidgets(customWidgetLists);
    }

    /**
     * Offers every installed widget provider in the picker dialog.
     */
    void loadAllWidgets() {
        showDialog(mAppWidgetManager.getInstalledProviders());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the answer to the ACTION_APPWIDGET_BIND request started in showDialog; on
        // success the widget is created from the id in the extras, and -1 is passed if that extra
        // is missing.
        if (requestCode == WIDGET_SELECTOR_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    createWidget(bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
                }


            } else {
                // The picker dialog is not dismissed in the bind-request branch, so it is still
                // open behind this toast.
                Toast.makeText(context, "not given", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for building views and dialogs; onAttach runs before onCreateView, which needs it.
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.widget_frag_2, container, false);
        // The screen size in pixels is the base for every percentage-based size in this class.
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
        customWidgetLists = new ArrayList<>();
        widget_lay_main = v.findViewById(R.id.widget_lay_main);


        nativeAdContainer = new LinearLayout(context);
        // The application context is used so that the manager and host are not tied to the
        // activity.
        mAppWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        mAppWidgetHost = new WidgetHost(context.getApplicationContext(), APPWIDGET_HOST_ID);
        this.arrayHelper = new ArrayHelper(context);
        // Cleared before loading because this field list may still hold entries from an earlier
        // view of the same fragment instance.
        appWidgetsSavedIds.clear();
        appWidgetsSavedIds.addAll(arrayHelper.getArray("APPWIGDETIDSKEY"));
        customWidgetLists.clear();
        // Must be assigned before settingWidgets runs, since that method sets this button's icon
        // and background.
        addbutton = v.findViewById(R.id.addbutton);
        customWidgetLists.clear();
        for (int i = 0; i < appWidgetsSavedIds.size(); i++) {
            String saveIds = appWidgetsSavedIds.get(i);
            String sar[] = saveIds.split("-");
            int appwidgetid = Integer.parseInt(sar[0]);
            int widgetSize = Integer.parseInt(sar[1]);
            CustomWidgetList ctList = new CustomWidgetList();
            ctList.setWidgetHostId(appwidgetid + "");
            ctList.setWidgetSize(widgetSize + "");
            customWidgetLists.add(ctList);
        }
        // Besides building the rows, this call sets typeface, which showDialog later uses for its
        // labels.
        settingWidgets(customWidgetLists);
        // The button is 10 percent of the screen width tall, with 2 percent padding; on a 1080 px
        // wide screen that gives 108 px and 21 px (integer division of 21.6).
        RelativeLayout.LayoutParams addLp = new RelativeLayout.LayoutParams(MATCH_PARENT, screenWidth * 10 / 100);
        addLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addbutton.setLayoutParams(addLp);
        addbutton.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);

        RelativeLayout adLayout = v.findViewById(R.id.adcontainer);
        addbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests an interstitial ad, then opens the provider picker.
                Constants.loadInterstitialAd(context);
                loadAllWidgets();
            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops widget updates; the host stays in the static field.
        mAppWidgetHost.stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts widget updates each time the fragment resumes. The rows are rebuilt only when
        // Constants.RELOAD_WIDGET is set, and the rebuild reuses customWidgetLists as it stands.
        mAppWidgetHost.startListening();
        if (Constants.RELOAD_WIDGET) {
            settingWidgets(customWidgetLists);
        }
    }

    /**
     * pos must be the row's current index in widget_lay_main, which equals its index in
     * appWidgetsSavedIds. The saved list and the host are updated first, while the row view stays
     * on screen until the 300 ms slide-out ends and all rows are rebuilt.
     */
    public void removeWidget(int pos, int appWidgetId) {
        appWidgetsSavedIds.remove(pos);
        arrayHelper.saveArray("APPWIGDETIDSKEY", appWidgetsSavedIds);
        // Releases the id from the host so that it is no longer bound to this host.
        mAppWidgetHost.deleteAppWidgetId(appWidgetId);
        YoYo.with(Techniques.SlideOutLeft).duration(300).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                customWidgetLists.clear();
                for (int i = 0; i < appWidgetsSavedIds.size(); i++) {
                    String saveIds = appWidgetsSavedIds.get(i);
                    String sar[] = saveIds.split("-");
                    int appwidgetid = Integer.parseInt(sar[0]);
                    int widgetSize = Integer.parseInt(sar[1]);
                    CustomWidgetList ctList = new CustomWidgetList();
                    ctList.setWidgetHostId(appwidgetid + "");
                    ctList.setWidgetSize(widgetSize + "");
                    customWidgetLists.add(ctList);
                }
                settingWidgets(customWidgetLists);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).playOn(widget_lay_main.getChildAt(pos));
    }

    /**
     * Menu for one row. Resize passes the row's header and its hidden resize panel to
     * resizeWidget, and remove passes pos, which the caller computed from the row's place at click
     * time.
     */
    void resizeOrRemove(int pos, int appWidgetId, View topLayout, LinearLayout linearLayout) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.remove_resize_widget);
        TextView remove = dialog.findViewById(R.id.remove_widget);
        TextView resize = dialog.findViewById(R.id.resize_widget);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        remove.setLayoutParams(lp);
        resize.setLayoutParams(lp);
        // Each option gets 5 percent of the screen width as top and bottom padding.
        remove.setPadding(0, screenWidth * 5 / 100, 0, screenWidth * 5 / 100);
        resize.setPadding(0, screenWidth * 5 / 100, 0, screenWidth * 5 / 100);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            GradientDrawable gr = new GradientDrawable();
            gr.setColor(Color.parseColor("#99000000"));
            gr.setCornerRadius(20f);
            dialogWindow.setBackgroundDrawable(gr);
            // The dialog is 80 percent of the screen width and only as tall as its content.
            dialogWindow.setLayout(screenWidth * 80 / 100, WRAP_CONTENT);
        }
        resize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                resizeWidget(topLayout, linearLayout);
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                removeWidget(pos, appWidgetId);
            }
        });
        // The dialog is shown only while the host activity exists and is not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }

    }

    /**
     * The header is made INVISIBLE rather than GONE, so it keeps its space and the widget below
     * does not shift while the resize panel slides in above it.
     */
    void resizeWidget(View topLayout, View linearLayout) {
        topLayout.setVisibility(View.INVISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.SlideInDown).duration(300).playOn(linearLayout);
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the user touched the seek bar during these 3 s, autoHideSeek is false and
                // onStopTrackingTouch hides the panel instead.
                if (autoHideSeek) {
                    topLayout.setVisibility(View.VISIBLE);
                    // The panel is set to GONE after 300 ms, matching the slide-out duration, so
                    // the animation finishes before the panel collapses.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linearLayout.setVisibility(View.GONE);
                        }
                    }, 300);
                    YoYo.with(Techniques.SlideOutUp).duration(300).playOn(linearLayout);
                }
            }
        }, 3000);
    }

    /**
     * Rebuilds every row from wdList. Each row ll holds a hidden resize panel above a container,
     * and the container holds a header (name, drag handle, menu icon) followed by the widget host
     * view.
     */
    void settingWidgets(ArrayList<CustomWidgetList> wdList) {
        // An empty theme name selects the default plus icon; any other theme supplies its own
        // bitmap.
        if (Constants.getThemeName(context).equalsIgnoreCase("")) {
            IconDrawable plusIcon = new IconDrawable(context, FontAwesomeIcons.fa_plus);
            plusIcon.color(Color.parseColor("#fbfbfb"));
            addbutton.setImageDrawable(plusIcon);
        } else {
            addbutton.setImageBitmap(MyTheme.getAddIcon(context));
        }
        addbutton.setBackgroundResource(R.drawable.left_add_back);
        // The button background is tinted with the primary colour using MULTIPLY, so it keeps its
        // shape and shading.
        addbutton.getBackground().setColorFilter(Constants.primeColor(context), PorterDuff.Mode.MULTIPLY);
        // All old rows are removed first, so rows are never duplicated across rebuilds.
        widget_lay_main.removeAllViews();
        typeface = Constants.getSelectedTypeface(context);
        for (int i = 0; i < wdList.size(); i++) {
            CustomWidgetList ctw = wdList.get(i);
            String widgetId = ctw.getWidgetHostId();
            String size = ctw.getWidgetSize();
            int appWidgetId = Integer.parseInt(widgetId);
            int widgetSize = Integer.parseInt(size);
            Log.e("widgetsize", widgetSize + "");
            AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
            // The host must return a WidgetView here; any other view type makes this cast throw
            // ClassCastException.
            WidgetView hostV = (WidgetView) mAppWidgetHost.createView(context.getApplicationContext(), appWidgetId, appWidgetInfo);
            hostV.setAppWidget(appWidgetId, appWidgetInfo);
            LinearLayout.LayoutParams ld = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            // Each row has a margin of 1 percent of the screen height on every side.
            ld.setMargins(screenHeight * 1 / 100, screenHeight * 1 / 100, screenHeight * 1 / 100, screenHeight * 1 / 100);
            LinearLayout ll = new LinearLayout(context);

            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setLayoutParams(ld);
            LinearLayout containerLinear = new LinearLayout(context);
            containerLinear.setGravity(Gravity.CENTER);
            // This id is the widget id only until it is replaced with the row index further down.
            containerLinear.setId(appWidgetId);
            containerLinear.setOrientation(LinearLayout.VERTICAL);
            containerLinear.setPadding(screenWidth * 2 / 100, 0, 0, screenWidth * 2 / 100);

            RelativeLayout topLayout = new RelativeLayout((context));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            topLayout.setPadding(0, 0, screenWidth * 5 / 100, 0);
            topLayout.setGravity(RelativeLayout.CENTER_VERTICAL);
            topLayout.setLayoutParams(lp);
            TextView widgetName = new TextView(context);
            widgetName.setTypeface(typeface);
            RelativeLayout.LayoutParams wn_lp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            wn_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            wn_lp.addRule(RelativeLayout.CENTER_VERTICAL);
            // The label is loaded only on API 21 and up; any exception while loading leaves the
            // name blank.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    widgetName.setText(appWidgetInfo.loadLabel(context.getPackageManager()));
                }
            } catch (Exception e) {
            }
            widgetName.setLayoutParams(wn_lp);
            widgetName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_small_size));
            widgetName.setTextColor(Color.parseColor("#fbfbfb"));
            ImageView dragIcon = new ImageView(context);
            // The drag handle is 10 by 5 percent of the screen width and is aligned to the end
            // with a 7 percent right margin, so it sits left of the 5-percent-wide menu icon. On a
            // 1080 px screen that is 108 by 54 px with a 75 px margin.
            RelativeLayout.LayoutParams dragIconLp = new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 5 / 100);
            dragIconLp.addRule(RelativeLayout.CENTER_VERTICAL);
            dragIcon.setLayoutParams(dragIconLp);
            IconDrawable constraintDragIcon = new IconDrawable(context, IoniconsIcons.ion_drag).color(Color.parseColor("#fbfbfb"));
            dragIcon.setImageDrawable(constraintDragIcon);
            dragIconLp.addRule(RelativeLayout.ALIGN_PARENT_END);
            dragIconLp.setMargins(0, 0, screenWidth * 7 / 100, 0);

            ImageView moreIcon = new ImageView(context);

            RelativeLayout.LayoutParams menuLp = new RelativeLayout.LayoutParams(screenWidth * 5 / 100, screenWidth * 7 / 100);
            menuLp.addRule(RelativeLayout.ALIGN_PARENT_END);
            menuLp.addRule(RelativeLayout.CENTER_VERTICAL);


            moreIcon.setLayoutParams(menuLp);
            IconDrawable constraintBottomIcon = new IconDrawable(context, IoniconsIcons.ion_android_more_vertical).color(Color.parseColor("#fbfbfb"));
            moreIcon.setImageDrawable(constraintBottomIcon);


            topLayout.addView(widgetName);
            topLayout.addView(dragIcon);
            topLayout.addView(moreIcon);
            containerLinear.addView(topLayout);
            containerLinear.addView(hostV);
            final LinearLayout linearLayout = new LinearLayout(context);
            // The resize panel is 20 percent of the screen width tall and starts out GONE.
            RelativeLayout.LayoutParams lpL = new RelativeLayout.LayoutParams(MATCH_PARENT, screenWidth * 20 / 100);
            linearLayout.setBackgroundColor(Color.parseColor("#99000000"));
            linearLayout.setLayoutParams(lpL);
            linearLayout.setPadding(screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            TextView tv = new TextView(context);
            tv.setText(getString(R.string.resize_text));
            tv.setTextColor(Color.WHITE);
            tv.setTypeface(typeface);
            linearLayout.addView(tv);
            final SeekBar seekBar = new SeekBar(context);
            seekBar.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, screenWidth * 10 / 100));
            // The row is attached to the list here, before its own children are added further
            // down.
            widget_lay_main.addView(ll);
            // The progress is a height in percent of the screen height, from 0 to 50.
            seekBar.setMax(50);
            // The progress is set before the listener is attached, so the initial size comes from
            // the layout code further down and not from onProgressChanged.
            seekBar.setProgress(widgetSize);
            linearLayout.setVisibility(View.GONE);
            linearLayout.addView(seekBar);
            seekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            seekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // With screenHeight 2000 and i at 30, the host view becomes 600 px tall and 90
                    // percent of the width, and the container becomes 600 + 100 = 700 px tall, the
                    // extra 5 percent leaving room for the header.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth * 90 / 100, screenHeight * i / 100);
                    hostV.setLayoutParams(lp);
                    int height = screenHeight * i / 100;
                    int addTopBottomH = screenHeight * 5 / 100;
                    int topHSp = height + addTopBottomH;
                    LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(MATCH_PARENT, topHSp);
                    lps.setMargins(0, 0, 0, screenWidth * 2 / 100);
                    containerLinear.setLayoutParams(lps);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Stops the resizeWidget timer from hiding the panel during the touch.
                    autoHideSeek = false;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // indexOfChild(ll) is used because a drag may have moved this row since it was
                    // built. Both lists are updated at that index and the saved list is written.
                    appWidgetsSavedIds.set(widget_lay_main.indexOfChild(ll), appWidgetId + "-" + seekBar.getProgress());
                    arrayHelper.saveArray("APPWIGDETIDSKEY", appWidgetsSavedIds);
                    CustomWidgetList customWidgetList = new CustomWidgetList();
                    customWidgetList.setWidgetHostId(appWidgetId + "");
                    customWidgetList.setWidgetSize(seekBar.getProgress() + "");
                    customWidgetLists.set(widget_lay_main.indexOfChild(ll), customWidgetList);
                    // The panel is hidden 1.5 s after release, using the same 300 ms slide-out and
                    // delayed GONE as resizeWidget.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            topLayout.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    linearLayout.setVisibility(View.GONE);
                                }
                            }, 300);
                            YoYo.with(Techniques.SlideOutUp).duration(300).playOn(linearLayout);
                            autoHideSeek = true;
                        }
                    }, 1500);
                }
            });

            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's current place: a drag may have moved it since it was built.
                    resizeOrRemove(widget_lay_main.indexOfChild(ll), appWidgetId, topLayout, linearLayout);
                }
            });
            // With no theme, the container gets a translucent black box with rounded corners;
            // otherwise the theme supplies the box.
            if (Constants.getThemeName(context).equalsIgnoreCase("")) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.parseColor("#99000000"));
                drawable.setCornerRadius(5f);
                containerLinear.setBackground(drawable);
            } else {
                containerLinear.setBackground(MyTheme.getWidgetBox(context));
            }
            ll.addView(linearLayout);
            ll.addView(containerLinear);
            // The initial host size uses the saved percentage: 90 percent of the width, and
            // widgetSize percent of the screen height.
            LinearLayout.LayoutParams la = new LinearLayout.LayoutParams(screenWidth * 90 / 100, widgetSize * screenHeight / 100);
            hostV.setLayoutParams(la);

            for (int j = 0; j < widget_lay_main.getChildCount(); j++) {
                View v = widget_lay_main.getChildAt(j);
                widget_lay_main.setViewDraggable(v, dragIcon);
            }
            // Replaces the earlier widget id with the row's index at build time.
            containerLinear.setId(widget_lay_main.getChildCount() - 1);
            Log.e("Ids", "Host view id" + hostV.getId() + " linear layout id " + containerLinear.getId() + " widget layput main" + widget_lay_main.getId());
            // Each iteration replaces the listener with an equivalent one. Swapping both lists
            // keeps them aligned with the on-screen order, and saving persists the new order.
            widget_lay_main.setOnViewSwapListener(new DragLinearLayout.OnViewSwapListener() {
                @Override
                public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {

                    Collections.swap(appWidgetsSavedIds, firstPosition, secondPosition);
                    Collections.swap(customWidgetLists, firstPosition, secondPosition);
                    arrayHelper.saveArray("APPWIGDETIDSKEY", appWidgetsSavedIds);

                }
            });
            // Same height rule as onProgressChanged: the widget height plus 5 percent of the
            // screen height for the header.
            int height = screenHeight * widgetSize / 100;
            int addTopBottomH = screenHeight * 5 / 100;
            int topHSp = height + addTopBottomH;
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(MATCH_PARENT, topHSp);
            lps.setMargins(0, 0, 0, screenWidth / 100);
            containerLinear.setLayoutParams(lps);

        }
    }

    /**
     * Builds a scrolling list with one row per provider. The labels are sorted descending ignoring
     * case and then reversed, giving ascending order: "Clock", "alarm", "Battery" become "alarm",
     * "Battery", "Clock". Below API 21 the list is only reversed.
     */
    void showDialog(List<AppWidgetProviderInfo> installedProviders) {
        final Dialog dialog = new Dialog(context);
        ScrollView scrollView = new ScrollView(context);
        final LinearLayout linearLayout = new LinearLayout(context);
        scrollView.addView(linearLayout);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        dialog.setContentView(scrollView);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The caller's list is sorted in place; the click listeners read from it by index,
                // so it must not change after the rows are built.
                Collections.sort(installedProviders, new Comparator<AppWidgetProviderInfo>() {
                    @Override
                    public int compare(AppWidgetProviderInfo o1, AppWidgetProviderInfo o2) {
                        return o2.loadLabel(context.getPackageManager()).compareToIgnoreCase(o1.loadLabel(context.getPackageManager()));
                    }
                });
            }
        } catch (Exception e) {

        }
        Collections.reverse(installedProviders);
        for (int i = 0; i < installedProviders.size(); i++) {


            LinearLayout secondary = new LinearLayout(context);
            LinearLayout.LayoutParams lpse = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            secondary.setLayoutParams(lpse);
            secondary.setOrientation(LinearLayout.HORIZONTAL);


            secondary.setGravity(Gravity.CENTER_VERTICAL);
            String widgetName = null;
            Drawable widgetDrawable = null;
            // Below API 21 the name and icon stay null, so the row shows no text and no image.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                widgetName = installedProviders.get(i).loadLabel(context.getPackageManager());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                widgetDrawable = installedProviders.get(i).loadIcon(context, DisplayMetrics.DENSITY_MEDIUM);
            }


            TextView tv = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            lp.setMargins(screenWidth * 5 / 100, 0, 0, 0);
            tv.setText(widgetName);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTypeface(typeface);


            ImageView iv = new ImageView(context);
            // The icon is a square 10 percent of the screen width on each side, with 2 percent
            // margins.
            LinearLayout.LayoutParams lpi = new LinearLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
            lpi.setMargins(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
            iv.setLayoutParams(lpi);

            iv.setImageDrawable(widgetDrawable);
            secondary.addView(iv);
            secondary.addView(tv);

            linearLayout.addView(secondary);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            // Captured so that the click listener reads the provider at this row's index.
            final int finalI = i;
            secondary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppWidgetProviderInfo info = installedProviders.get(finalI);
                    // A new id is allocated on every click. If binding is already permitted, the
                    // widget is created at once and the picker closes; otherwise the system is
                    // asked and the picker stays open.
                    int appwidgetid = mAppWidgetHost.allocateAppWidgetId();
                    boolean allowed = mAppWidgetManager.bindAppWidgetIdIfAllowed(appwidgetid, info.provider);
                    if (allowed) {
                        createWidget(appwidgetid);
                        dialog.dismiss();
                    } else {
                        // ask the user for permission to bind the widget; the result arrives in onActivityResult
                        Intent i = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
                        i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appwidgetid);
                        i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
                        startActivityForResult(i, WIDGET_SELECTOR_REQUEST_CODE);
                    }

                }
            });
        }
        // Bottom-to-top gradient with three translucent black stops, then two colours from
        // Constants.getBoldColor toward the top.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor("#99000000"), Color.parseColor("#99000000"), Color.parseColor("#99000000"), Constants.getBoldColor(context, 100), Constants.getBoldColor(context, 150)});
        gd.setCornerRadius(0);
        scrollView.setBackground(gd);
        // The dialog is shown only while the host activity exists and is not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
        if (dialog.getWindow() != null) {
            // After show, the window is set to 90 percent of the screen width and the height of
            // its content.
            dialog.getWindow().setLayout(screenWidth * 90 / 100, WRAP_CONTENT);
        }

    }

}
