/*
 * Shows one ranking entry in a dialog. A caller stores a RankingResult with setRanking and a
 * listener with setOnRankingClickListener, then shows the dialog. onCreate inflates the layout and
 * binds the views, and each onStart fills them from the stored result, so the result should be set
 * before showing. The next button calls the listener and the close icon dismisses.
 */
package com.jd.sortationsystem.makemoney.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.RankingResult;

/**
 * 排名
 */
public class RankingDialog extends Dialog {

    private RankingResult mRanking;
    private ImageView mRankingIV;
    private TextView mNameTV;
    private TextView mContentTV;
    private OnRankingClickListener mOnClickListener;

    public RankingDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ranking);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This runs on every start, so a ranking set while the dialog is hidden appears the next
        // time it is shown.
        updateRankingContent(mRanking);
    }

    private void updateRankingContent(RankingResult ranking) {
        if (ranking == null || ranking.result == null) {
            return;
        }

        RankingResult.Ranking rank = ranking.result;
        // Only ranks 1 to 3 pick a medal image; any other rank keeps whatever image the view
        // already has.
        if (1 == rank.rank) {
            mRankingIV.setImageResource(R.mipmap.ic_ranking_first);
        } else if (2 == rank.rank) {
            mRankingIV.setImageResource(R.mipmap.ic_ranking_second);
        } else if (3 == rank.rank) {
            mRankingIV.setImageResource(R.mipmap.ic_ranking_third);
        }

        // An empty or null user name is replaced by a fixed placeholder text.
        String name = TextUtils.isEmpty(rank.userName) ? "未实名" : rank.userName;
        mNameTV.setText(name);
        mContentTV.setText(rank.remark);
    }

    private void initView() {
        mRankingIV = findViewById(R.id.rankingIV);
        mNameTV = findViewById(R.id.nameTV);
        mContentTV = findViewById(R.id.contentTV);

        // Clicking next with no listener set does nothing, and clicking it never dismisses the
        // dialog.
        findViewById(R.id.nextTV).setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClick();
            }
        });

        findViewById(R.id.closeIV).setOnClickListener(v -> dismiss());
    }

    public void setOnRankingClickListener(OnRankingClickListener listener) {
        mOnClickListener = listener;
    }

    public void setRanking(RankingResult ranking) {
        mRanking = ranking;
    }

    public interface OnRankingClickListener {
        void onClick();
    }
}
