/*
 * Lets the user pick one sales-level option from a list handed over by the launching screen, and
 * returns the chosen row index. init builds the adapter from the list and preselected index that
 * handleIntent stores, so handleIntent has to run first. Tapping a row sets result code 11 with
 * the position under "curPosition" and finishes. A separate view opens a read-only dialog that
 * explains levels A to F. Pull-to-refresh and load-more are switched off.
 */
package com.jd.sortationsystem.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.jd.appbase.app.BaseActivity;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.adapter.StockMsgSetSelectLevelAdapter;
import com.jd.sortationsystem.entity.SkuLevelVO;
import com.jd.sortationsystem.widget.MyItemDecoration;
import com.jd.stockmanager.listener.DialogOkBtnListener;
import com.jd.stockmanager.listener.RecyclerViewClickListener;
import com.jd.stockmanager.widget.OnlyLookDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 销量等级选择
 */
public class StockMsgSetSelectLevelActivity extends BaseActivity{
    /**
     * Starts as an empty list, but handleIntent overwrites it; getParcelableArrayListExtra returns
     * null when the extra is absent, so the adapter then receives null.
     */
    private List<SkuLevelVO> skuLevelList = new ArrayList<>();
    private ImageView backL;
    public TextView  titleL;
    private RecyclerView recyclerView;
    private StockMsgSetSelectLevelAdapter adapter;
    private PtrClassicFrameLayout ptrFrameLayout;
    ConstraintLayout  viewExplain;
    OnlyLookDialog onlyLookDialog;
    /**
     * Index of the row shown as selected on entry; it is 0 when the caller passes no
     * "curPosition".
     */
    int curPosition;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        skuLevelList = intent.getParcelableArrayListExtra("skuLevelList");
        curPosition = intent.getIntExtra("curPosition",0);
    }

    @Override
    public void init() {

        titleL = findViewById(R.id.titleL);
        backL = findViewById(R.id.backL);
        titleL.setText("销量等级提醒");
        recyclerView = findViewById(R.id.recyclerView);
        viewExplain = findViewById(R.id.viewExplain);
        // 设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.addItemDecoration(new MyItemDecoration(StockMsgSetSelectLevelActivity.this, 0.5f, R.color.color_f5f5f5));
        // 设置布局管理器
        recyclerView.setLayoutManager(linearLayoutManager);
        //指定适配器
        adapter = new StockMsgSetSelectLevelAdapter(skuLevelList);
        // The adapter marks this index as selected, so the caller's previous choice is
        // highlighted; with the default 0, the first row is highlighted.
        adapter.setClickPosition(curPosition);
        recyclerView.setAdapter(adapter);

        // 刷新布局，关闭下拉刷新与加载更多
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        ptrFrameLayout.setLoadMoreEnable(false);
        // Disabling the layout stops pull gestures; onRefreshBegin below is empty as well, so even
        // a started refresh loads nothing.
        ptrFrameLayout.setEnabled(false);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });

    }


    @Override
    public void setListenerForWidget() {
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        viewExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Explanation text listing levels A to F. It notes that only out-of-stock goods in
                // the selected levels trigger a reminder; for example, choosing A to C sends
                // reminders only for A, B and C goods.
                String level = "Ａ类商品：爆款商品\n" +
                "B类商品：畅销商品\n" +
                "C类商品：普通商品\n" +
                "D类商品：低销量商品\n" +
                "E类商品：滞销商品\n" +
                "F类商品：无销量商品\n" +
                "选择选项后只有符合规则的商品缺货才会触发消息提醒。例如：选择了“A~C类商品提醒”，则仅有A/B/C类商品出现缺货预警信息时才会推送提醒。";

                SpannableString ss;
                ss = new SpannableString(level);
                onlyLookDialog = new OnlyLookDialog(StockMsgSetSelectLevelActivity.this);
                // The OK listener is empty, so pressing the button runs no extra code in this
                // activity.
                onlyLookDialog.setValue("销量等级说明", "知道了", ss, true,
                        new DialogOkBtnListener() {
                            @Override
                            public void okBtnOnClick() {

                            }
                        });
                onlyLookDialog.show();
            }
        });

        // Gesture-based item click; the position is the adapter position of the touched row and
        // becomes the returned selection.
        recyclerView.addOnItemTouchListener(new RecyclerViewClickListener(this, recyclerView, new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("curPosition",position);
                // The caller must check for result code 11 and read "curPosition" as an index into
                // the same list it passed in.
                setResult(11,intent);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Left empty because init already sets the title text on titleL.
     */
    @Override
    public void setTopTitle() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_stockmsgset_selectlevel;
    }


}
