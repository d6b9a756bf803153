/*
 * Binds a list of feed posts to RecyclerView rows in one of two layouts, chosen by the type string
 * given to the constructor. The full card shows author, date, title, images and share and speak
 * buttons, and the short card shows image, title, text and date. getItemViewType maps the type to
 * 0 or 1, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills
 * it by testing the holder's class. One text-to-speech engine created in the constructor reads
 * titles for all rows, and tapping a full card opens FeedDetails with the post.
 */
package com.mitevel.media.view.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevel.media.MiteVelGlobal;
import com.mitevel.media.R;
import com.mitevel.media.services.models.Author;
import com.mitevel.media.services.models.FeedModel;
import com.mitevel.media.services.models.WpFeaturedMedia;
import com.mitevel.media.view.ui.FeedDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<FeedModel> list;
    Activity activity;
    /**
     * Read by getItemViewType for every position, so all rows in one adapter use the same layout.
     */
    String type;
    private TextToSpeech tts;
    OnSubmit onSubmit;
    public FeedAdapter(Activity context, ArrayList<FeedModel> list, String type) {
        this.list = list;
        this.activity = context;
        this.type = type;
        // The engine is created on the global context rather than the activity; once
        // initialization reports anything other than ERROR, onInit sets the language from the
        // fixed tag.
        tts = new TextToSpeech(MiteVelGlobal.context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.forLanguageTag("hin"));
                }
            }
        });
    }

    /**
     * Holder for the full layout, viewType 0; it keeps references to every view the bind step
     * touches, so lookups happen once per inflated row.
     */
    static class FeedViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        ImageView ivProfile,ivImage,ivWhatapps,ivShare,ivSpeak;
        TextView tvName,tvDate,tvAuthorType,tvTitel;

        public FeedViewHolder(View v) {
            super(v);
            layout = v.findViewById(R.id.layout);
            ivProfile = v.findViewById(R.id.ivProfile);
            ivImage = v.findViewById(R.id.ivImage);
            ivWhatapps = v.findViewById(R.id.ivWhatapps);
            ivShare = v.findViewById(R.id.ivShare);
            ivSpeak = v.findViewById(R.id.ivSpeak);
            tvName = v.findViewById(R.id.tvName);
            tvDate = v.findViewById(R.id.tvDate);
            tvAuthorType = v.findViewById(R.id.tvAuthorType);
            tvTitel = v.findViewById(R.id.tvTitel);
        }
    }

    /**
     * Holder for the short layout, used when viewType is 1.
     */
    static class FeedViewHolderShort extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView ivImage;
        TextView tvTitel,tvDesc,tvTime;

        public FeedViewHolderShort(View v) {
            super(v);
            ivImage = v.findViewById(R.id.ivImage);
            tvTitel = v.findViewById(R.id.tvTitel);
            tvDesc = v.findViewById(R.id.tvDesc);
            tvTime = v.findViewById(R.id.tvTime);
            layout = v.findViewById(R.id.layout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than 0 or 1; getItemViewType returns only those two
        // values.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_feed_layout, parent, false);
            viewHolder = new FeedViewHolder(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_feed_layot_short, parent, false);
            viewHolder = new FeedViewHolderShort(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolderType, int position) {
        final FeedModel currentItem = list.get(position);

        // The whole bind runs inside one try, so an exception from any step, such as an empty
        // author list or a date shorter than ten characters, ends binding of this row at that step
        // and is dropped.
        try {
            if (viewHolderType instanceof FeedViewHolder) {
                final FeedViewHolder holder = (FeedViewHolder) viewHolderType;
                holder.ivWhatapps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends plain text only to the app with this fixed package; the text is
                        // the post link, its rendered title and a fixed trailing line.
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.setPackage("com.whatsapp");
                        i.putExtra(Intent.EXTRA_TEXT, currentItem.getLink()+" \n "+currentItem.getTitle().getRendered()+" \n"+" \n" +
                                " \n" +"अब इंतजार किस बात का अभी Download करें -    https://app.example/download");
                        activity.startActivity(i);
                    }
                });
                holder.ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A general ACTION_SEND carrying the same text, plus the title as
                        // EXTRA_TITLE and the rendered post content as EXTRA_HTML_TEXT, for any
                        // app that handles text/plain.
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_TEXT,  currentItem.getLink()+" \n "+currentItem.getTitle().getRendered()+" \n"+" \n" +
                                " \n" +"अब इंतजार किस बात का अभी Download करें -    https://app.example/download");
                        i.putExtra(Intent.EXTRA_TITLE, currentItem.getTitle().getRendered());
                        i.putExtra(Intent.EXTRA_HTML_TEXT, currentItem.getContent().getRendered());
                        i.setType("text/plain");
                        activity.startActivity(i);
                    }
                });
                holder.ivSpeak.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentItem.getTitle().getRendered() != null) {
                            // QUEUE_FLUSH drops whatever the shared engine is still speaking, so
                            // tapping another row's button switches to that title. The raw
                            // rendered string is spoken, without the fromHtml step used for
                            // display.
                            tts.speak(currentItem.getTitle().getRendered(), TextToSpeech.QUEUE_FLUSH, null);
                        }
                    }
                });
                // Author fields come from the first embedded author; a null or empty name falls
                // back to the fixed label, and the description below does the same.
                if (currentItem.get_embedded().getAuthor().get(0).getName() != null && !"".equals(currentItem.get_embedded().getAuthor().get(0).getName())) {
                    holder.tvName.setText(currentItem.get_embedded().getAuthor().get(0).getName());
                } else
                    holder.tvName.setText("Daily Bulletin");

                if (currentItem.get_embedded().getAuthor().get(0).getDescription() != null && !"".equals(currentItem.get_embedded().getAuthor().get(0).getDescription())) {
                    holder.tvAuthorType.setText(currentItem.get_embedded().getAuthor().get(0).getDescription());
                } else
                    holder.tvAuthorType.setText("Daily Bulletin");
                // substring(0,10) keeps the first ten characters, which is the date part when the
                // string starts in year-month-day form; a shorter string throws.
                holder.tvDate.setText(currentItem.getDate().substring(0,10));
                if (currentItem.getTitle().getRendered() != null && !"".equals(currentItem.getTitle().getRendered())) {
                    holder.tvTitel.setVisibility(View.VISIBLE);
                    // The rendered title is parsed as HTML so entities and tags show as text and
                    // styling; a null or empty title hides the view instead.
                    holder.tvTitel.setText(Html.fromHtml(currentItem.getTitle().getRendered()));
                } else {
                    holder.tvTitel.setVisibility(View.GONE);
                }

                if (currentItem.get_embedded().getAuthor().get(0).getUrl() != null && !"".equals(currentItem.get_embedded().getAuthor().get(0).getUrl())) {
                    // The author's url field is loaded as the profile image, with no fade-in.
                    Picasso.get().load(currentItem.get_embedded().getAuthor().get(0).getUrl()).noFade().into(holder.ivProfile);
                } else {
                    // A null path cancels a recycled row's load and shows the placeholder.
                    Picasso.get().load((String) null).placeholder(R.drawable.news_icon).into(holder.ivProfile);
                }

                // The featured image loads only when the media list has at least one entry. Both
                // the placeholder and the error image are news_icon, which an item without media shows.
                if (currentItem.get_embedded().getWp_featuredmedia() != null && currentItem.get_embedded().getWp_featuredmedia().size() > 0) {

                    // Catches exceptions thrown while starting the load, so the click listener
                    // below is still set for this row.
                    try {
                        Picasso.get().load(currentItem.get_embedded().getWp_featuredmedia().get(0).getSource_url()).error(R.drawable.news_icon).placeholder(R.drawable.news_icon).into(holder.ivImage);
                    } catch (Exception e) {
                    }

                } else {
                    Picasso.get().load((String) null).placeholder(R.drawable.news_icon).into(holder.ivImage);
                }
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The card image is the shared element under the name imageMain, and
                        // FeedDetails must use the same transition name for the animation to
                        // match.
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, holder.ivImage, "imageMain");
                        // The whole item goes as the "data" extra. The image extra is null when
                        // the media list is missing or empty.
                        activity.startActivity(new Intent(activity, FeedDetails.class).putExtra("data", currentItem).putExtra("image", currentItem.get_embedded().getWp_featuredmedia() != null && currentItem.get_embedded().getWp_featuredmedia().size() > 0 ? currentItem.get_embedded().getWp_featuredmedia().get(0).getSource_url() : null), options.toBundle());
                    }
                });
            } else if (viewHolderType instanceof FeedViewHolderShort) {
                final FeedViewHolderShort holder = (FeedViewHolderShort) viewHolderType;

                // Same image rule as the full card: the first featured media source, or the
                // placeholder when there is none.
                if (currentItem.get_embedded().getWp_featuredmedia() != null && currentItem.get_embedded().getWp_featuredmedia().size() > 0) {

                    try {
                        Picasso.get().load(currentItem.get_embedded().getWp_featuredmedia().get(0).getSource_url()).error(R.drawable.news_icon).placeholder(R.drawable.news_icon).into(holder.ivImage);
                    } catch (Exception e) {
                    }

                } else {
                    Picasso.get().load((String) null).placeholder(R.drawable.news_icon).into(holder.ivImage);
                }
                if (currentItem.getTitle().getRendered() != null && !"".equals(currentItem.getTitle().getRendered())) {
                    holder.tvTitel.setVisibility(View.VISIBLE);
                    holder.tvTitel.setText(Html.fromHtml(currentItem.getTitle().getRendered()));
                } else {
                    holder.tvTitel.setVisibility(View.GONE);
                }

                if (currentItem.getContent().getRendered() != null && !"".equals(currentItem.getContent().getRendered())) {
                    holder.tvDesc.setVisibility(View.VISIBLE);
                    // The full rendered content is shown as HTML in the description view; how much
                    // of it is visible depends on the layout.
                    holder.tvDesc.setText(Html.fromHtml(currentItem.getContent().getRendered()));
                } else {
                    holder.tvDesc.setVisibility(View.GONE);
                }
                // Same ten-character date cut as the full card.
                holder.tvTime.setText(currentItem.getDate().substring(0,10));

            }
        } catch (Exception e) {
        }
    }


    /**
     * A null list gives zero rows.
     */
    @Override
    public int getItemCount() {
        return
                list == null ? 0 : list.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Only the exact string notification selects the short layout (1); any other value gives
        // the full layout (0).
        if (type.equals("notification")) {
            return 1;
        } else
            return 0;
    }


    public interface OnSubmit {
        public void onSumit(int position, String comment);
    }

}
