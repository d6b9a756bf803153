/*
 * Shows a full-width dialog pinned to the bottom of the given activity, using a layout for a
 * denied permission. Tapping the settings text reports "yes" to the listener and closes the
 * dialog. Tapping the outer layout only closes it and does not notify the listener. A non-empty
 * title replaces the message text from the layout. Each showPopup call builds a new Dialog into
 * the shared field.
 */
package com.mitevel.media.view.ui.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevel.media.R;

public class BottomPermissionDialog {

    OnBottomPermissionDialogListener onBottomPermissionDialogListener;

    Dialog dialog;
    TextView tvSetting, tvMessage;
    LinearLayout layout, cameraLayout, galleryLayout;
    /**
     * An empty string means no title was given, so the message from the layout is kept.
     */
    String title = "";
    Activity activity;

    public BottomPermissionDialog(Activity activity, OnBottomPermissionDialogListener onBottomPermissionDialogListener) {
        this.activity = activity;
        this.onBottomPermissionDialogListener = onBottomPermissionDialogListener;

    }

    public BottomPermissionDialog(Activity activity, OnBottomPermissionDialogListener onBottomPermissionDialogListener, String title) {
        this.activity = activity;
        this.title = title;
        this.onBottomPermissionDialogListener = onBottomPermissionDialogListener;
    }


    public interface OnBottomPermissionDialogListener {
        void BottomPermissionDialog(String b1);
    }

    public void showPopup() {

        dialog = new Dialog(activity);

        // lp is read before show and written back after it with full width, so the width and the
        // 0.2 dim are applied to the window once it is showing.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.after_permission_deny_popup);
        dialog.show();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        tvSetting = dialog.findViewById(R.id.tvSetting);
        tvMessage = dialog.findViewById(R.id.tvMessage);
        layout = dialog.findViewById(R.id.layout);
        // With the two-argument constructor, title stays "" and this branch is skipped.
        if (!title.equals("")) {
            tvMessage.setText(title);
        }
        // Closes without calling the listener, so the caller cannot tell this apart from a touch
        // outside the dialog.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        // The listener must be non-null here; it is called before the dialog is dismissed.
        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBottomPermissionDialogListener.BottomPermissionDialog("yes");
                dialog.dismiss();
                dialog.cancel();
            }
        });

    }


}
