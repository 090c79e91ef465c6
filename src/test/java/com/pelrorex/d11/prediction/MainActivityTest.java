/*
 * Checks MainActivity: the team list matches the string-array resources, a tap starts
 * ImageViewActivity with that team's extras, and turning the switch off stores false and stops
 * notifications from being posted.
 */
package com.pelrorex.d11.prediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own fully
     * set-up activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void listsTheTeamsAndOpensTheTappedOne() {
        String[] names = activity.getResources().getStringArray(R.array.team_names);
        String[] urls = activity.getResources().getStringArray(R.array.team_urls);
        ListView list = activity.findViewById(R.id.lvTeams);
        assertEquals(names.length, list.getAdapter().getCount());
        assertEquals(names[0], ((TextView) list.getChildAt(0)).getText().toString());

        // Clicks the second row, so the intent must carry urls[1] and names[1].
        shadowOf(list).performItemClick(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(urls[1], started.getStringExtra("UrlName"));
        assertEquals(names[1], started.getStringExtra("TeamName"));
    }

    @Test
    public void notificationsSwitchedOffPostNothing() {
        ((Switch) activity.findViewById(R.id.swNotification)).setChecked(false);
        // The default is true, so reading false proves the switch listener wrote the value.
        assertFalse(activity.getSharedPreferences("push", Context.MODE_PRIVATE).getBoolean("push", true));

        // A message is pushed with notifications switched off, and no notification may be posted.
        GCMIntentServiceTest.push("Toss update");
        assertEquals(0, shadowOf(GCMIntentServiceTest.notificationManager()).size());
    }
}
