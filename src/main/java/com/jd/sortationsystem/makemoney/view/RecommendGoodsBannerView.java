/*
 * Compound view that shows one recommended product: its picture, name, saving, discounted price,
 * struck-through original price and monthly sales. Each constructor inflates the layout into this
 * LinearLayout and then looks up the child views. After that, setRecommendGoodsInfo can be called
 * to fill them from a MoneyMain.RecommendGoods.
 */
package com.jd.sortationsystem.makemoney.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.MoneyMain;

public class RecommendGoodsBannerView extends LinearLayout{

    private ImageView img_recommend_good;
    private TextView txt_recommend_goods_name;
    private TextView txt_money_save;
    private TextView txt_real_price;
    private TextView txt_original_price;
    private TextView txt_recommend_goods_sale_num;
    public Context mContext;

    public RecommendGoodsBannerView(Context context) {
        super(context);
        // Inflation must come before initView, because findViewById finds the children only once
        // they are attached here.
        inflate(getContext(), R.layout.layout_banner_recommend_goods, this);
        mContext  = context;
        initView();
    }

    public RecommendGoodsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_banner_recommend_goods, this);
        mContext  = context;
        initView();
        
    }

    private void initView() {
        img_recommend_good = findViewById(R.id.img_recommend_good);
        txt_recommend_goods_name = findViewById(R.id.txt_recommend_goods_name);
        txt_money_save = findViewById(R.id.txt_money_save);
        txt_real_price = findViewById(R.id.txt_real_price);
        txt_original_price = findViewById(R.id.txt_original_price);
        txt_recommend_goods_sale_num = findViewById(R.id.txt_recommend_goods_sale_num);
    }

    public void setRecommendGoodsInfo(MoneyMain.RecommendGoods data) {
        // setFlags replaces the paint's flags rather than adding to them, so anti-aliasing is
        // passed again together with the strike-through.
        txt_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置文字中间删除线
        txt_recommend_goods_name.setText(data.skuName);
        txt_recommend_goods_name.getPaint().setFakeBoldText(true);//加粗
        // Values are joined to their labels unchanged: a promotionAmount of 5 shows as 省¥5, and a
        // monthSaleCount of 120 shows as 月售120.
        txt_money_save.setText("省¥"+data.promotionAmount);
        txt_real_price.setText("¥"+data.promotionPrice);
        txt_real_price.getPaint().setFakeBoldText(true);//加粗

        txt_original_price.setText("¥"+data.realPrice);
        txt_recommend_goods_sale_num.setText("月售"+data.monthSaleCount);

        // The image load uses the context given to the constructor.
        Glide.with(mContext).load(data.skuImage).into(img_recommend_good);
    }
}
