/*
 * Shows a dialog-style grid of filter tags and reports the user's choice over EventBus when the
 * screen is destroyed. The tags are either picking areas loaded from the server (taskFilterType 0)
 * or a fixed list of task states. The boolean array isSelect runs parallel to bizTypes and holds
 * the tag selection, which the adapter both draws and edits. The static selectIDs/selectState
 * strings carry the last confirmed selection from one opening of the screen to the next. The
 * reset/confirm buttons set progressflag, and onDestroy reads it to decide what to store and post.
 */
package com.jd.sortationsystem.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.appbase.network.RequestEntity;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.entity.TaskFilter;
import com.jd.sortationsystem.entity.TaskFilterResult;
import com.jd.sortationsystem.listener.FilterOptionsEvent;
import com.jd.sortationsystem.listener.FilterTaskMonitorEvent;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskFilterActivity extends Activity {
    private TextView topHintTxt;
    private Button resetBtn, comfirmBtn;
    LinearLayout contentLayout;
    private MyAdapter mAdapter;
    private GridView mGridView;
    /**
     * Parallel to bizTypes: index i says whether tag i is selected. It stays null until the tag
     * list is built, so code touching it must either run after that or check for null.
     */
    private boolean[] isSelect;// 标签是否被选中
    private List<TaskFilter> bizTypes = new ArrayList<TaskFilter>();
    /**
     * Static, so the last confirmed picking-area codes (comma-joined) survive between openings of
     * this screen within the process and are used to pre-select tags.
     */
    public static String selectIDs = "";
    public static String selectState = "";
    CheckBox rb1, rb2;
    /**
     * 1 when the timeout box is checked, 0 when the no-timeout box is checked, -1 when neither is;
     * sent with FilterOptionsEvent.
     */
    private int timeoutflag = -1;
    /**
     * -1 means neither button was pressed, 0 means reset was pressed last, 1 means confirm was
     * pressed; onDestroy chooses what to save from this.
     */
    private int progressflag = -1;
    private LinearLayout topLayout;
    private int taskFilterType;// 为0表示按拣货区过滤，否则按任务状态过滤

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // Together with onTouchEvent, a touch outside the content closes the screen, and onDestroy
        // still posts the result.
        setFinishOnTouchOutside(true);
        if (getIntent() != null) {
            // A missing extra falls back to 0, i.e. picking-area mode.
            taskFilterType = this.getIntent().getIntExtra("taskFilterType", 0);
        }
        assginView();
        assginListener2View();
        topLayout.setVisibility(View.GONE);
        topHintTxt.setText("拣货区");
        // Area mode fills the tags asynchronously from the server; state mode fills them at once
        // from a fixed list.
        if (taskFilterType == 0) {
            getFilter();
        } else {
            reFilter();
        }
        // The adapter is made after the data call starts; getFilter's callback uses mAdapter when
        // the response arrives.
        mAdapter = new MyAdapter(this);
        mGridView.setAdapter(mAdapter);
    }

    private void reFilter() {
        bizTypes.add(new TaskFilter("待拣货", "2009"));
        bizTypes.add(new TaskFilter("拣货中", "3001"));
        bizTypes.add(new TaskFilter("待合流", "3009"));
        bizTypes.add(new TaskFilter("合流中", "4001"));
        bizTypes.add(new TaskFilter("待打包", "4009"));
        bizTypes.add(new TaskFilter("打包中", "5001"));
        // The array must match bizTypes in size, since getView, toggling and getSelectedIds all
        // index both by the same position.
        isSelect = new boolean[bizTypes.size()];
        for (int i = 0; i < bizTypes.size(); i++) {
            isSelect[i] = false;
        }

        if (!"".equals(selectState)) {// 恢复已选中的任务状态
            // For example, selectState "2009,3009" sets isSelect[0] and isSelect[2], so "待拣货" and
            // "待合流" show as selected. Codes that match no tag are ignored.
            String[] selectStates = selectState.split(",");
            for (String state : selectStates) {
                for (int j = 0, len = bizTypes.size(); j < len; j++) {
                    if (state.equals(bizTypes.get(j).state)) {
                        isSelect[j] = true;
                        break;
                    }
                }
            }
        }
    }

    private void reset() {
        // Clears the timeout choice and every tag; the saved static strings are cleared later in
        // onDestroy because progressflag is 0.
        timeoutflag = -1;
        if (mAdapter != null) {
            mAdapter.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed reach here, so a tap on empty space records a back
        // event and closes the screen.
        DataStatisticsHelper.getInstance().onClickEvent(this, "cl_skucategories_back");
        finish();

        return true;
    }

    public void assginListener2View() {
        resetBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DataStatisticsHelper.getInstance().onClickEvent(TaskFilterActivity.this, "cl_skucategories_reset");
                // Marks reset as the last action, so closing after it clears the stored selection
                // unless confirm is pressed afterwards.
                progressflag = 0;
                reset();
            }
        });

        comfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataStatisticsHelper.getInstance().onClickEvent(TaskFilterActivity.this, "cl_skucategories_confirm");
                // Confirm only sets the flag and finishes; onDestroy then copies the adapter's
                // selection into the static field and posts it.
                progressflag = 1;
                finish();
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both branches toggle the tag at this position and redraw the grid.
                if (isSelect[position]) {
                    mAdapter.selectState(position);

                } else {
                    mAdapter.selectState(position);
                }

            }
        });

        // A clickable content layout consumes taps inside the panel, so they do not fall through
        // to onTouchEvent and close the screen.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The two boxes act as a radio pair. Checking rb1 sets 1 and unchecks rb2; rb2's
                // listener then sees rb1 checked and leaves the flag at 1. Unchecking the only
                // checked box sets -1.
                if (isChecked) {
                    timeoutflag = 1;
                    rb2.setChecked(false);
                } else {
                    if (!rb2.isChecked()) {
                        timeoutflag = -1;
                    }
                }
            }
        });

        rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    timeoutflag = 0;
                    rb1.setChecked(false);
                } else {
                    if (!rb1.isChecked()) {
                        timeoutflag = -1;
                    }
                }
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back records its own event and finishes before passing the key on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DataStatisticsHelper.getInstance().onClickEvent(TaskFilterActivity.this, "cl_skucategories_back");
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 返回数据
        if (progressflag == 0) {
            timeoutflag = -1;
            if (taskFilterType == 0) {
                selectIDs = "";
            } else {
                selectState = "";
            }
        }

        if (progressflag == 1) {
            if (taskFilterType == 0) {
                selectIDs = mAdapter.getSelectedIds();
            } else {
                selectState = mAdapter.getSelectedIds();
            }
        }
        // An event is posted on every destroy, whichever way the screen was closed; only area mode
        // carries timeoutflag.
        if (taskFilterType == 0) {
            EventBus.getDefault().post(new FilterOptionsEvent(timeoutflag, selectIDs));
        } else {
            EventBus.getDefault().post(new FilterTaskMonitorEvent(selectState));
        }
    }

    private void assginView() {
        mGridView = findViewById(R.id.gridView);
        resetBtn = findViewById(R.id.reset_btn);
        comfirmBtn = findViewById(R.id.confirm_btn);
        contentLayout = findViewById(R.id.contentLayout);
        rb1 = findViewById(R.id.rb_timeout);
        rb2 = findViewById(R.id.rb_no_timeout);
        topLayout = findViewById(R.id.topLayout);
        topHintTxt = findViewById(R.id.topHintTxt);
    }


    class MyAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private Context mcontext;

        public MyAdapter(Context context) {
            this.mcontext = context;
            inflater = LayoutInflater.from(mcontext);
        }

        /**
         * Builds a comma-joined code list from the selected tags: picking-area codes in mode 0,
         * state codes otherwise. For example, tags 1 and 3 selected in state mode give
         * "3001,4001". With nothing selected it returns "".
         */
        public String getSelectedIds() {
            String ids = "";
            if (isSelect != null) {
                for (int i = 0; i < isSelect.length; i++) {
                    if (isSelect[i]) {
                        if (taskFilterType == 0) {
                            ids += bizTypes.get(i).pickingArea + ",";
                        } else {
                            ids += bizTypes.get(i).state + ",";
                        }
                    }
                }

                // Strips the trailing comma left by the loop.
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                }
            }
            return ids;
        }

        @Override
        public int getCount() {
            return bizTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return bizTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled rows through the tag holder, so every colour and background is set
            // again on each call to undo the previous row's look.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_item_goods_label, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TaskFilter bean = bizTypes.get(position);
            if (bean != null) {
                holder.labelTxt.setText(bean.name);
                // Before the tag list is built the array can be null, so a row is drawn
                // unselected.
                if (isSelect != null && isSelect.length > 0) {
                    if (isSelect[position]) {
                        holder.labelTxt.setTextColor(mcontext.getResources().getColor(R.color.white));
                        holder.labelTxt.setBackgroundResource(R.drawable.bg_common_btn_blue);
                    } else {
                        holder.labelTxt.setTextColor(mcontext.getResources().getColor(R.color.txt_color_gray));
                        holder.labelTxt.setBackgroundResource(R.drawable.bg_common_btn_transparent);
                    }
                } else {
                    holder.labelTxt.setTextColor(mcontext.getResources().getColor(R.color.txt_color_gray));
                    holder.labelTxt.setBackgroundResource(R.drawable.bg_common_btn_transparent);
                }
            }

            return convertView;
        }

        public void selectState(int index) {
            // Flips the flag and redraws; this is the only place where the user changes a tag.
            isSelect[index] = !isSelect[index];
            notifyDataSetChanged();
        }

        public void reset() {
            // Loops over bizTypes.size(), which equals the array length once the tag list is
            // built, and runs no times while both are empty.
            for (int i = 0; i < bizTypes.size(); i++) {
                isSelect[i] = false;
            }
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView labelTxt;

            public ViewHolder(View convertView) {
                labelTxt = convertView.findViewById(R.id.textview);
            }
        }
    }

    // 按区域获取
    private void getFilter() {
        // Asks the server for the picking areas of the currently selected store's station and
        // fills the grid when the response arrives.
        DataStatisticsHelper.getInstance().onClickEvent(TaskFilterActivity.this, "cl_grab_orders");
        RequestEntity entity = PlatformNetRequest
                .getTaskFilter(CommonUtils.getSelectedStoreInfo().stationNo);

        WebApiFactory.getWebApiImpl().postRequest(entity, TaskFilterResult.class,
                new HttpRequestCallBack<TaskFilterResult>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(TaskFilterResult t) {
                        // An empty or missing result leaves the grid empty and isSelect null.
                        if (t.result != null && t.result.size() > 0) {
                            bizTypes.addAll(t.result);
                            isSelect = new boolean[bizTypes.size()];
                            for (int i = 0; i < bizTypes.size(); i++) {
                                isSelect[i] = false;
                            }

                            // Restores the previous confirmed selection by matching each saved
                            // code against pickingArea, as reFilter does for states.
                            if (!"".equals(selectIDs)) {
                                String[] selectIds = selectIDs.split(",");
                                for (String id : selectIds) {
                                    for (int j = 0, len = bizTypes.size(); j < len; j++) {
                                        if (id.equals(bizTypes.get(j).pickingArea)) {
                                            isSelect[j] = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            // The grid only shows the loaded tags after this redraw.
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int resultCode, String errorMsg) {
                        // On failure, confirm is disabled, so only reset or closing remain and
                        // onDestroy will not replace the saved selection with the (empty) grid
                        // state.
                        comfirmBtn.setEnabled(false);
                        Toast.makeText(TaskFilterActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
