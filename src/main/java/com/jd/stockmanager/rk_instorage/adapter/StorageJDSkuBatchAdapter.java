/*
 * Binds each WarehouseInCheckVO in batchList to one list row, where a SKU's incoming batches are
 * entered, and writes the user's edits straight back into those shared objects. A row's quantity
 * field updates factInQty through a watcher kept in its holder. Its checkbox sets the single
 * selected clickPosition and redraws every row, and its broken-quantity area hands the row index
 * to myListener. When isNeedProduceDate is set, the produce and expiry pickers keep the two dates
 * guaranteePeriod - 1 days apart and refuse a produce date that any batch already holds.
 */
package com.jd.stockmanager.rk_instorage.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Paint;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.rk_instorage.entity.WarehouseInCheckVO;
import com.jd.stockmanager.util.ViewUtil;
import com.jd.stockmanager.widget.MyDatePickDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class StorageJDSkuBatchAdapter extends BaseAdapter {
    /**
     * Shared with the caller: rows edit these objects in place, so the caller reads the entered
     * quantities and dates from this same list.
     */
    List<WarehouseInCheckVO> batchList;
    MyListener myListener;
    Context context;
    /**
     * Every stored date string passes through this yyyy-MM-dd formatter, both when it seeds a
     * picker and when a picked date is saved.
     */
    private static final SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * When false, the date rows are hidden and no date click handlers are attached.
     */
    private boolean isNeedProduceDate;
    /**
     * Index of the one checked row; the start value -1 leaves every checkbox unchecked.
     */
    private int clickPosition = -1;
    /**
     * Counted in days: both date handlers put produce and expiry this value minus one days apart.
     */
    private long guaranteePeriod; // 保质期

    public StorageJDSkuBatchAdapter(Context context, boolean isNeedProduceDate, long guaranteePeriod, List<WarehouseInCheckVO> batchList, MyListener myListener) {
        this.batchList = batchList;
        this.isNeedProduceDate = isNeedProduceDate;
        this.myListener = myListener;
        this.context = context;
        this.guaranteePeriod = guaranteePeriod;
    }


    /**
     * Only stores the index; the checkboxes follow it on the next redraw, such as after
     * notifyDataSetChanged.
     */
    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return batchList != null ? batchList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Recycled rows reuse the holder kept in the view tag, so every listener below is
        // reattached on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.stock_layout_item_jd_sku_batch, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final WarehouseInCheckVO batchVO = batchList.get(position);
        if (batchVO == null)
            return convertView;

        if (position == clickPosition) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        viewHolder.index.setText(String.valueOf(position + 1));

        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording the index and redrawing all rows is what unchecks the previously
                // chosen row, giving single selection.
                clickPosition = position;
                notifyDataSetChanged();
            }
        });

        final ViewHolder finalViewHolder = viewHolder;
        // The watcher reads its target from this tag at edit time, so a recycled row writes to the
        // batch it now shows, not the one it was first bound to.
        viewHolder.batchQtyEt.setTag(batchVO);
        viewHolder.batchQtyEt.clearFocus();
        // Without this removal a recycled field would keep every earlier watcher, and each of them
        // would also fire on every edit.
        if (viewHolder.qtyWatcher != null) {
            viewHolder.batchQtyEt.removeTextChangedListener(viewHolder.qtyWatcher);
        }
        viewHolder.batchQtyEt.addTextChangedListener(viewHolder.qtyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                WarehouseInCheckVO vo = (WarehouseInCheckVO) finalViewHolder.batchQtyEt.getTag();
                // Text that does not parse as an int, such as a number too long for it, leaves
                // factInQty at its last value; an empty field stores -1 as the not-entered marker.
                if (!TextUtils.isEmpty(s.toString())) {
                    try {
                        vo.factInQty = Integer.parseInt(s.toString());
                    } catch (Exception e) {
                    }
                } else {
                    vo.factInQty = -1;

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The watcher is already attached, so these setText calls also run it: a stored number is
        // written back unchanged, and an empty field sets factInQty to -1 again.
        if (batchVO.factInQty != -1) {
            viewHolder.batchQtyEt.setText(String.valueOf(batchVO.factInQty));
        } else {
            viewHolder.batchQtyEt.setText("");
        }
        if (isNeedProduceDate) {
            viewHolder.produceDateLl.setVisibility(View.VISIBLE);
            viewHolder.expireDateLl.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(batchVO.produceDate)) {
                viewHolder.produceDate.setText(batchVO.produceDate);
            } else {
                viewHolder.produceDate.setText("");
            }
            if (!TextUtils.isEmpty(batchVO.expireDate)) {
                viewHolder.expireDate.setText(batchVO.expireDate);
            } else {
                viewHolder.expireDate.setText("");
            }
            viewHolder.produceDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String date = batchVO.produceDate == null ? "" : String.format(batchVO.produceDate);
                    final Calendar calendar;
                    // The picker opens on the stored produce date, or on today when none is stored
                    // or the stored text fails to parse.
                    if (TextUtils.isEmpty(date)) {
                        calendar = Calendar.getInstance();
                    } else {
                        calendar = Calendar.getInstance();
                        try {
                            calendar.setTime(format1.parse(date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    int mYear = calendar.get(Calendar.YEAR);
                    int mMonth = calendar.get(Calendar.MONTH);
                    int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                    MyDatePickDialog datePickDialog = new MyDatePickDialog(parent.getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar c = Calendar.getInstance();
                            // Only the date fields change; the time of day stays at now, but the
                            // formatter drops it.
                            c.set(year, monthOfYear, dayOfMonth);
                            String dateStr = format1.format(c.getTime());

                            // 判断已有批次内是否存在相同的生产日期
                            boolean exist = false;
                            // The scan includes this row, so picking the date the row already
                            // holds is also rejected; batches without a produce date are skipped.
                            int batchSize = batchList.size();
                            for (int i = 0; i < batchSize; i++) {
                                if (batchList.get(i).produceDate == null) {
                                    continue;
                                }
                                if (dateStr.equals(batchList.get(i).produceDate)
                                ) {
                                    exist = true;
                                    break;
                                }
                            }
                            if (exist) {
                                MyToast.getInstance().alertToast("已有相同生产日期！");
                                return;
                            }

                            // Both dates are written only after the check passes, so a rejected
                            // pick leaves the batch unchanged.
                            batchVO.produceDate = dateStr;
                            finalViewHolder.produceDate.setText(batchVO.produceDate);
                            // The produce day counts as day one: with guaranteePeriod 30, a
                            // produce day D gives an expiry of D + 29 days.
                            c.add(Calendar.DATE, (int) (guaranteePeriod - 1));

                            batchVO.expireDate = format1.format(c.getTime());
                            finalViewHolder.expireDate.setText(batchVO.expireDate);
                        }
                    }, mYear, mMonth, mDay);
                    datePickDialog.show();
                }
            });

            viewHolder.expireDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = null;
                    // Opens on the stored expiry date, or on today when none is stored or it fails
                    // to parse.
                    if (TextUtils.isEmpty(batchVO.expireDate)) {
                        calendar = Calendar.getInstance();
                    } else {
                        calendar = Calendar.getInstance();
                        try {
                            calendar.setTime(format1.parse(batchVO.expireDate));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    int mYear = calendar.get(Calendar.YEAR);
                    int mMonth = calendar.get(Calendar.MONTH);
                    int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                    MyDatePickDialog datePickDialog = new MyDatePickDialog(parent.getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar c = Calendar.getInstance();
                            c.set(year, monthOfYear, dayOfMonth);
                            // Inverse of the produce-date handler: it steps back guaranteePeriod -
                            // 1 whole days in milliseconds, so with guaranteePeriod 30 the produce
                            // date lands 29 days before the picked expiry. Because guaranteePeriod
                            // is a long, the product is computed as a long.
                            long beforeMs = 24 * 60 * 60 * 1000 * (guaranteePeriod - 1);
                            String dateStr = format1.format(c.getTime().getTime() - beforeMs);
                            // 判断已有批次内是否存在相同的生产日期
                            boolean exist = false;
                            // The duplicate check applies to the derived produce date, not to the
                            // picked expiry.
                            int batchSize = batchList.size();
                            for (int i = 0; i < batchSize; i++) {
                                if (batchList.get(i).produceDate == null) {
                                    continue;
                                }
                                if (dateStr.equals(batchList.get(i).produceDate)
                                ) {
                                    exist = true;
                                    break;
                                }
                            }
                            if (exist) {
                                MyToast.getInstance().alertToast("已有相同生产日期！");
                                return;
                            }
                            // Both dates are saved together only once the derived produce date is
                            // unique.
                            batchVO.produceDate = dateStr;
                            batchVO.expireDate = format1.format(c.getTime());
                            finalViewHolder.expireDate.setText(batchVO.expireDate);
                            finalViewHolder.produceDate.setText(batchVO.produceDate);
                        }
                    }, mYear, mMonth, mDay);
                    datePickDialog.show();
                }
            });
        } else {
            // Hiding the rows leaves any dates already on the batch object untouched.
            viewHolder.produceDateLl.setVisibility(View.GONE);
            viewHolder.expireDateLl.setVisibility(View.GONE);
        }

        // -1 marks that no broken quantity is recorded; the row then shows the label text instead
        // of a number.
        if (batchVO.brokenQty == -1) {
            viewHolder.posunTv.setText("破损");
        } else {
            viewHolder.posunTv.setText(String.valueOf(batchVO.brokenQty));
        }

        viewHolder.posunLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering the broken quantity is left to the listener, which receives only the
                // row index.
                myListener.onHandle(position);
            }
        });
        return convertView;
    }

    /**
     * Created once for each inflated row and kept as its tag; qtyWatcher remembers the last
     * watcher added, so the next bind can remove it.
     */
    class ViewHolder {
        CheckBox checkBox;
        TextView index;
        TextView produceDate;
        TextView expireDate;
        LinearLayout posunLL;
        LinearLayout produceDateLl;
        LinearLayout expireDateLl;
        TextView posunTv;
        EditText batchQtyEt;
        TextWatcher qtyWatcher;

        public ViewHolder(View view) {
            checkBox = view.findViewById(R.id.checkBox);
            index = view.findViewById(R.id.indexTv);
            produceDate = view.findViewById(R.id.produceDate);
            expireDate = view.findViewById(R.id.expireDate);
            posunLL = view.findViewById(R.id.posunLL);
            produceDateLl = view.findViewById(R.id.produceDateLl);
            expireDateLl = view.findViewById(R.id.expireDateLl);
            posunTv = view.findViewById(R.id.posunTv);
            posunTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            batchQtyEt = view.findViewById(R.id.batchQty);
            // Casts the adapter's context, so the context given to the constructor must be an
            // Activity.
            ViewUtil.hideSoftInput((Activity) context, batchQtyEt);
        }
    }

}
