/*
 * Follows a saved account through sign-in and back. The first sign-in on the form saves the
 * account, after which resolveStartIntent points to the saved-accounts list and the form shows a
 * count badge. Tapping the list's row signs in again. The panel is opened in try-with-resources,
 * so it closes even when an assertion fails.
 */
package com.cymemex.player.Activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cymemex.player.AppFlow;
import com.cymemex.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import panel.PanelServer;

/** Saved accounts (issue 3, job 4): listed after a sign-in, counted on the form, one tap signs in again. */
@RunWith(RobolectricTestRunner.class)
public class SavedAccountsTest {
    @Test
    public void savedAccountSignsInAgain() throws Exception {
        try (PanelServer panel = AppFlow.startPanel()) {
            AppFlow.context().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                    .putString("base_url", panel.baseUrl()).commit();
            LoginUsernamePasswordActivity first = LoginTest.form();
            // With no saved accounts yet, the saved-accounts button is hidden.
            assertEquals(View.GONE, first.savedUsersButton.getVisibility());
            first.usernameInput.setText("alice");
            first.passwordInput.setText("secret1");
            first.findViewById(R.id.rl_bt_submit).performClick();
            LoginTest.assertSignedIn(first, "alice");

            // The start screen is now the list; the form's badge counts the saved account.
            assertEquals(AllUsersListActivity.class.getName(),
                    LoginUsernamePasswordActivity.resolveStartIntent(first).getComponent().getClassName());
            // A fresh form reads the saved accounts, so the badge reflects the sign-in above.
            LoginUsernamePasswordActivity form = LoginTest.form();
            assertEquals(View.VISIBLE, form.savedUsersButton.getVisibility());
            assertEquals("1", form.savedUsersCountText.getText().toString());
            form.savedUsersButton.performClick();
            AllUsersListActivity list = (AllUsersListActivity) AppFlow.next(form);
            RecyclerView rows = list.findViewById(R.id.rv_users);
            AppFlow.idleUntil(() -> rows.getChildCount() == 1);
            rows.getChildAt(0).performClick();
            // The tap first shows the loading view; the form opened next has the saved username
            // filled in and signs in.
            assertEquals(View.VISIBLE, list.loadingView.getVisibility());

            LoginUsernamePasswordActivity again = (LoginUsernamePasswordActivity) AppFlow.next(list);
            assertEquals("alice", again.usernameInput.getText().toString());
            LoginTest.assertSignedIn(again, "alice");
        }
    }
}
