/*
 * Shows a pack-count dialog whose errorTv doubles as the information area. setValue builds
 * infoText there, and the seal click either adds an error line below it or restores it. A valid
 * count goes to the listener while the dialog stays open. Call setValue before show, since until
 * then the title and information are whatever the layout holds and infoText is null.
 */
package com.jd.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.stockmanager.listener.HandleStringListener;

/**
 * 分拣封箱：显示库位、应分拣数量和已打包情况，输入打包件数。确定时件数为正整数才交给 listener，
 * 弹框由调用方在封箱成功后关闭；取消直接关闭。
 */
public class SortProductCloseBarDialog extends Dialog {

    TextView titleTv;
    EditText modifyEt;
    TextView leftBtn;
    TextView rightBtn;
    TextView errorTv;
    HandleStringListener listener;
    private String infoText;

    public SortProductCloseBarDialog(Context context, HandleStringListener listener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_modify_one_edit);
        this.listener = listener;
        titleTv = findViewById(R.id.titleTv);
        modifyEt = findViewById(R.id.modifyEt);
        leftBtn = findViewById(R.id.leftBtn);
        rightBtn = findViewById(R.id.rightBtn);
        errorTv = findViewById(R.id.errorTv);
        modifyEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        modifyEt.setHint("请输入打包件数");
        leftBtn.setText("取消");
        rightBtn.setText("封箱");
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packNum = modifyEt.getText().toString().trim();
                int num = 0;
                try {
                    // Empty, non-numeric or out-of-int-range text throws and is treated as 0;
                    // "007" parses to 7 and is passed on as "7".
                    num = Integer.parseInt(packNum);
                } catch (NumberFormatException e) {
                    num = 0;
                }
                if (num <= 0) {
                    errorTv.setVisibility(View.VISIBLE);
                    // The error line sits under the information, so the expected quantity stays
                    // visible.
                    errorTv.setText(infoText == null ? "请输入正确的打包件数" : infoText + "\n请输入正确的打包件数");
                    return;
                }
                // With no infoText, the area is hidden again once the count is valid.
                errorTv.setVisibility(infoText == null ? View.GONE : View.VISIBLE);
                errorTv.setText(infoText);
                if (SortProductCloseBarDialog.this.listener != null) {
                    SortProductCloseBarDialog.this.listener.handleString(String.valueOf(num));
                }
            }
        });
    }

    /**
     * @param packInfo     已打包情况（接口返回）
     * @param dueQty       应分拣数量
     * @param locationName 库位名称
     */
    public void setValue(String packInfo, int dueQty, String locationName) {
        titleTv.setText("封箱 " + (locationName == null ? "" : locationName));
        // For example, dueQty 5 with an empty packInfo gives just 应分拣：5; a non-empty packInfo adds
        // a second 已打包 line.
        StringBuilder sb = new StringBuilder("应分拣：" + dueQty);
        if (!TextUtils.isEmpty(packInfo)) {
            sb.append("\n已打包：").append(packInfo);
        }
        errorTv.setVisibility(View.VISIBLE);
        infoText = sb.toString();
        errorTv.setText(infoText);
        // Each call clears the previous entry.
        modifyEt.setText("");
    }
}
