/*
 * Starts the app the way its launcher would, under Robolectric. It resolves the launcher activity
 * of the app's package, builds it with setup() and prints the visible texts of its window. print
 * walks the view tree depth first, and for an AdapterView with an adapter it prints one line per
 * adapter row, gathered through collect.
 */
package com.melriza.ybgjj;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command (not a test that surefire runs by default):
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 * starts the app's launcher activity and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo.name;
        // asSubclass checks that the resolved class is an Activity. The launch intent is passed
        // in, so the activity sees that intent.
        Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
        System.out.println("== " + name + " ==");
        print(a.getWindow().getDecorView());
    }

    /** the texts of the visible views in order; an adapter's rows one a line */
    private static void print(View v) {
        // Views that are not visible are skipped along with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Checked before ViewGroup because an AdapterView's children are only the rows on screen.
        // Asking the adapter prints every row, each built fresh with a null convertView.
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter ad = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < ad.getCount(); i++) {
                List<String> texts = new ArrayList<>();
                collect(ad.getView(i, null, (ViewGroup) v), texts);
                // A row's texts are joined with spaces on one line beginning with "  - ".
                System.out.println("  - " + String.join(" ", texts));
            }
        } else if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (!t.isEmpty()) System.out.println(t);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (!t.isEmpty()) out.add(t);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
