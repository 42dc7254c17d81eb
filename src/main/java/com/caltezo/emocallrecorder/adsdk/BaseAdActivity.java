/*
 * Base activity that sets up ads for its subclasses and chooses a banner by AdConfig.adType.
 * onCreateWithAds sets the layout, initializes the AdMob SDK and starts loading the shared
 * interstitial. loadAdForType then requests a Facebook native banner for types 2 and 3, or an
 * AdMob adaptive banner for type 1. The native banner listeners call inflateNativeAd when their ad
 * loads, and fall back to loadDefaultBanner on error.
 */
package com.caltezo.emocallrecorder.adsdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.caltezo.emocallrecorder.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdActivity extends AppCompatActivity {

    protected boolean bannerLoaded = false;


    /**
     * Example: a screen 1080 pixels wide at density 2.75 gives 392 dp, because the int cast
     * truncates 392.7. The anchored adaptive size for the current orientation is then computed for
     * that width.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Get an ad size for that width in dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / density));
    }

    /**
     * Requests a Facebook native banner with the home placement id. HomeNativeBannerAdListener
     * fills nativeAdLayout on success, or puts an AdMob banner in container on error.
     */
    public void loadHomeNativeBanner(LinearLayout container, NativeAdLayout nativeAdLayout) {
        NativeBannerAd nativeAd = new NativeBannerAd(this, getString(R.string.fb_native_banner_home));
        NativeAdListener adListener = new HomeNativeBannerAdListener(this, nativeAdLayout,
                container,
                nativeAd);

        // Request an ad
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());
    }

    /**
     * Same flow as loadHomeNativeBanner with the other placement id. Its listener checks container
     * for null before falling back.
     */
    public void loadNativeBanner(LinearLayout container, NativeAdLayout nativeAdLayout) {
        NativeBannerAd nativeAd = new NativeBannerAd(this, getString(R.string.fb_native_banner));
        NativeAdListener adListener = new NativeBannerAdListener(
                this, nativeAdLayout,
                container,
                nativeAd);

        // Request an ad
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Subclasses use this in place of super.onCreate, since it calls super.onCreate itself before
     * setting resId as the layout. The interstitial load follows AdConfig.adType as it stands now,
     * which may still be the default if the remote config has not arrived.
     */
    public void onCreateWithAds(int resId, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resId);
        MobileAds.initialize(this, new AdInitListener(this));
        InterstitialAdManager.getInstance().load();
    }

    /**
     * A null container means there is no banner slot, so nothing loads. Types other than 1, 2 and
     * 3 also load nothing.
     */
    protected void loadAdForType(LinearLayout container, NativeAdLayout nativeAdLayout) {
        if (container == null) {
            return;
        }

        int adType = AdConfig.adType;
        if (adType == 2 || adType == 3) {
            loadHomeNativeBanner(container, nativeAdLayout);
        } else if (adType == 1) {
            loadDefaultBanner(container);
        }
    }

    /**
     * Called by the native banner listeners once their ad has loaded. unregisterView drops any
     * earlier view binding before the ad is bound again. The inflated layout is attached to
     * adLayout, not to the LinearLayout container.
     */
    void inflateNativeAd(NativeBannerAd nativeAd, NativeAdLayout adLayout) {
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);

        LinearLayout adView = (LinearLayout) inflater.inflate(
                R.layout.native_banner_ad_unit, adLayout, false);
        adLayout.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdChoices view replaces whatever the container already held, at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, adLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE, unlike GONE, keeps the button's space in the layout when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button are clickable. The icon MediaView is passed separately so
        // the ad's icon is shown in it.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);

    }

    /**
     * Fallback used by both native banner listeners on error, and by loadAdForType for type 1. It
     * always uses the adaptive width-based size.
     */
    void loadDefaultBanner(LinearLayout container) {
        loadAdmobBanner(container, false);
    }

    /**
     * Clearing container first leaves it holding only this banner, even after a native ad or an
     * earlier call. The AdView is added before any result arrives, and a failed load later hides
     * container through AdMobBannerListener.
     */
    public void loadAdmobBanner(LinearLayout container, boolean isSmart) {

        container.removeAllViews();

        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ADMOB_BANNAR_ID));
        // isSmart selects AdSize.SMART_BANNER; otherwise the size follows the screen width from getAdSize.
        adView.setAdSize(isSmart ? AdSize.SMART_BANNER : getAdSize());

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdMobBannerListener(this, container));

        container.addView(adView);
    }

    /**
     * Starts clz with a plain explicit intent. This activity is not finished, so Back returns to
     * it.
     */
    public void openActivity(Class clz) {
        Intent i = new Intent(this, clz);
        startActivity(i);
    }
}
