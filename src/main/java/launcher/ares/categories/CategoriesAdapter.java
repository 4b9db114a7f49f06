package launcher.ares.categories;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.ArrayList;
import java.util.Collections;

import launcher.ares.R;
import launcher.ares.areslock.LaunchApp;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.settings.SettingsList;

/**
 * Grid of one category box. Each item holds the label, "package//launchClass" as second name and
 * the icon. A tap launches the app, or removes it while remove mode is on for this box. The box's
 * package list is stored under catName.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<SettingsList> items;
    private String catName;
    private int screenWidth;

    public CategoriesAdapter(Context context, ArrayList<SettingsList> items, String catName) {
        this.context = context;
        this.items = items;
        this.catName = catName;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView appName;
        public ImageView appIcon, removeIcon;
        public RelativeLayout singleList;

        public MyViewHolder(View view) {
            super(view);
            appName = view.findViewById(R.id.text1);
            appIcon = view.findViewById(R.id.icon1);
            removeIcon = view.findViewById(R.id.remove_icon);
            singleList = view.findViewById(R.id.mainlay);

            // Icon is a square 11% of screen width, e.g. 118 px on a 1080 px screen.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth * 11 / 100, screenWidth * 11 / 100);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.setMargins(0, screenWidth * 2 / 100, 0, screenWidth / 100);
            appIcon.setLayoutParams(layoutParams);
            appName.setTypeface(Constants.getSelectedTypeface(context));
            removeIcon.setImageDrawable(new IconDrawable(context, IoniconsIcons.ion_close_circled)
                    .color(Color.parseColor("#e53935")));
        }
    }

    /** Remove mode is on only for the box whose stored name EDITABLE_BOX holds. */
    private boolean isRemoveMode() {
        return Constants.CAT_REMOVE_ACTIVE && Constants.EDIT_CAT_BOX && Constants.EDITABLE_BOX.equals(catName);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final SettingsList item = items.get(position);
        holder.appName.setText(item.getName());
        holder.appIcon.setImageDrawable(item.getIcon());
        holder.removeIcon.setVisibility(isRemoveMode() ? View.VISIBLE : View.GONE);

        holder.singleList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] component = item.getSecondName().split("//");
                if (isRemoveMode()) {
                    removeApp(component[0]);
                } else {
                    LaunchApp.launchActivity(context, component[0], component[1]);
                }
            }
        });
    }

    /** Drops the package (all its launch entries) from the box and from the stored list. */
    private void removeApp(String pkg) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getSecondName().split("//")[0].equals(pkg)) {
                items.remove(i);
            }
        }
        notifyDataSetChanged();
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> stored = arrayHelper.getArray(catName);
        stored.remove(pkg);
        arrayHelper.saveArray(catName, stored);
    }

    /** Called by SimpleItemTouchHelperCallback while an item is dragged over another. */
    public void onItemMove(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        saveOrder();
    }

    /**
     * Stores the packages in the grid's order. Stored packages the grid does not show (hidden or
     * not installed) are kept after them.
     */
    private void saveOrder() {
        ArrayHelper arrayHelper = new ArrayHelper(context);
        ArrayList<String> order = new ArrayList<>();
        for (SettingsList item : items) {
            String pkg = item.getSecondName().split("//")[0];
            if (!order.contains(pkg)) {
                order.add(pkg);
            }
        }
        for (String pkg : arrayHelper.getArray(catName)) {
            if (!order.contains(pkg)) {
                order.add(pkg);
            }
        }
        arrayHelper.saveArray(catName, order);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.categories_adapter_single, parent, false);
        return new MyViewHolder(itemView);
    }
}
