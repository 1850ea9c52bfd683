/*
 * Callback contract whose three methods each receive the V3Layer involved: onSelected,
 * onDoulbClick and dismiss.
 */
package com.miledex.vhelper.poster.listener;

import com.miledex.vhelper.poster.view.V3Layer;

public interface OnLayerSelectListener{

    void onSelected(V3Layer layer);

    void onDoulbClick(V3Layer layer);

    void dismiss(V3Layer layer);
}
