// Stand-in for the Baidu Map SDK v2 MapView: a plain View holding the overlays added to it; no map is rendered.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private final MapController mController = new MapController();
    private boolean mBuiltInZoomControls;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return mController;
    }

    public List<Overlay> getOverlays() {
        return mOverlays;
    }

    /**
     * This only records the flag here, while the SDK's MapView shows its zoom buttons.
     */
    public void setBuiltInZoomControls(boolean on) {
        mBuiltInZoomControls = on;
    }

    /** Redraws the view after its overlays changed. */
    public void refresh() {
        invalidate();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        mOverlays.clear();
    }
}
