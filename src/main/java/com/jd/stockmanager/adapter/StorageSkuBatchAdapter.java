/*
 * Backs a list of batch rows for one SKU. Each row shows a 1-based index, a checkbox, an editable
 * quantity and a production date. The quantity and date are written straight into the
 * SkuOperateBatchVO objects of the supplied list, so the caller reads the results from that same
 * list. The checkbox listeners and getView share clickPosition: a click stores the row's position
 * and calls notifyDataSetChanged, and every visible row is then re-checked against it.
 */
package com.jd.stockmanager.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.stockmanager.rk_instorage.entity.SkuOperateBatchVO;
import com.jd.stockmanager.util.ViewUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class StorageSkuBatchAdapter extends BaseAdapter {
    List<SkuOperateBatchVO> batchList;
    Context context;
    /**
     * A value of 1 leaves the soft keyboard alone when a row is inflated; any other value hides it
     * for the quantity field. The two-argument constructor sets 0.
     */
    private int skuType;
    /**
     * -1 matches no position, since positions start at 0, so no row starts checked.
     */
    private int clickPosition = -1;
    /**
     * One pattern is used both to parse the stored date and to write the picked one, so a stored
     * value reopens the picker on that same day.
     */
    private static final SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

    public StorageSkuBatchAdapter(Context context, List<SkuOperateBatchVO> batchList) {
        this.batchList = batchList;
        this.context = context;
        skuType = 0; // 默认整件商品
    }

    public StorageSkuBatchAdapter(Context context, List<SkuOperateBatchVO> batchList, int skuType) {
        this.batchList = batchList;
        this.context = context;
        this.skuType = skuType;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    @Override
    public int getCount() {
        return batchList != null ? batchList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_sku_batch, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final SkuOperateBatchVO batchVO = batchList.get(position);
        if (batchVO != null) {
            // Set on every bind, because a recycled row view still carries the checked state of
            // the row it showed before.
            if (position == clickPosition) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            viewHolder.index.setText(String.valueOf(position + 1));
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Captures this row's position. The rebind that follows unchecks every other
                    // row, so at most one row is checked.
                    clickPosition = position;
                    notifyDataSetChanged();
                }
            });

            // A non-null tag marks a view that already has its watcher. Recycled views keep that
            // one watcher, and the tag is re-pointed to the current batchVO, so edits land in the
            // object the row now shows. Without the check, each rebind would stack another
            // watcher.
            boolean watcherAdded = viewHolder.batchQty.getTag() != null;
            viewHolder.batchQty.setTag(batchVO); // 让batchQty与batchVO绑定
            viewHolder.batchQty.clearFocus();
            if (!watcherAdded) {
            viewHolder.batchQty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Reads the target from the tag when the text changes, not from a captured
                    // variable, because the view may since have been rebound to another row.
                    SkuOperateBatchVO skuOperateBatchVO = (SkuOperateBatchVO) viewHolder.batchQty.getTag();
                    skuOperateBatchVO.batchQty = charSequence.toString();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            }
            // This setText fires the watcher, which writes the same text back into batchVO. The
            // tag must already point at batchVO here, or the text would be written into the
            // previous row's object.
            viewHolder.batchQty.setText(batchVO.batchQty);

            // 设置生产日期
            if (!TextUtils.isEmpty(batchVO.produceDateStr)) {
                viewHolder.produceDate.setText(batchVO.produceDateStr);
            } else {
                viewHolder.produceDate.setText("");
            }
            viewHolder.produceDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty date opens the picker on today; nothing is stored until a date is
                    // set.
                    Calendar calendar = null;
                    // If the stored text fails to parse, the stack trace is printed and the picker
                    // opens on today.
                    if (TextUtils.isEmpty(batchVO.produceDateStr)) {
                        calendar = Calendar.getInstance();
                    } else {
                        calendar = Calendar.getInstance();
                        try {
                            calendar.setTime(format1.parse(batchVO.produceDateStr));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog dialog = new DatePickerDialog(parent.getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            Calendar calendar = Calendar.getInstance();
                            // DatePicker and Calendar both count months from 0, so the month
                            // passes through unchanged before formatting.
                            calendar.set(year,month,dayOfMonth);
                            batchVO.produceDateStr = format1.format(calendar.getTime());
                            viewHolder.produceDate.setText(batchVO.produceDateStr);
                        }
                    },year,month,day);
                    dialog.show();
                }
            });
        }
        return view;
    }

    class ViewHolder {
        CheckBox checkBox;
        TextView index;
        TextView produceDate;
        EditText batchQty;

        public ViewHolder(View itemView) {
            checkBox = itemView.findViewById(R.id.checkBox);
            index = itemView.findViewById(R.id.indexTv);
            produceDate = itemView.findViewById(R.id.produceDate);
            batchQty = itemView.findViewById(R.id.batchQty);
            // The ViewHolder is built only when a row is first inflated, so this runs once per
            // inflated view. When skuType is not 1, the context given to the constructor must be
            // an Activity, or the cast fails.
            if(skuType != 1){
                ViewUtil.hideSoftInput((Activity) context, batchQty);
            }

        }
    }
}
