/*
 * Robolectric tests of the home screen and of feed lists shown through OtherActivity, run against
 * the test server's seeded posts. They cover the category tabs and first row, bottom-navigation
 * switching, and the profile menu item. They also cover relabelling of cached categories, loading
 * the next page on scroll, and sharing a card and opening it in FeedDetails. The rest cover the
 * signed-in author filter, binding a card with no media, and keeping a single fragment across
 * recreation.
 */
package com.mitevel.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mitevel.media.services.models.Categories;
import com.mitevel.media.services.models.FeedModel;
import com.mitevel.media.view.adapter.FeedAdapter;
import com.mitevel.media.view.ui.FeedDetails;
import com.mitevel.media.view.ui.HomeActivity;
import com.mitevel.media.view.ui.OtherActivity;
import com.mitevel.media.view.ui.fragments.CategoryFrag;
import com.mitevel.media.view.ui.fragments.NotificationFragment;
import com.mitevel.media.view.ui.fragments.YoutubeFrag;
import com.mitevel.media.viewmodel.HomeViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityTest extends AppTest {

    @Test
    public void startsWithCategoryTabsOfPostsAndSwitchesBottomTabs() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Seven tabs: the home entry plus the categories sent by the server.
        await(() -> tabs.getTabCount() == 7);
        assertEquals("होम", tabs.getTabAt(0).getText());
        assertEquals("देश और दूनिया", tabs.getTabAt(1).getText());
        assertEquals("Sports", tabs.getTabAt(2).getText());
        assertEquals("पबलिक पोस्ट", tabs.getTabAt(3).getText());
        RecyclerView list = activity.findViewById(R.id.rvList);
        // row() waits until the first page arrives and the row is bound before its title, author
        // and date are read.
        assertEquals("G20 बैठक में भारत ने जलवायु वित्त पर जोर दिया", text(row(list, 0), R.id.tvTitel));
        assertEquals("Asha Verma", text(row(list, 0), R.id.tvName));
        assertEquals("2026-07-14", text(row(list, 0), R.id.tvDate));

        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        // The menu ids and the expected fragment classes are paired by index.
        int[] items = {R.id.navigation_cat, R.id.navigation_youtube, R.id.navigation_notifications};
        Class<?>[] shown = {CategoryFrag.class, YoutubeFrag.class, NotificationFragment.class};
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            // Idling the main looper lets the fragment transaction commit before the container is
            // queried.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            assertEquals(shown[i], fragment.getClass());
        }
        shadowOf(activity).clickMenuItem(R.id.action_profile);
        // The profile item opens OtherActivity with page "ProfileFragment".
        assertEquals("ProfileFragment", shadowOf(activity).getNextStartedActivity().getStringExtra("page"));
    }

    @Test
    public void cachedCategoriesAreRelabelledWithHomeFirst() throws Exception {
        // A cached JSON of two categories is enough; getValue() is read straight away, so the
        // cached list must be available without any network wait.
        preferences().setCategories("[{\"id\":9,\"name\":\"uncategorised\"},{\"id\":4,\"name\":\"NATIONAL\"}]");
        List<Categories> categories = new HomeViewModel().getAllCategories().getValue();
        // Three entries come out of two: a home entry with id "" is put first, and both cached
        // names are replaced by display labels.
        assertEquals(3, categories.size());
        assertEquals("होम", categories.get(0).getName());
        assertEquals("", categories.get(0).getId());
        assertEquals("पबलिक पोस्ट", categories.get(1).getName());
        assertEquals("देश और दूनिया", categories.get(2).getName());
    }

    @Test
    public void scrollingToTheEndAddsTheNextPage() throws Exception {
        // An empty param lists posts from all categories.
        RecyclerView list = other("FeedsFrag", "").findViewById(R.id.rvList);
        // A page holds 10 posts; scrolling far past the end asks for page 2, whose 4 posts bring
        // the count to 14.
        await(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 14);
        // Row 10 is the first post of the second page.
        assertEquals("दिल्ली में भारी बारिश, कई इलाकों में जलभराव", text(row(list, 10), R.id.tvTitel));
    }

    @Test
    public void aCardOpensTheWholePostInDetails() throws Exception {
        // Param "2" picks a category, whose name "News" becomes the screen title.
        OtherActivity activity = other("FeedsFrag", "2");
        assertEquals("News", text(activity.findViewById(R.id.container), R.id.tvTitle));
        View card = row(activity.findViewById(R.id.rvList), 0);
        card.findViewById(R.id.ivShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share text begins with the post's short address on the test server, built from its id
        // 214.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(System.getProperty("mitevel.server") + "/?p=214"));
        card.findViewById(R.id.layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedDetails.class.getName(), next.getComponent().getClassName());
        // Writing the intent to a Parcel and reading it back checks that its extras survive
        // parcelling, as they do when the system delivers an intent.
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        FeedDetails details = start(FeedDetails.class, Intent.CREATOR.createFromParcel(parcel));
        assertEquals("G20 बैठक में भारत ने जलवायु वित्त पर जोर दिया", text(details.getWindow().getDecorView(), R.id.tvTitle));
        // The body is loaded through loadDataWithBaseURL, so the check reads the HTML data passed
        // to it.
        assertTrue(shadowOf((android.webkit.WebView) details.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("विकासशील देशों की मांग"));
        RecyclerView latest = details.findViewById(R.id.rvList);
        // FeedDetails also lists the latest posts, with the same post first.
        assertEquals("G20 बैठक में भारत ने जलवायु वित्त पर जोर दिया", text(row(latest, 0), R.id.tvTitel));
    }

    @Test
    public void myPostListsOnlyTheSignedInAuthorsPosts() throws Exception {
        signIn();
        // The extra "my"="yes" limits the list to the signed-in user's posts, and the seed gives
        // that user 5.
        OtherActivity activity = start(OtherActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OtherActivity.class)
                .putExtra("page", "FeedsFrag").putExtra("param", "").putExtra("my", "yes"));
        RecyclerView list = activity.findViewById(R.id.rvList);
        await(() -> list.getAdapter().getItemCount() == 5);
        for (int i = 0; i < 5; i++) {
            assertEquals("Asha Verma", text(row(list, i), R.id.tvName));
        }
    }

    @Test
    public void aRecycledCardWithoutMediaShowsThePlaceholderAndOpens() throws Exception {
        // An empty title object and an empty wp_featuredmedia array exercise the card's
        // missing-title and missing-media paths.
        FeedModel post = new ObjectMapper().readValue("{\"date\":\"2026-07-15T09:00:00\",\"title\":{},\"content\":{\"rendered\":\"c\"},"
                + "\"_embedded\":{\"author\":[{\"name\":\"Asha Verma\"}],\"wp_featuredmedia\":[]}}", FeedModel.class);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FeedAdapter adapter = new FeedAdapter(activity, new ArrayList<>(List.of(post)), "");
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        ImageView image = holder.itemView.findViewById(R.id.ivImage);
        // A red drawable stands in for an image left over from an earlier row; binding must
        // replace it.
        image.setImageDrawable(new ColorDrawable(0xFFFF0000));
        adapter.onBindViewHolder(holder, 0);
        assertEquals(R.drawable.news_icon, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Tapping speak on a post with no title must not throw before the card is tapped.
        holder.itemView.findViewById(R.id.ivSpeak).performClick();
        holder.itemView.findViewById(R.id.layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedDetails.class.getName(), next.getComponent().getClassName());
        // With no media, no "image" extra is sent.
        assertEquals(null, next.getStringExtra("image"));
    }

    @Test
    public void recreatedScreensKeepOneFragment() {
        // recreate() rebuilds the activity from saved state, and one fragment afterwards shows
        // that restoring does not add a second copy.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().recreate().get();
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());
        OtherActivity profile = Robolectric.buildActivity(OtherActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                OtherActivity.class).putExtra("page", "ProfileFragment")).setup().recreate().get();
        assertEquals(1, profile.getSupportFragmentManager().getFragments().size());
    }
}
