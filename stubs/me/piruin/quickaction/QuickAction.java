// Stand-in for the unserved library quickaction (me.piruin): only the members this project calls.
package me.piruin.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/** A popup under (or above) an anchor view that lists its items and reports the tapped one. */
public class QuickAction {

    public interface OnActionItemClickListener {
        void onItemClick(ActionItem item);
    }

    private final Context context;
    private final ArrayList<ActionItem> items = new ArrayList<>();
    private final PopupWindow popup;
    private int textColor = Color.BLACK;
    private OnActionItemClickListener listener;

    public QuickAction(Context context) {
        this.context = context;
        popup = new PopupWindow(context);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable: a tap outside or Back dismisses it.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setColor(int color) {
        popup.setBackgroundDrawable(new ColorDrawable(color));
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void addActionItem(ActionItem item) {
        items.add(item);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final ActionItem item : items) {
            TextView row = new TextView(context);
            row.setText(item.title);
            row.setTextColor(textColor);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (16 * dp), (int) (10 * dp), (int) (16 * dp), (int) (10 * dp));
            row.setCompoundDrawablePadding((int) (10 * dp));
            Drawable icon = context.getDrawable(item.icon);
            icon.setBounds(0, 0, (int) (24 * dp), (int) (24 * dp));
            row.setCompoundDrawablesRelative(icon, null, null, null);
            // The listener is read on tap, so callers may set it after show().
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
            list.addView(row);
        }
        popup.setContentView(list);
        // Unlike the library's QuickAction, which draws an arrow pointing at the anchor, this stub
        // shows a plain drop-down with no arrow.
        popup.showAsDropDown(anchor);
    }
}
