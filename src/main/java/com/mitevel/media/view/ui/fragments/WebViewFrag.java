/*
 * Shows a site page under its title, which is read from the "param1" argument. The page path comes
 * from the title, lowercased with spaces turned to hyphens, and the full address is passed through
 * Https.resolve. For example, "About Us" becomes "/about-us/", which ProfileTest sees loaded from
 * the test server.
 */
package com.mitevel.media.view.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mitevel.media.R;
import com.mitevel.media.services.repository.Https;

import java.util.Locale;

/**
 * A page of the site, such as "About Us", shown under its title.
 */
public class WebViewFrag extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        // getArguments() must be set by whoever creates this fragment; a missing "param1" gives an
        // empty title and an empty path segment.
        String title = getArguments().getString("param1", "");
        ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
        WebView webView = view.findViewById(R.id.webView);
        // With a WebViewClient set, links open inside this WebView instead of being handed to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // Locale.ROOT keeps lowercasing the same on every device locale; "Terms And Conditions"
        // becomes "terms-and-conditions".
        webView.loadUrl(Https.resolve("https://www.dailyfeed.example/"
                + title.toLowerCase(Locale.ROOT).replace(' ', '-') + "/"));
        return view;
    }
}
