/*
 * Builds the theme screen: a toolbar with a back button above a two-page pager of theme fragments,
 * the YOURS page at index 0 and the CUSTOM page at index 1, with tabs bound to the pager. A static
 * flag on CustomThemeFragment is read once during creation and then cleared. When it is set, the
 * screen opens on the custom page instead of the first one.
 */
package com.ixlefen.ikeyboard.chat.messenger.theme.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ixlefen.ikeyboard.chat.messenger.R;
import com.ixlefen.ikeyboard.chat.messenger.theme.adapter.ThemeFragmentAdapter;
import com.ixlefen.ikeyboard.chat.messenger.theme.fragment.CustomThemeFragment;
import com.ixlefen.ikeyboard.chat.messenger.theme.fragment.YourThemeFragment;
import com.ixlefen.ikeyboard.chat.messenger.utils.AdManager;
import com.google.android.material.tabs.TabLayout;

public class ThemeActivity extends AppCompatActivity {
    public TabLayout tabLayout;
    Toolbar toolbar;
    ViewPager viewPager;
    ThemeFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        new AdManager(this);
        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        viewPager = findViewById(R.id.viewpager);
        // The adapter must be attached before the flag check below, because ViewPager ignores
        // setCurrentItem while it has no adapter.
        setupViewPager();
        if (CustomThemeFragment.isCustomFragment) {
            // Page 1 is CUSTOM only because setupViewPager adds it second. A limit of 2 keeps both
            // pages alive.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setCurrentItem(1);
            // Clearing the flag makes the jump happen once, so a later creation opens on the first
            // page unless the flag is set again.
            CustomThemeFragment.isCustomFragment = false;
        }
        tabLayout = findViewById(R.id.tabLayout);
        // This runs after the pager has its adapter and current page, so the tabs are built from
        // those pages and mark the page chosen above.
        tabLayout.setupWithViewPager(viewPager);
        ImageView iv_toolbar_back_button = findViewById(R.id.iv_toolbar_back_button);
        iv_toolbar_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's own back image acts as the system back action.
                onBackPressed();
            }
        });
    }

    private void setupViewPager() {
        adapter = new ThemeFragmentAdapter(getSupportFragmentManager());

        adapter.addFragment(new YourThemeFragment(), "YOURS");
        adapter.addFragment(new CustomThemeFragment(), "CUSTOM");

        viewPager.setAdapter(adapter);
        // All three callbacks are empty, so page changes trigger nothing here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
