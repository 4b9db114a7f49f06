/*
 * Shows the user's saved dock apps as a horizontal row of icon-and-label items and lets them be
 * launched, reordered or added to. dockApps rebuilds the whole row from the "DOCKAPPSLIST" array
 * kept by ArrayHelper, skipping hidden entries and pruning uninstalled ones. Every item, the row
 * container and a test image share one drag listener, onDrag, which tells dock-to-dock moves from
 * home-to-dock drops by the tags placed on the dragged and target views. A drop writes the changed
 * list back and calls dockApps again, and local broadcasts trigger the same rebuild from
 * elsewhere.
 */
package launcher.ares;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import launcher.ares.areslock.LaunchApp;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;

public class DockFragment extends Fragment implements View.OnDragListener {
    /**
     * Display size in pixels, read in onCreateView; every dock dimension is a percentage of
     * screenWidth.
     */
    int screenWidth,screenHeight;
    ImageView imageView;
    RelativeLayout mainlay;
    HorizontalScrollView hori_scroll;
    Context context;
    Typeface typeface;
    TranslateAnimation translateAnimation;
    /**
     * Rebuilds the dock whenever either registered local broadcast arrives.
     */
    private BroadcastReceiver reloadDockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dockApps(12);
        }
    };

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        context=mContext;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any "load_dock" or "home_notification" local broadcast rebuilds the dock. The context
        // comes from onAttach, so this must run after attachment.
        LocalBroadcastManager.getInstance(Objects.requireNonNull(context)).registerReceiver(reloadDockReceiver,
                new IntentFilter("load_dock"));
        LocalBroadcastManager.getInstance(context).registerReceiver(reloadDockReceiver,
                new IntentFilter("home_notification"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // One unregister call removes the receiver from both filters it was registered under in
        // onCreate.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(reloadDockReceiver);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before dockApps below, which sizes icons, labels and padding from these
        // values.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        View view =inflater.inflate(R.layout.dock_frag, container, false);
        // This view's tag matches no branch in onDrag, so it only gets the generic handling there:
        // popup hiding, the end-of-drag restore and hiding the remover on drop.
        imageView=view.findViewById(R.id.test);
        imageView.setTag("haha");
        imageView.setOnDragListener(this);

        mainlay=view.findViewById(R.id.mainlay);
        hori_scroll=view.findViewById(R.id.hori_scroll);
        // The row container's tag marks it as the target for apps dragged in from the home screen.
        mainlay.setTag("DOCK_DROP");
        mainlay.setOnDragListener(this);


        dockApps(12);

        return view;
    }


    // Defines a custom drag shadow
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {

        // Builds a drag shadow from the given view
        public MyDragShadowBuilder(View v) {
            super(v);
        }

        // Enlarges the shadow by a third of the view's width and centers the touch point
        @Override
        public void onProvideShadowMetrics(Point size, Point touch) {
            // Both dimensions grow by a third of the width; a 120x150 view gives a 160x190 shadow,
            // touched at (80, 95).
            int w = getView().getWidth()+getView().getWidth()/3;
            int h = getView().getHeight()+getView().getWidth()/3;
            size.set(w, h);
            mScaleFactor = size;
            touch.set(w / 2, h / 2);

        }
        /**
         * Holds the shadow size set in onProvideShadowMetrics, which the system calls before
         * onDrawShadow reads it.
         */
        private Point mScaleFactor;
        // Defines a callback that draws the drag shadow in a Canvas that the system constructs from the dimensions passed in onProvideShadowMetrics().
        @Override
        public void onDrawShadow(Canvas canvas) {
            // Scales the view's own drawing up to the shadow size; for the 120x150 example that is
            // 160/120 by 190/150.
            canvas.scale(
                    (float) mScaleFactor.x / getView().getWidth(),
                    (float) mScaleFactor.y / getView().getHeight()
            );
            getView().draw(canvas);
        }
    }


    /**
     * Reports whether the package manager knows the package; a NameNotFoundException means it is
     * not installed.
     */
    private static boolean isPackageExisted(Context context, String targetPackage){
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }


    /**
     * Tears down and rebuilds the dock row from the stored list; the rows argument is not read.
     */
    void dockApps(int rows){
        ArrayList<String> listNonInstalledApps=new ArrayList<>();
       typeface= Constants.getSelectedTypeface(context);
        //get apps for selected page
        ArrayHelper arrayHelper=new ArrayHelper(context);
        // Each entry is expected as "package//activity"; an item's position in this list becomes
        // its view id.
        final ArrayList<String> dockList=arrayHelper.getArray("DOCKAPPSLIST");
        // Clears the previous row so repeated calls replace the dock instead of appending to it.
        hori_scroll.removeAllViews();
        LinearLayout parentLinear = new LinearLayout(context);
        parentLinear.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        parentLinear.setOrientation(LinearLayout.HORIZONTAL);
        hori_scroll.addView(parentLinear);

        //for selected icon pack
        SharedPreferences shared = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        String iconPack = (shared.getString("ICON_PACK_PACKAGE", ""));



        ArrayList<String> hiddenlist=Constants.getHiddenList(context);
        // The loop index counts every stored entry, including hidden or malformed ones, so view
        // ids stay equal to list positions.
        for (int x = 0; x < dockList.size(); x++) {


            final String fullAppComponent = dockList.get(x);
            String[] splited = fullAppComponent.split("//");
            if(!hiddenlist.contains(fullAppComponent)) {

                // Entries that do not split into exactly two parts are skipped without being
                // removed.
                if (splited.length == 2) {

                    final String pName = splited[0];
                    final String lName = splited[1];
                    // An installed package gets a view; a missing one is queued for removal after
                    // the loop.
                    if (isPackageExisted(context,pName)) {

                        LinearLayout linearLayout = new LinearLayout(context);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        parentLinear.addView(linearLayout);

                        ImageView itemIcon = new ImageView(context);
                        itemIcon.setImageDrawable(Constants.getAppIcon(context, pName, lName, iconPack));

                        TextView itemText = new TextView(context);
                        // Labels are 18% of screen width wide, e.g. 194 px on a 1080 px screen.
                        LinearLayout.LayoutParams linearlayoutParams= new LinearLayout.LayoutParams(screenWidth*18/100, ViewGroup.LayoutParams.WRAP_CONTENT);

                        RelativeLayout parentItemIcon = new RelativeLayout(context);
                        parentItemIcon.addView(itemIcon);
                        linearLayout.addView(parentItemIcon);
                        linearLayout.addView(itemText);


                        // Small phones get 9% icons and a 1% label margin (97 px and 10 px at 1080
                        // px wide); others get 12% and 2% (129 px and 21 px).
                        if (Constants.isSmallPhone(context)) {
                            linearlayoutParams.setMargins(0,  screenWidth/100,0,0);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth*9/100, screenWidth*9/100);
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            itemIcon.setLayoutParams(layoutParams);

                        } else {
                            linearlayoutParams.setMargins(0,  screenWidth*2/100,0,0);

                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth*12/100, screenWidth*12/100);
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            itemIcon.setLayoutParams(layoutParams);

                        }

                        itemText.setMaxLines(1);
                        itemText.setGravity(Gravity.CENTER);
                        itemText.setEllipsize(TextUtils.TruncateAt.END);
                        itemText.setLayoutParams(linearlayoutParams);
                        itemText.setTypeface(typeface);
                        itemText.setTextColor(Color.parseColor("#fbfbfb"));
                        itemText.setShadowLayer(1.0f, 1.0f, 1.0f, Color.parseColor("#333333"));
                        itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_medium_size));
                        PackageManager packageManager = context.getApplicationContext().getPackageManager();
                        ApplicationInfo applicationInfo = null;
                        try {
                            applicationInfo = packageManager.getApplicationInfo(pName, 0);
                        } catch (final PackageManager.NameNotFoundException ignored) {
                        }
                        // Falls back to "(unknown)" when the application info lookup failed.
                        String name = (String) ((applicationInfo != null) ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
                        itemText.setText(name);
                        linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                // The press shrinks the item first, and the launch is posted 30 ms
                                // later so the shrink can be drawn; the scale is restored there.
                                view.setScaleX(0.95f);
                                view.setScaleY(0.95f);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.setScaleX(1.0f);
                                        view.setScaleY(1.0f);
                                        LaunchApp.launchActivity(context, pName, lName);
                                    }
                                }, 30);
                            }
                        });

                        linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {

                                // On API 25 and above the app's launcher shortcuts are shown as a
                                // popup; the drag below still starts either way.
                                ComponentName componentName = new ComponentName(pName,lName);
                                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N_MR1) {
                                    List<ShortcutInfo> listShortcuts = Constants.getLauncherShortcuts(context, String.valueOf(componentName), pName);
                                    if (listShortcuts.size() > 0) {
                                        Constants.showPopUpShortcut(context, v, listShortcuts);
                                    }
                                }
                                // Marks this item as the one being dragged, which onDrag checks
                                // when it enters or lands on another dock item.
                                linearLayout.setTag("DOCK_APPS_DRAG_TAG");
                                View.DragShadowBuilder shadowBuilder = new DockFragment.MyDragShadowBuilder(linearLayout);
                                // The item itself is the drag's local state, which onDrag reads
                                // back as the dragged view.
                                linearLayout.startDrag(null, shadowBuilder, linearLayout, 0);
                                // The item is hidden while its shadow moves; the drag-ended
                                // handler makes it visible again.
                                linearLayout.setVisibility(View.INVISIBLE);
                                HomeLayout.showAppRemover();
                                Constants.vibratePhone(context);
                                return true;
                            }
                        });


                        // The resting tag makes this item a drop target for other dock items.
                        linearLayout.setTag("DOCK_APPS_STILL_TAG");
                        linearLayout.setOnDragListener(this);
                        // The id is the entry's index in the stored list, used by the drop handler
                        // to swap entries.
                        linearLayout.setId(x);
                        linearLayout.setGravity(Gravity.CENTER);

                        ImageView notification_dot = new ImageView(context);
                        // The dot's side is getNotificationSize percent of screen width, placed at
                        // the end of the icon's container.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth*(Constants.getNotificationSize(context))/100,screenWidth*(Constants.getNotificationSize(context))/100);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END,itemIcon.getId());
                        layoutParams.setMargins(0,0, screenWidth/100,0);
                        notification_dot.setLayoutParams(layoutParams);
                        notification_dot.setImageDrawable(Constants.getNotificationIcon(context));
                        parentItemIcon.addView(notification_dot);
                        // The dot shows only when the package is in the notifications set.
                        if (Constants.MY_NOTIFICATIONS.contains(pName)) {
                            notification_dot.setVisibility(View.VISIBLE);
                        } else {
                            notification_dot.setVisibility(View.INVISIBLE);
                        }

                    }else {
                        listNonInstalledApps.add(dockList.get(x));
                    }
                }
            }
        }
        // drop apps that are no longer installed and reload the dock
        if(listNonInstalledApps.size()>0){
            // Removes each missing entry by value; the save and recursive rebuild then replace
            // this pass's row, and the new pass finds nothing left to prune.
            for(int i=0;i<listNonInstalledApps.size();i++){
                dockList.remove(listNonInstalledApps.get(i));

            }
            arrayHelper.saveArray("DOCKAPPSLIST",dockList);
            dockApps(12);
        }
        // Pads the row by 5% of screen width on the left, top and right.
        parentLinear.setPadding(screenWidth*5/100,screenWidth*5/100,screenWidth*5/100,0);

    }

    /**
     * Start of the current drag, with 0 meaning not yet recorded; both reset when a drag ends or
     * drops.
     */
    float originalPointX=0;
    float originalPointY=0;
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // The view passed to startDrag; every dock item drag sets it to the item being moved.
        final View draggedView = (View) event.getLocalState();

        // Handles each of the expected events
        switch (event.getAction()) {

            case DragEvent.ACTION_DRAG_ENTERED:

                // Entering another dock item during a dock drag slides that item toward the
                // dragged item's slot.
                if(v.getTag()=="DOCK_APPS_STILL_TAG" && draggedView.getTag()=="DOCK_APPS_DRAG_TAG") {
                    gotoDraggedViewLocation(draggedView, draggedView, v);
                }


                // A home app entering the dock row shows the add hint.
                if(v.getTag()=="DOCK_DROP" && draggedView.getTag()=="HOME_APPS_DRAG_TAG") {
                    showDraghint(getString(R.string.add_to_dock));
                }

                return true;

            case DragEvent.ACTION_DRAG_EXITED:
                // Leaving a dock item slides it back to its own slot.
                if(v.getTag()=="DOCK_APPS_STILL_TAG" && draggedView.getTag()=="DOCK_APPS_DRAG_TAG") {
                    comeBackToStillView(draggedView, draggedView, v);
                }
                if(v.getTag()=="DOCK_DROP" && draggedView.getTag()=="HOME_APPS_DRAG_TAG") {
                    hideDraghint();
                }
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                // hide the shortcut popup once the drag leaves the area around its starting point
                if(originalPointX==0){
                    // The first location event records the origin of the drag.
                    originalPointX=event.getX();
                }
                if(originalPointY==0){
                    originalPointY=event.getY();
                }

                // Builds a box of 5% of screen width around the origin; at 1080 px wide that is 54
                // px, so an origin of (200, 100) keeps the popup while x stays within 146..254 and
                // y within 46..154.
                float x=screenWidth*5/100,x1,x2,y,y1,y2;
                x1=originalPointX+x;
                x2 =originalPointX-x;
                y=screenWidth*5/100;
                y1=originalPointY+y;
                y2=originalPointY-y;




                float dragableX=event.getX();
                float dragableY=event.getY();
                if(dragableX>x1 || dragableX<x2 || dragableY>y1  || dragableY<y2){
                    Constants.hidePopUpWindow();

                }

                return true;


            // The drag operation has finished; restore the dragged view.
            case DragEvent.ACTION_DRAG_ENDED:
                // Clears the origin so the next drag records a fresh one.
                originalPointX=0;
                originalPointY=0;
                View localState = (View) event.getLocalState();
                if (localState != null) {
                    // Every listening view gets this event, so the restore may be posted several
                    // times; each run sets the same visibility and tag.
                    localState.post(new Runnable() {
                        @Override
                        public void run() {
                            hideDraghint();
                            draggedView.setVisibility(View.VISIBLE);
                            draggedView.setTag("DOCK_APPS_STILL_TAG");
                        }
                    });
                }

                // returns true; the value is ignored.
                return true;

            // Indicates that the user has released the drag shadow over this view.
            case DragEvent.ACTION_DROP:
                originalPointX=0;
                originalPointY=0;

                // Dropping a dock item on another swaps their stored positions, using the ids that
                // equal list indices; dropping at position 3 onto 0 turns [A,B,C,D] into
                // [D,B,C,A].
                if(v.getTag()=="DOCK_APPS_STILL_TAG" && draggedView.getTag()=="DOCK_APPS_DRAG_TAG") {
                    ArrayHelper arrayHelper= new ArrayHelper(context);
                    ArrayList<String> appsArray= arrayHelper.getArray("DOCKAPPSLIST");

                    Collections.swap(appsArray,draggedView.getId(),v.getId());
                    arrayHelper.saveArray("DOCKAPPSLIST",appsArray);

                    dockApps(12);
                }
                // Dropping a home app onto the dock row appends it to the end of the dock list.
                if(v.getTag()=="DOCK_DROP" && draggedView.getTag()=="HOME_APPS_DRAG_TAG") {

                    ArrayHelper arrayHelper = new ArrayHelper(context);
                    ArrayList<String> dockList = arrayHelper.getArray("DOCKAPPSLIST");

                    // Logs the dock list size and entries before the home app is added.
                    Log.e("DOCKAPPS",""+dockList.size());
                    for(int i=0;i<dockList.size();i++){
                        Log.e("DOCKAPPS",dockList.get(i));
                    }
                    ArrayList<String> listTemp = arrayHelper.getArray("HOMEAPPSLIST");
                    if (listTemp.size() > 0) {
                        // HomeLayout gives each home icon its HOMEAPPSLIST index as id, so the
                        // dragged app is read from that list.
                        String dragComponent = listTemp.get(draggedView.getId());
                        // The app moves: it leaves the home list (an int removes by index).
                        listTemp.remove(draggedView.getId());
                        arrayHelper.saveArray("HOMEAPPSLIST", listTemp);

                        dockList.add(dragComponent);
                        arrayHelper.saveArray("DOCKAPPSLIST", dockList);
                        dockApps(12);
                        // The home screen is told to reload so the moved app leaves it too.
                        Constants.loadHomeBroadcast(context);
                    }

                }
                // Runs for any drop on a listening view, whatever the tags.
                HomeLayout.hideAppRemover();

                hideDraghint();

                // returns true; the value is ignored.
                return true;

            default:
                break;
        }

        return true;
    }




    /**
     * Slides stillView so it covers draggedView's slot, keeping the offset when the animation
     * ends.
     */
    void gotoDraggedViewLocation(View draggedView,View dragableShadow,View stillView){

        int[] fromLoc = new int[2];
        dragableShadow.getLocationInWindow(fromLoc);

        int[] toLoc = new int[2] ;
        draggedView.getLocationInWindow(toLoc);
        // Both arrays are draggedView's own location here, because the caller passes the same view
        // twice, so this offset is zero.
        int xFrom = fromLoc[0] - toLoc[0];
        int yFrom = fromLoc[1] - toLoc[1];
        int[] fromLoc2 = new int[2];
        stillView.getLocationInWindow(fromLoc2);

        int[] toLoc2 = new int[2] ;
        draggedView.getLocationInWindow(toLoc2);
        // Offset from the dragged view to the still view; dragged at x=100 and still at x=300
        // gives 200.
        int xTO2 = fromLoc2[0] - toLoc[0];
        int yTo2 = fromLoc2[1] - toLoc2[1];

        // With the zero first offset this becomes dragged minus still, so the example gives -200:
        // the still view moves 200 px left onto x=100.
        xFrom=xFrom-xTO2;
        yFrom=yFrom-yTo2;
        // Animates from the current place to the offset, and the fill-after keeps it there until
        // comeBackToStillView runs.
        translateAnimation = new TranslateAnimation(0,xFrom,0,yFrom);
        translateAnimation.setDuration(200);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        stillView.startAnimation(translateAnimation);
    }


    /**
     * Reverses gotoDraggedViewLocation: the same offset arithmetic, animated from the offset back
     * to zero.
     */
    void comeBackToStillView(View draggedView,View dragableShadow,View stillView){
        int[] fromLoc = new int[2];
        dragableShadow.getLocationInWindow(fromLoc);

        int[] toLoc = new int[2] ;
        draggedView.getLocationInWindow(toLoc);
        int xFrom = fromLoc[0] - toLoc[0];
        int yFrom = fromLoc[1] - toLoc[1];
        int[] fromLoc2 = new int[2];
        stillView.getLocationInWindow(fromLoc2);

        int[] toLoc2 = new int[2] ;
        draggedView.getLocationInWindow(toLoc2);
        int xTO2 = fromLoc2[0] - toLoc[0];
        int yTo2 = fromLoc2[1] - toLoc2[1];

        xFrom=xFrom-xTO2;
        yFrom=yFrom-yTo2;
        // Starts at the offset where the previous animation left the view and returns it to its
        // own slot.
        translateAnimation = new TranslateAnimation(xFrom,0,yFrom,0);
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);

        stillView.startAnimation(translateAnimation);
    }





    /**
     * Both hint methods have empty bodies, so calls to them have no effect.
     */
    void showDraghint(String message){

    }
    void hideDraghint(){

    }

}
