package launcher.ares.categories.helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import launcher.ares.categories.CategoriesAdapter;

/**
 * Long-press drag inside a category grid, in all four directions; no swipe. Each move is handed
 * to the adapter, which swaps the items and saves the order.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final CategoriesAdapter mAdapter;

    public SimpleItemTouchHelperCallback(CategoriesAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
