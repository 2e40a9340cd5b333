/*
 * Serves as both a menu builder callback and a layout inflater factory for a window. It holds the
 * window, its decor parent, a popup and the task that hides it, and PanelState carries a panel's
 * menu.
 */
package compat;

import android.view.LayoutInflater;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;

import ui.actionbar.DecorParent;

public class WindowDelegate extends BaseDelegate implements MenuBuilder.Callback, LayoutInflater.Factory2 {
    public DecorParent actionBar;
    public Runnable hideTask;
    public PopupWindow popup;
    public Window window;

    public static final class PanelState {
        public MenuBuilder menu;
    }

    public PanelState getPanel(int i) {

        throw null;
    }

    public void setupDecor() {

        throw null;
    }

}
