/*
 * Start's one test sets system properties, then registers Picasso's provider before building
 * HomeActivity, so the first requests and image loads see both. It then advances the main looper
 * in 20 ms steps while real time passes, until the home list has rows. Finally it walks the
 * visible view tree and renders the decor view into a bitmap; NATIVE graphics mode is what makes
 * that drawing produce real pixels.
 */
package com.mitevel.media;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitevel.media.services.repository.Https;
import com.mitevel.media.view.ui.HomeActivity;
import com.mitevel.media.view.ui.fragments.Registration;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import site.SiteServer;

/**
 * The app's start on this machine (mvn -Pstart test): starts the site replacement, points the app
 * and its site account at it, launches HomeActivity under Robolectric, prints the home screen's texts and writes it to
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port. The property is set before the activity is
        // built, so requests made during setup already go to this server.
        System.setProperty(Https.SERVER, "http://localhost:" + SiteServer.start(0).port());
        System.setProperty(Registration.API_USERNAME, "YOUR_API_USERNAME");
        System.setProperty(Registration.API_PASSWORD, "YOUR_API_PASSWORD");
        // Picasso takes its context from this content provider, so the provider is set up by hand
        // before any image loads.
        Robolectric.setupContentProvider(PicassoProvider.class);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvList);
        // The loop runs at least 100 rounds and at most 300. It stops earlier than 300 only once
        // rvList exists and has children. For example, rows appearing at round 40 still give 100
        // rounds (about 2 s); if rows never appear, it stops after about 6 s of sleeping.
        for (int i = 0; i < 300 && (list == null || list.getChildCount() == 0 || i < 100); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // idleFor only advances the main looper's clock; the real sleep gives work on other
            // threads, such as network replies, time to finish and post back.
            Thread.sleep(20);
            // Looked up again each round, since rvList may exist only after a fragment has been
            // attached.
            list = activity.findViewById(R.id.rvList);
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size; a view not yet laid out would have
        // width or height 0, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen written to target/home.png");
    }

    private static void print(View view) {
        // isShown also checks the ancestors, so a hidden group skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped. EditText and Button are TextViews too, so their texts are
        // printed as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
