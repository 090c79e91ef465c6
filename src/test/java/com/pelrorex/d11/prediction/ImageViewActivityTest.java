/*
 * Opens ImageViewActivity with URL and team-name extras and checks the title, the up button,
 * WebView loading and the progress view. It also checks the interstitial ad shown on back or up.
 * Ad displays are counted from log messages under the tag "MainActivity", so the test depends on
 * the activity logging "onInterstitialDisplayed". The Constant.showAdOnce and showAdMultipleTimes
 * flags are static and change when an ad is shown, so they are reset before every test.
 */
package com.pelrorex.d11.prediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {

    @Before
    public void resetAdFlags() {
        // Every test starts with one ad allowed and repeat ads off, whatever an earlier test left
        // behind.
        Constant.showAdOnce = true;
        Constant.showAdMultipleTimes = false;
        // Clears captured logs, so adsShown counts only this test's ads.
        ShadowLog.reset();
    }

    private ImageViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class)
                .putExtra("UrlName", url).putExtra("TeamName", "Mumbai");
        // setup() takes the activity through create, start, resume and visible, so the page load
        // and action bar are already in place.
        return Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
    }

    private int adsShown() {
        int shown = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            // Each "onInterstitialDisplayed" entry counts as one ad shown.
            if (item.msg.equals("onInterstitialDisplayed")) shown++;
        }
        return shown;
    }

    @Test
    public void opensTheTeamsPageAndKeepsLinksInside() {
        ImageViewActivity activity = open("https://example.com/mumbai");
        WebView webView = activity.findViewById(R.id.HelpWebview);
        View progress = activity.findViewById(R.id.progress);

        assertEquals("Mumbai", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("https://example.com/mumbai", shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Returning true means the client handled the link itself, and the next assertion shows it
        // loaded the link in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/squad"));
        assertEquals("https://example.com/squad", shadowOf(webView).getLastLoadedUrl());

        // Hidden first, so the VISIBLE check after onPageStarted proves that the callback made it
        // visible.
        progress.setVisibility(View.GONE);
        client.onPageStarted(webView, "https://example.com/squad", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(webView, "https://example.com/squad");
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void emptyAddressLoadsNothing() {
        ImageViewActivity activity = open("");
        // A null last URL shows that no load was started for an empty address.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.HelpWebview)).getLastLoadedUrl());
    }

    @Test
    public void backShowsTheAdOnlyOncePerRun() {
        ImageViewActivity first = open("https://example.com/mumbai");
        first.onBackPressed();
        assertEquals(1, adsShown());
        assertTrue(first.isFinishing());
        assertFalse(Constant.showAdOnce);

        ImageViewActivity second = open("https://example.com/delhi");
        second.onBackPressed();
        // The count stays at 1 because the first back press cleared showAdOnce. The second page
        // still closes without an ad.
        assertEquals(1, adsShown());
        assertTrue(second.isFinishing());
    }

    @Test
    public void backShowsTheAdEveryTimeWhenAskedTo() {
        Constant.showAdMultipleTimes = true;
        for (int page = 1; page <= 2; page++) {
            ImageViewActivity activity = open("https://example.com/mumbai");
            activity.onBackPressed();
            // Counts add up across the loop: 1 after the first page, 2 after the second.
            assertEquals(page, adsShown());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void upDoesWhatBackDoes() {
        ImageViewActivity activity = open("https://example.com/mumbai");
        // android.R.id.home is the action bar's up button, which must show the ad and finish like
        // back does.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(1, adsShown());
        assertTrue(activity.isFinishing());
    }
}
