/*
 * Drives the user search from the discover tab against the in-process test backend. The first test
 * logs in, opens the search screen through the tab's search box and types. It checks when the
 * request fires, how the matching row is coloured and which page a tapped row opens. The second
 * test checks that a query nobody matches empties a list that already had rows. Each test tells
 * whether a request went out by reading the backend's recorded calls through searches.
 */
package com.bramelix.yingsi.found;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.core.sp.LoginSp;
import com.bramelix.yingsi.ui.activitys.account.PersonalHomepageDetailsActivity;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.home.UserSearchActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Searching users by name from the discover tab's search box. */
@RunWith(RobolectricTestRunner.class)
public class UserSearchTest {

    /**
     * Counts how often the name-search path appears in the backend's recorded calls. Tests compare
     * counts taken before and after typing, never absolute numbers.
     */
    private static int searches(Backend backend) {
        return Collections.frequency(backend.calls, "user/search/name");
    }

    @Test
    public void searchRunsWhenTypingPausesHighlightsTheMatchAndOpensTheUser() throws Exception {
        Backend backend = TestBackend.get();
        State.User found = backend.state.newUser();
        found.nickName = "PhotoLin";
        // A second user whose name does not contain the query, so a one-row result shows that the
        // search filters.
        backend.state.newUser().nickName = "Traveller";
        // The searcher is a third, unnamed user. The login flag and token are set directly instead
        // of going through the login screen.
        LoginSp.getInstance().setToken(backend.state.newToken(backend.state.newUser()));
        LoginSp.getInstance().setLogin(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_discover).performClick();
        main.getSupportFragmentManager().findFragmentByTag("main_tab_1").getView()
                .findViewById(R.id.found_search_container).performClick();
        // The tap only records the intent. Building the search activity from that intent makes the
        // tested screen the one the app asked for.
        Intent intent = shadowOf(main).getNextStartedActivity();
        UserSearchActivity search = Robolectric.buildActivity(UserSearchActivity.class, intent).setup().get();
        EditText box = search.findViewById(R.id.search_text);
        RecyclerView results = search.findViewById(R.id.recycler_view);
        int before = searches(backend);

        box.setText("pho");
        // Typing is debounced. "pho" is typed, then "photo" 300 ms later, then 300 ms more pass,
        // and still no request has gone out. After 150 ms more, 450 ms after the last edit,
        // exactly one request has run, so the pending "pho" search was dropped when the text
        // changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        box.setText("photo");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(before, searches(backend));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        TestBackend.waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(before + 1, searches(backend));

        // The adapter's data can arrive before the rows are laid out, so the child view is waited
        // for separately.
        TestBackend.waitFor(() -> results.getChildCount() == 1);
        TextView name = results.getChildAt(0).findViewById(R.id.nickname);
        assertEquals("PhotoLin", name.getText().toString());
        Spanned text = (Spanned) name.getText();
        // The query was lowercase, yet the one coloured span covers "Photo". So matching ignores
        // case, and only the matched part of the name is coloured.
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.parseColor("#FFB700"), spans[0].getForegroundColor());
        assertEquals("Photo", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        results.getChildAt(0).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(PersonalHomepageDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The opened profile receives the found user's id under b_key_uid. The 0 is only the
        // default if the extra is missing.
        assertEquals(found.uId, opened.getLongExtra("b_key_uid", 0));
    }

    @Test
    public void aNameNobodyHasShowsNoRows() throws Exception {
        Backend backend = TestBackend.get();
        backend.state.newUser().nickName = "QuietRiver";
        LoginSp.getInstance().setToken(backend.state.newToken(backend.state.newUser()));
        LoginSp.getInstance().setLogin(true);
        UserSearchActivity search = Robolectric.buildActivity(UserSearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.search_text);
        RecyclerView results = search.findViewById(R.id.recycler_view);
        // A first search that finds QuietRiver gives the list one row. The later empty result then
        // proves that rows are cleared, not just never filled.
        box.setText("river");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        TestBackend.waitFor(() -> results.getAdapter().getItemCount() == 1);
        // Counted only after the first search has landed, so the final check isolates the second
        // request.
        int before = searches(backend);

        box.setText("nobody");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));

        TestBackend.waitFor(() -> searches(backend) == before + 1 && results.getAdapter().getItemCount() == 0);
    }
}
