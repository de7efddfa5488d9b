/*
 * Same category picker as the two-checkbox variant, plus two independent checkboxes whose 0/1
 * flags travel with the result. Categories come in as a JSON extra, previous picks are restored
 * from the static selectIDs string, and isSelect holds one flag per grid label that the adapter
 * reads and the tap handler flips. The reset and confirm buttons only record progressflag and
 * clear or close. onDestroy then posts a FilterOptionNewEvent carrying the timeout flag, both
 * state flags and the joined ids, either cleared or current depending on that flag, so each way of
 * closing produces exactly one event.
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

import com.google.gson.reflect.TypeToken;
import com.jd.appbase.utils.DataStatisticsHelper;
import com.jd.appbase.utils.GsonUtil;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.Categorie;
import com.jd.sortationsystem.listener.FilterOptionNewEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FilterActivityNew extends Activity {

    /**
     * Parsed categories, never null after onCreate; empty when the intent has no usable extra.
     */
    private List<Categorie> bizTypes;
    /**
     * Selection flag for each bizTypes index, allocated once in onCreate and read by the adapter
     * on every redraw.
     */
    private boolean[] isSelect;
    private GridView mGridView;
    private MyAdapter mAdapter;

    LinearLayout contentLayout;

    private Button resetBtn;
    private Button comfirmBtn;

    /**
     * Static, so the joined ids survive between instances; onCreate uses it to preselect and
     * onDestroy replaces it.
     */
    public static String selectIDs = "";
    /**
     * -1 for no choice, 1 when rb1 is ticked, 0 when rb2 is ticked.
     */
    private int timeoutflag = -1;
    /**
     * 1 while rb3 is ticked, else 0; unlike the timeout flag it has no paired checkbox.
     */
    private int statefinishflag = 0;
    /**
     * 1 while rb4 is ticked, else 0, independent of rb3 and of the timeout pair.
     */
    private int statequehuoflag = 0;
    /**
     * -1 until a button is pressed, then 0 for reset or 1 for confirm; onDestroy branches on it.
     */
    private int progressflag = -1;

    CheckBox rb1;
    CheckBox rb2;
    CheckBox rb3;
    CheckBox rb4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_new);
        // An outside touch closes the activity and still runs onDestroy, so a result is posted.
        setFinishOnTouchOutside(true);

        if (getIntent() != null) {
            String categories = getIntent().getStringExtra("Categories");
            if (categories != null && !categories.equals("")) {
                bizTypes = GsonUtil.jsonToList(new TypeToken<List<Categorie>>() {
                }.getType(), categories);
            } else {
                bizTypes = new ArrayList<Categorie>();
            }
        } else {
            bizTypes = new ArrayList<Categorie>();
        }

        // Lookup must run before listener setup because every listener is attached to these
        // fields.
        assginView();
        assginListener2View();

        isSelect = new boolean[bizTypes.size()];
        for (int i = 0; i < bizTypes.size(); i++) {
            isSelect[i] = false;
        }
        // Each id from the stored string marks the first matching position; for example "7,3" with
        // only id "3" present marks just that label. Unknown ids are skipped.
        if (!selectIDs.equals("")) {
            String[] array = selectIDs.split(",");
            int length = array.length;
            for (int i = 0; i < length; i++) {
                int length2 = bizTypes.size();
                for (int j = 0; j < length2; j++) {
                    if (array[i].equals(bizTypes.get(j).skuCategoryId)) {
                        isSelect[j] = true;
                        break;
                    }
                }
            }
        }
        // On a fresh instance timeoutflag is -1 and both state flags are 0, so all four boxes
        // start unchecked.
        setTimeOut();
        setOrderState();
        // The adapter is built only after isSelect is complete, since getView indexes it by
        // position.
        mAdapter = new MyAdapter(this);
        mGridView.setAdapter(mAdapter);
    }

    private void setTimeOut() {
        switch (timeoutflag) {
            case 1:
                rb1.setChecked(true);
                break;
            case 0:
                rb2.setChecked(true);
                break;
            default:
                rb2.setChecked(false);
                rb1.setChecked(false);
                break;
        }
    }

    /**
     * Mirrors both state flags onto rb3 and rb4; their listeners then write the same values back.
     */
    private void setOrderState(){
        if (statefinishflag == 1){
            rb3.setChecked(true);
        }else {
            rb3.setChecked(false);
        }
        if (statequehuoflag == 1){
            rb4.setChecked(true);
        }else {
            rb4.setChecked(false);
        }
    }

    /**
     * Clears all four checkboxes and every label without closing; the activity stays open for a
     * new choice.
     */
    private void reset() {
        timeoutflag = -1;
        setTimeOut();
        statefinishflag = 0;
        statequehuoflag = 0;
        setOrderState();
        if (mAdapter != null) {
            mAdapter.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DataStatisticsHelper.getInstance().onClickEvent(FilterActivityNew.this, "cl_skucategories_back");
        finish();
        return true;
    }

    public void assginListener2View() {
        resetBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DataStatisticsHelper.getInstance().onClickEvent(FilterActivityNew.this, "cl_skucategories_reset");
                progressflag = 0;
                reset();

            }
        });
        comfirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DataStatisticsHelper.getInstance().onClickEvent(FilterActivityNew.this, "cl_skucategories_confirm");
                progressflag = 1;
                finish();
            }
        });

        // Both branches call selectState, so every tap toggles the tapped label.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                if (isSelect[position]) {
                    mAdapter.selectState(position);
                } else {
                    mAdapter.selectState(position);
                }
            }

        });

        // The empty listener makes the panel clickable, so taps on it are consumed and never close
        // the activity.
        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Consumes taps inside the panel so they do not close the activity
            }
        });

        // Keeps at most one of rb1 and rb2 checked. Example: ticking rb1 sets the flag to 1 and
        // unchecks rb2, whose listener leaves the flag because rb1 is checked; unticking rb1 with
        // rb2 clear restores -1.
        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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

        // rb3 and rb4 are plain on/off toggles, so both can be checked together.
        rb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    statefinishflag = 1;
                } else {
                    statefinishflag  = 0;
                }
            }
        });

        rb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    statequehuoflag = 1;
                } else {
                    statequehuoflag  = 0;
                }
            }
        });



    }


    class MyAdapter extends BaseAdapter {

        LayoutInflater inflater;
        private Context mcontext;

        public MyAdapter(Context context) {
            mcontext = context;
            inflater = LayoutInflater.from(mcontext);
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

        /**
         * Example: selected ids "4" and "11" build "4,11," and the last comma is dropped to give
         * "4,11"; with nothing selected the result is "".
         */
        public String getSelectedIds() {
            String selectedIds = "";
            for (int i = 0; i < isSelect.length; i++) {
                if (isSelect[i]) {
                    selectedIds += bizTypes.get(i).skuCategoryId + ",";
                }
            }
            if (selectedIds.length() > 0) {
                selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
            }
            return selectedIds;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: a new row is inflated and tagged once, and recycled rows reuse the
            // tagged holder. A null entry skips binding.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_item_goods_label, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Categorie item = bizTypes.get(position);
            if (item != null) {
                viewHolder.labelTxt.setText(item.skuCategoryName);
                if (isSelect[position]) {
                    viewHolder.labelTxt.setTextColor(mcontext.getResources().getColor(R.color.white));
                    viewHolder.labelTxt.setBackgroundResource(R.drawable.bg_common_btn_blue);
                } else {
                    viewHolder.labelTxt.setTextColor(mcontext.getResources().getColor(R.color.txt_color_gray));
                    viewHolder.labelTxt.setBackgroundResource(R.drawable.bg_common_btn_transparent);
                }
            }
            return convertView;
        }

        /**
         * Toggles one flag and redraws so the row colours match isSelect.
         */
        public void selectState(int position) {
            isSelect[position] = !isSelect[position];
            notifyDataSetChanged();
        }

        /**
         * Clears every flag; bizTypes.size() equals isSelect.length because the array was sized
         * from it.
         */
        public void reset() {
            for (int i = 0; i < bizTypes.size(); i++) {
                isSelect[i] = false;
            }
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView labelTxt;

            public ViewHolder(View view) {
                labelTxt = view.findViewById(R.id.textview);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DataStatisticsHelper.getInstance().onClickEvent(FilterActivityNew.this, "cl_skucategories_back");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // After a reset as the last button, all three flags and the stored ids are cleared.
        // Otherwise, including a plain dismissal, the current grid selection is stored and posted.
        super.onDestroy();
        if (progressflag == 0) {
            timeoutflag = -1;
            statefinishflag = 0;
            statequehuoflag = 0;
            selectIDs = "";
        } else {
            selectIDs = mAdapter.getSelectedIds();
        }
        // The event carries the timeout flag, the two state flags and the joined ids, in that
        // order.
        EventBus.getDefault().post(new FilterOptionNewEvent(timeoutflag, statefinishflag, statequehuoflag, selectIDs));
    }

    /**
     * rb1/rb2 map to rb_timeout/rb_no_timeout and rb3/rb4 to rb_state_finish/rb_state_quehuo,
     * matching the flags their listeners set.
     */
    private void assginView() {
        mGridView = findViewById(R.id.gridView);
        resetBtn = findViewById(R.id.reset_btn);
        comfirmBtn = findViewById(R.id.confirm_btn);

        contentLayout = findViewById(R.id.contentLayout);
        rb1 = findViewById(R.id.rb_timeout);
        rb2 = findViewById(R.id.rb_no_timeout);
        rb3 = findViewById(R.id.rb_state_finish);
        rb4 = findViewById(R.id.rb_state_quehuo);
    }

}
