/*
 * Robolectric tests of HomeActivity's bottom tabs. Each tab test builds the activity through
 * tab(), selects a navigation item and reads rows from the list inside the fragment now shown in
 * nav_host_fragment. Clicks are followed through the intent Robolectric records, and the test
 * starts the next activity itself with that intent. One test points Https.SERVER at a port where
 * requests fail and restores it afterwards. The last test binds YoutubeVideoAdapter directly with
 * a video that has no title.
 */
package com.mitevel.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mitevel.media.services.models.YoutubeModel;
import com.mitevel.media.services.repository.Https;
import com.mitevel.media.view.adapter.YoutubeVideoAdapter;
import com.mitevel.media.view.ui.HomeActivity;
import com.mitevel.media.view.ui.OtherActivity;
import com.mitevel.media.view.ui.YoutubeVideAvtivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class TabsTest extends AppTest {

    /**
     * Set by each tab() call, so getNextStartedActivity reads the intents of the activity whose
     * row was clicked; a test must call tab() before using it.
     */
    private HomeActivity activity;

    /** The list of the bottom tab with this item, once HomeActivity switched to it. */
    private RecyclerView tab(int item) {
        // Each call builds a new activity, so no tab state carries over between tests or calls.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        // The tab switch queues its work on the main looper; idling it runs that work, so the
        // fragment and its view exist before the lookup below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // rvList is looked up inside the current fragment's view, so the list found belongs to the
        // selected tab.
        return fragment.getView().findViewById(R.id.rvList);
    }

    @Test
    public void categoriesTabListsCategoriesAndOpensTheirPosts() throws Exception {
        RecyclerView list = tab(R.id.navigation_cat);
        assertEquals("देश और दूनिया", text(row(list, 1), R.id.tvName));
        assertEquals("Technology", text(row(list, 6), R.id.tvName));
        // Robolectric records the started intent instead of launching it, so the next lines read
        // it and start OtherActivity with it by hand.
        row(list, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("FeedsFrag", next.getStringExtra("page"));
        RecyclerView posts = start(OtherActivity.class, next).findViewById(R.id.rvList);
        // The posts arrive after the activity starts, so the test waits until the adapter holds
        // all six before reading row 0.
        await(() -> posts.getAdapter().getItemCount() == 6);
        assertEquals("G20 बैठक में भारत ने जलवायु वित्त पर जोर दिया", text(row(posts, 0), R.id.tvTitel));
    }

    @Test
    public void notificationsTabListsLatestPostsInShortLayout() throws Exception {
        View first = row(tab(R.id.navigation_notifications), 0);
        assertEquals("G20 बैठक में भारत ने जलवायु वित्त पर जोर दिया", text(first, R.id.tvTitel));
        // The time column must show only the date part of the post's date.
        assertEquals("2026-07-14", text(first, R.id.tvTime));
        assertTrue(first.findViewById(R.id.tvDesc).getVisibility() == View.VISIBLE);
    }

    @Test
    public void videosTabListsChannelVideosAndPlaysOne() throws Exception {
        RecyclerView list = tab(R.id.navigation_youtube);
        // Videos load after the tab opens; the wait ends once the adapter holds four items.
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("G20 बैठक: भारत का जलवायु एजेंडा", text(row(list, 0), R.id.tvTitel));
        row(list, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The clicked row's video id travels to the player screen as the "VideoId" extra.
        assertEquals("m9TqL4wZr8E", next.getStringExtra("VideoId"));
        // Logs are cleared so the check below sees only what the new YoutubeVideAvtivity asked its
        // player to do.
        ShadowLog.clear();
        Robolectric.buildActivity(YoutubeVideAvtivity.class, next).setup();
        assertTrue(ShadowLog.getLogsForTag("YouTubePlayer").stream().anyMatch(l -> l.msg.equals("loadVideo m9TqL4wZr8E")));
    }

    @Test
    public void videosTabToastsAFailedRequest() throws Exception {
        // The current address is kept and put back in finally, so later tests in the same JVM
        // still reach the working server even if this one fails.
        String server = System.getProperty(Https.SERVER);
        // Port 1 on localhost is used so that the request fails to connect.
        System.setProperty(Https.SERVER, "http://localhost:1");
        try {
            RecyclerView list = tab(R.id.navigation_youtube);
            // A failed request must surface as a toast and leave the adapter empty.
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(0, list.getAdapter().getItemCount());
        } finally {
            System.setProperty(Https.SERVER, server);
        }
    }

    @Test
    public void aVideoWithoutTitleHidesItAndSpeaksNothing() throws Exception {
        // The snippet has no title and empty thumbnails, so binding must cope with both being
        // absent.
        YoutubeModel video = new ObjectMapper().readValue("{\"id\":{\"videoId\":\"v1\"},\"snippet\":{\"thumbnails\":{}}}", YoutubeModel.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        YoutubeVideoAdapter adapter = new YoutubeVideoAdapter(home, new ArrayList<>(List.of(video)), id -> { });
        // A FrameLayout serves only as the parent for inflation; view type 0 is passed.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(home), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tvTitel).getVisibility());
        // No assertion follows: the test passes only if clicking the speak icon of an untitled row
        // throws nothing.
        holder.itemView.findViewById(R.id.ivSpeak).performClick();
    }
}
