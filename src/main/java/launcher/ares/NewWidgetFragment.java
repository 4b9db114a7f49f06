/*
 * Lets the user pick an installed app widget provider from a scrolling dialog of preview images,
 * then adds the bound widget's view to the wid_lay container. onAttach stores the context, and
 * onCreate uses it to build the widget manager and host, which are kept in static fields.
 * onCreateView measures the screen and finds wid_lay, and both values are later used by showDialog
 * and onActivityResult. A widget is bound directly when the app already has permission; otherwise
 * the system bind screen is started and its answer arrives in onActivityResult. The host listens
 * for widget updates from onResume until onDestroy.
 */
package launcher.ares;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.List;

import launcher.ares.customlists.WidgetHost;
import launcher.ares.customlists.WidgetView;

public class NewWidgetFragment extends Fragment {
    /**
     * Set in onAttach; onCreate, the dialog and the result handler all read it, so they only work
     * after the fragment is attached.
     */
    Context context;
    Button add_widget;
    int screenWidth;
    int screenHeight;

    /**
     * Marks the bind request from showDialog so onActivityResult can tell its result apart from
     * other results.
     */
    private static final int REQUEST_CODE_BIND_WIDGET = 222;

    private static int APPWIDGET_HOST_ID = 2323;
    /**
     * Static, so every instance of this fragment shares the host; each onCreate replaces it with a
     * new host under the same id.
     */
    private static WidgetHost mAppWidgetHost;
    private static AppWidgetManager mAppWidgetManager;
    LinearLayout wid_lay;

    /**
     * Reports the outcome of the bind request started in showDialog, and on consent adds the bound
     * widget. Other request codes fall through with only the super call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_BIND_WIDGET)
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(context, "permission given", Toast.LENGTH_LONG).show();
                // Reads back the id that showDialog put in the bind intent; it is -1 if the extra
                // is absent.
                int id = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                wid_lay.addView(mAppWidgetHost.createView(context.getApplicationContext(), id, mAppWidgetManager.getAppWidgetInfo(id)));
            } else {
                Toast.makeText(context, "permission not given", Toast.LENGTH_LONG).show();
            }
    }

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        context = mContext;
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built from the application context, so the manager and host are not tied to this
        // fragment's activity.
        mAppWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        mAppWidgetHost = new WidgetHost(context.getApplicationContext(), APPWIDGET_HOST_ID);
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.widget_new_frag, container, false);

        // Screen width in pixels sets the dialog's margins in showDialog.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        wid_lay = v.findViewById(R.id.wid_lay);


        add_widget = v.findViewById(R.id.add_widget);
        add_widget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap builds a new dialog that lists every provider currently installed.
                showDialog(mAppWidgetManager.getInstalledProviders());

            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with startListening in onResume, so the host stops getting widget updates once
        // the fragment is destroyed.
        mAppWidgetHost.stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAppWidgetHost.startListening();
    }

    /**
     * Builds one dialog row per provider, each a label followed by a preview image; tapping an
     * image binds that provider to a newly allocated widget id.
     */
    void showDialog(final List<AppWidgetProviderInfo> installedProviders) {
        final Dialog dialog = new Dialog(context);

        ScrollView sc = new ScrollView(context);

        final LinearLayout lay = new LinearLayout(context);

        sc.addView(lay);
        lay.setOrientation(LinearLayout.VERTICAL);
        dialog.setContentView(sc);

        for (int i=0; i<installedProviders.size(); i++) {
            ImageView img = new ImageView(context);
            img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((LinearLayout.LayoutParams)img.getLayoutParams()).setMargins(screenWidth*2/100, screenWidth*2/100, screenWidth*2/100, screenWidth*2/100);
            String label = null;
            // Below API 21 the label stays null and no preview is set, so the row shows neither a
            // label nor a picture.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                label = installedProviders.get(i).loadLabel(context.getPackageManager());
                img.setImageDrawable(installedProviders.get(i).loadPreviewImage(context, DisplayMetrics.DENSITY_MEDIUM));
            }
            TextView txt = new TextView(context);
            txt.setText(label);
            txt.setTextColor(Color.WHITE);
            lay.addView(txt);
            lay.addView(img);
            // Copies the loop index into a final local so the click listener can capture it.
            final int finalI = i;
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AppWidgetProviderInfo appWidget = installedProviders.get(finalI);
                    // A new id is allocated on every tap, including taps that end in the bind
                    // screen.
                    int id = mAppWidgetHost.allocateAppWidgetId();

                    // Returns true only when the app may bind this provider without asking the
                    // user.
                    boolean allowed_bind = mAppWidgetManager.bindAppWidgetIdIfAllowed(id, appWidget.provider);
                    if (allowed_bind) {
                        // The cast requires the host's createView to return a WidgetView.
                        WidgetView hostView = (WidgetView) mAppWidgetHost.createView(context.getApplicationContext(), id, appWidget);

                        wid_lay.addView(hostView);
                    } else {
                        // Without permission, the system bind screen is asked to bind this id to
                        // the provider; onActivityResult then reads the same id back from the
                        // result intent.
                        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, appWidget.provider);

                        startActivityForResult(intent, REQUEST_CODE_BIND_WIDGET);
                    }
                }
            });
        }
        // Shows the dialog only while the host activity exists and is not finishing.
        if (getActivity() != null && getActivity().isFinishing() != true)
            dialog.show();

    }
}
