// Stand-in for the Google Mobile Ads SDK's banner base view: a grey placeholder band, showing "Ad" once loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * This stub is a text band with an "Ad" label, while the SDK's banner is a ViewGroup that renders
 * the creative in a child web view.
 */
public abstract class BaseAdView extends TextView {
    private final AdLoadState state = new AdLoadState();
    private AdListener adListener;
    private String adUnitId;
    private AdSize adSize;

    protected BaseAdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xCC, 0xCC, 0xCC));
        setTextColor(Color.rgb(0x55, 0x55, 0x55));
        state.setListener(new BandUpdater());
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    protected void setSize(AdSize size) {
        this.adSize = size;
        requestLayout();
    }

    /** Starts a load; the subclass tells whether its ad unit id passes the request validation. */
    protected void startLoad(boolean validAdUnitId) {
        setText("");
        state.load(validAdUnitId && adSize != null);
    }

    public void pause() {
        state.pause();
    }

    public void resume() {
        state.resume();
    }

    public void destroy() {
        state.destroy();
        setText("");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), 0);
            return;
        }
        int width = View.resolveSize(adSize.getWidthInPixels(getContext()), widthMeasureSpec);
        int height = View.resolveSize(adSize.getHeightInPixels(getContext()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /** Shows the "Ad" label when a load succeeds, then passes each call on to the app's listener. */
    private final class BandUpdater extends AdListener {
        @Override
        public void onAdLoaded() {
            setText("Ad");
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            setText("");
            if (adListener != null) {
                adListener.onAdFailedToLoad(errorCode);
            }
        }

        @Override
        public void onAdOpened() {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void onAdClosed() {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }
    }
}
