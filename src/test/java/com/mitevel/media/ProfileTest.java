/*
 * Robolectric tests of sign-in, the profile list and registration against the test server. They
 * check that signing in closes LoginFrag, stores the user id, and shows the signed-in rows and
 * user details, and that logging out brings back the signed-out rows. They also check that a wrong
 * password or invalid input is refused. Registration is checked field by field, then against
 * server errors and a duplicate user, and the tests also cover the page, rate and share rows.
 */
package com.mitevel.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mitevel.media.view.ui.OtherActivity;
import com.mitevel.media.view.ui.fragments.Registration;
import com.mitevel.media.viewmodel.LoginViewModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ProfileTest extends AppTest {

    /**
     * row() scrolls to each position and waits for it to be bound, so rows that are off screen are
     * still read.
     */
    private static List<String> rows(RecyclerView list) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(list, i), R.id.tvTitle));
        }
        return titles;
    }

    private static void type(OtherActivity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** LoginFrag with the reporter's email and this password, its button tapped. */
    private static OtherActivity login(String password) {
        // No param is needed to open the login page.
        OtherActivity login = other("LoginFrag", null);
        type(login, R.id.etEmail, "reporter@dailyfeed.example");
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void signInShowsTheUserAndLogOutReturnsTheSignedOutRows() throws Exception {
        OtherActivity login = login("reporter123");
        // LoginFrag closes only once the stored status says signed in, so finishing means the
        // login succeeded.
        await(login::isFinishing);
        assertEquals("Login Successfully", ShadowToast.getTextOfLatestToast());
        // The user id from the server's login reply is stored as "2".
        assertEquals("2", preferences().getUserId());

        OtherActivity profile = other("ProfileFragment", null);
        RecyclerView list = profile.findViewById(R.id.rvList);
        // Signed in, there are seven rows, with LogOut last at index 6.
        assertEquals(List.of("My Post", "Post Report", "About Us", "Terms And Conditions", "Rate Us", "Share App", "LogOut"), rows(list));
        assertEquals("Asha Verma", text(profile.findViewById(R.id.container), R.id.tvName));
        assertEquals("contributor", text(profile.findViewById(R.id.container), R.id.tvRoles));
        // Logging out rebuilds the same list in place with the six signed-out rows.
        row(list, 6).findViewById(R.id.tvTitle).performClick();
        assertEquals(List.of("Login", "Registration", "About Us", "Terms And Conditions", "Rate Us", "Share App"), rows(list));
        assertFalse(preferences().getLoginStatus());
    }

    @Test
    public void wrongPasswordOrBadInputIsRefused() throws Exception {
        OtherActivity login = login("wrong");
        // The failure message arrives asynchronously, so the test waits for any toast.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("incorrect"));
        assertFalse(preferences().getLoginStatus());
        // A failed login leaves the screen open.
        assertFalse(login.isFinishing());

        LoginViewModel model = new LoginViewModel();
        // An empty email, an email without '@' and an empty password are each rejected.
        assertFalse(model.isEmailAndPasswordValid("", "secret"));
        assertFalse(model.isEmailAndPasswordValid("reporter", "secret"));
        assertFalse(model.isEmailAndPasswordValid("reporter@dailyfeed.example", ""));
    }

    private static OtherActivity register(String name, String mobile, String email, String password) {
        OtherActivity activity = other("Registration", null);
        type(activity, R.id.etName, name);
        // The etUserName field takes the mobile number: "98765" is refused and a ten-digit number
        // is accepted.
        type(activity, R.id.etUserName, mobile);
        type(activity, R.id.etEmail, email);
        type(activity, R.id.etPassword, password);
        activity.findViewById(R.id.btnServerRegistration).performClick();
        return activity;
    }

    @Test
    public void registrationChecksEachFieldThenCreatesTheUserOnce() throws Exception {
        // Each bad case is refused at once, and the toast names the field that failed; the four
        // cases fail the name, the mobile number, the email and the password in turn.
        register("", "9876543210", "new@example.com", "pw");
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        register("Neha", "98765", "new@example.com", "pw");
        assertEquals("Please Enter Mobile No", ShadowToast.getTextOfLatestToast());
        register("Neha", "9876543210", "", "pw");
        assertEquals("Please Enter Email", ShadowToast.getTextOfLatestToast());
        register("Neha", "9876543210", "new@example.com", "");
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());

        // Without the API username property, the server refuses the request, and its "Unknown
        // username" message is shown as a toast; the property is restored straight after.
        System.clearProperty(Registration.API_USERNAME);
        register("Neha", "9876543210", "neha@example.com", "neha-pw");
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("Unknown username"));
        System.setProperty(Registration.API_USERNAME, "YOUR_API_USERNAME");

        OtherActivity activity = register("Neha", "9876543210", "neha@example.com", "neha-pw");
        // The exact toast text, spelling included, must match the app's success message.
        await(() -> "User Registered Sccessfully".equals(ShadowToast.getTextOfLatestToast()));
        // After registering, the app opens LoginFrag.
        assertEquals("LoginFrag", shadowOf(activity).getNextStartedActivity().getStringExtra("page"));
        // The new account can sign in with the password it registered with.
        new LoginViewModel().login("neha@example.com", "neha-pw");
        await(() -> preferences().getLoginStatus());

        // The reset keeps the next wait from being met by an earlier toast.
        ShadowToast.reset();
        // The same name and mobile number with a different email is refused by the server as an
        // existing username.
        register("Neha", "9876543210", "other@example.com", "pw");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Sorry, that username already exists!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesRateAndShareRows() throws Exception {
        RecyclerView list = other("ProfileFragment", null).findViewById(R.id.rvList);
        OtherActivity profile = (OtherActivity) list.getContext();
        // Signed out, row 2 is "About Us"; the row starts a new OtherActivity, which the test then
        // launches itself.
        row(list, 2).findViewById(R.id.tvTitle).performClick();
        Intent page = shadowOf(profile).getNextStartedActivity();
        OtherActivity about = start(OtherActivity.class, page);
        assertEquals("About Us", text(about.findViewById(R.id.container), R.id.tvTitle));
        String url = shadowOf((android.webkit.WebView) about.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page address is built from the title against the test server.
        assertEquals(System.getProperty("mitevel.server") + "/about-us/", url);

        // With activity checking on, Robolectric fails to start intents that no app handles, so
        // the rate row shows its fallback toast.
        shadowOf(profile.getApplication()).checkActivities(true);
        row(list, 4).findViewById(R.id.tvTitle).performClick();
        assertEquals("unable to find market app", ShadowToast.getTextOfLatestToast());
        shadowOf(profile.getApplication()).checkActivities(false);
        row(list, 5).findViewById(R.id.tvTitle).performClick();
        // The share row wraps its intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(profile).getNextStartedActivity().getAction());
    }
}
