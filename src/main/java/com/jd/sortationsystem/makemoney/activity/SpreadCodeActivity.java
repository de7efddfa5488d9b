/*
 * Shows a promotion code screen styled like a dialog, built from a SpreadCodeEntity passed in the
 * "spreadCodeInfo" intent extra. The entity's spreadRole picks the background, header style,
 * header text and logo. Its spreadType decides how the code image is filled: type 1 draws a QR
 * bitmap on the device from spreadCodeUrl, and type 2 loads a remote image from url with Glide.
 * The close icon finishes the activity, and every onResume reports the page through
 * DataPointUtils.
 */
package com.jd.sortationsystem.makemoney.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.appbase.utils.ScreenUtils;
import com.jd.appbase.widget.CircleImageView;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.common.QRCodeUtil;
import com.jd.sortationsystem.entity.SpreadCodeEntity;
import com.jd.sortationsystem.util.DataPointUtils;

/**
 * 门店推广物料
 */
public class SpreadCodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_money_share);

        RelativeLayout parentRL = findViewById(R.id.parentRL);
        ImageView moneyShareCloseIv = findViewById(R.id.moneyShareCloseIv);
        ImageView moneyShareCodeIv = findViewById(R.id.moneyShareCodeIv);
        TextView qrTypeTV = findViewById(R.id.txt_qr_type_content);
        TextView topNameTV = findViewById(R.id.spreadCodeTopTV);
        CircleImageView brandLogoIV = findViewById(R.id.spreadLogoIV);
        TextView bottomTipsTV = findViewById(R.id.bottomTextTV);

        // The close listener is attached before the intent is read, so the screen can still be
        // dismissed when the method returns early for a missing entity.
        moneyShareCloseIv.setOnClickListener(v -> {
            finish();
        });

        Intent intent = getIntent();
        if (intent != null) {
            SpreadCodeEntity spreadCodeEntity = (SpreadCodeEntity) intent.getSerializableExtra("spreadCodeInfo");
            // A missing extra leaves the layout's default header, logo and code image in place.
            if (spreadCodeEntity == null) {
                return;
            }

            // 到家 和 品牌 顶部不同样式
            if (spreadCodeEntity.spreadRole == 0) {
                // Role 0 uses only local resources and the fixed header string, with no network
                // load.
                parentRL.setBackgroundResource(R.mipmap.bg_share);
                topNameTV.setBackgroundResource(R.drawable.bg_spread_code_top);
                topNameTV.setTextColor(getResources().getColor(R.color.txt_color_ffffe590));
                topNameTV.setText(getResources().getString(R.string.routine_spread_code_top_name));
                brandLogoIV.setImageResource(R.mipmap.icon_daojia_logo);
                bottomTipsTV.setTextColor(getResources().getColor(R.color.color_orange_FE763A));
            } else if (spreadCodeEntity.spreadRole == 1) {
                // For role 1 the header string is formatted with brandName. The logo keeps its
                // layout default unless brandUrl is non-empty. A role other than 0 or 1 matches
                // neither branch and changes nothing.
                parentRL.setBackgroundResource(R.mipmap.ic_brand_code_bg);
                topNameTV.setBackgroundResource(R.drawable.bg_brand_spread_code_top);
                topNameTV.setTextColor(getResources().getColor(R.color.white));
                topNameTV.setText(getResources().getString(R.string.brand_spread_code_top_name, spreadCodeEntity.brandName));
                bottomTipsTV.setTextColor(getResources().getColor(R.color.color_blue_1D81FC));

                if (!TextUtils.isEmpty(spreadCodeEntity.brandUrl)) {
                    Glide.with(this).load(spreadCodeEntity.brandUrl).into(brandLogoIV);
                }
            }

            if (spreadCodeEntity.spreadType == 1) {
                // For any spreadType other than 1 or 2, qrTypeTV keeps its layout text and the
                // code image stays empty.
                qrTypeTV.setText("APP推广码");
                String url = spreadCodeEntity.spreadCodeUrl;

                // The QR bitmap is square at 60% of the screen width, cut to an int. For example,
                // a 1080 px wide screen gives 0.60 * 1080 = 648, so the bitmap is 648 x 648.
                moneyShareCodeIv.setImageBitmap(QRCodeUtil.createQRToImage(url, (int) (0.60 * ScreenUtils.getScreenWidth()), (int) (0.60 * ScreenUtils.getScreenWidth())));
            } else if (spreadCodeEntity.spreadType == 2) {
                qrTypeTV.setText("小程序推广码");
                if (!TextUtils.isEmpty(spreadCodeEntity.url)) {
                    Glide.with(this).load(spreadCodeEntity.url).into(moneyShareCodeIv);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The report runs on every resume, so returning to this screen from another one reports it
        // again.
        DataPointUtils.getInstance().sendDJStartPage(this);
    }
}
