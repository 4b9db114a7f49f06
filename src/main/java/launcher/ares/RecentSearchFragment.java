/*
 * Shows two grids of app shortcuts: apps from a stored recent-search list, and the five most
 * recently installed apps. Each grid is filled only when its preference flag is set. onAttach
 * stores the context that every later step uses. onCreateView reads preferences, builds
 * SettingsList rows holding a label, an icon and a "package//launch name" key, and hands them to
 * RecentSearchAdapter. A tap launches the app after a short press animation; a long press opens a
 * quick-action menu for app info, adding to home, or uninstalling. Other screens are told to
 * reload through local broadcasts.
 */
package launcher.ares;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import launcher.ares.areslock.LaunchApp;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.MyTheme;
import launcher.ares.customlists.PInfo;
import launcher.ares.settings.AppInfo;
import launcher.ares.settings.SettingsList;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

public class RecentSearchFragment extends Fragment {

    /**
     * Set in onAttach and null before it; onCreateView passes it to Objects.requireNonNull, so
     * building the view before attach throws.
     */
    Context context;
    ArrayHelper arrayHelper;
    TextView recentlySearched, newText, no_apps_searched;
    RecyclerView recentAppsRecycler;
    RecentSearchAdapter recentSearchAdapter;
    Typeface selectedTypeface;
    /**
     * Screen size in pixels; w drives the percentage-based padding and sizes. With w = 1080,
     * (w*3)/100 is 3240/100 = 32 after integer division.
     */
    int w, h;
    LinearLayout lay1, lay2, mainlay;
    /**
     * Both lists are recreated on every onCreateView, so a reloaded view never keeps rows from a
     * previous one.
     */
    ArrayList<SettingsList> recentAppList, newAppsList;
    SharedPreferences sharedPreferences;
    /**
     * Icon pack package from preferences; it is empty when the key is missing and is passed to
     * every getAppIcon call.
     */
    String iconPackStr = "";
    RecyclerView newAppsRecycler;

    /**
     * Copy of the shared package list, sorted newest install first in onCreateView.
     */
    ArrayList<PInfo> recentPackages;

    /**
     * Request code for the uninstall screen; onActivityResult only reacts to this value.
     */
    public static final int FROM_UNINSTALL = 101;

    /**
     * Sends "load-home" through LocalBroadcastManager, so only receivers registered in this
     * process for that action get it.
     */
    private void loadHomeApps(Context mContext){
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load-home");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Same mechanism as loadHomeApps, but with the "load_all_apps" action.
     */
    private void sendMessageMain(Context mContext) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load_all_apps");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Appends "pname//lName" to the stored HOMEAPPSLIST as is, without looking for an existing
     * copy. It then saves the list, shows a toast and calls Constants.addAppToPage. The reload
     * broadcast is sent only after the save.
     */
    void addAppTOHome(String pname, String lName){
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> homeApps = arrayHelper.getArray("HOMEAPPSLIST");
        String app_string = pname+"//"+lName;

        homeApps.add(app_string);
        arrayHelper.saveArray("HOMEAPPSLIST", homeApps);
        Toast.makeText(context, getString(R.string.added_to_home), Toast.LENGTH_LONG).show();
        Constants.addAppToPage(context, pname, lName);
        loadHomeApps(context);
    }

    /**
     * Builds a three-item popup anchored to mLayout for the app identified by pname and lName.
     */
    void showQuickAction(View mLayout, String pname, String lName){
        final QuickAction quickAction;
        quickAction = new QuickAction(context);

        // The click handler compares the items by identity.
        ActionItem actionInfo = new ActionItem(R.drawable.alphabetic_icon, "Application Information");
        ActionItem actionAddToHome = new ActionItem(R.drawable.alphabetic_icon, "Add to Home Screen");
        ActionItem actionItemUninstall = new ActionItem(R.drawable.alphabetic_icon, "Uninstall Application");

        int prime = Constants.primeColor(context);
        // Forces the alpha byte to fully opaque, so a color such as 0x003366CC becomes 0xFF3366CC.
        prime = prime | 0xFF000000;
        quickAction.setColor(prime);
        quickAction.setTextColor(Color.parseColor("#fbfbfb"));
        quickAction.addActionItem(actionAddToHome);
        quickAction.addActionItem(actionInfo);
        quickAction.addActionItem(actionItemUninstall);

        quickAction.show(mLayout);

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(ActionItem item) {
                if(item == actionInfo){
                    // dragTopLayout is a static field that may be null, so it is checked before
                    // each close.
                    if(HomeLayout.dragTopLayout!=null){
                        HomeLayout.dragTopLayout.closeTopView(true);
                    }
                    Intent appInfo = new Intent(context, AppInfo.class);
                    appInfo.putExtra("app_info", pname+"//"+lName);
                    startActivity(appInfo);

                }else if(item==actionAddToHome){
                    addAppTOHome(pname, lName);
                    if(HomeLayout.dragTopLayout!=null){
                        HomeLayout.dragTopLayout.closeTopView(true);
                    }
                }else if(item==actionItemUninstall){
                    // The package being removed is stored in a shared static before the system
                    // uninstall screen opens.
                    Constants.RECENT_UNINSTALL = pname;
                    Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                    intent.setData(Uri.parse("package:" + pname));
                    // Asks the uninstall screen to report back, so onActivityResult gets a real
                    // result code.
                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                    startActivityForResult(intent, FROM_UNINSTALL);
                    if(HomeLayout.dragTopLayout!=null){
                        HomeLayout.dragTopLayout.closeTopView(true);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful uninstall triggers the all-apps reload; a cancel or a failure changes
        // nothing.
        if(requestCode == FROM_UNINSTALL){
            if(resultCode==Activity.RESULT_OK){
                sendMessageMain(context);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recent_search, container, false);
        selectedTypeface = Constants.getSelectedTypeface(Objects.requireNonNull(context));
        arrayHelper = new ArrayHelper(context);
        Log.e("recent_frag_reloaded", "------------------");

        w = Objects.requireNonNull(context).getResources().getDisplayMetrics().widthPixels;
        h = context.getResources().getDisplayMetrics().heightPixels;
        lay1 = view.findViewById(R.id.lay1);
        lay2 = view.findViewById(R.id.lay2);
        no_apps_searched = view.findViewById(R.id.no_apps_searched);
        mainlay = view.findViewById(R.id.mainlay);
        recentlySearched = view.findViewById(R.id.recentText);
        recentAppsRecycler = view.findViewById(R.id.recentRecyler);
        newText = view.findViewById(R.id.newText);
        newAppsRecycler = view.findViewById(R.id.newRecyler);
        lay1.setVisibility(View.VISIBLE);
        lay2.setVisibility(View.VISIBLE);
        // Paddings are percentages of screen width, so the spacing scales with the device.
        newText.setPadding(0, (w*2)/100, 0, (w*3)/100);
        recentlySearched.setPadding(0, (w*2)/100, 0, 0);
        mainlay.setPadding((w*3)/100, (w*3)/100, (w*3)/100, (w*3)/100);
        recentAppsRecycler.setPadding(0, (w*3)/100, 0, 0);

        recentAppList = new ArrayList<>();
        newAppsList = new ArrayList<>();

        sharedPreferences = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        iconPackStr = sharedPreferences.getString("ICON_PACK_PACKAGE","");

        String recentBox = sharedPreferences.getString("SHOW_RECENT_BOX", "");
        // The recent grid is filled only when the stored value equals "SHOW_RECENT", ignoring
        // case. A missing key reads as "" and skips this block.
        if(recentBox.equalsIgnoreCase("SHOW_RECENT")){
            recentAppsRecycler.setLayoutManager(new GridLayoutManager(context, 5));
            List<String> listStr = arrayHelper.getArray("RECENTSEARCHLIST");
            // Reversed so the entries stored last are shown first.
            Collections.reverse(listStr);

            // The empty-state text is 20% of the screen width tall. It stays hidden unless
            // filtering leaves no rows.
            LinearLayout.LayoutParams noAppsLayut = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (w*20)/100);
            no_apps_searched.setLayoutParams(noAppsLayut);
            no_apps_searched.setGravity(Gravity.CENTER);
            no_apps_searched.setVisibility(View.GONE);
            no_apps_searched.setTypeface(selectedTypeface);

            ArrayList<String> hiddenList = Constants.getHiddenList(context);
            for(int i =0; i < listStr.size(); i++){
                String s = listStr.get(i);
                // Hidden apps are matched on the whole "pname//lName" string.
                if(!hiddenList.contains(s)){
                    String pname="", lName="";
                    // Each stored entry must contain "//"; without a second part, parts[1] throws
                    // ArrayIndexOutOfBoundsException.
                    String parts[] = s.split("//");
                    pname = parts[0];
                    lName = parts[1];

                    PackageManager packageManager = context.getPackageManager();
                    ApplicationInfo applicationInfo = null;
                    try {
                        // An uninstalled or unknown package leaves applicationInfo null, so the
                        // label falls back to "???".
                        applicationInfo = packageManager.getApplicationInfo(pname, 0);
                    } catch (final PackageManager.NameNotFoundException e) {
                    }
                    final String title = (String) ((applicationInfo != null) ? packageManager.getApplicationLabel(applicationInfo) : "???");

                    SettingsList settingsList = new SettingsList();
                    settingsList.setName(title);
                    // The original key is kept as the second name; the tap and long-press handlers
                    // split it again.
                    settingsList.setSecondName(listStr.get(i));
                    settingsList.setIcon(Constants.getAppIcon(context, pname, lName, iconPackStr));
                    recentAppList.add(settingsList);
                }
            }

            // The empty-state text shows when every entry was hidden or the stored list was empty.
            if(recentAppList.size()==0){
                no_apps_searched.setVisibility(View.VISIBLE);
            }

            recentSearchAdapter = new RecentSearchAdapter(recentAppList);
            recentAppsRecycler.setAdapter(recentSearchAdapter);

            // A themed background is applied only when a theme name is set; otherwise the layout
            // keeps its own background.
            if(!Constants.getThemeName(context).equalsIgnoreCase("")){
                Bitmap recentSearch = MyTheme.getRecentSearchBack(context);
                Drawable drawable1 = new BitmapDrawable(context.getResources(), recentSearch);
                lay1.setBackground(drawable1);
            }
            lay1.setPadding((w*3)/100, 0, (w*3)/100, 0);
            lay1.setVisibility(View.VISIBLE);
        }

        String newAppsBox = sharedPreferences.getString("SHOW_NEW_APPS_BBOX", "");
        // The new-apps grid is filled only when the stored value equals "SHOW_NEW", ignoring case.
        if(newAppsBox.equalsIgnoreCase("SHOW_NEW")){
            Constants constants = Constants.getInstance();
            recentPackages = new ArrayList<>();
            ArrayList<PInfo> allPackages = new ArrayList<PInfo>();
            // Rows are copied from the shared singleton list; a null list leaves recentPackages
            // empty.
            if (constants.getAllPackages() != null) {
                allPackages.addAll(constants.getAllPackages());
                recentPackages.addAll(allPackages);
            }
            if (recentPackages.size() > 0) {
                Collections.sort(recentPackages, new Comparator<PInfo>() {
                    @Override
                    public int compare(PInfo o1, PInfo o2) {
                        // Compares o2 to o1, so the sort is descending by install date and the
                        // newest app comes first.
                        return (o2.getInstallDate().compareTo(o1.getInstallDate()));
                    }
                });
            }

            newAppsRecycler.setLayoutManager(new GridLayoutManager(context, 5));

            // Rows are added only when at least five packages exist, and then exactly the first
            // five are used. With three packages, the grid gets an empty list.
            if(recentPackages!=null && recentPackages.size()>=5){
                for(int i = 0; i< 5; i++){
                    PInfo app = recentPackages.get(i);
                    String title = app.getAppname();
                    String lName = app.getLaunchName();
                    String pname = app.getPname();
                    SettingsList settingsList = new SettingsList();
                    settingsList.setIcon(Constants.getAppIcon(context, pname, lName, iconPackStr));
                    settingsList.setName(title);
                    settingsList.setSecondName(pname+"//"+lName);
                    newAppsList.add(settingsList);
                }
            }

            // The adapter is set even when newAppsList is empty, so the grid simply shows nothing.
            newAppsRecycler.setAdapter(new RecentSearchAdapter(newAppsList));

            if(!Constants.getThemeName(context).equalsIgnoreCase("")){
                Bitmap recentSearch = MyTheme.getRecentSearchBack(context);
                Drawable drawable2 = new BitmapDrawable(context.getResources(), recentSearch);
                lay2.setBackground(drawable2);
            }
            LinearLayout.LayoutParams lay2Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lay2Params.setMargins(0, (w*3)/100, 0, 0);
            lay2.setLayoutParams(lay2Params);
            lay2.setPadding((w*3)/100, 0, (w*3)/100, 0);
        }

        // Both headers get the chosen font whatever the preference flags are.
        setTypeface();
        return view;
    }

    void setTypeface(){
        recentlySearched.setTypeface(selectedTypeface);
        newText.setTypeface(selectedTypeface);
    }

    /**
     * Adapter shared by both grids; each row is a SettingsList with a label, an icon and a
     * "package//launch name" key.
     */
    public class RecentSearchAdapter extends RecyclerView.Adapter<RecentSearchAdapter.MyViewHolder> {

        private List<SettingsList> items;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView appName;
            public ImageView imageView, noti_icon;
            public LinearLayout singleList;

            /**
             * All sizes are derived from w. The icon is 12% of the width. The badge is
             * getNotificationSize percent of the width, offset 9% from the left; with w = 1080 the
             * icon is 129 px and the offset 97 px.
             */
            public MyViewHolder(View view) {
                super(view);
                appName = view.findViewById(R.id.text1);
                imageView = view.findViewById(R.id.icon1);
                noti_icon = view.findViewById(R.id.noti_icon);
                singleList = view.findViewById(R.id.mainlay);

                singleList.setPadding((w*1)/100, (w*1)/100, (w*1)/100, (w*2)/100);
                appName.setPadding(0, (w*2)/100, 0, 0);
                appName.setGravity(Gravity.CENTER);
                appName.setMaxLines(1);
                // Uses the fragment's getResources(), which needs the fragment to be attached when
                // holders are created.
                appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
                appName.setTextColor(Color.parseColor("#fbfbfb"));

                RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams((w*12)/100, (w*12)/100);
                imageView.setLayoutParams(imageParam);

                RelativeLayout.LayoutParams notiParam = new RelativeLayout.LayoutParams((Constants.getNotificationSize(context)*w)/100, (Constants.getNotificationSize(context)*w)/100);
                notiParam.setMargins((w*9)/100, 0, 0, 0);
                noti_icon.setLayoutParams(notiParam);
                noti_icon.setImageDrawable(Constants.getNotificationIcon(context));

                appName.setTypeface(selectedTypeface);
            }
        }
        public RecentSearchAdapter(List<SettingsList> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int i) {
            final SettingsList settingsList = items.get(i);
            holder.appName.setText(settingsList.getName());
            holder.imageView.setImageDrawable(settingsList.getIcon());

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shrinks the row to 95% as press feedback; the delayed runnable restores the
                    // scale to 1 after 30 ms, before launching.
                    holder.singleList.setScaleX(0.95f);
                    holder.singleList.setScaleY(0.95f);
                    Constants.playToong(context);
                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                            if(HomeLayout.dragTopLayout!=null){
                                HomeLayout.dragTopLayout.closeTopView(true);
                            }
                            holder.singleList.setScaleX(1);
                            holder.singleList.setScaleY(1);

                            String parts[] = settingsList.getSecondName().split("//");
                            // The app launches only when the key splits into exactly two parts;
                            // any other key makes the tap do nothing after the animation.
                            if(parts.length==2){
                                String pname = parts[0];
                                String lName = parts[1];
                                LaunchApp.launchActivity(context, pname, lName);
                            }
                        }
                    }, 30);
                }
            });

            holder.singleList.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The key is parsed the same way as on tap; a key that does not split into two
                    // parts opens no menu.
                    String parts[] = settingsList.getSecondName().split("//");
                    if(parts.length==2){
                        String pname = parts[0];
                        String lName = parts[1];
                        if(context!=null){
                            // Requires a context and an attached fragment before showing the menu,
                            // because its actions call startActivity on this fragment.
                            if(RecentSearchFragment.this.isAdded()){
                                showQuickAction(holder.singleList, pname, lName);
                                Constants.vibratePhone(context);
                            }
                        }
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
        }

        @Override
        public RecentSearchAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recent_search_single, parent, false);

            return new RecentSearchAdapter.MyViewHolder(itemView);
        }
    }
}
