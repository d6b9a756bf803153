/*
 * Binds a list of video results to rows that show a title, a description and a thumbnail, with
 * buttons to share the video link or read the title aloud. Tapping a row passes the item's video
 * id to the callback given to the constructor, and no screen is opened here. A single view type
 * and holder are used, and one text-to-speech engine created in the constructor serves every row.
 */
package com.mitevel.media.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevel.media.MiteVelGlobal;
import com.mitevel.media.R;
import com.mitevel.media.services.models.YoutubeModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class YoutubeVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<YoutubeModel> list;
    Activity activity;
    String type;
    /**
     * Called with the video id string of the tapped row.
     */
    ProfileItemAdapter.OnClick onClick;
    private TextToSpeech tts;

    public YoutubeVideoAdapter(Activity context, ArrayList<YoutubeModel> list, ProfileItemAdapter.OnClick onClick) {
        this.list = list;
        this.activity = context;
        this.onClick = onClick;
        // Created on the global context; once initialization reports anything other than ERROR,
        // the language is set from the fixed tag.
        tts = new TextToSpeech(MiteVelGlobal.context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.forLanguageTag("hin"));
                }
            }
        });
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        TextView tvTitel,tvDesc,tvTime;
        ImageView ivImage, videoTypeImage,ivWhatapps,ivShare,ivSpeak;
        View transView;
        public VideoViewHolder(View v) {
            super(v);
            videoTypeImage = v.findViewById(R.id.videoTypeImage);
            transView = v.findViewById(R.id.transView);
            // The video-type badge is made visible once when the holder is created, so it shows on
            // every row.
            videoTypeImage.setVisibility(View.VISIBLE);
            ivWhatapps = v.findViewById(R.id.ivWhatapps);
            ivShare = v.findViewById(R.id.ivShare);
            ivSpeak = v.findViewById(R.id.ivSpeak);
            ivImage = v.findViewById(R.id.ivImage);
            tvTitel = v.findViewById(R.id.tvTitel);
            tvDesc = v.findViewById(R.id.tvDesc);
            layout = v.findViewById(R.id.layout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_youtube_layout, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolderType, int position) {
        final YoutubeModel currentItem = list.get(position);

        // Binding runs in one try; an exception from any step, such as a null snippet or id, is
        // logged and the remaining steps for that row are skipped.
        try {
            // Always true, since onCreateViewHolder only returns VideoViewHolder.
            if (viewHolderType instanceof VideoViewHolder) {
                final VideoViewHolder holder = (VideoViewHolder) viewHolderType;
                if (currentItem.getSnippet().getTitle() != null && !"".equals(currentItem.getSnippet().getTitle())) {
                    holder.tvTitel.setVisibility(View.VISIBLE);
                    // Titles and descriptions are parsed as HTML before display, so entities in
                    // the text show as characters; a null or empty value hides its view.
                    holder.tvTitel.setText(Html.fromHtml(currentItem.getSnippet().getTitle()));
                } else {
                    holder.tvTitel.setVisibility(View.GONE);
                }

                if (currentItem.getSnippet().getDescription() != null && !"".equals(currentItem.getSnippet().getDescription())) {
                    holder.tvDesc.setVisibility(View.VISIBLE);
                    holder.tvDesc.setText(Html.fromHtml(currentItem.getSnippet().getDescription()));
                } else {
                    holder.tvDesc.setVisibility(View.GONE);
                }

                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The video id is read at tap time from the item captured when the row was
                        // bound.
                        onClick.onClick(currentItem.getId().getVideoId());

                    }
                });
                holder.ivWhatapps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Targets the app with this fixed package and sends the title, the watch
                        // URL built from the video id, and a fixed trailing line.
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.setPackage("com.whatsapp");
                        i.putExtra(Intent.EXTRA_TEXT, currentItem.getSnippet().getTitle()+" \n "+"https://www.youtube.com/watch?v=" + currentItem.getId().getVideoId()+"\n"+" \n" +
                                "   https://portal.example/");
                        activity.startActivity(i);
                    }
                });
                holder.ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A general plain-text share: the text holds only the watch URL and the
                        // fixed trailing line, while the title and description go as EXTRA_TITLE
                        // and EXTRA_HTML_TEXT.
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_TEXT,  "https://www.youtube.com/watch?v=" + currentItem.getId().getVideoId() +
                                "   https://portal.example/");
                        i.putExtra(Intent.EXTRA_TITLE, currentItem.getSnippet().getTitle());
                        i.putExtra(Intent.EXTRA_HTML_TEXT, currentItem.getSnippet().getDescription());
                        i.setType("text/plain");
                        activity.startActivity(i);
                    }
                });
                holder.ivSpeak.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // QUEUE_FLUSH cuts off anything still being spoken. A video without a title
                        // speaks nothing.
                        if (currentItem.getSnippet().getTitle() != null) {
                            tts.speak(currentItem.getSnippet().getTitle(), TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                });

                // Only the medium-size thumbnail is loaded, with no fade-in; if it is absent, no
                // load is started.
                if (currentItem.getSnippet().getThumbnails().getMedium() != null) {
                    try {
                        Picasso.get().load(currentItem.getSnippet().getThumbnails().getMedium().getUrl()).noFade().into(holder.ivImage);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", " mesage "+e.toString());
        }
    }



    @Override
    public int getItemCount() {
        return
                list == null ? 0 : list.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Every position uses type 0, the only layout this adapter inflates.
        return 0;
    }

}
