/*
 * Dialog for entering a counted quantity for one item. The constructor inflates the layout and
 * wires cancel to dismiss. showData fills the name, the info line and an optional prefilled
 * quantity. okBtn and input_num are public so callers can attach confirm handling and read the
 * entered value.
 */
package com.jd.stockmanager.inventory;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.sortationsystem.R;
import com.jd.stockmanager.util.Arith;
import com.jd.stockmanager.util.TextStyleUtils;

public class WaitInventoryDialog extends Dialog {

    TextView goods_name;
    TextView goods_info;
    public EditText input_num;
    public Button okBtn;
    Button cancelBtn;
    private String info;
    private String numStr;

    public WaitInventoryDialog(Activity activity) {
        super(activity, R.style.CustomDialog);
        setContentView(R.layout.stock_dialog_wait_inventory);

        goods_name = findViewById(R.id.goods_name);
        goods_info = findViewById(R.id.goods_info);
        input_num = findViewById(R.id.input_num);
        okBtn = findViewById(R.id.okBtn);
        cancelBtn = findViewById(R.id.cancelBtn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    public void showData(InventoryBillDetailVO commodity, int skuType, int num) {
        goods_name.setText(commodity.skuName);
        info = commodity.storeCode + "  UPC:" + commodity.upc;
        // Colours the last four characters; for example, UPC 1234567890123 highlights 0123. info
        // always has at least four characters because the fixed UPC prefix alone is six.
        goods_info.setText(TextStyleUtils.setLastTextColor(info, Color.parseColor("#ff5757"), info.length() - 4, info.length()));
        // -1 means no previous quantity, so the field is cleared.
        if (num == -1) {
            input_num.setText("");
        } else {
            numStr = String.valueOf(num);
            // With skuType == 1, the field shows Arith.div1000(numStr), and the selection uses that
            // converted text's length.
            if (skuType == 1) {
                input_num.setText(Arith.div1000(numStr));
                input_num.setSelection(Arith.div1000(numStr).length());
            } else {
                input_num.setText(numStr);
                // Puts the cursor after the prefilled number so typing appends to it.
                input_num.setSelection(numStr.length());
            }
        }
    }


}
