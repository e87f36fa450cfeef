package com.quanelio.HindiPoetryOnPhotos.acitvity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.melsavia.inputmethod.RemoveAdsActivity;
import com.quanelio.HindiPoetryOnPhotos.R;
import com.quanelio.HindiPoetryOnPhotos.fragment.Home;
import com.quanelio.HindiPoetryOnPhotos.utils.InAppPreferences;

/**
 * Start screen: a drawer, a toolbar and the container that holds Home and the screens it opens.
 */
public class MainActivity extends AppCompatActivity {

    public static MainActivity mainActivity;
    public NavigationView navigationView;
    DrawerLayout drawerLayout;
    DrawerArrowDrawable drawerIcon;
    // True while the drawer icon is a back arrow: a tap then goes back instead of opening the drawer.
    boolean isArrow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_activity_main);
        mainActivity = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerIcon = new DrawerArrowDrawable(this);
        toolbar.setNavigationIcon(drawerIcon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isArrow) {
                    onBackPressed();
                } else if (drawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED) {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                drawerLayout.closeDrawer(GravityCompat.START);
                if (item.getItemId() == R.id.nav_remove_ads) {
                    startActivity(new Intent(MainActivity.this, RemoveAdsActivity.class));
                    return false;
                }
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return true;
            }
        });
        navigationView.getMenu().getItem(0).setChecked(true);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new Home()).commit();
        }
    }

    /**
     * Shows the fragment in the container, on the back stack, so Back returns to the screen before.
     * ImageEditor calls it while this screen is stopped, hence the commit that allows state loss.
     */
    public void fragmentReplace(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    public void setDrawerState(boolean isEnabled) {
        drawerLayout.setDrawerLockMode(isEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Turns the drawer icon into a back arrow and locks the drawer while a screen other than Home shows.
     */
    public void drawerIconAnimate() {
        setDrawerState(false);
        isArrow = true;
        animateDrawerIcon(0f, 1f);
    }

    public void drawerIconAnimateBackwards() {
        isArrow = false;
        animateDrawerIcon(1f, 0f);
    }

    private void animateDrawerIcon(float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drawerIcon.setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Back on Home offers the ad removal before leaving while nothing is purchased.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (!new InAppPreferences(this).getPurchased()) {
            Intent intent = new Intent(this, RemoveAdsActivity.class);
            intent.putExtra("Exit", true);
            startActivity(intent);
        } else {
            finish();
        }
    }
}
