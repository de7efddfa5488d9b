/*
 * Packing screen built around a PackBagHelper, which receives this activity as its PackHost and
 * activity. Scanned or typed bag numbers go to the helper, while the PackHost methods let the
 * helper check, fill or clear this screen. The helper's mPacking flag switches the screen between
 * packing mode and a reprint mode entered from the right-hand button. Print results arrive as
 * PrintTaskStateEvent over EventBus and decide which message to show or whether to reset. While
 * the screen exists, JPush is stopped and key_is_in_packing is true; onDestroy reverses both.
 */
package com.jd.sortationsystem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;

import cn.jpush.android.api.JPushInterface;

import com.jd.appbase.thread.ThreadPool;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.utils.ToastUtil;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.IConstant;
import com.jd.sortationsystem.common.PackBagHelper;
import com.jd.sortationsystem.common.SoundPollHelper;
import com.jd.sortationsystem.entity.PackTaskResult;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.PrintTaskStateEvent;
import com.jd.sortationsystem.widget.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PdaPackageActivity extends PdaScanBaseActivity
    implements View.OnClickListener, PackBagHelper.PackHost {
  private TextView mPackagedNumTv;
  private TextView mWaitingNumTv;
  private TextView mRightTv;
  private TextView mTitleTv;
  private TextView mGirdNoTv;
  private TextView mOrderAltNumTv;
  private View taskDetailView;
  private PackBagHelper mPackBagHelper;
  private Group mTaskInfoGroup;
  /**
   * Shown when a task is loaded; hidden on page reset and whenever no task id is held.
   */
  private View mForegroundCoverV;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pda_package);
    findViewById(R.id.topBarBackIb).setOnClickListener(this);
    findViewById(R.id.manualInputIv).setOnClickListener(this);
    findViewById(R.id.manualInputTv).setOnClickListener(this);

    mPackBagHelper = new PackBagHelper(this, this);
    mTaskInfoGroup = findViewById(R.id.taskInfoGroup);
    mOrderAltNumTv = findViewById(R.id.orderAltNumTv);
    mGirdNoTv = findViewById(R.id.gridNoTv);
    mTitleTv = findViewById(R.id.titleTv);
    mRightTv = findViewById(R.id.rightTv);
    mRightTv.setText("重新打印");
    mTitleTv.setText("商品打包");
    mRightTv.setOnClickListener(this);
    mWaitingNumTv = findViewById(R.id.waitingNumTv);
    mPackagedNumTv = findViewById(R.id.packagedNumTv);
    mForegroundCoverV = findViewById(R.id.foregroundCoverV);
    taskDetailView = findViewById(R.id.taskDetailView);
    taskDetailView.setOnClickListener(this);
    // Starts in packing mode, so back leaves the screen rather than restoring the packing view.
    mPackBagHelper.setPacking(true);
    EventBus.getDefault().register(this);
    // Pausing push and setting the packing flag here pairs with resuming and clearing them in
    // onDestroy.
    JPushInterface.stopPush(SSApplication.getInstance());
    SharePreferencesUtils.writeBooleanConfig("key_is_in_packing", true, this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the helper first, then undoes the registrations and flags set in onCreate.
    mPackBagHelper.onDestroy();
    mPackBagHelper = null;
    EventBus.getDefault().unregister(this);
    JPushInterface.resumePush(SSApplication.getInstance());
    SharePreferencesUtils.writeBooleanConfig("key_is_in_packing", false, this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.manualInputTv:
        mPackBagHelper.showInputBagNoDialog();
        break;
      case R.id.topBarBackIb:
        // In packing mode back closes the screen. In reprint mode it restores the packing view,
        // the same steps as onKeyDown and a print event with code 0.
        if (mPackBagHelper.mPacking) {
          finish();
        } else {
          // leave print mode and return to the packing view
          int visibility = View.GONE;
          // With a task loaded, the cover stays and the counters keep their values. Without one,
          // all four counters show "--" and the cover hides.
          if (!TextUtils.isEmpty(mPackBagHelper.getTaskId())) {
            visibility = View.VISIBLE;
          } else {
            mOrderAltNumTv.setText("--");
            mGirdNoTv.setText("--");
            mWaitingNumTv.setText("--");
            mPackagedNumTv.setText("--");
          }
          mTitleTv.setText("商品打包");
          mTaskInfoGroup.setVisibility(View.VISIBLE);
          mForegroundCoverV.setVisibility(visibility);
          mRightTv.setVisibility(View.VISIBLE);
          mPackBagHelper.setPacking(true);
        }
        break;
      case R.id.taskDetailView:
        // Opens task detail only when a task id exists. For task id 42 the extra is the built URL
        // followed by &mergeTaskId=42#taskDetail.
        if (!TextUtils.isEmpty(mPackBagHelper.getTaskId())) {
          String url = CommonUtils.buildUrl(IConstant.H5_BASE_URL + "jdtj/taskMonitor/index.html");
          Intent intent = new Intent(this, H5CommonActivity.class);
          StringBuffer stringBuffer = new StringBuffer();
          stringBuffer.append("" + url);
          stringBuffer.append("&mergeTaskId=" + mPackBagHelper.getTaskId() + "#taskDetail");
          intent.putExtra("CommonUrl", stringBuffer.toString());
          intent.putExtra("CommonTitle", "详情");
          startActivity(intent);
        }
        break;
      case R.id.rightTv:
        new CommonDialog(this, "是否重新打印？", "取消", "重新打印", new DialogTwoBtnInterface() {
          @Override
          public void leftBtnInterface() {

          }

          @Override
          public void rightBtnInterface() {
            // Confirming reprint hides the title row's button and the task info and sets packing
            // to false. The cover still shows if a task is loaded.
            int visibility =
                !TextUtils.isEmpty(mPackBagHelper.getTaskId()) ? View.VISIBLE : View.GONE;
            mTitleTv.setText("打印");
            mRightTv.setVisibility(View.GONE);
            mTaskInfoGroup.setVisibility(View.GONE);
            mForegroundCoverV.setVisibility(visibility);
            mPackBagHelper.setPacking(false);
          }
        }).show();
    }
  }

  @Override
  protected void handleScanResult(String barCode) {
    // Plays sound 3 as scan feedback, then hands the code to the helper.
    SoundPollHelper.getSingleInstanse().play(3);
    mPackBagHelper.handleBagNo(barCode);
  }

  @Subscribe
  public void onEvent(PrintTaskStateEvent event) {
    // Every print event first hides the progress dialog. Codes 201 and 0 mean success, 2 and 200
    // show the event's message, and 1 and 3 show a printer hint. Code 202 resets helper and page.
    // Any other code only hides the dialog.
    mPackBagHelper.hideProgressDialog();
    if (event.code == 201) {
      MyToast.getInstance().alertToast("打印成功");
    } else if (event.code == 2) {
      ToastUtil.show(event.errorMsg,Toast.LENGTH_SHORT);
    } else if (event.code == 200) {
      ToastUtil.show(event.errorMsg,Toast.LENGTH_SHORT);
    } else if (event.code == 3
        || event.code == 1) {
      ToastUtil.show("打印失败，请检查蓝牙打印机是否正常",Toast.LENGTH_SHORT);
    } else if (event.code == 202) {
      mPackBagHelper.reInitHelper();
      ThreadPool.runOnUi(() -> reInitPage());
    } else if (event.code == 0) {
      // After the success toast, applies the same restore-to-packing steps as the back handling.
      ThreadPool.runOnUi(() -> {
        MyToast.getInstance().alertToast("打印成功");
        int visibility = View.GONE;
        if (!TextUtils.isEmpty(mPackBagHelper.getTaskId())) {
          visibility = View.VISIBLE;
        } else {
          mOrderAltNumTv.setText("--");
          mGirdNoTv.setText("--");
          mWaitingNumTv.setText("--");
          mPackagedNumTv.setText("--");
        }
        mTitleTv.setText("商品打包");
        mTaskInfoGroup.setVisibility(View.VISIBLE);
        mForegroundCoverV.setVisibility(visibility);
        mRightTv.setVisibility(View.VISIBLE);
        mPackBagHelper.setPacking(true);
      });
    }
  }

  @Override
  public boolean isActive() {
    // Reports inactive as soon as finish() has been called.
    return !isFinishing();
  }

  @Override
  public void refreshData(PackTaskResult result) {
    // Loading a task shows the info group and cover and fills the four counters from
    // result.result.
    mTaskInfoGroup.setVisibility(View.VISIBLE);
    mForegroundCoverV.setVisibility(View.VISIBLE);
    mOrderAltNumTv.setText(result.result.orderNum + "");
    mGirdNoTv.setText(result.result.combineGridId + "");
    mWaitingNumTv.setText(result.result.waitingCount + "");
    mPackagedNumTv.setText(result.result.finishCount + "");
  }

  @Override
  public void reInitPage() {
    mOrderAltNumTv.setText("--");
    mGirdNoTv.setText("--");
    mWaitingNumTv.setText("--");
    mPackagedNumTv.setText("--");
    mTaskInfoGroup.setVisibility(View.VISIBLE);
    mForegroundCoverV.setVisibility(View.GONE);
    mTitleTv.setText("商品打包");
    mRightTv.setVisibility(View.VISIBLE);
    mPackBagHelper.setPacking(true);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // In reprint mode back only restores the packing view. The method returns false even after
    // handling back, so the key is not reported as consumed.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (mPackBagHelper.mPacking) {
        finish();
      } else {
        int visibility = View.GONE;
        if (!TextUtils.isEmpty(mPackBagHelper.getTaskId())) {
          visibility = View.VISIBLE;
        } else {
          mOrderAltNumTv.setText("--");
          mGirdNoTv.setText("--");
          mWaitingNumTv.setText("--");
          mPackagedNumTv.setText("--");
        }
        mTitleTv.setText("商品打包");
        mTaskInfoGroup.setVisibility(View.VISIBLE);
        mForegroundCoverV.setVisibility(visibility);
        mRightTv.setVisibility(View.VISIBLE);
        mPackBagHelper.setPacking(true);
      }
    }
    return false;
  }

  @Override
  public void reInitScaner(int num) {

  }
}
