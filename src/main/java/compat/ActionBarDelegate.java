/*
 * Keeps an action callback with overlay, showing and mode state, and receives the overlay layout's
 * action bar visibility callbacks.
 */
package compat;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import view.ActionCallback;

public class ActionBarDelegate extends ActionBarBase implements ActionBarOverlayLayout.ActionBarVisibilityCallback {
    public ActionCallback callback;
    public boolean isOverlay;
    public boolean isShowing;
    public int mode;

    public final void setOverlayMode(boolean enabled) {

        throw null;
    }

}
