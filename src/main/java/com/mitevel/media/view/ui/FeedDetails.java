/*
 * Shows one post passed in the launching intent under "data": its rendered title as styled text,
 * its rendered content as an HTML page in a WebView, and an optional header image from the "image"
 * extra loaded with Picasso. Below the post, a vertical list is filled once from the view model's
 * getAllPosts result, using the adapter in "notification" mode. If no post arrives, the activity
 * goes back before any view is bound. The toolbar's up arrow also goes back.
 */
package com.mitevel.media.view.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevel.media.R;
import com.mitevel.media.services.models.FeedModel;
import com.mitevel.media.view.adapter.FeedAdapter;
import com.mitevel.media.viewmodel.FeedsViewModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FeedDetails extends AppCompatActivity {
    RecyclerView rvList;
    TextView tvName;
    TextView tvTitle, tvDate, tvAuthorType;
    WebView webView;
    CircleImageView ivProfile;
    ImageView ivImage;
    Toolbar toolbar;
    private FeedsViewModel mViewModel;
    ArrayList<FeedModel> feedModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_details);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Post Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FeedModel feedModel = getIntent().getExtras().getParcelable("data");
        String imagelink = getIntent().getStringExtra("image");
        // Without a post nothing below can be bound, so the screen backs out, and the return keeps
        // the null post away from the title and content calls.
        if (feedModel == null) {
            onBackPressed();
            return;
        }

        rvList = findViewById(R.id.rvList);
        tvName = findViewById(R.id.tvName);
        tvDate = findViewById(R.id.tvDate);
        tvAuthorType = findViewById(R.id.tvAuthorType);
        tvTitle = findViewById(R.id.tvTitle);
        webView = findViewById(R.id.webView);
        ivProfile = findViewById(R.id.ivProfile);
        ivImage = findViewById(R.id.ivImage);
        // Html.fromHtml turns the rendered title's markup and entities into styled text for the
        // TextView.
        tvTitle.setText(Html.fromHtml(feedModel.getTitle().getRendered()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        mViewModel = ViewModelProviders.of(this).get(FeedsViewModel.class);

        // The adapter holds this same feedModels list, so adding to that list and notifying is how
        // rows appear.
        FeedAdapter feedAdapter = new FeedAdapter(FeedDetails.this, feedModels, "notification");
        rvList.setAdapter(feedAdapter);
        // Observation is tied to this activity's lifecycle, so updates stop reaching the callback
        // once it is destroyed.
        mViewModel.getAllPosts("", 1, "").observe(this, new Observer<List<FeedModel>>() {
            @Override
            public void onChanged(List<FeedModel> feedModelList) {
                // Rows are added only while the list is empty, so a later emission never
                // duplicates them; an empty first emission leaves room for the next one to fill
                // it.
                if (feedModels.size() < 1) {
                    feedModels.addAll(feedModelList);
                    feedAdapter.notifyDataSetChanged();
                }


            }
        });
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // JavaScript, DOM storage and database storage are switched on so that script and storage
        // used inside the post content can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Pages load fresh rather than from the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);

        // The stylesheet caps images, figures, html and body at the view width with automatic
        // height, so wide post media scales down instead of scrolling sideways; the post's
        // rendered HTML is placed between fixed opening and closing markup.
        String summary = "<html>    <head lang='en'>        <style>img{    position: relative;    top: 0;    left: 0;    max-width: 100%;    height:auto !important;}            html, body {    max-width: 100%;    height:auto !important;            }figure{                     max-width: 100% !important;                    padding: 0;                    margin: 0;                }        </style>    </head>    <body>        <webview src='http://google.com/' style='width:100%; height:100%;'>" + feedModel.getContent().getRendered() + "</webview>    </body></html>";
        // The page comes from this string rather than a network fetch; a null base URL makes the
        // WebView default to about:blank as the page origin.
        webView.loadDataWithBaseURL(null, summary, "text/html", "UTF-8", null);
        // An absent or empty link skips Picasso and leaves ivImage as laid out; otherwise
        // news_icon shows while loading and if loading fails.
        if (imagelink != null && !imagelink.equals(""))
            Picasso.get().load(imagelink).error(R.drawable.news_icon).placeholder(R.drawable.news_icon).into(ivImage);


    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                // Returning false after going back reports the home item as not consumed here.
                return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
