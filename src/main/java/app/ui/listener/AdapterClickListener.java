package app.ui.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The plain choice mode of a list adapter: rows are clicked, never kept chosen. Each bound row is
 * shown unchosen and a changed row is redrawn through its adapter.
 */
public class AdapterClickListener implements ChoiceMode {
    private final RecyclerView.Adapter<?> adapter;

    public AdapterClickListener(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        view.setActivated(false);
    }

    @Override
    public void onRemoved(int count) {
        // The adapters pass the position of the row that changed.
        adapter.notifyItemChanged(count);
    }

    @Override
    public void onSelected(int count) {
        // Nothing stays selected in this mode, so there is no count to show.
    }
}
