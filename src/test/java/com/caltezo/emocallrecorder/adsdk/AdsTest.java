package com.caltezo.emocallrecorder.adsdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.caltezo.emocallrecorder.R;
import com.caltezo.emocallrecorder.view.activity.MainActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The ads, ad-free through the SDK stand-ins; a loaded ad is played by an SDK double. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final InterstitialAdManager manager = InterstitialAdManager.getInstance();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Counts show calls on the faked Facebook ad; dismissed counts runs of the callbacks handed to
     * showAd.
     */
    private int shown;
    private int dismissed;

    @After
    public void defaultInterval() {
        // Undoes the 60000 ms that applyConfig sets, so the 51000 ms probes in other tests are
        // measured against 50000.
        manager.setAdInterval(50000);
    }

    private void loadedAds() {
        manager.facebookAd = new com.facebook.ads.InterstitialAd(context, "fb") {
            @Override
            public boolean isAdLoaded() {
                return true;
            }

            @Override
            public void show() {
                shown++;
            }
        };
        manager.admobAd = new com.google.android.gms.ads.InterstitialAd(context) {
            @Override
            public boolean isLoaded() {
                return true;
            }
        };
    }

    /**
     * Pretends the last interstitial showed millisAgo before now and asks isReady: 51000 passes
     * under a 50000 ms interval, and after "1,60000" 51000 fails while 61000 passes.
     */
    private boolean readyAfterLastShow(long millisAgo) {
        manager.lastShownTime = System.currentTimeMillis() - millisAgo;
        return manager.isReady();
    }

    @Test
    public void configTextSetsTypeAndInterstitialInterval() {
        loadedAds();
        assertTrue(readyAfterLastShow(51000));
        // The text is the type, then an optional interval in ms after a comma: here type 1 and
        // 60000 ms.
        new AdConfigFetcher().applyConfig("1,60000");
        assertEquals(1, AdConfig.adType);
        assertFalse(readyAfterLastShow(51000));
        assertTrue(readyAfterLastShow(61000));

        // A type alone still applies; unreadable or empty text changes nothing.
        new AdConfigFetcher().applyConfig("2");
        assertEquals(2, AdConfig.adType);
        assertFalse(readyAfterLastShow(51000));
        new AdConfigFetcher().applyConfig("x,1000");
        new AdConfigFetcher().applyConfig("");
        assertEquals(2, AdConfig.adType);
        assertFalse(readyAfterLastShow(51000));
    }

    @Test
    public void interstitialGateFollowsTypeAdNetworkAndDismissal() {
        assertFalse(manager.isReady());
        // The manager must already hold a Facebook ad object, and an AdMob one once the type is 1.
        assertNotNull(manager.facebookAd);
        AdConfig.adType = 1;
        assertFalse(manager.isReady());
        assertNotNull(manager.admobAd);

        loadedAds();
        assertTrue(manager.isReady());
        // Type 5 blocks readiness even with both ads loaded, while type 3 allows it.
        AdConfig.adType = 5;
        assertFalse(manager.isReady());
        AdConfig.adType = 3;
        assertTrue(manager.isReady());
        // With no active network, isReady fails for types 3 and 1 although the ads report loaded.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertFalse(manager.isReady());
        AdConfig.adType = 1;
        assertFalse(manager.isReady());

        // Nothing is counted offline under type 1; since only the Facebook fake counts, this
        // checks that no Facebook show happens.
        manager.showAd(() -> dismissed++);
        assertEquals(0, shown);
        AdConfig.adType = 3;
        // Still offline, yet type 3 shows the Facebook ad, so showAd goes ahead where isReady
        // returned false.
        manager.showAd(() -> dismissed++);
        assertEquals(1, shown);
        // Only one callback runs although two showAd calls passed one, and afterwards
        // lastShownTime must lie within a second of now.
        new FacebookInterstitialListener(manager).onInterstitialDismissed(manager.facebookAd);
        assertEquals(1, dismissed);
        assertTrue(System.currentTimeMillis() - manager.lastShownTime < 1000);
    }

    @Test
    public void homeBannerFallsBackAndHides() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        LinearLayout banner = main.findViewById(R.id.banner_container);
        // With the type earlier tests left, the banner gets an AdView that is hidden after its
        // no-fill, and the back key must hide ad_container.
        assertEquals(View.GONE, main.findViewById(R.id.native_banner_ad_container).getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, banner.getVisibility());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, main.findViewById(R.id.ad_container).getVisibility());

        // Type 0 instead leaves the banner container empty and the native banner container
        // visible.
        AdConfig.adType = 0;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.banner_container)).getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.native_banner_ad_container).getVisibility());
    }

    @Test
    public void appOpenManagerShowsALoadedAdInTheCurrentActivityAndDropsItOnDismissal() {
        AppOpenManager opener = new AppOpenManager((MyApplication) context);
        opener.loadAd();
        ShadowLooper.idleMainLooper(); // the stand-in answers no fill
        assertNull(opener.appOpenAd);

        Activity splash = Robolectric.buildActivity(Activity.class).get();
        Activity home = Robolectric.buildActivity(Activity.class).get();
        // Starting splash, then home, then destroying splash leaves home as the activity the ad is
        // shown into.
        opener.onActivityStarted(splash);
        opener.onActivityStarted(home);
        opener.onActivityDestroyed(splash);
        List<Object> calls = new ArrayList<>();
        AppOpenAd ad = new AppOpenAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                calls.add(callback);
            }

            @Override
            public void show(Activity activity) {
                calls.add(activity);
            }
        };
        // onAdLoaded shows the ad at once: the content callback must be set first (calls[0]) and
        // show must receive home (calls[1]).
        new AppOpenManagerLoadCallback(opener).onAdLoaded(ad);
        assertSame(home, calls.get(1));
        ((FullScreenContentCallback) calls.get(0)).onAdDismissedFullScreenContent();
        assertNull(opener.appOpenAd);
    }

    @Test
    public void appOpenAdAtMostOncePerFiveMinutes() {
        MyApplication app = (MyApplication) context;
        assertTrue(app.isNeedToShowAd());
        // 299000 ms since the last app-open ad is too soon, and exactly 300000 ms is enough, so
        // the five-minute bound is inclusive.
        app.lastAdShowTime = System.currentTimeMillis() - 299000;
        assertFalse(app.isNeedToShowAd());
        app.lastAdShowTime = System.currentTimeMillis() - 300000;
        assertTrue(app.isNeedToShowAd());
    }
}
