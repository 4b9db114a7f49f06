/*
 * Drives the launcher's app search panel. Typing into the search field hides the recent-searches
 * area, waits briefly, then filters the static allAppsList into applistitem, which the inner
 * adapter shows in a RecyclerView. Tapping a result records it in a saved recent list, trimmed to
 * its five newest entries, and launches it. Long-pressing opens a menu to view app info, add the
 * app to home or uninstall it. Other components are asked to reload through local broadcasts, and
 * a "load-recent" broadcast rebuilds the recent-searches child fragment; context is set in
 * onAttach and must exist before onCreate registers that receiver.
 */
package launcher.ares;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import launcher.ares.areslock.LaunchApp;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.MyTheme;
import launcher.ares.customlists.PInfo;
import launcher.ares.helper.CustomEditText;
import launcher.ares.settings.AppInfo;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

import static android.app.Activity.RESULT_OK;
import static android.content.Context.MODE_PRIVATE;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static launcher.ares.customlists.Constants.RELOAD_HOME_SEARCH;
import static launcher.ares.customlists.Constants.getSelectedTypeface;

/**
 * Several views and the app list are static, so other classes reach them without an instance; each
 * new view created in onCreateView overwrites them.
 */
public class HomeSearch extends Fragment {
    LinearLayout recent_container;
    /**
     * Pending search timer, replaced on each non-empty edit and cancelled in onTextChanged before
     * the next one is made.
     */
    private Timer timer;
    Typeface typeface;
    /**
     * Result list shared by reference with homeSearchAdapter; it is cleared and refilled in place
     * so the adapter sees every change.
     */
    ArrayList<PInfo> applistitem;
    RecyclerView recyclerView;
    Context context;
    public static LinearLayout mainlay;
    public static CustomEditText searchText;
    HomeSearchAdapter homeSearchAdapter;
    /**
     * Source list for every search; searchitem only reads it.
     */
    public static ArrayList<PInfo> allAppsList;
    FragmentTransaction fragmentTransactionRecent;
    /**
     * Request code that ties the uninstall intent started from the quick action to its result in
     * onActivityResult.
     */
    public static final int FROM_UNINSTALL = 101;
    ArrayHelper arrayHelper;
    /**
     * Icon pack package read from preferences in setColors, an empty string when the preference is
     * absent, and passed to Constants.getAppIcon for each row.
     */
    String iconPack = "";
    /**
     * Screen width and height in pixels, captured in onCreateView; paddings and icon sizes are
     * computed as percentages of them.
     */
    int w, h;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only rebuilds the recent
     * fragment while this fragment exists.
     */
    private BroadcastReceiver reloadRecent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showRecentFragment(new RecentSearchFragment(), "RECENT_FRAG");
        }
    };

    /**
     * Case-insensitive match: true when any space-separated word of source starts with the query,
     * or, for queries of two or more characters, when the query appears anywhere in source.
     * Example: source "Google Maps" with query "ma" matches the word "maps"; query "ps" fails the
     * prefix test but matches as a substring; query "o" matches neither, since a one-letter query
     * only checks word starts. Null for either argument gives false.
     */
    public static boolean containsForApp(String source, String stringToCompare) {
        if (source != null && stringToCompare != null) {
            source = source.toLowerCase();
            stringToCompare = stringToCompare.toLowerCase();
            String splitSource[] = source.split(" ");
            for (int i = 0; i < splitSource.length; i++) {
                if (splitSource[i].startsWith(stringToCompare)) {
                    return true;
                } else if (stringToCompare.length() > 1) {
                    if (source.contains(stringToCompare)) {
                        return true;
                    }
                }
            }
        }
        return false;

    }

    /**
     * Delivery stays inside this app through LocalBroadcastManager; only receivers registered for
     * the exact action "load-home" react.
     */
    private void loadHomeApps(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load-home");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Appends the app as "package//launchName" to the saved HOMEAPPSLIST without a duplicate
     * check, so adding the same app twice stores it twice, then saves, shows a toast and
     * broadcasts a reload.
     */
    void addAppTOHome(String pname, String launchName) {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> applist = arrayHelper.getArray("HOMEAPPSLIST");
        applist.add(pname + "//" + launchName);
        arrayHelper.saveArray("HOMEAPPSLIST", applist);
        Toast.makeText(context, " Added To Home", Toast.LENGTH_LONG).show();
        loadHomeApps(context);
    }

    /**
     * Fills applistitem in two passes: first apps whose name starts with txt, then, only when
     * fewer than four were found, apps whose name contains txt anywhere, skipping ones already
     * added so prefix matches stay first. Example: query "ca" over Calendar, Camera and Podcast
     * gives Calendar and Camera, then Podcast from the second pass. It only appends, so callers
     * clear the list first, as showResult does.
     */
    private void searchitem(String txt) {
        for (PInfo pInfo : allAppsList) {
            if (pInfo.getAppname().toLowerCase().startsWith(txt.toLowerCase())) {
                applistitem.add(pInfo);
            }
            homeSearchAdapter.notifyDataSetChanged();
        }
        if (applistitem.size() < 4) {
            for (PInfo pInfo : allAppsList) {
                if (pInfo.getAppname().toLowerCase().contains(txt.toLowerCase())) {
                    if (!applistitem.contains(pInfo)) {
                        applistitem.add(pInfo);
                    }
                }
                homeSearchAdapter.notifyDataSetChanged();
            }
        }
    }

    /*
    Load All apps list ,refresh required list when uninstalled while search
     */
    private void sendMessageMain(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load_all_apps");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed uninstall reloads the app list and closes the top drag panel; a
        // cancelled dialog changes nothing.
        if (requestCode == FROM_UNINSTALL) {
            if (resultCode == RESULT_OK) {
                sendMessageMain(context);
                if (HomeLayout.dragTopLayout != null) {
                    HomeLayout.dragTopLayout.closeTopView(true);
                }
            }
        }
    }

    /**
     * Non-positive values and calls made before any view exists are ignored; a valid call sets the
     * left, top and right padding to zero.
     */
    public static void setBottomPadding(int padBottom) {
        if (padBottom > 0) {
            if (mainlay != null) {
                mainlay.setPadding(0, 0, 0, padBottom);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the fragment's lifetime; onCreate relies on it, since onAttach runs first.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull makes a missing context fail at this point rather than deeper inside
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).registerReceiver(reloadRecent,
                new IntentFilter("load-recent"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_search, container, false);
        arrayHelper = new ArrayHelper(context);
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        mainlay = view.findViewById(R.id.mainlay);
        recyclerView = view.findViewById(R.id.search_result_recyler);
        recent_container = view.findViewById(R.id.recent_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // PInfo.getPackages fills allAppsList before this view exists, so it is kept here.
        if (allAppsList == null)
            allAppsList = new ArrayList<>();
        // A fresh list for each view; the adapter created below keeps this same reference.
        applistitem = new ArrayList<>();
        typeface = getSelectedTypeface(context);
        searchText = view.findViewById(R.id.editext);

        LinearLayout.LayoutParams layparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layparam.setMargins(0, 0, 0, 0);
        searchText.setLayoutParams(layparam);
        searchText.setGravity(Gravity.CENTER);
        // py and hpy are 2% and 4% of screen width: on a 1080-pixel wide screen, 21 and 43 pixels
        // after integer division.
        int py = w * 2 / 100;
        int hpy = w * 4 / 100;
        homeSearchAdapter = new HomeSearchAdapter(context, applistitem);
        recyclerView.setAdapter(homeSearchAdapter);
        recyclerView.setPadding(py, hpy, py, py);
        // Must run after searchText is found, because it styles that field and also loads iconPack
        // for the adapter.
        setColors();
        // Results stay hidden until the first character is typed; the watcher then swaps them with
        // the recent list.
        recyclerView.setVisibility(GONE);
        searchText.addTextChangedListener(textWatcher);

        LinearLayout.LayoutParams resultsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        resultsParams.setMargins(w * 2 / 100, 0, w * 2 / 100, 0);
        recyclerView.setLayoutParams(resultsParams);

        return view;
    }

    TextWatcher textWatcher = new TextWatcher() {

        @SuppressLint("ResourceAsColor")
        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty field shows results and hides recents; emptying it swaps them back
            // without running a search, leaving the last results in the hidden adapter.
            if (s.length() > 0) {
                recyclerView.setVisibility(VISIBLE);
                recent_container.setVisibility(GONE);
                // Debounce: the search runs 150 ms after the last edit
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer fires on a background thread, after which the fragment may no
                        // longer have an activity; these checks skip the search then, and the UI
                        // work is moved to the main thread.
                        if (context != null) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        showResult();
                                    }
                                });
                            }
                        }
                    }
                }, 150);
            } else if (s.length() == 0) {
                recyclerView.setVisibility(GONE);
                recent_container.setVisibility(VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // onTextChanged runs before afterTextChanged for the same edit, so the previous
            // pending search is cancelled before a new timer is made; typing "abc" quickly leaves
            // only the last timer to fire.
            if (timer != null) {
                timer.cancel();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(reloadRecent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Shows each PInfo as an icon and name; it reads the outer fragment's w, h, typeface, iconPack
     * and arrayHelper, so it only works inside a created view.
     */
    public class HomeSearchAdapter extends RecyclerView.Adapter<HomeSearchAdapter.MyViewHolder> {
        private List<PInfo> apps;
        private Context context;

        @SuppressLint("ClickableViewAccessibility")
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public ImageView imageView;
            public LinearLayout singleList;

            public MyViewHolder(View view) {
                super(view);
                appName = view.findViewById(R.id.text1);
                imageView = view.findViewById(R.id.icon1);
                singleList = view.findViewById(R.id.mainlay);

                // The icon is a square 13% of screen width with a 3% gap before the name; on a
                // 1080-pixel screen that is 140 pixels with a 32-pixel gap.
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(w * 13 / 100, w * 13 / 100);
                iconParams.setMargins(0, 0, w * 3 / 100, 0);
                imageView.setLayoutParams(iconParams);
                singleList.setPadding(w / 100, h * 3 / 100, w / 100, 0);

                LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                appName.setLayoutParams(nameParams);
                appName.setEllipsize(TextUtils.TruncateAt.END);
                appName.setGravity(Gravity.CENTER);
                appName.setMaxLines(2);

            }

        }


        public HomeSearchAdapter(Context context, List<PInfo> apps) {
            this.apps = apps;
            this.context = context;
        }

        @Override
        public HomeSearchAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_search_single, parent, false);
            return new HomeSearchAdapter.MyViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(final HomeSearchAdapter.MyViewHolder holder, final int position) {
            final PInfo app = apps.get(position);
            holder.appName.setText(app.getAppname());
            // iconPack is read at bind time, so once setColors refreshes it, rows bound afterwards
            // use the new pack.
            holder.imageView.setImageDrawable(Constants.getAppIcon(context, app.getPname(), app.getLaunchName(), iconPack));
            holder.appName.setTypeface(typeface);


            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The row shrinks to 95% for 30 ms as touch feedback before the posted
                    // runnable restores it and does the launch work.
                    view.setScaleX(0.95f);
                    view.setScaleY(0.95f);
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setScaleX(1.0f);
                            view.setScaleY(1.0f);
                            // Recent entries use the same "package//launchName" key as the home
                            // list; an app already present keeps its old place rather than moving
                            // to the end.
                            ArrayList<String> applist = arrayHelper.getArray("RECENTSEARCHLIST");
                            if (!applist.contains(app.getPname() + "//" + app.getLaunchName())) {
                                applist.add(app.getPname() + "//" + app.getLaunchName());
                            }
                            arrayHelper.saveArray("RECENTSEARCHLIST", applist);
                            // Only the last five entries are kept: with seven saved, subList(2, 7)
                            // keeps the five newest. The subList is copied into a new list because
                            // it is a view backed by applist.
                            if (applist.size() > 5) {

                                List<String> newest = applist.subList(applist.size() - 5, applist.size());
                                ArrayList<String> newestCopy = new ArrayList<>();
                                newestCopy.addAll(newest);
                                arrayHelper.saveArray("RECENTSEARCHLIST", newestCopy);

                            }

                            Constants.playToong(context);
                            LaunchApp.launchActivity(context, app.getPname(), app.getLaunchName());
                            // The top drag panel is closed after launching, as the other exits
                            // from search also do.
                            if (HomeLayout.dragTopLayout != null) {
                                HomeLayout.dragTopLayout.closeTopView(true);
                            }

                        }
                    }, 30);
                }
            });

            holder.singleList.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (context != null) {
                        // The menu actions call startActivity, which needs the fragment to be
                        // attached, so the menu is only shown while it is.
                        if (isAdded()) {
                            showQuickAction(view, app.getPname(), app.getLaunchName());
                            Constants.vibratePhone(context);
                        }
                    }
                    // Returning true consumes the long press so the click listener does not also
                    // fire.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }

    /**
     * Reloads the icon pack and restyles the search field: when the theme name is empty it draws
     * the bold color with only the bottom two corners rounded, otherwise it uses the theme's own
     * search background.
     */
    void setColors() {
        iconPack = context.getSharedPreferences("Mypref", MODE_PRIVATE).getString("ICON_PACK_PACKAGE", "");
        searchText.setTypeface(typeface);
        if (Constants.getThemeName(context).equalsIgnoreCase("")) {
            GradientDrawable g = new GradientDrawable();
            g.setCornerRadii(new float[]{0, 0, 0, 0, 10, 10, 10, 10});
            g.setColor(Constants.getBoldColor(context, 255));
            searchText.setBackground(g);
        } else {
            searchText.setBackground(MyTheme.getSearchBack(context));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Other screens raise this shared flag; clearing it before restyling makes each raise
        // trigger exactly one setColors call.
        if (RELOAD_HOME_SEARCH) {
            RELOAD_HOME_SEARCH = false;
            setColors();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Replaces whatever sits in recent_container. commitAllowingStateLoss lets this run from a
     * broadcast that may arrive after state is saved, at the cost of the change being lost if that
     * state is restored.
     */
    void showRecentFragment(Fragment fragment, String TAG) {
        if (isAdded()) {
            if (context == null) {
                return;
            }
            fragmentTransactionRecent = getChildFragmentManager().beginTransaction();
            fragmentTransactionRecent.replace(R.id.recent_container, fragment, TAG);
            fragmentTransactionRecent.commitAllowingStateLoss();
        }
    }

    void showResult() {
        // Length is measured on trimmed text, so a spaces-only query clears the results without
        // searching, while a non-blank query is searched untrimmed.
        int queryLength = (searchText.getText().toString().trim().length());
        // Clearing here keeps results from piling up, since searchitem only appends.
        applistitem.clear();
        homeSearchAdapter.notifyDataSetChanged();
        if (queryLength > 0) {
            searchitem(searchText.getText().toString());
        }
    }

    /**************************
     *     short cut Menu   *
     **************************/
    void showQuickAction(View view, final String packageName, final String launchName) {
        QuickAction quickAction = new QuickAction(context);
        final ActionItem appInfo = new ActionItem(R.drawable.alphabetic_icon,
                "Application Information");
        final ActionItem addToHome = new ActionItem(R.drawable.alphabetic_icon,
                "Add to Home Screen");
        final ActionItem uninstall = new ActionItem(R.drawable.alphabetic_icon,
                "Uninstall Application");
        // ORing in 0xFF000000 forces full alpha, so the menu is opaque whatever alpha primeColor
        // returns.
        quickAction.setColor(Constants.primeColor(context) | 0xFF000000);
        quickAction.setTextColor(Color.parseColor("#fbfbfb"));
        quickAction.addActionItem(addToHome);
        quickAction.addActionItem(appInfo);
        quickAction.addActionItem(uninstall);
        quickAction.show(view);

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(ActionItem item) {

                // Items are matched by reference against the three ActionItems created above.
                if (item == appInfo) {
                    if (HomeLayout.dragTopLayout != null) {
                        HomeLayout.dragTopLayout.closeTopView(true);
                    }
                    Intent i = new Intent(context, AppInfo.class);
                    i.putExtra("app_info", packageName + "//" + launchName);
                    startActivity(i);

                } else if (item == addToHome) {
                    addAppTOHome(packageName, launchName);
                    // Updates both the saved home list, through addAppTOHome, and the page layout
                    // through Constants.addAppToPage.
                    Constants.addAppToPage(context, packageName, launchName);

                } else if (item == uninstall) {
                    // The package name is stored before the dialog opens; EXTRA_RETURN_RESULT asks
                    // the system for a result, which onActivityResult checks under FROM_UNINSTALL.
                    Constants.RECENT_UNINSTALL = packageName;
                    Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                    intent.setData(Uri.parse("package:" + packageName));
                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                    startActivityForResult(intent, FROM_UNINSTALL);
                }
            }
        });
    }
}
