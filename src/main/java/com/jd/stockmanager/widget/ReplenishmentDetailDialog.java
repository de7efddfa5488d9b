/*
 * A replenishment-entry dialog for one product. It shows the product's name, code, image and
 * recommended quantity, and writes the user's input back into the ProductInforVO it was given.
 * onCreate binds the views and then fills them. The confirm button validates the input, sets
 * factInQty (and maxStock when it was zero) on the same object, notifies the listener with true
 * and dismisses. The caller therefore reads the results from the object it passed in.
 */
package com.jd.stockmanager.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.stockmanager.listener.MyListener;
import com.jd.stockmanager.replenishment.ProductInforVO;

public class ReplenishmentDetailDialog extends Dialog {


    TextView title;
    TextView tvName,tvUpc,tvRecommendNum;
    EditText modifyEt,numberEt;
    Button rightBtn;
    ImageView goodsImg;
    TextView maxStockMsgTV;
    LinearLayout maxStockLL,numberLL;
    MyListener mInterface;
    ProductInforVO tempSku;

    public ReplenishmentDetailDialog(Context context, ProductInforVO sku, MyListener listener) {
        super(context, R.style.CustomDialog);
        this.mInterface = listener;
        this.tempSku = sku;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_dialog_replenishment);
        assginViews();
        initData();
    }

    private void initData() {

        tvName.setText("商品：" + tempSku.skuName);
        // The UPC is preferred, and the SKU id is the fallback. The range passed to
        // getTextColorSize covers the last four characters, with the red color and a 1.1 size: a
        // 12-character string gives 8 to 12. A string of four or fewer characters gives 0 to its
        // length, which covers all of it.
        if(!TextUtils.isEmpty(tempSku.upc)){
            String upc=SSApplication.getInstance().getApplicationContext().getString(R.string.upcCode,tempSku.upc);
            tvUpc.setText(CommonUtils.getTextColorSize(upc,upc.length()<=4?0:upc.length()-4,upc.length(),
                    SSApplication.getInstance().getApplicationContext().getResources().getColor(R.color.txt_color_red),1.1f));
        }else {
            String skuCode=SSApplication.getInstance().getApplicationContext().getString(R.string.skuCode,tempSku.skuId);
            tvUpc.setText(CommonUtils.getTextColorSize(skuCode,skuCode.length()<=4?0:skuCode.length()-4,skuCode.length(),
                    SSApplication.getInstance().getApplicationContext().getResources().getColor(R.color.txt_color_red),1.1f));
        }

        tvRecommendNum.setText("推荐补货数量："+tempSku.dueInQty);
        // A zero maxStock means the product has no maximum stock depth yet. The dialog then cannot
        // be cancelled and shows the prompt and input for entering one.
        if (tempSku.maxStock == 0) {
            setCancelable(false);
            maxStockMsgTV.setVisibility(View.VISIBLE);
            maxStockLL.setVisibility(View.VISIBLE);
        } else {
            maxStockMsgTV.setVisibility(View.GONE);
            maxStockLL.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(tempSku.imageUrl)) {
            goodsImg.setVisibility(View.VISIBLE);
            GlideImageLoader.getInstance().displayImage(tempSku.imageUrl, R.mipmap.ic_default_goods_img, goodsImg, 10);
        } else {
            goodsImg.setVisibility(View.GONE);
        }

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Max stock is validated only when it was zero. Empty input or a value of zero or
                // less shows a toast and keeps the dialog open.
                if(tempSku.maxStock == 0){
                    String maxStock = modifyEt.getText().toString().trim();
                    if (TextUtils.isEmpty(maxStock)) {
                        MyToast.getInstance().alertToast("请输入最大库存深度");
                        return;
                    }
                    int max = Integer.valueOf(maxStock);
                    if (max <= 0) {
                        MyToast.getInstance().alertToast("最大库存深度需要大于零");
                        return;
                    }
                    // Writes the depth onto the shared object before the quantity is checked. If
                    // the quantity is then missing, the new maxStock is already stored even though
                    // the dialog stays open.
                    tempSku.maxStock= Integer.valueOf(maxStock);
                }
                String number=numberEt.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    MyToast.getInstance().alertToast("请输入补货数量");
                    return;
                }
                // A non-empty quantity is stored without a range check.
                tempSku.factInQty= Integer.valueOf(number);
                if (mInterface != null) {
                    // The boolean only signals completion; the entered values travel on tempSku.
                    mInterface.onHandle(true);
                }
                dismiss();

            }
        });

    }

    private void assginViews() {
        title = findViewById(R.id.title);
        tvName=findViewById(R.id.tvName);
        tvUpc=findViewById(R.id.tvUpc);
        tvRecommendNum=findViewById(R.id.tvRecommendNum);
        modifyEt = findViewById(R.id.modifyEt);
        goodsImg = findViewById(R.id.goodsImg);
        rightBtn = findViewById(R.id.rightBtn);
        maxStockMsgTV = findViewById(R.id.maxStockMsgTV);
        numberEt = findViewById(R.id.numberEt);
        numberLL = findViewById(R.id.numberLL);
        // The quantity row is always shown, whereas the max-stock row depends on maxStock in
        // initData.
        numberLL.setVisibility(View.VISIBLE);
        maxStockLL = findViewById(R.id.maxStockLL);
    }
}
