/*
 * Shows, in a WebView, a page whose URL and heading come from the launching intent's "UrlName" and
 * "TeamName" extras, with a progress bar while pages load. It also manages a Facebook interstitial
 * ad offered when the user leaves. onCreate binds the views, reads the extras, configures and
 * loads the WebView, then starts loading the ad. Back handling reads the shared
 * Constant.showAdMultipleTimes and showAdOnce flags. The ad is either offered on every exit or
 * only on the first exit in the process. The activity finishes once the ad is dismissed, or
 * straight away when no ad is ready.
 */
package com.pelrorex.d11.prediction;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class ImageViewActivity extends AppCompatActivity {

    Context context = this;

    /**
     * TAG takes MainActivity's name, so this activity's log lines appear under "MainActivity".
     */
    private final String TAG = MainActivity.class.getSimpleName();
    String urlData, teamName;
    TextView tvTitle;
    WebView mHelpWebview;
    ProgressBar progressBar;
    public InterstitialAd interstitialFbAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        // Views must be bound first, because getIntentData writes into tvTitle and loadWebViews
        // uses the WebView and ProgressBar.
        initializeViews();
        getIntentData();
        loadWebViews();
        loadFbInterstitialAd();

    }

    private void getIntentData() {
        if (getIntent() != null) {
            // Either extra may be absent; a null teamName leaves the title empty.
            urlData = getIntent().getStringExtra("UrlName");
            teamName = getIntent().getStringExtra("TeamName");
            tvTitle.setText(teamName);
        }
    }

    private void loadWebViews() {
        mHelpWebview.getSettings().setAppCachePath(context.getCacheDir()
                .getAbsolutePath());
        // Pages cannot reach local files, while JavaScript and DOM storage stay enabled for normal
        // web content.
        mHelpWebview.getSettings().setAllowFileAccess(false);
        mHelpWebview.getSettings().setAllowFileAccessFromFileURLs(false);
        mHelpWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mHelpWebview.getSettings().setAppCacheEnabled(true);
        mHelpWebview.getSettings().setJavaScriptEnabled(true);
        mHelpWebview.getSettings().setDefaultTextEncodingName("utf-8");
        mHelpWebview.getSettings().setUseWideViewPort(true);
        mHelpWebview.getSettings().setDomStorageEnabled(true);
        mHelpWebview.getSettings().setBuiltInZoomControls(true);
        mHelpWebview.getSettings().setDisplayZoomControls(false);
        mHelpWebview.getSettings().setSupportZoom(true);
        mHelpWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        mHelpWebview.getSettings().setLoadWithOverviewMode(true);
        // Hardware layers are used from KitKat onward; older versions fall back to software
        // rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            mHelpWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else mHelpWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mHelpWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // With a null or empty URL nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(urlData)) {
            mHelpWebview.loadUrl(urlData);
        }
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("<==>Loading", "Loading");
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page makes the WebView visible and hides the spinner that
                // onPageStarted showed.
                mHelpWebview.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                Log.d("<==>Finished", "Finished");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of handing it to a browser.
                view.loadUrl(url);
                return true;
            }
        };

        mHelpWebview.setWebViewClient(webViewClient);


    }

    private void initializeViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        tvTitle = findViewById(R.id.tvTitle);
        mHelpWebview = findViewById(R.id.HelpWebview);
        progressBar = findViewById(R.id.progress);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progress), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it gets the same ad handling as
        // the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With the defaults (multiple false, once true), the first back press offers the ad and
        // clears showAdOnce. Because the flag is static, every later ImageViewActivity finishes at
        // once on back. The flag is cleared even when no ad was loaded and the activity simply
        // finished.
        if (Constant.showAdMultipleTimes) {
            showAdNow();
        } else {
            if (Constant.showAdOnce) {
                showAdNow();
                Constant.showAdOnce = false;
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the ad object when the activity goes away, whether or not it was shown.
        if (interstitialFbAd != null) {
            interstitialFbAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Finishing is left to onInterstitialDismissed when the ad is shown. Otherwise the activity
     * finishes immediately, so back never waits on an ad.
     */
    private void showAdNow() {
        if (interstitialFbAd != null && interstitialFbAd.isAdLoaded()) {
            interstitialFbAd.show();
        } else {
            finish();
        }
    }

    /**
     * Loading is asynchronous and starts in onCreate, so a back press before onAdLoaded finishes
     * without an ad.
     */
    public void loadFbInterstitialAd() {
        Log.e(TAG, "facebook_interstitial" + Constant.facebook_interstitial);
        interstitialFbAd = new InterstitialAd(getApplicationContext(), Constant.facebook_interstitial);
        interstitialFbAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "onInterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "onInterstitialDismissed");
                // A dismissed interstitial is no longer loaded, so a fresh load is requested
                // before the activity closes.
                if (!interstitialFbAd.isAdLoaded()) {
                    interstitialFbAd.loadAd();
                }
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Every load failure immediately requests another load, since isAdLoaded is false
                // after an error.
                if (!interstitialFbAd.isAdLoaded()) {
                    interstitialFbAd.loadAd();
                }
                Log.e(TAG, "adError" + adError.getErrorCode() + ":" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e(TAG, "onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e(TAG, "onLoggingImpression");
            }
        });
        interstitialFbAd.loadAd();
    }
}
