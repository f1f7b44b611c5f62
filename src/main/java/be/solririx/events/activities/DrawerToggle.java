/*
 * Drawer toggle for StartActivity that keeps the action bar title in step with the drawer. The
 * StartActivity reference is held apart from the host Activity given to the superclass, though
 * StartActivity passes itself as both.
 */
package be.solririx.events.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * After the superclass handling, onDrawerOpened restores the original title and onDrawerClosed reapplies the current tab.
 */
class DrawerToggle extends android.support.v7.app.ActionBarDrawerToggle {
    final StartActivity activity;

    DrawerToggle(StartActivity activity, Activity host, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(host, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);

        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // This is StartActivity's setTitle override, which also clears the subtitle and does
        // nothing without a drawer layout.
        activity.setTitle(activity.originalTitle);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // reloadCurrentTab also disables swipe-to-refresh before reapplying the tab's title and
        // drawer check.
        activity.reloadCurrentTab();
    }
}
