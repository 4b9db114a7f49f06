/*
 * Widget host view that leaves touches to the widget's own views.
 */
package launcher.ares.customlists;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class WidgetView extends AppWidgetHostView{
    private View.OnLongClickListener longClick;
    private long down;
    public WidgetView (Context context){
        super(context);
    }

    public WidgetView(Context context, int animationIn, int animationOut) {
        super(context , animationIn , animationOut);
    }

    /**
     * Returning false for every event means this view never takes over a gesture from its
     * children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        return false;
    }
}
