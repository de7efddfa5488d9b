/*
 * Takes the stocking quantity for one picked product. The dialog is built once with a listener,
 * and setProductVO is then called for each product. Each call clears the input and fills the name,
 * UPC, image, due quantity and suggested quantity. It also caps the input at the due quantity
 * through one InputLimitWatcher that is reused across products. The confirm button parses the
 * typed text and hands the count to the listener; it never closes the dialog itself.
 */
package com.jd.stockmanager.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.stockmanager.listener.HandlePickProductListener;
import com.jd.stockmanager.stock.PickingProductVO;
import com.jd.stockmanager.util.ViewUtil;

/**
 * 备货单中输入拣货商品备货数量的dialog
 */

public class HandlePickProductDialog extends Dialog{

    TextView skuName;
    TextView upcCode;
    EditText skuCountEt;
    Button okBtn;
    TextView dueQtyTv, recommendQty;
    ImageView skuImgIv;

    InputLimitWatcher inputLimitWatcher;

    HandlePickProductListener mListener;
    PickingProductVO productVO;
    Context context;

    public HandlePickProductDialog(Context context, HandlePickProductListener myListener) {
        super(context, R.style.CustomDialog);

        setContentView(R.layout.stock_dialog_handle_pick_product);
        this.mListener = myListener;
        this.context = context;

        assginViews();
        assginListenerToViews();
    }


    private void initData(){

        if(productVO == null){
            return;
        }

        skuName.setText(productVO.skuName);

        if(!TextUtils.isEmpty(productVO.upc)){

            // The UPC is placed into a string resource, so the highlighted tail covers the end of
            // the formatted text.
            String showStr = context.getString(R.string.upcCode, productVO.upc);

            // The start index is the length minus 4, or 0 when the text has at most four
            // characters. A 13-character string gives the range 9 to 13, drawn in red at 1.1 times
            // the size.
            upcCode.setText(CommonUtils.getTextColorSize(showStr, showStr.length() <=4 ? 0 : showStr.length() - 4, showStr.length(),
                    context.getResources().getColor(R.color.txt_color_red), 1.1f ));
            upcCode.setVisibility(View.VISIBLE);
        }else{
            upcCode.setText("");
            upcCode.setVisibility(View.GONE);
        }


        GlideImageLoader.getInstance().displayImage(productVO.skuImgUrl, R.mipmap.ic_default_goods_img, skuImgIv, 10);

        skuCountEt.setHint("请输入备货数量");

        // A due quantity of zero or less becomes Integer.MAX_VALUE inside InputLimitWatcher, so
        // such a product has no effective cap.
        long maxLimitValue = productVO.dueQty;



        dueQtyTv.setText("应备："+ productVO.dueQty + "件");

        recommendQty.setText("建议："+productVO.recommendQty + "件");


        // The watcher is attached only on the first product, so repeated setProductVO calls do not
        // stack listeners; later products only change its limit.
        if(inputLimitWatcher == null){
            inputLimitWatcher = new InputLimitWatcher(skuCountEt, maxLimitValue, "备货数量不能大于应备数量");
            skuCountEt.addTextChangedListener(inputLimitWatcher);
        }else{
            inputLimitWatcher.setMaxValue(maxLimitValue);
        }
    }


    public void setProductVO(PickingProductVO productVO){
        this.productVO = productVO;
        // Clears the previous product's count before the new data and limit are applied.
        skuCountEt.setText("");
        initData();
    }




    private void assginListenerToViews() {

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String countStr = skuCountEt.getText().toString();

                if(!TextUtils.isEmpty(countStr)){

                    int count = 0;

                    try{
                        // Text that is not an integer or overflows int leaves count at 0, and that
                        // 0 is still passed to the listener.
                        count = Integer.parseInt(countStr);
                    }catch (Exception e){

                    }

                    if(mListener != null){
                        mListener.onHandle(count);
                    }
                }else{
                    MyToast.getInstance().alertToast("请输入备货数量");
                }


            }
        });


    }

    private void assginViews(){

        skuName = findViewById(R.id.skuNameTv);
        upcCode = findViewById(R.id.upcCodeTv);
        dueQtyTv = findViewById(R.id.dueQtyTv);
        recommendQty = findViewById(R.id.recommendQty);
        skuCountEt = findViewById(R.id.skuCountEt);
        okBtn = findViewById(R.id.okBtn);
        skuImgIv = findViewById(R.id.skuImgIv);
        // The context must be an Activity, or this cast throws.
        ViewUtil.hideSoftInput((Activity) context, skuCountEt);
    }


}
