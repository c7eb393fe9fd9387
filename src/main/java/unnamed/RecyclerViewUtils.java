/*
 * Gives a RecyclerView a vertical LinearLayoutManager and declares that item changes won't change
 * the list's own size.
 */
package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Common set-up for a vertical list. */
public final class RecyclerViewUtils {

    public static void setup(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setHasFixedSize(true);
    }
}
