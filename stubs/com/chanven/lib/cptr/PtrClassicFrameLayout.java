// Stand-in for com.chanven.lib.cptr.PtrClassicFrameLayout of the pull-to-refresh library (not
// served): a PtrFrameLayout with the classic text header ("下拉刷新" / "释放刷新" / "正在刷新..." /
// "刷新完成").
package com.chanven.lib.cptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    private TextView mClassicHeader;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The header is one grey TextView in this stub, while the library's classic header also shows
     * an arrow, a progress indicator and the last-update time.
     */
    private void initViews() {
        mClassicHeader = new TextView(getContext());
        mClassicHeader.setGravity(Gravity.CENTER);
        mClassicHeader.setTextColor(Color.GRAY);
        mClassicHeader.setText("下拉刷新");
        setHeaderView(mClassicHeader);
    }

    @Override
    protected void onUIPositionChange(boolean overThreshold) {
        mClassicHeader.setText(overThreshold ? "释放刷新" : "下拉刷新");
    }

    @Override
    protected void onUIRefreshBegin() {
        mClassicHeader.setText("正在刷新...");
    }

    @Override
    protected void onUIRefreshComplete() {
        mClassicHeader.setText("刷新完成");
    }
}
