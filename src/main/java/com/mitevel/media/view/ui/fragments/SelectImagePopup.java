/*
 * Shows a full-screen dialog pinned to the bottom that offers camera, gallery or cancel, and
 * reports the choice through OnSelectImagePopupListener as the string "camera" or "gallery". Each
 * showPopup call builds a new Dialog and keeps it in the dialog field that the click handlers
 * close.
 */
package com.mitevel.media.view.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevel.media.R;

class SelectImagePopup {

    LinearLayout cameraLayout, galleryLayout;
    TextView tvCancel;
    Activity activity;
    OnSelectImagePopupListener onSelectImagePopupListener;
    Dialog dialog;

    public SelectImagePopup(Activity activity, OnSelectImagePopupListener onSelectImagePopupListener) {
        this.activity = activity;
        this.onSelectImagePopupListener = onSelectImagePopupListener;
    }

    public void showPopup() {
        dialog = new Dialog(activity);

        // Has to come before setContentView, which is why the window is configured first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation2;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.select_image_popup);
        dialog.show();
        // With cancelable off, back presses and outside touches do not close the dialog, so one of
        // the three views must be tapped.
        dialog.setCancelable(false);
        cameraLayout = dialog.findViewById(R.id.cameraLayout);
        galleryLayout = dialog.findViewById(R.id.galleryLayout);
        tvCancel = dialog.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
            }
        });

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dialog is closed.
                onSelectImagePopupListener.SelectImagePopup("camera");
                dialog.dismiss();
                dialog.cancel();
            }
        });

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectImagePopupListener.SelectImagePopup("gallery");
                dialog.dismiss();
                dialog.cancel();
            }
        });
    }


    public interface OnSelectImagePopupListener {
        void SelectImagePopup(String imageMode);
    }
}
