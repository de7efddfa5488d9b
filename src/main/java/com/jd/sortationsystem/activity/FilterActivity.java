/*
 * Shows a dialog-style picker where the user toggles category labels in a grid and may tick one of
 * two mutually exclusive checkboxes, then reports the choice through EventBus when the activity is
 * destroyed. The category list arrives as a JSON string extra, and earlier picks come back through
 * the static selectIDs string. The isSelect array is the shared state: the click handlers flip it
 * and the adapter draws from it. Reset and confirm only set progressflag, and onDestroy reads that
 * flag to decide whether to post cleared values or the current selection, so back presses and
 * outside taps also end in a posted FilterOptionsEvent.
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
import com.jd.sortationsystem.listener.FilterOptionsEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FilterActivity extends Activity {

    /**
     * Categories parsed from the intent; never null after onCreate, and empty when the extra is
     * missing or blank.
     */
    private List<Categorie> bizTypes;
    /**
     * One flag per entry of bizTypes at the same index; it is sized once in onCreate, so it must
     * stay in step with bizTypes.
     */
    private boolean[] isSelect;
    private GridView mGridView;
    private MyAdapter mAdapter;

    LinearLayout contentLayout;

    private Button resetBtn;
    private Button comfirmBtn;

    /**
     * Comma-separated skuCategoryId values that outlive each instance because the field is static;
     * onCreate reads it to preselect labels and onDestroy overwrites it.
     */
    public static String selectIDs = "";
    /**
     * -1 when neither checkbox is ticked, 1 for rb1, 0 for rb2; as an instance field it starts at
     * -1 in every new activity.
     */
    private int timeoutflag = -1;
    /**
     * -1 until a button is pressed, 0 after reset, 1 after confirm; the last button pressed
     * decides what onDestroy posts.
     */
    private int progressflag = -1;

    CheckBox rb1;
    CheckBox rb2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // Lets a touch outside the window close the activity, which still reaches onDestroy and
        // posts the event.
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

        // Views must be looked up before listeners are attached, or the listener setters would run
        // on null fields.
        assginView();
        assginListener2View();

        isSelect = new boolean[bizTypes.size()];
        for (int i = 0; i < bizTypes.size(); i++) {
            isSelect[i] = false;
        }
        // Example: selectIDs "5,9" marks the first entry whose skuCategoryId is "5" and the first
        // whose id is "9". Ids not in the list are ignored, and the break means a repeated
        // category id marks only its first position.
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
        // With timeoutflag at -1 on a fresh instance, this leaves both boxes unchecked.
        setTimeOut();
        // Created after isSelect is filled because getView reads that array directly.
        mAdapter = new MyAdapter(this);
        mGridView.setAdapter(mAdapter);
    }

    /**
     * Pushes timeoutflag onto the checkboxes; checking one fires its listener, which unchecks the
     * other and writes the same flag value back.
     */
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
     * Clears the checkboxes and every label but leaves the activity open; the null check covers a
     * call before onCreate assigns mAdapter.
     */
    private void reset() {
        timeoutflag = -1;
        setTimeOut();
        if (mAdapter != null) {
            mAdapter.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DataStatisticsHelper.getInstance().onClickEvent(FilterActivity.this, "cl_skucategories_back");
        finish();
        return true;
    }

    public void assginListener2View() {
        resetBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DataStatisticsHelper.getInstance().onClickEvent(FilterActivity.this, "cl_skucategories_reset");
                progressflag = 0;
                reset();

            }
        });
        comfirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DataStatisticsHelper.getInstance().onClickEvent(FilterActivity.this, "cl_skucategories_confirm");
                progressflag = 1;
                finish();
            }
        });

        // Both branches make the same call, so every tap flips that label's state and redraws the
        // grid.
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

        // Giving the panel a click listener makes it clickable, which is what keeps its touches
        // from reaching onTouchEvent.
        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Consumes taps inside the panel so they do not close the activity
            }
        });

        // rb1 and rb2 behave as a pair with at most one checked. Example: ticking rb1 sets
        // timeoutflag to 1 and unchecks rb2; rb2's listener then sees rb1 checked and leaves the
        // flag alone. Unticking rb1 while rb2 is clear sets it back to -1.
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
         * Joins the ids of selected labels in grid order. Example: selected positions holding ids
         * "12" and "30" build "12,30,", and the trailing comma is cut to give "12,30"; no
         * selection gives "".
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
            // Reuses the recycled row's holder so findViewById runs once per row view; a null
            // entry in bizTypes skips binding.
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
         * Flips one flag and redraws every row so the colours follow isSelect.
         */
        public void selectState(int position) {
            isSelect[position] = !isSelect[position];
            notifyDataSetChanged();
        }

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
            DataStatisticsHelper.getInstance().onClickEvent(FilterActivity.this, "cl_skucategories_back");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressflag == 0) {
            timeoutflag = -1;
            selectIDs = "";
        } else {
            selectIDs = mAdapter.getSelectedIds();
        }
        EventBus.getDefault().post(new FilterOptionsEvent(timeoutflag, selectIDs));
    }

    /**
     * Binds rb1 to rb_timeout and rb2 to rb_no_timeout, the pairing that the flag values 1 and 0
     * depend on.
     */
    private void assginView() {
        mGridView = findViewById(R.id.gridView);
        resetBtn = findViewById(R.id.reset_btn);
        comfirmBtn = findViewById(R.id.confirm_btn);

        contentLayout = findViewById(R.id.contentLayout);
        rb1 = findViewById(R.id.rb_timeout);
        rb2 = findViewById(R.id.rb_no_timeout);
    }

}
