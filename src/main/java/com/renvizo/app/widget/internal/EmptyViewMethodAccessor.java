/*
 * Declares two ways of attaching an empty-state view to an implementing view.
 */
package com.renvizo.app.widget.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
    public void setEmptyViewInternal(View emptyView);
        
    public void setEmptyView(View emptyView);
}
