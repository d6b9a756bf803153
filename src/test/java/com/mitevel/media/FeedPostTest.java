/*
 * Robolectric tests of the report screen, opened through OtherActivity as "FeedPostFrag" against
 * the test server. One test signs in, takes a photo through the camera intent and submits. It then
 * checks that the new post is first in that user's posts, with the photo attached. Other tests
 * check that a blank title is refused, and that denying the camera permission shows a dialog that
 * opens the app's system settings.
 */
package com.mitevel.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;

import com.mitevel.media.services.models.FeedModel;
import com.mitevel.media.view.ui.OtherActivity;
import com.mitevel.media.viewmodel.FeedsViewModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class FeedPostTest extends AppTest {

    /**
     * Fills the title and content fields but does not submit, so each test chooses what happens
     * next.
     */
    private static OtherActivity report(String title, String content) {
        OtherActivity activity = other("FeedPostFrag", "");
        ((EditText) activity.findViewById(R.id.etTitle)).setText(title);
        ((EditText) activity.findViewById(R.id.etContent)).setText(content);
        return activity;
    }

    /** Taps the photo button and the popup's camera row. */
    private static void chooseCamera(OtherActivity activity) {
        activity.findViewById(R.id.btnImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraLayout).performClick();
    }

    @Test
    public void signedInReportWithPhotoIsPosted() throws Exception {
        // The post is made as the signed-in user, whose stored id is "2".
        signIn();
        OtherActivity activity = report("Flooded underpass on Ring Road", "Water is knee deep since morning.");
        // With CAMERA already granted, the tap goes straight to the capture intent instead of
        // asking for permission, unlike the denied-permission test.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chooseCamera(activity);
        // Robolectric records the started activity instead of running a camera, so the test
        // answers it by hand.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A 40 by 30 bitmap under "data" has the shape of the thumbnail that ACTION_IMAGE_CAPTURE
        // returns.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, photo);
        // Waits until the spinner holds 6 categories loaded from the server, so submit has a
        // category to send.
        await(() -> ((android.widget.Spinner) activity.findViewById(R.id.spCategory)).getCount() == 6);
        activity.findViewById(R.id.btnSubmit).performClick();
        // The screen closing is the sign that the post succeeded.
        await(activity::isFinishing);
        assertEquals("Report Posted Successfully", ShadowToast.getTextOfLatestToast());

        // A one-element array lets the lambda store the result, since captured locals must be
        // effectively final.
        List<FeedModel>[] posts = new List[1];
        // Page 1 filtered by "2", the signed-in user's id; the newest post is expected at index 0.
        new FeedsViewModel().getAllPosts("", 1, "2").observeForever(list -> posts[0] = list);
        await(() -> posts[0] != null);
        assertEquals("Flooded underpass on Ring Road", posts[0].get(0).getTitle().getRendered());
        assertTrue(posts[0].get(0).get_embedded().getWp_featuredmedia().get(0).getSource_url().endsWith("report.jpg"));
    }

    @Test
    public void emptyTitleIsRefused() {
        // A title of a single space counts as empty, and the toast is shown at once without
        // waiting.
        report(" ", "Some text").findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Title", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionShowsTheDialogThatOpensSettings() {
        // No permission is granted here, so choosing the camera leads to a permission request.
        OtherActivity activity = report("", "");
        chooseCamera(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Robolectric does not answer permission requests, so the denial result is delivered
        // directly.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvSetting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent points at this app through a "package:" data address.
        assertEquals("package:com.mitevel.media", settings.getDataString());
    }
}
