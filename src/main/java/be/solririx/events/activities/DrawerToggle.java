package be.solririx.events.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * After the superclass handling, a restores the original title and b reapplies the current tab.
 */
class DrawerToggle extends android.support.v7.a.e {
    final StartActivity activity;

    DrawerToggle(StartActivity activity, Activity host, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(host, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);

        this.activity = activity;
    }

    @Override
    public void a(View drawerView) {
        super.a(drawerView);
        activity.setTitle(activity.originalTitle);
    }

    @Override
    public void b(View drawerView) {
        super.b(drawerView);
        activity.reloadCurrentTab();
    }
}
