/*
 * Tracks whether the sliding menu is open from its open and close callbacks. It starts closed and
 * reflects only events received after it is registered as both listeners.
 */
package com.cylebex.fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 记录侧滑菜单是否打开
 */
public class MenuState implements SlidingMenu.OnOpenListener, SlidingMenu.OnCloseListener {
    private boolean open = false;

    @Override
    public void onOpen() {
        open = true;
    }

    @Override
    public void onClose() {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }
}
