/*
 * Robolectric tests drive the categories page, the third fragment of MainActivity, through its
 * real views. Each test starts from one stored box "Work" holding two example apps, then taps
 * title-row menus, popups, dialogs and app cells or sends synthetic touch drags, and checks both
 * the views and the arrays saved through ArrayHelper. Activities the page starts are taken from
 * the shadow's queue of started intents and built separately, and coming back is pause plus resume
 * of the launcher. The main looper is paused, so every action is followed by idleFor to run posted
 * work.
 */
package launcher.ares;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.ares.categories.CategoriesFragment;
import launcher.ares.categories.CreateCategory;
import launcher.ares.categories.EditCategoriesBox;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    private Context context;
    private ArrayHelper arrayHelper;
    private ActivityController<MainActivity> main;
    private CategoriesFragment page;

    @Before
    public void setUp() {
        // Every data source gets an empty MediaInfo, so a MediaPlayer the launcher prepares does
        // not fail in the shadow for lack of media info.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        context = RuntimeEnvironment.getApplication();
        ExampleApps.installAll(context);
        arrayHelper = new ArrayHelper(context);
        // A stored box "Work" with two apps.
        arrayHelper.saveArray(Constants.FIREBASE_ADDED_FRAGMENTS, list("Work"));
        // The saved order is the display order: the first test expects "Alpha Mail" then "Beta
        // Camera", and the drag test expects both the saved order and the labels to swap.
        arrayHelper.saveArray("Work", list("com.example.alpha", "com.example.beta"));
        // Static flags outlive a single test, so they are reset here and remove or edit mode from
        // one test does not leak into the next.
        Constants.CAT_REMOVE_ACTIVE = false;
        Constants.EDIT_CAT_BOX = false;
        Constants.EDITABLE_BOX = "EDITABLE_BOX";
        // setup() runs create, start and resume; the idle then lets the fragments finish their
        // posted work before the page is read.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(100);
        // Index 2 of fragmentsList is where the categories page sits.
        page = (CategoriesFragment) main.get().fragmentsList.get(2);
    }

    private static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ViewGroup boxes() {
        return page.getView().findViewById(R.id.categories_layout);
    }

    /**
     * Each box is a LinearLayout whose child 0 is the title row and child 1 the app grid; in the
     * title row, child 0 is the title text, child 1 the drag handle and child 2 the menu button.
     */
    private RecyclerView grid(int box) {
        return (RecyclerView) ((LinearLayout) boxes().getChildAt(box)).getChildAt(1);
    }

    private String title(int box) {
        ViewGroup titleRow = (ViewGroup) ((LinearLayout) boxes().getChildAt(box)).getChildAt(0);
        return ((TextView) titleRow.getChildAt(0)).getText().toString();
    }

    /**
     * Reads only the grid's laid-out children, so it reports what is on screen; the
     * predefined-category test uses the adapter count instead.
     */
    private static List<String> labels(RecyclerView grid) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.text1)).getText().toString());
        return labels;
    }

    /** Taps the popup entry with this text (QuickAction menus). */
    private static void tapPopup(String text) {
        // Uses the most recent popup window and clicks every row whose text matches exactly.
        ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < rows.getChildCount(); i++)
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(text))
                rows.getChildAt(i).performClick();
        idleFor(100);
    }

    /** Opens the box's ⋮ menu and taps an entry. */
    private void boxMenu(int box, int entry) {
        ViewGroup titleRow = (ViewGroup) ((LinearLayout) boxes().getChildAt(box)).getChildAt(0);
        titleRow.getChildAt(2).performClick();
        tapPopup(context.getString(entry));
    }

    private <T extends Activity> T startedActivity(Class<T> type) {
        Intent intent;
        do {
            // getNextStartedActivity removes intents in start order, so intents for other classes
            // are dropped until the wanted one; the wanted activity must have been started, or the
            // loop runs out of intents.
            intent = shadowOf(main.get()).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        // The app list loads on an AsyncTask: run it inline.
        ShadowPausedAsyncTask.overrideExecutor(r -> r.run());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idleFor(100);
        return activity;
    }

    /** Taps the cell of the app with this label in a CreateCategory/EditCategoriesBox grid. */
    private static void tapApp(Activity activity, String label) {
        RecyclerView grid = activity.findViewById(R.id.all_apps_recyler);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (((TextView) cell.findViewById(R.id.text1)).getText().toString().equals(label))
                cell.findViewById(R.id.mainlay).performClick();
        }
        idleFor(150);
    }

    /** Back on the launcher: the page rebuilds on resume. */
    private void backToLauncher() {
        main.pause().resume();
        idleFor(100);
    }

    @Test
    public void pageShowsStoredBoxesAtStart() {
        assertEquals(1, boxes().getChildCount());
        assertEquals("Work", title(0));
        assertEquals(Arrays.asList("Alpha Mail", "Beta Camera"), labels(grid(0)));
        // A tap on an app launches it.
        grid(0).getChildAt(1).performClick();
        Intent launched = shadowOf(main.get()).getNextStartedActivity();
        // grid(0).getChildAt(1) is "Beta Camera" by the asserts above; other started intents are
        // skipped until one for its package appears.
        while (!launched.getComponent().getPackageName().equals("com.example.beta"))
            launched = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("com.example.beta.MainActivity", launched.getComponent().getClassName());
    }

    @Test
    public void createCategoryRefusesEmptyOrTakenNameThenShowsNewBox() {
        page.getView().findViewById(R.id.getAllCats).performClick();
        tapPopup(context.getString(R.string.create_your_own));
        CreateCategory create = startedActivity(CreateCategory.class);
        tapApp(create, "Alpha Mail");
        tapApp(create, "Gamma Music");
        create.findViewById(R.id.add_button).performClick();

        // The first save comes with the name field never filled in, and the test expects it to be
        // refused.
        create.findViewById(R.id.save_button).performClick();
        idleFor(300);
        assertFalse(create.isFinishing());
        assertEquals(list("Work"), arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS));
        // A name already taken is refused too, and that box keeps its apps.
        List<String> workApps = arrayHelper.getArray("Work");
        ((EditText) create.findViewById(R.id.edittext)).setText("Work");
        create.findViewById(R.id.save_button).performClick();
        idleFor(300);
        assertFalse(create.isFinishing());
        assertEquals(list("Work"), arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS));
        assertEquals(workApps, arrayHelper.getArray("Work"));

        ((EditText) create.findViewById(R.id.edittext)).setText("Fun");
        create.findViewById(R.id.save_button).performClick();
        idleFor(300);
        assertTrue(create.isFinishing());
        backToLauncher();
        assertEquals(2, boxes().getChildCount());
        assertEquals("Fun", title(1));
        assertEquals(Arrays.asList("Alpha Mail", "Gamma Music"), labels(grid(1)));
    }

    @Test
    public void addAppsToBoxThroughItsMenu() {
        // A second box from the dialog, then Work dragged by its handle below it.
        page.getView().findViewById(R.id.getAllCats).performClick();
        // The path content → child 0 → child 0 reaches the rows of the choose-categories dialog;
        // tapping row 0 adds a second box, which the last test shows to be the social category.
        tapPopup(context.getString(R.string.choose_categories));
        ((ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        idleFor(100);
        View handle = ((ViewGroup) ((LinearLayout) boxes().getChildAt(0)).getChildAt(0)).getChildAt(1);
        // The handle must travel past both boxes: with boxes 300 px high, dy is 600 and the five
        // moves go to 120, 240, 360, 480 and 600.
        float dy = boxes().getChildAt(0).getHeight() + boxes().getChildAt(1).getHeight();
        long t = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int i = 1; i <= 5; i++) {
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 0, dy * i / 5, 0));
            idleFor(20);
        }
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 0, dy, 0));
        idleFor(300);
        assertEquals("Work", title(1));

        // Box 1 is now Work after the drag.
        boxMenu(1, R.string.add_apps);
        EditCategoriesBox edit = startedActivity(EditCategoriesBox.class);
        tapApp(edit, "Gamma Music");
        // The test expects Back both to close the editor and to keep the app tapped there, added
        // after Work's two apps.
        edit.onBackPressed();
        idleFor(400);
        assertTrue(edit.isFinishing());
        backToLauncher();
        assertEquals(Arrays.asList("Alpha Mail", "Beta Camera", "Gamma Music"), labels(grid(1)));
    }

    @Test
    public void dragReordersAppsAndStoresOrder() {
        RecyclerView grid = grid(0);
        View first = grid.getChildAt(0);
        float y = first.getTop() + first.getHeight() / 2f;
        float x1 = first.getLeft() + first.getWidth() / 2f;
        // Moves right by 1.3 cell widths so the drop lands past the second cell: with 200 px
        // cells, x2 is x1 + 260.
        float x2 = x1 + first.getWidth() * 1.3f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
        // The only wait between DOWN and the first MOVE, so the drag starts from the long press;
        // the moves then reach x2 in five steps.
        idleFor(1000); // long press starts the drag
        for (int i = 1; i <= 5; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + i * 20, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y, 0));
            idleFor(20);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x2, y, 0));
        idleFor(500);
        assertEquals(list("com.example.beta", "com.example.alpha"), arrayHelper.getArray("Work"));
        assertEquals(Arrays.asList("Beta Camera", "Alpha Mail"), labels(grid));
    }

    @Test
    public void removeModeRemovesTappedAppAndBackLeavesIt() {
        boxMenu(0, R.string.remove_apps);
        // Remove mode shows the remove icon on each cell, and a tap then removes that app from
        // both the grid and the saved array.
        assertEquals(View.VISIBLE, grid(0).getChildAt(0).findViewById(R.id.remove_icon).getVisibility());
        grid(0).getChildAt(0).performClick();
        idleFor(100);
        assertEquals(list("com.example.beta"), arrayHelper.getArray("Work"));
        assertEquals(Arrays.asList("Beta Camera"), labels(grid(0)));

        // Back leaves remove mode, so the same tap afterwards launches instead and the saved array
        // stays unchanged.
        main.get().onBackPressed();
        idleFor(100);
        assertFalse(Constants.CAT_REMOVE_ACTIVE);
        assertEquals(View.GONE, grid(0).getChildAt(0).findViewById(R.id.remove_icon).getVisibility());
        // Out of remove mode a tap launches instead of removing.
        grid(0).getChildAt(0).performClick();
        assertEquals(list("com.example.beta"), arrayHelper.getArray("Work"));

        // Removing the last box leaves no box and shows the click_add view.
        boxMenu(0, R.string.remove_category);
        assertEquals(0, boxes().getChildCount());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.click_add).getVisibility());
    }

    @Test
    public void predefinedCategoryFromDialogStartsEmpty() {
        // Stored under the social key before that category is added; the test expects the new box
        // to show none of it.
        arrayHelper.saveArray(Constants.FIREBASE_SOCIAL_APPS, list("com.example.alpha"));
        page.getView().findViewById(R.id.getAllCats).performClick();
        tapPopup(context.getString(R.string.choose_categories));
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
                .getChildAt(0);
        rows = (ViewGroup) rows.getChildAt(0);
        // The dialog offers 16 categories at first; once social is added it offers 15, since added
        // keys are left out.
        assertEquals(16, rows.getChildCount());
        rows.getChildAt(0).performClick();
        idleFor(100);
        // The chosen category's key is appended after "Work" in the list of added boxes.
        assertEquals(list("Work", Constants.FIREBASE_SOCIAL_APPS), arrayHelper.getArray(Constants.FIREBASE_ADDED_FRAGMENTS));
        assertEquals(2, boxes().getChildCount());
        assertEquals(context.getString(R.string.category_social), title(1));
        assertEquals(0, grid(1).getAdapter().getItemCount());

        // An added category is no longer offered.
        page.getView().findViewById(R.id.getAllCats).performClick();
        tapPopup(context.getString(R.string.choose_categories));
        rows = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        assertEquals(15, rows.getChildCount());
    }
}
