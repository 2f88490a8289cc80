/*
 * Stand-in for Google Mobile Ads' banner view, which needs Google Play services and Google's ad
 * servers. It answers loadAd as a server with an ad to give would, through onAdLoaded, and shows a
 * plain placeholder banner.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        post(new Runnable() {
            @Override
            public void run() {
                setText("Ad");
                setMinHeight(adSize.heightPixels(getContext()));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
