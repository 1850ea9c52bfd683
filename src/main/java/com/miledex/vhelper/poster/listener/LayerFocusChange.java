/*
 * Callback contract for layer focus and pre-selection changes, each taking the V3Layer involved,
 * plus a no-argument isSwitch notification.
 */
package com.miledex.vhelper.poster.listener;

import com.miledex.vhelper.poster.view.V3Layer;

public interface LayerFocusChange {

    void isSwitch();
    void requseFocus(V3Layer currentLayer);
    void releaseFocus(V3Layer currentLayer);
    void releasePreSelect(V3Layer layer);
    void preSelect(V3Layer preSelectLayer);

}
