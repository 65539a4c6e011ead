/*
 * Robolectric tests that sign in a member, switch the main screen's bottom tabs to the contacts or
 * messages list, and check the rows those lists show. tab opens MainActivity, clicks a tab by
 * position and returns the matching fragment once it is visible. rows then waits until that
 * fragment's list has an exact item count and at least one laid-out child. column reads one text
 * view per row by binding a fresh view holder through the adapter, so rows below the visible area
 * are read too. centre samples the middle pixel of a laid-out row's avatar so images can be
 * compared by one colour value.
 */
package com.pelvabex;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chef.com.lib.framework.widget.autorefresh.LRecyclerView;

import com.pelvabex.common.ui.MainActivity;
import com.pelvabex.contact.ContactFragment;
import com.pelvabex.message.NewMessageFrament;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ContactsMessagesTest extends AppTest {

    /** Opens the main screen and clicks the bottom tab; returns the fragment it shows. */
    private static Fragment tab(int index, Class<? extends Fragment> cls) {
        MainActivity main = open(MainActivity.class);
        // The tab layout's first child is the strip whose children are the tab views, so index is
        // the tab's position counted from zero.
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0);
        bar.getChildAt(index).performClick();
        // Returns the first fragment of the requested class; if none is attached, the
        // AssertionError below fails the test.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                // The click may apply its show/hide transaction later, so the fragment is returned
                // only after it stops being hidden.
                waitFor(() -> !f.isHidden());
                return f;
            }
        }
        throw new AssertionError("no " + cls);
    }

    private static RecyclerView rows(Fragment f, int count) {
        View list = f.getView().findViewById(R.id.recycler_view);
        // LRecyclerView wraps an inner RecyclerView that holds the adapter; any other view with
        // this id is cast directly.
        RecyclerView rv = list instanceof LRecyclerView ? ((LRecyclerView) list).getRecyclerView() : (RecyclerView) list;
        // The count must match exactly, and the child check makes sure rows are laid out, which
        // centre needs because it reads rv.getChildAt.
        waitFor(() -> rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0);
        return rv;
    }

    /** The text each row shows in the view id, bound through the list's own adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> column(RecyclerView rv, int id) {
        RecyclerView.Adapter a = rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Each row gets a holder built for its own view type, so lists that mix row layouts
            // are still read correctly.
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(((TextView) h.itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void contactsTabShowsTheMembersContacts() {
        signInMember();
        RecyclerView rv = rows(tab(1, ContactFragment.class), 2);
        // The order of names is part of the check, so a list that is sorted differently fails even
        // when it has the same contacts.
        assertEquals(Arrays.asList("王建国", "张社工"), column(rv, R.id.tv_name));
    }

    @Test
    public void messagesTabShowsTheMembersMessagesNewestFirst() {
        signInMember();
        RecyclerView rv = rows(tab(2, NewMessageFrament.class), 4);
        assertEquals(Arrays.asList("活动提醒", "学习通知", "报到提醒", "审核结果"), column(rv, R.id.tv_title));
        assertEquals("您报名的社区清洁志愿活动即将开始。", column(rv, R.id.tv_content).get(0));
        // The expected time is built from YearMonth.now(), so the first message is expected on day
        // 05 of the current month at 10:00 whenever the test runs.
        assertEquals(YearMonth.now() + "-05 10:00", column(rv, R.id.tv_time).get(0));
    }

    @Test
    public void contactWithoutHeadImageKeepsTheDefaultAvatar() {
        signInMember();
        RecyclerView rv = rows(tab(1, ContactFragment.class), 2);
        Bitmap avatar = BitmapFactory.decodeResource(rv.getResources(), R.drawable.ease_default_avatar);
        // The centre pixel of the default avatar serves as a fingerprint for telling the
        // placeholder apart from a loaded image.
        int avatarCentre = avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2);
        // c01's head image, fetched from the server, replaces the placeholder; c02 (no head image) keeps the default
        waitFor(() -> centre(rv, 0) != avatarCentre);
        // Row 1 must still match the placeholder pixel after row 0 has changed, so a late load
        // into row 1 would be caught here.
        assertEquals(avatarCentre, centre(rv, 1));
    }

    @Test
    public void messagesListEndsAfterTheLastPageAndShowsTheEmptyText() {
        // Member 1005 has no messages, so the list shows its empty view and hides the inner
        // RecyclerView instead of showing rows.
        signIn("1005", 1, "361121", "3611", "36"); // no messages
        LRecyclerView none = (LRecyclerView) tab(2, NewMessageFrament.class).getView().findViewById(R.id.recycler_view);
        waitFor(() -> none.getEmptyView().getVisibility() == View.VISIBLE);
        assertEquals("消息暂无数据", none.getEmptyView().getText().toString());
        assertEquals(View.GONE, none.getRecyclerView().getVisibility());

        // Member 1003 has 11 messages, so the first page fills 10 rows and one message is left for
        // page 2.
        signIn("1003", 1, "361102", "3611", "36"); // 11 messages: a full page and one more
        RecyclerView rv = rows(tab(2, NewMessageFrament.class), 10);
        List<String> all = new ArrayList<>();
        // Titles run from 通知11 down to 通知1, which matches the newest-first order.
        for (int i = 11; i >= 1; i--) all.add("通知" + i);
        assertEquals(all.subList(0, 10), column(rv, R.id.tv_title));
        rv.scrollBy(0, 100000); // scrolling to the end asks for page 2
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        rv.scrollBy(0, 100000); // past the last page nothing more is asked for
        // Runs the main looper once, so any extra page request caused by the second scroll would
        // already have changed the list before the check below.
        waitFor(() -> true);
        assertEquals(all, column(rv, R.id.tv_title));
    }

    private static int centre(RecyclerView rv, int row) {
        // The row's icon must hold a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        Bitmap b = ((BitmapDrawable) ((ImageView) rv.getChildAt(row).findViewById(R.id.iv_person_icon)).getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
