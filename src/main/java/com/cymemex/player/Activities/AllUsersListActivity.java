/*
 * Lists the saved accounts from DatabaseHelper in a RecyclerView through RecentUserAdapter, and
 * sends a chosen or new account to the username/password sign-in screen. loginWithUser packs the
 * prefill extras, starts LoginUsernamePasswordActivity and finishes this screen. The add button
 * calls it with nulls and false, which gives an empty form that does not submit.
 */
package com.cymemex.player.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.R;
import com.cymemex.player.utility.BaseActivity;

import unnamed.DatabaseHelper;
import unnamed.RecentUserAdapter;
import unnamed.RetryPlayTask;

/** Start screen when accounts are saved: pick one to sign in, or add another. */
public class AllUsersListActivity extends BaseActivity {
    public View loadingView;
    public View focusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_users_list);
        loadingView = findViewById(R.id.usersLoading);
        RecyclerView list = findViewById(R.id.rv_users);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecentUserAdapter(this, new DatabaseHelper(this).getRecentUsers()));
        focusView = findViewById(R.id.btn_add_user);
        focusView.setOnClickListener(v -> loginWithUser(null, null, false, null));
        // Posted to the button's message queue, the task runs after the view is attached and laid
        // out, not during onCreate.
        focusView.post(new RetryPlayTask(2, this));
    }

    /** Opens sign-in filled with the account; with a password it submits at once. */
    public final void loginWithUser(String profileName, String username, boolean hasPassword, String password) {
        Intent intent = new Intent(this, LoginUsernamePasswordActivity.class);
        intent.putExtra("prefill_profile_name", profileName);
        intent.putExtra("prefill_username", username);
        intent.putExtra("prefill_password", password);
        intent.putExtra("auto_submit", hasPassword);
        startActivity(intent);
        // finish() takes this list off the back stack, so going back from sign-in does not return
        // to it.
        finish();
    }
}
