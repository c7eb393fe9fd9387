package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.Activities.MovieStreamActivity;
import com.cymemex.player.GetterSetter.MovieCategoryGetterSetter;

import java.util.List;

/** Category list of the movie screen: a click shows the category, a long click offers to refresh it. */
public class MovieCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public MovieStreamActivity activity;
    public final List categories;

    public MovieCategoryAdapter(MovieStreamActivity activity, List categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public final int getItemCount() {
        return categories.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MovieCategoryGetterSetter category = (MovieCategoryGetterSetter) categories.get(position);
        ((TextView) holder.itemView).setText(category.getCategory_name().toString());
        holder.itemView.setOnClickListener(new MovieScreenListener(4, activity, category));
        holder.itemView.setOnLongClickListener(new MovieScreenListener(5, this, category));
    }
}
