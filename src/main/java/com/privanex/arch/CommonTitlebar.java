/*
 * Wraps a Toolbar and its title TextView in a FrameLayout and manages one right-hand menu item
 * reached through obtainRightItem. Menu clicks pass through a single toolbar listener, installed
 * on first need by ensureMenuListener. That listener sends the right item's clicks to
 * rightClickListener and other items to menuItemClickListener. The text, icon and enable setters
 * each obtain the right item and create it on first use.
 */
package com.privanex.arch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.privanex.R;

public class CommonTitlebar extends FrameLayout {
    private Toolbar toolbar;

    private TextView titleView;

    private Toolbar.OnMenuItemClickListener toolbarMenuListener;
    View.OnClickListener rightClickListener;
    private Toolbar.OnMenuItemClickListener menuItemClickListener;

    public CommonTitlebar(Context context) {
        super(context);
        init();
    }

    public CommonTitlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonTitlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without attaching and then added, so toolbarView is the layout's root, which
        // must be a Toolbar for the cast.
        View toolbarView = LayoutInflater.from(getContext()).inflate(R.layout.view_common_toolbar, this, false);
        toolbar = (Toolbar) toolbarView;
        titleView = toolbarView.findViewById(R.id.titleTv);
        addView(toolbarView);
    }

    /**
     * More than one item clears the whole menu, so at most one other item survives beside the
     * right item. With items A and B the menu is emptied and a fresh right item added; with only A
     * the right item joins it, and the next call sees two items and clears both before re-adding.
     */
    private MenuItem obtainRightItem() {
        Menu m = toolbar.getMenu();
        if (m != null && m.size() > 1) {
            m.clear();
        }
        MenuItem mi = m.findItem(R.id.id_menu_common_toolbar_positive);
        if (mi == null) {
            // Added with an empty title and always shown as an action; the setters fill in text or
            // icon.
            mi = m.add(Menu.NONE, R.id.id_menu_common_toolbar_positive, 1, R.string.app_name);
            mi.setTitle("");
            mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return mi;
    }

    /**
     * Installs the toolbar listener once; it reads the two listener fields at click time, so they
     * can be set or replaced in any order.
     */
    private void ensureMenuListener() {
        if (toolbarMenuListener == null) {
            toolbarMenuListener = item -> handleMenuItemClick(item);
            toolbar.setOnMenuItemClickListener(toolbarMenuListener);
        }
    }

    /**
     * The right item is always reported as handled, even with no listener, and its view argument
     * is whatever getActionView returns, though obtainRightItem sets no action view. Other items
     * go to menuItemClickListener, or are reported unhandled without one.
     */
    private boolean handleMenuItemClick(MenuItem item) {
        if (item != null && item.getItemId() == R.id.id_menu_common_toolbar_positive) {
            if (rightClickListener != null) {
                rightClickListener.onClick(item.getActionView());
            }
            return true;
        } else {
            if (menuItemClickListener != null) {
                return menuItemClickListener.onMenuItemClick(item);
            }
        }
        return false;
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(listener);
        }
    }

    public void setNavigationIcon(Drawable icon) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(icon);
        }
    }

    public void setNavigationIcon(int resId) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(resId);
        }
    }

    public void setRightText(int resId) {
        obtainRightItem().setTitle(resId);
    }

    public void setRightText(CharSequence text) {
        obtainRightItem().setTitle(text);
    }

    public void setRightIcon(int resId) {
        obtainRightItem().setIcon(resId);
    }

    public void setRightIcon(Drawable icon) {
        obtainRightItem().setIcon(icon);
    }

    public void setRightEnable(boolean enable) {
        MenuItem mi = obtainRightItem();
        mi.setEnabled(enable);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        ensureMenuListener();
        this.rightClickListener = listener;
    }

    public void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
        ensureMenuListener();
        this.menuItemClickListener = listener;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public TextView getTitle() {
        return titleView;
    }

    public void setTitle(int title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
