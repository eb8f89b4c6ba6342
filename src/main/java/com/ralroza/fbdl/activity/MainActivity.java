/*
 * Hosts the main two-page pager and the interstitial manager. onCreate sets up the layout, starts
 * the ads and creates the manager, then asks for write storage. The pages are built only once
 * storage is granted, and a refusal closes the activity. The adapter records the files-page
 * fragment as it is instantiated so that tab changes can end that page's selection mode, and pause
 * and resume are forwarded to the interstitial manager. The options menu opens the feedback or
 * tutorial screen.
 */
package com.ralroza.fbdl.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdsUtils;
import app.ads.loader.InterstitialAdManager;
import app.permissions.PermissionBuilder;
import app.permissions.PermissionListener;
import app.ui.files.HomeFragment;
import app.ui.files.MyFilesFragment;

import com.google.android.material.tabs.TabLayout;
import com.ralroza.fbdl.R;
import com.ralroza.feedback.FeedbackActivity;

import java.util.ArrayList;

/**
 * The app's start: asks for the storage permission, then pages between the start page (0) and the
 * downloaded files (1), with the banner under them.
 */
public class MainActivity extends AppCompatActivity {
    public ViewPager viewPager;
    /**
     * Set in instantiateItem rather than getItem, so it also points at a fragment the fragment
     * manager restored instead of a fresh one; it stays null until the files page is created.
     */
    public MyFilesFragment myFilesFragment;
    /**
     * Created in onCreate before the permission request, so onPause and onResume have a manager
     * even while the pages are not yet set up.
     */
    public InterstitialAdManager interstitialAdManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        viewPager = findViewById(R.id.view_pager);

        // Ads start before the permission prompt, so they are initialised even if the user then
        // refuses.
        AdsUtils.initAds(this);
        interstitialAdManager = new InterstitialAdManager(this);
        new PermissionBuilder(this)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionsGranted() {
                        setUpPages();
                    }

                    @Override
                    public void onPermissionsDenied(@NonNull ArrayList<String> permissions) {
                        // A refusal ends the activity, with no second attempt from here.
                        finish();
                    }
                })
                .requestPermissions();
    }

    /**
     * Runs from the grant callback, so the pager stays empty until the permission is granted.
     */
    public final void setUpPages() {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED, while
        // the other page stops at STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 yields the files page, and getCount keeps positions to
                // 0 and 1.
                return position == 0 ? new HomeFragment() : new MyFilesFragment();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                Object fragment = super.instantiateItem(container, position);
                if (position == 1) {
                    myFilesFragment = (MyFilesFragment) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.home : R.string.my_files);
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Leaving the files page ends its selection mode.
                if (position != 1 && myFilesFragment != null) {
                    myFilesFragment.finishActionMode();
                }
            }
        });
    }

    /**
     * Shows an interstitial when one is due; the listener runs once it is closed, or at once when
     * none shows.
     */
    public void handleSessionEvent(InterstitialAdManager.InterstitialListener listener) {
        interstitialAdManager.showAd(listener);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onPause() {
        // Ads pause before super.onPause and resume after super.onResume, mirroring the lifecycle
        // order.
        interstitialAdManager.pauseAds();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        interstitialAdManager.resumeAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // A handled item returns true so the menu stops there, and any other item goes to the
        // superclass.
        if (item.getItemId() == R.id.action_feedback) {
            startActivity(new Intent(this, FeedbackActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_tutorial) {
            startActivity(new Intent(this, TutorialActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
