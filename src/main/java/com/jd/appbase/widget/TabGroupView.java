package com.jd.appbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏: each direct child is one tab, and the tab at index i shows page i of the page list in
 * the fragment container. Pages are added once and then hidden or shown, so a page learns of a
 * switch through onHiddenChanged.
 */
public class TabGroupView extends LinearLayout implements View.OnClickListener {

    private int fragemntContainerId;
    private FragmentManager fragmentManager;
    private List<? extends Fragment> pageList;
    /**
     * -1 until a page has been shown.
     */
    private int selectIndex = -1;
    /**
     * Pages already given to the fragment manager; a commit runs later, so isAdded() may still read
     * false for them.
     */
    private List<Fragment> addedPages = new ArrayList<>();
    private MyOnClickListener onMyClickListener;

    /**
     * Called after a tap on a tab has switched the page.
     */
    public interface MyOnClickListener {
        void onClick(View v);
    }

    public TabGroupView(Context context) {
        super(context);
    }

    public TabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    public void setFragemntContainerId(int fragemntContainerId) {
        this.fragemntContainerId = fragemntContainerId;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * A new list starts with no page shown; the caller selects one with setSelected.
     */
    public void setPageList(List<? extends Fragment> pageList) {
        if (fragmentManager != null && !addedPages.isEmpty()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment page : addedPages) {
                transaction.remove(page);
            }
            transaction.commitAllowingStateLoss();
        }
        this.pageList = pageList;
        this.selectIndex = -1;
        this.addedPages.clear();
    }

    public void setOnMyClickListener(MyOnClickListener onMyClickListener) {
        this.onMyClickListener = onMyClickListener;
    }

    /**
     * Puts each name on the first TextView found in the tab of the same index.
     */
    public void setTabText(String[] tabNames) {
        if (tabNames == null) {
            return;
        }
        for (int i = 0; i < tabNames.length && i < getChildCount(); i++) {
            TextView textView = findTextView(getChildAt(i));
            if (textView != null) {
                textView.setText(tabNames[i]);
            }
        }
    }

    private TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView textView = findTextView(group.getChildAt(i));
                if (textView != null) {
                    return textView;
                }
            }
        }
        return null;
    }

    /**
     * Shows page index and marks its tab selected (the selected state reaches the tab's icon and
     * text). An index without a page is ignored.
     */
    public void setSelected(int index) {
        if (pageList == null || fragmentManager == null || index < 0 || index >= pageList.size()) {
            return;
        }
        Fragment current = getCurrentPage();
        Fragment target = pageList.get(index);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (current != null && current != target) {
            transaction.hide(current);
        }
        if (addedPages.contains(target)) {
            transaction.show(target);
        } else {
            transaction.add(fragemntContainerId, target);
            addedPages.add(target);
        }
        transaction.commitAllowingStateLoss();
        selectIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * The page shown now, or null before any page has been shown.
     */
    public Fragment getCurrentPage() {
        if (pageList == null || selectIndex < 0 || selectIndex >= pageList.size()) {
            return null;
        }
        return pageList.get(selectIndex);
    }

    @Override
    public void onClick(View v) {
        int index = indexOfChild(v);
        if (index < 0 || pageList == null || index >= pageList.size()) {
            return;
        }
        setSelected(index);
        if (onMyClickListener != null) {
            onMyClickListener.onClick(v);
        }
    }
}
