/*
 * Binds each saved account to a two-line platform row: the first line shows the profile name, or
 * the username when there is none, and the second line always shows the username. Each bind
 * attaches a new ModeClickListener that carries that row's RecentUser, so a recycled row signs in
 * with the account it now shows.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.GetterSetter.RecentUser;

import java.util.List;

/** Saved accounts on AllUsersListActivity; a click signs in with the row (ModeClickListener 13). */
public final class RecentUserAdapter extends RecyclerView.Adapter<RecentUserAdapter.Row> {
    public final Object host;
    public final List<RecentUser> users;

    public RecentUserAdapter(Object host, List<RecentUser> users) {
        this.host = host;
        this.users = users;
    }

    @Override
    public final Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public final void onBindViewHolder(Row row, int position) {
        RecentUser user = users.get(position);
        String profile = user.getProfileName();
        // A null or empty profile name falls back to the username; profile "" with username "bob"
        // shows "bob" on both lines.
        row.title.setText(profile == null || profile.isEmpty() ? user.getUsername() : profile);
        row.subtitle.setText(user.getUsername());
        // A focusable row can take key focus, for example from a D-pad.
        row.itemView.setFocusable(true);
        row.itemView.setOnClickListener(new ModeClickListener(13, this, user));
    }

    @Override
    public final int getItemCount() {
        return users.size();
    }

    public static final class Row extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView subtitle;

        public Row(View itemView) {
            super(itemView);
            // text1 and text2 are the two TextViews of simple_list_item_2.
            title = itemView.findViewById(android.R.id.text1);
            subtitle = itemView.findViewById(android.R.id.text2);
        }
    }
}
