/*
 * Standalone screen that hosts a VoucherFragment under a toolbar with an up arrow. The up arrow
 * simply finishes the activity, and any other menu item goes to the superclass.
 */
package be.solririx.events.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import be.solririx.events.LayoutIds;
import be.solririx.events.StringResources;
import be.solririx.events.ViewIds;
import be.solririx.events.day.VoucherFragment;

public class VoucherActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_voucher);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // The title is given as a string resource id, which the action bar resolves to
            // localized text.
            actionBar.setTitle(StringResources.Voucher);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The fragment is added only on a fresh start; after recreation, the fragment manager
        // restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(ViewIds.container, new VoucherFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Up closes this screen by finishing it rather than by navigating to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

}
