/*
 * Lets the user pick which of two backend hosts the app talks to. init() builds a one-column list
 * and highlights the host already found in IConstant.BASE_URL through MyAdapter's selected index.
 * Tapping a row in MyViewHolder rewrites the shared static fields IConstant.BASE_URL and
 * IConstant.Bugly_AppID. It then re-initialises crash reporting with the new id through
 * initBugly() and closes the screen. The adapter's index is the only state shared by the preselect
 * loop, binding and clicks.
 */
package com.jd.sortationsystem.activity;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.utils.ScreenUtils;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.IConstant;
import com.jd.sortationsystem.widget.MyItemDecoration;
import com.tencent.bugly.crashreport.CrashReport;

public class NetOptionsActivity extends BaseActivity {
    RecyclerView recyclerView;
    MyAdapter myAdapter;
    /**
     * Row order matters. The click handler gives position 0 an http URL and position 1 an https
     * URL, each with its own Bugly id, so reordering or adding entries changes what each row sets.
     */
    public String[] netOptions = {
            "testgw.sortation.example",
            "gw.sortation.example"
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_net_options;
    }

    @Override
    public void init() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new MyItemDecoration(BaseApplication.getInstance().getApplicationContext(), 5.0F, R.color.bg_color));
        myAdapter = new MyAdapter();

        // preselect the environment the current base URL points to
        for (int i = 0; i < netOptions.length; i++) {
            // The second host string is contained in the first, so index 0 must be checked first
            // and the loop must stop at the first hit. Without the break, a URL built from the
            // first host would also select row 1. If nothing matches, index stays -1 and no row is
            // highlighted.
            if (IConstant.BASE_URL.contains(netOptions[i])) {
                myAdapter.setSelectedIndex(i);
                break;
            }
        }
        recyclerView.setAdapter(myAdapter);
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("网络环境设置");
    }

    @Override
    public void setListenerForWidget() {

    }




    class MyAdapter extends RecyclerView.Adapter {
        LayoutInflater mInflater;
        /**
         * Position drawn in the highlight colour; -1 matches no position, so nothing is
         * highlighted.
         */
        int index = -1;

        public MyAdapter() {
            mInflater = LayoutInflater.from(NetOptionsActivity.this);
        }


        public void setSelectedIndex(int index) {
            this.index = index;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with no parent drops the layout's root params; MyViewHolder replaces them
            // so each row spans the full screen width.
            View view = mInflater.inflate(R.layout.item_net_options_layout, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder vh = (MyViewHolder) holder;
            vh.textView.setText(netOptions[position]);
            // Both branches set a colour, so a recycled row never keeps an old highlight.
            if (position == index) {
                vh.textView.setTextColor(getResources().getColor(R.color.txt_color_red));
            } else {
                vh.textView.setTextColor(getResources().getColor(R.color.txt_color_dark));
            }
        }

        @Override
        public int getItemCount() {
            return netOptions.length;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.nameTv);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = ScreenUtils.getScreenWidth();
            itemView.setLayoutParams(params);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Positions other than 0 and 1 leave the URL and id unchanged, but Bugly is
                    // still re-initialised and the row is still marked.
                    if (getAdapterPosition() == 0) {
                        IConstant.BASE_URL = "http://" + netOptions[getAdapterPosition()] + "/client";
                        IConstant.Bugly_AppID = "YOUR_TEST_BUGLY_APP_ID";
                    } else if (getAdapterPosition() == 1) {
                        IConstant.BASE_URL = "https://" + netOptions[getAdapterPosition()] + "/client";
                        IConstant.Bugly_AppID = "YOUR_BUGLY_APP_ID";
                    }
                    // Runs after the id is assigned, so CrashReport is initialised with the newly
                    // chosen id.
                    initBugly();
                    myAdapter.setSelectedIndex(getAdapterPosition());
                    myAdapter.notifyDataSetChanged();
                    // The choice lives only in the static IConstant fields, which outlast this
                    // closed screen.
                    finish();
                }
            });
        }
    }

    /**
     * Builds a strategy tagged with the channel value and initialises CrashReport under the
     * current IConstant.Bugly_AppID. The user pin is attached as the user id only when user info
     * is available.
     */
    private void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppChannel(CommonUtils.getChannelValue()); // 设置渠道
        CrashReport.initCrashReport(getApplicationContext(),
                IConstant.Bugly_AppID, false, strategy);
        if (CommonUtils.getUserInfo() != null) {
            CrashReport.setUserId(String.valueOf(CommonUtils.getUserInfo().getUserPin()));
        }
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and reports the key as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
