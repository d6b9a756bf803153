/*
 * Supplies a view pager with fragments and tab titles kept in three parallel lists filled by
 * addFragment, and builds custom tab views for the same positions. getTabView shows a title and an
 * icon, and getSelectedTabView builds the same view tinted with the primary color. Every getter
 * indexes the lists directly, so a position must be below the number of added fragments.
 */
package com.mitevel.media.view.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mitevel.media.R;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    private final List<Integer> mFragmentIconList = new ArrayList<>();

    /**
     * Used only to inflate tab views and resolve the primary color.
     */
    private Context context;

    public TabAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Logs each requested position at error level before returning the stored fragment.
        Log.e("rvList"," position "+position);
        return mFragmentList.get(position);
    }

    /**
     * Appends to all three lists together so they stay the same length. icon goes to
     * setImageResource, so it must be a drawable resource id.
     */
    public void addFragment(Fragment fragment, String title, int icon) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
        mFragmentIconList.add(icon);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public View getTabView(int position) {
        // Inflated with no parent; the caller attaches the returned view.
        View tab = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tabTextView  = tab.findViewById(R.id.tabTextView);
        tabTextView.setText(mFragmentTitleList.get(position));
        ImageView tabImageView = tab.findViewById(R.id.tabImageView);
        tabImageView.setImageResource(mFragmentIconList.get(position));
        return tab;
    }

    public View getSelectedTabView(int position) {
        View tab = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tabTextView  = tab.findViewById(R.id.tabTextView);
        tabTextView.setText(mFragmentTitleList.get(position));
        tabTextView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        ImageView tabImageView = tab.findViewById(R.id.tabImageView);
        tabImageView.setImageResource(mFragmentIconList.get(position));
        // SRC_ATOP paints the primary color over the icon's opaque pixels, so the icon keeps its
        // shape while its color changes to match the title text.
        tabImageView.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        return tab;
    }
}
