package com.mitevel.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.mitevel.media.services.repository.Https;
import com.mitevel.media.utils.PreferenceUtils;
import com.mitevel.media.view.ui.OtherActivity;
import com.mitevel.media.view.ui.fragments.Registration;
import com.mitevel.media.viewmodel.LoginViewModel;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import site.SiteServer;

/**
 * Starts a fresh site replacement for each test class and points the app's requests and its site
 * account at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static SiteServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = SiteServer.start(0);
        System.setProperty(Https.SERVER, "http://localhost:" + server.port());
        System.setProperty(Registration.API_USERNAME, "YOUR_API_USERNAME");
        System.setProperty(Registration.API_PASSWORD, "YOUR_API_PASSWORD");
    }

    /** Robolectric creates content providers only when asked; the device does at start. */
    @Before
    public void createPicassoProvider() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static PreferenceUtils preferences() {
        return new PreferenceUtils(RuntimeEnvironment.getApplication());
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** OtherActivity showing the given page, as the app opens it. */
    protected static OtherActivity other(String page, String param) {
        return start(OtherActivity.class, new Intent(RuntimeEnvironment.getApplication(), OtherActivity.class)
                .putExtra("page", page).putExtra("param", param));
    }

    /** The row at position, once the list has that many rows. */
    protected static View row(RecyclerView list, int position) throws InterruptedException {
        await(() -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Signs the seed's reporter in through LoginViewModel. */
    protected static void signIn() throws InterruptedException {
        new LoginViewModel().login("reporter@dailyfeed.example", "reporter123");
        await(() -> preferences().getLoginStatus());
    }
}
