/*
 * Builds a report and posts it in one or two requests. Categories from HomeViewModel fill a
 * spinner, with a parallel list of the matching Categories so that a selected position maps back
 * to an id. A picked photo is kept as JPEG bytes in image. On submit, when image is set it is
 * uploaded first to the media endpoint and the returned id goes to createPost; otherwise
 * createPost runs with 0. Both requests use requestType 5, so the stored token goes along, and a
 * failure in either shows a toast through Request.
 */
package com.mitevel.media.view.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.mitevel.media.R;
import com.mitevel.media.services.models.Categories;
import com.mitevel.media.services.repository.Https;
import com.mitevel.media.services.repository.OnTaskCompleted;
import com.mitevel.media.utils.AlertUtils;
import com.mitevel.media.view.ui.popup.BottomPermissionDialog;
import com.mitevel.media.viewmodel.HomeViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Post Report: a signed-in user writes a report in one of the site's categories, with an optional
 * photo from the camera or the gallery, and posts it to the site.
 */
public class FeedPostFrag extends Fragment {

    /**
     * These codes are used both for the permission request and for the picker result, so each
     * callback knows which source was chosen.
     */
    private static final int CAMERA = 1;
    private static final int GALLERY = 2;

    EditText etTitle, etContent;
    Spinner spCategory;
    ImageView ivImage;
    /**
     * Holds the same entries as the spinner in the same order, so a spinner position indexes it
     * directly.
     */
    ArrayList<Categories> categories = new ArrayList<>();
    /**
     * JPEG bytes of the last photo picked, null until one is picked; this decides whether submit
     * uploads media first.
     */
    byte[] image;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed_post, container, false);
        etTitle = view.findViewById(R.id.etTitle);
        etContent = view.findViewById(R.id.etContent);
        spCategory = view.findViewById(R.id.spCategory);
        ivImage = view.findViewById(R.id.ivImage);
        ViewModelProviders.of(this).get(HomeViewModel.class).getAllCategories()
                .observe(getViewLifecycleOwner(), new Observer<List<Categories>>() {
                    @Override
                    public void onChanged(List<Categories> list) {
                        // Both lists are rebuilt on every emission, so repeated updates do not
                        // duplicate the spinner's entries.
                        categories.clear();
                        List<String> names = new ArrayList<>();
                        for (Categories category : list) {
                            // The first entry is the home tab's label, not a category of the site.
                            if (!category.getId().isEmpty()) {
                                categories.add(category);
                                names.add(category.getName());
                            }
                        }
                        spCategory.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names));
                    }
                });
        view.findViewById(R.id.btnImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectImagePopup(getActivity(), new SelectImagePopup.OnSelectImagePopupListener() {
                    @Override
                    public void SelectImagePopup(String imageMode) {
                        // Any mode other than "camera" is treated as the gallery.
                        selectImage(imageMode.equals("camera") ? CAMERA : GALLERY);
                    }
                }).showPopup();
            }
        });
        view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    private void selectImage(int requestCode) {
        // The camera needs CAMERA; the gallery needs READ_MEDIA_IMAGES from API 33 (TIRAMISU) on
        // and READ_EXTERNAL_STORAGE below it.
        String permission = requestCode == CAMERA ? Manifest.permission.CAMERA
                : Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
            openPicker(requestCode);
        } else {
            // The request code comes back in onRequestPermissionsResult, which then opens the same
            // picker.
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    private void openPicker(int requestCode) {
        if (requestCode == CAMERA) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, since exactly one permission is requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openPicker(requestCode);
            return;
        }
        // On refusal the dialog offers the app's system settings page, where the user can grant
        // the permission by hand.
        new BottomPermissionDialog(getActivity(), new BottomPermissionDialog.OnBottomPermissionDialogListener() {
            @Override
            public void BottomPermissionDialog(String b1) {
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getActivity().getPackageName(), null)));
            }
        }, "Permission denied: allow it in Settings to add a photo").showPopup();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without data, leaves any earlier photo in place.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            // The camera intent, sent without an output URI, returns its bitmap in the "data"
            // extra, while the gallery returns a content URI that is decoded from the resolver's
            // stream; a missing extra or an undecodable stream throws below and ends in the toast.
            Bitmap bitmap = requestCode == CAMERA ? (Bitmap) data.getExtras().get("data")
                    : BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(data.getData()));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Recompressing to JPEG at quality 90 out of 100 gives JPEG bytes whatever format the
            // gallery returned, matching the report.jpg name used for the upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            image = out.toByteArray();
            ivImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            AlertUtils.setToast(getActivity(), "Unable to read the photo");
        }
    }

    private void submit() {
        // Title and then content are checked after trimming, so whitespace-only input is rejected
        // and only the first empty field is reported.
        if (etTitle.getText().toString().trim().equals("")) {
            AlertUtils.setToast(getActivity(), "Please Enter Title");
            return;
        } else if (etContent.getText().toString().trim().equals("")) {
            AlertUtils.setToast(getActivity(), "Please Enter Report");
            return;
        }
        if (image == null) {
            createPost(0);
            return;
        }
        // Method 0 with setFile posts the raw JPEG bytes instead of the empty JSON body; Https
        // takes the content type from the .jpg name and sends the name in Content-Disposition.
        new Https(0, new JSONObject(), "https://www.news-portal.example/wp-json/wp/v2/media", new Request() {
            @Override
            public void onTaskCompleted(String response) {
                try {
                    // The media answer's id becomes featured_media; an answer without an id, or
                    // one that is not JSON, goes to OnTaskFailed like a failed request, so no post
                    // is created.
                    createPost(new JSONObject(response).getInt("id"));
                } catch (Exception e) {
                    OnTaskFailed(e.toString());
                }
            }
        }, 5, "media").setFile(image, "report.jpg").execute();
    }

    private void createPost(int mediaId) {
        JSONObject body = new JSONObject();
        try {
            body.put("title", etTitle.getText().toString());
            body.put("content", etContent.getText().toString());
            // The spinner reports -1 while nothing is selected; otherwise the position indexes
            // categories, and its id is sent as a one-element array of int.
            if (spCategory.getSelectedItemPosition() >= 0 && !categories.isEmpty()) {
                body.put("categories", new JSONArray().put(Integer.parseInt(categories.get(spCategory.getSelectedItemPosition()).getId())));
            }
            // 0 means no photo was uploaded, so featured_media is left out.
            if (mediaId > 0) {
                body.put("featured_media", mediaId);
            }
        } catch (Exception e) {
            // If parseInt throws, the puts after it are skipped, and the post is still sent with
            // title and content only.
            e.printStackTrace();
        }
        new Https(0, body, "https://www.news-portal.example/wp-json/wp/v2/posts", new Request() {
            @Override
            public void onTaskCompleted(String response) {
                AlertUtils.setToast(getActivity(), "Report Posted Successfully");
                // The hosting activity closes once the site accepts the post.
                getActivity().finish();
            }
        }, 5, "post").execute();
    }

    /** Tells a refused or failed request with a toast. */
    private abstract class Request implements OnTaskCompleted {
        @Override
        public void OnTaskFailed(String error) {
            AlertUtils.setToast(getActivity(), error);
        }

        @Override
        public void onTaskProcessing(int status) {
        }
    }
}
