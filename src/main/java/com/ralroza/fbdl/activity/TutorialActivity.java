/*
 * Runs a short tutorial. A pager shows one TutorialFragment per row of STEPS, and the fragments
 * call back into onNext, which moves the pager one page forward or finishes the activity past the
 * last page.
 */
package com.ralroza.fbdl.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.files.TutorialFragment;

import com.ralroza.fbdl.R;

/**
 * Pages through the "how to download" steps; each step's button moves on, the last one closes.
 */
public class TutorialActivity extends AppCompatActivity implements TutorialFragment.OnNextListener {
    // Title text, image and button text of each step.
    public static final int[][] STEPS = {
            {R.string.tutorial_step_1, R.drawable.tutorial_1, R.string.next},
            {R.string.tutorial_step_2, R.drawable.tutorial_2, R.string.next},
            {R.string.tutorial_step_3, R.drawable.tutorial_3, R.string.got_it}};
    public ViewPager viewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Each page receives its whole row; for example, position 2 gets the third step
                // with the got_it button text.
                return TutorialFragment.newInstance(STEPS[position]);
            }

            @Override
            public int getCount() {
                // The page count follows the table, so adding a row adds a page.
                return STEPS.length;
            }
        });
    }

    @Override
    public void onNext() {
        // Counts from the pager's current page: with three steps, a call on page 2 gives next = 3,
        // which is not below 3, so the activity finishes.
        int next = viewPager.getCurrentItem() + 1;
        if (next < STEPS.length) {
            viewPager.setCurrentItem(next);
        } else {
            finish();
        }
    }
}
