/*
 * Builds the launcher's app drawer as a five-column grid, with a second grid for hidden apps and a
 * panel that sets the icon size. The static allAppsList is the single source: it is filled once
 * when the first view is built and again on each reload, and setUpApps splits it into two fresh
 * adapters using the stored hidden list. Local broadcasts and settings flags arriving in onResume
 * both lead to loadApps, which refills the list and rebuilds both grids. The seek bar stores the
 * size and rebinds both grids, and the quick-action menu or a tap on a hidden app changes the
 * hidden list and rebuilds them at once.
 */
package launcher.ares;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.ArrayList;
import java.util.List;

import launcher.ares.areslock.LaunchApp;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.PInfo;
import launcher.ares.settings.AppInfo;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

/**
 * The app drawer in HomeLayout's sliding panel: a grid of the launchable apps without the hidden
 * ones, the hidden-apps icon with its list, and the icon-size panel that Back closes.
 */
public class AllAppsFragment extends Fragment {

    // Filled by PInfo.getPackages; also read by ArcDigitalClock and CategoriesFragment.
    public static ArrayList<PInfo> allAppsList;
    /**
     * Static so code outside the fragment can close the size panel; it holds the current view's
     * panel and is nulled in onDestroyView so it does not keep a destroyed view.
     */
    public static View iconSizeLay;

    Context context;
    /**
     * Read once in onCreateView; every icon side and row size in the grids is a percentage of it.
     */
    int screenWidth;
    RecyclerView allAppsRecycler, hiddenAppsRecycler;
    ImageView hiddenAppsIcon;
    /**
     * The settings below are cached by setUpApps and read by every bind, so they only change after
     * setUpApps runs again or, for iconSize, after the seek bar sets it.
     */
    String iconPack = "";
    Typeface typeface;
    boolean showNames;
    int nameSize, iconSize;

    // Install, uninstall (AppListener), font change (MainActivity) all reload the list.
    private BroadcastReceiver refreshAllApps = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, so rebuilding the adapters here cannot race with binding.
            loadApps();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_apps_fragment, container, false);
        // Needs context from onAttach, which always runs before onCreateView.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        allAppsRecycler = view.findViewById(R.id.all_apps_recycler);
        hiddenAppsRecycler = view.findViewById(R.id.all_apps_hidden_recycler);
        hiddenAppsIcon = view.findViewById(R.id.all_apps_hidden_icon);
        ImageView sizeIcon = view.findViewById(R.id.all_apps_size_icon);
        SeekBar sizeSeek = view.findViewById(R.id.all_apps_size_seek);
        iconSizeLay = view.findViewById(R.id.all_apps_icon_size_lay);

        // Both grids use five columns, so the icon percentages below are sized against a fifth of
        // the width.
        allAppsRecycler.setLayoutManager(new GridLayoutManager(context, 5));
        hiddenAppsRecycler.setLayoutManager(new GridLayoutManager(context, 5));
        hiddenAppsIcon.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_eye_disabled).color(Color.parseColor("#fbfbfb")));
        sizeIcon.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_arrow_resize).color(Color.parseColor("#fbfbfb")));

        hiddenAppsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the hidden grid between shown and gone.
                hiddenAppsRecycler.setVisibility(hiddenAppsRecycler.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        sizeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconSizeLay.setVisibility(View.VISIBLE);
            }
        });

        // The seek bar runs over icon sizes of 8% to 18% of the screen width.
        sizeSeek.setProgress(getIconSize(context) - 8);
        sizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are stored, so programmatic changes to the progress never write
                // a size.
                if (fromUser) {
                    // Progress 10 stores 18, which getIconSize then returns on the next setUpApps.
                    context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putInt(Constants.ICONSIZE, progress + 8).apply();
                    iconSize = progress + 8;
                    // Both adapters exist before the user can drag, because setUpApps runs at the
                    // end of onCreateView.
                    allAppsRecycler.getAdapter().notifyDataSetChanged();
                    hiddenAppsRecycler.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // All three actions go to the same receiver and lead to the same full reload.
        IntentFilter filter = new IntentFilter("refresh_all_apps");
        filter.addAction("refresh_all_apps_list");
        filter.addAction("load_all_apps");
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshAllApps, filter);

        // Must run before setUpApps so the hidden grid is collapsed when the icon is switched off.
        showHiddenIcon();
        // The list is static, so it is built only for the first view; later views reuse it until a
        // reload refills it.
        if (allAppsList == null) {
            new PInfo().getPackages(context);
        }
        setUpApps();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flags raised by the icon, theme and hidden-apps settings before they return home.
        if (Constants.RELOAD_ALLAPPS) {
            // The flag is cleared before reloading, so one settings change causes one reload.
            Constants.RELOAD_ALLAPPS = false;
            loadApps();
        }
        if (Constants.REFRESH_HIDDEN_ICON) {
            Constants.REFRESH_HIDDEN_ICON = false;
            showHiddenIcon();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each view holds exactly one registration
        // of the receiver.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshAllApps);
        iconSizeLay = null;
    }

    static int getIconSize(Context context) {
        // Returns 14 percent until the seek bar has stored a value.
        return context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getInt(Constants.ICONSIZE, 14);
    }

    /**
     * Refills the static list first, because setUpApps only splits the list it finds.
     */
    void loadApps() {
        new PInfo().getPackages(context);
        setUpApps();
    }

    void showHiddenIcon() {
        String showHidden = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getString(Constants.SHOW_HIDDEN_APP_ICON, "");
        // Any stored value other than this one, including the empty default, shows the icon; the
        // comparison ignores case.
        boolean show = !showHidden.equalsIgnoreCase("DONT_SHOW_HIDDEN");
        hiddenAppsIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            // Collapses the hidden grid too, so it cannot stay open with no icon left to close it.
            hiddenAppsRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Splits allAppsList into the drawer grid and the hidden-apps grid. Hidden entries are
     * "package//class", as HomeLayout and the dock compare them.
     */
    void setUpApps() {
        // Everything is re-read on each call, so a changed icon pack, font or name size takes
        // effect at the next rebuild.
        SharedPreferences pref = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        iconPack = pref.getString("ICON_PACK_PACKAGE", "");
        typeface = Constants.getSelectedTypeface(context);
        showNames = Constants.showAppNameHome(context);
        nameSize = Constants.getAppNameSize(context);
        iconSize = getIconSize(context);

        ArrayList<String> hiddenList = Constants.getHiddenList(context);
        ArrayList<PInfo> shownApps = new ArrayList<>();
        ArrayList<PInfo> hiddenApps = new ArrayList<>();
        if (allAppsList != null) {
            for (PInfo app : allAppsList) {
                // Matching uses the exact package and launch class, so "a.b//a.b.Main" in the list
                // hides only that entry; another launcher activity of a.b stays shown.
                if (hiddenList.contains(app.getPname() + "//" + app.getLaunchName())) {
                    hiddenApps.add(app);
                } else {
                    shownApps.add(app);
                }
            }
        }
        // New adapters replace the old ones, so any scroll position is not kept across a rebuild.
        allAppsRecycler.setAdapter(new AllAppsAdapter(shownApps, false));
        hiddenAppsRecycler.setAdapter(new AllAppsAdapter(hiddenApps, true));
    }

    void showQuickAction(View view, final String pname, final String lName) {
        QuickAction quickAction = new QuickAction(context);
        final ActionItem addToHome = new ActionItem(R.drawable.alphabetic_icon, "Add to Home Screen");
        final ActionItem appInfo = new ActionItem(R.drawable.alphabetic_icon, "Application Information");
        final ActionItem uninstall = new ActionItem(R.drawable.alphabetic_icon, "Uninstall Application");
        final ActionItem hide = new ActionItem(R.drawable.alphabetic_icon, "Hide Application");
        // OR-ing in full alpha makes the menu opaque; 0x3300AAFF becomes 0xFF00AAFF.
        quickAction.setColor(Constants.primeColor(context) | 0xFF000000);
        quickAction.setTextColor(Color.parseColor("#fbfbfb"));
        quickAction.addActionItem(addToHome);
        quickAction.addActionItem(appInfo);
        quickAction.addActionItem(uninstall);
        quickAction.addActionItem(hide);
        quickAction.show(view);

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(ActionItem item) {
                // Items are compared by reference against the final ActionItem objects created
                // above.
                if (item == addToHome) {
                    // HOMEAPPSLIST, the PAGE_0 slot and "load-home", as the search lists do.
                    Constants.addAppTOHome(context, pname, lName, "");
                } else if (item == appInfo) {
                    Intent i = new Intent(context, AppInfo.class);
                    // AppInfo receives the same "package//class" key format that the hidden list
                    // uses.
                    i.putExtra("app_info", pname + "//" + lName);
                    startActivity(i);
                } else if (item == uninstall) {
                    // AppListener's "refresh_all_apps" reloads the drawer once the app is gone.
                    Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                    intent.setData(Uri.parse("package:" + pname));
                    startActivity(intent);
                } else if (item == hide) {
                    Constants.hideApp(context, pname + "//" + lName);
                    // Rebuilds at once so the app moves to the hidden grid, then tells the home
                    // screen to refresh.
                    setUpApps();
                    Constants.loadHomeBroadcast(context);
                }
            }
        });
    }

    /**
     * One grid for both lists: in the drawer a tap launches and a long press opens the actions;
     * in the hidden-apps list a tap unhides.
     */
    public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.MyViewHolder> {
        /**
         * The list built by setUpApps; the adapter keeps it by reference and does not copy it.
         */
        private List<PInfo> apps;
        private boolean hiddenApps;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout singleList;
            public ImageView appIcon;
            public TextView appName;

            public MyViewHolder(View view) {
                super(view);
                singleList = view.findViewById(R.id.all_apps_item);
                appIcon = view.findViewById(R.id.all_apps_item_icon);
                appName = view.findViewById(R.id.all_apps_item_name);
            }
        }

        public AllAppsAdapter(List<PInfo> apps, boolean hiddenApps) {
            this.apps = apps;
            this.hiddenApps = hiddenApps;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.all_apps_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final PInfo app = apps.get(position);
            final String pname = app.getPname();
            final String lName = app.getLaunchName();

            // The icon side is iconSize percent of the screen width, 151 px at 14% of 1080.
            holder.appIcon.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * iconSize / 100, screenWidth * iconSize / 100));
            holder.appIcon.setImageDrawable(Constants.getAppIcon(context, pname, lName, iconPack));
            holder.appName.setText(app.getAppname());
            holder.appName.setTypeface(typeface);
            holder.appName.setTextSize(TypedValue.COMPLEX_UNIT_SP, nameSize);
            holder.appName.setVisibility(showNames ? View.VISIBLE : View.GONE);

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (hiddenApps) {
                        // Unhides using the same key format, rebuilds both grids, and returns
                        // before any launch code runs.
                        Constants.unHideApp(context, pname + "//" + lName);
                        setUpApps();
                        Constants.loadHomeBroadcast(context);
                        return;
                    }
                    v.setScaleX(.95f);
                    v.setScaleY(.95f);
                    Constants.playToong(context);
                    // The 95% press scale shows for 30 ms before the app launches.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setScaleX(1f);
                            v.setScaleY(1f);
                            LaunchApp.launchActivity(context, pname, lName);
                        }
                    }, 30);
                }
            });

            // Hidden items get no long-press listener, so the quick actions appear only in the
            // drawer.
            if (!hiddenApps) {
                holder.singleList.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The long press can arrive after the fragment is detached;
                        // showQuickAction needs the fragment's startActivity.
                        if (isAdded()) {
                            showQuickAction(v, pname, lName);
                            Constants.vibratePhone(context);
                        }
                        // Returning true consumes the long press, so the click listener does not
                        // also launch the app.
                        return true;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }
}
