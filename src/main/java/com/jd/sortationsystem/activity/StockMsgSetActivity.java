/*
 * Lets the user turn three stock notifications on and off and choose a product level, matching
 * settings kept on the server. init wires the switches and loads the current values through
 * getUserPreWarningStatus. Each change goes through setUserPreWarningStatus with a type code, 1 to
 * 3 for the switches and 4 for the level. Fields and switch images change only after the server
 * answers code 0 with "true". The level is picked in StockMsgSetSelectLevelActivity, whose
 * returned position is mapped back to an id through skuLevelList, so the status must have loaded
 * first.
 */
package com.jd.sortationsystem.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.entity.SkuLevelVO;
import com.jd.sortationsystem.entity.StockMsgSetResult;
import com.jd.sortationsystem.webapi.PlatformNetRequest;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.stockmanager.entity.StringResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 库存通知设置
 */
public class StockMsgSetActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout levelSettingLl;
    private TextView levelSettingTv;
    private ImageView selectZeroCb;//为0卖断
    private ImageView selectSafeCb;//到达警戒值
    private ImageView selectMinusCb;//出现负库存
    private List<SkuLevelVO> skuLevelList;
    /**
     * Last values confirmed by the server for each notification; 10 shows the on switch and any
     * other value shows off.
     */
    int zeroStock,safeStock,negativeStock;
    int skuLevelId ;
    /**
     * Index in skuLevelList of the level whose id equals skuLevelId; stays -1 until a loaded list
     * contains a match.
     */
    int curPosition = -1;
    int type = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine_stockmsgset;
    }


    @Override
    public void init(){
        levelSettingLl = findViewById(R.id.levelSettingLl);
        levelSettingTv = findViewById(R.id.levelSettingTv);
        selectZeroCb  = findViewById(R.id.selectZeroCb);
        selectSafeCb = findViewById(R.id.selectSafeCb);
        selectMinusCb = findViewById(R.id.selectMinusCb);
        levelSettingLl.setOnClickListener(this);
        selectZeroCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each switch sends the opposite value for its type (1 zero stock, 2 safe stock, 3
                // negative stock): zeroStock 10 sends (1,20), and any other value sends (1,10).
                // Local state waits for the server's confirmation.
                if(zeroStock==10){
                    setUserPreWarningStatus(1,20);
                }else{
                    setUserPreWarningStatus(1,10);
                }
            }
        });
        selectSafeCb.setOnClickListener(view -> {
            if(safeStock==10){
                setUserPreWarningStatus(2,20);
            }else{
                setUserPreWarningStatus(2,10);
            }
        });
        selectMinusCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(negativeStock==10){
                    setUserPreWarningStatus(3,20);
                }else{
                    setUserPreWarningStatus(3,10);
                }
            }
        });
        // Loads the current settings on open; the screen closes if this load fails.
        getUserPreWarningStatus();
    }

    @Override
    public void setTopTitle() {
        setBackVisable(View.VISIBLE);
        setTopTitle("库管通知设置");
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.levelSettingLl){
            Intent intent = new Intent(StockMsgSetActivity.this,StockMsgSetSelectLevelActivity.class);
            // The cast requires the list from the status reply to be an ArrayList; curPosition
            // lets the picker mark the current level, and 234 matches the reply in
            // onActivityResult.
            intent.putParcelableArrayListExtra("skuLevelList", (ArrayList<? extends Parcelable>) skuLevelList);
            intent.putExtra("curPosition",curPosition);
            startActivityForResult(intent,234);
        }
    }

    private void getUserPreWarningStatus(){
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getUserPreWarningStatus(), StockMsgSetResult.class, new HttpRequestCallBack<StockMsgSetResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(StockMsgSetResult result) {
                hideProgressDialog();
                // A null result changes nothing apart from hiding the progress dialog.
                if(result != null){
                    if(result.code == 0){
                        zeroStock = result.result.zeroStock;
                        safeStock = result.result.safeStock;
                        negativeStock = result.result.negativeStock;
                        skuLevelId = result.result.skuLevel;

                        skuLevelList = result.result.skuLevelList;

                        if(result.result.zeroStock == 10){
                            selectZeroCb.setBackgroundResource(R.mipmap.ic_switch_on);
                        }else{
                            selectZeroCb.setBackgroundResource(R.mipmap.ic_switch_off);
                        }

                        if(result.result.safeStock == 10){
                            selectSafeCb.setBackgroundResource(R.mipmap.ic_switch_on);
                        }else{
                            selectSafeCb.setBackgroundResource(R.mipmap.ic_switch_off);
                        }

                        if(result.result.negativeStock == 10){
                            selectMinusCb.setBackgroundResource(R.mipmap.ic_switch_on);
                        }else{
                            selectMinusCb.setBackgroundResource(R.mipmap.ic_switch_off);
                        }
                        // Walks the whole list without breaking, so with duplicate ids the last
                        // match sets curPosition and the label; with no match the label stays as
                        // it was and curPosition stays -1.
                        for (int i=0,count=skuLevelList.size();i<count;i++){
                            if(skuLevelId == skuLevelList.get(i).id){
                                curPosition = i;
                                levelSettingTv.setText(skuLevelList.get(i).name);
                            }
                        }

                    }else{
                        // A nonzero code closes the screen and shows the server message, and a
                        // transport failure below does the same.
                        finish();
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String strMsg) {
                finish();
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    private void setUserPreWarningStatus(int type,int value){
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.setUserPreWarningStatus(type,value), StringResult.class, new HttpRequestCallBack<StringResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(StringResult result) {
                hideProgressDialog();
                if(result != null){
                    if(result.code == 0){

                        // Only the literal result "true" counts as success; any other value
                        // changes nothing and shows no message.
                        if(result.result.equals("true")){

                            if (type == 1){
                                zeroStock = value;
                                if(zeroStock == 10){
                                    selectZeroCb.setBackgroundResource(R.mipmap.ic_switch_on);
                                }else{
                                    selectZeroCb.setBackgroundResource(R.mipmap.ic_switch_off);
                                }
                            }else if(type == 2){
                                safeStock = value;
                                if(safeStock == 10){
                                    selectSafeCb.setBackgroundResource(R.mipmap.ic_switch_on);
                                }else{
                                    selectSafeCb.setBackgroundResource(R.mipmap.ic_switch_off);
                                }
                            }else if(type == 3){
                                negativeStock = value;
                                if(negativeStock == 10){
                                    selectMinusCb.setBackgroundResource(R.mipmap.ic_switch_on);
                                }else{
                                    selectMinusCb.setBackgroundResource(R.mipmap.ic_switch_off);
                                }
                            }else if(type == 4){
                                // Type 4 carries a level id rather than an on/off value, and the
                                // list is searched the same way as after loading.
                                skuLevelId = value;
                                for (int i=0,count=skuLevelList.size();i<count;i++){
                                    if (skuLevelId == skuLevelList.get(i).id){
                                        curPosition = i;
                                        levelSettingTv.setText(skuLevelList.get(i).name);
                                    }
                                }
                            }
                        }

                    }else{
                        AlertToast(result.msg);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 11 from the picker counts. A missing "curPosition" defaults to 0, the
        // first level, and the chosen level's id is sent as type 4, so the label updates once the
        // server confirms.
        if(resultCode == 11 && requestCode == 234) {

            int position = data.getIntExtra("curPosition",0);

            setUserPreWarningStatus(4,skuLevelList.get(position).id);
        }
    }
}
