/*
 * Runs a tap-through beginner guide for one of several screens, chosen by the int extra
 * "key_novice_guide_page_type". initView looks up the guide overlays and mock screen views, makes
 * visible the set that matches the type, then attaches a single tap listener to guideMapParentFL.
 * Each tap advances mClickCount, which starts at 1, and changes which mock views and guide
 * overlays are shown. The final tap writes a boolean preference for that type and finishes. Types
 * 1 to 3 take three taps, type 5 two and type 6 one, and the back key cannot dismiss the guide.
 */
package com.jd.sortationsystem.guide;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.sortationsystem.R;

public class NoviceGuideActivity extends Activity {

	/**
	 * 点击计数
	 */
	private int mClickCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.d("NoviceGuideActivity", "onCreate()");
		setContentView(R.layout.activity_novice_guide);
		initView();
	}

	private void initView() {
		// 获取传入参数
		Bundle bundle = getIntent().getExtras();
		// Without extras, the method returns before any view is changed or the tap listener is
		// attached.
		if (null == bundle) {
			return;
		}
		// -1 is the default when the extra is absent, and it is handled the same way as missing
		// extras.
		int type = bundle.getInt("key_novice_guide_page_type", -1);
		if (type == -1) {
			return;
		}

		// 初始化布局控件
		LinearLayout pickingTitleLL = findViewById(R.id.pickingTitleLL);				//拣货标题导航
		// The anonymous listener below captures these locals and type, so each of them must stay
		// effectively final.
		LinearLayout bottomTabLL = findViewById(R.id.bottomTabLL);						//底部导航栏
		View pickBottomLine = findViewById(R.id.taskTabLine1);							//拣货任务tab下面的波浪线
		RelativeLayout taskTopGrpJhRL = findViewById(R.id.taskTopGrpJh);				//聚合拣货导航栏
		LinearLayout layoutPackLL = findViewById(R.id.layout_pack);						//包裹扫描
		LinearLayout pickingParentLL = findViewById(R.id.pickingParentLL);				//普通拣货导航栏
		ImageView pickingFilterBtnIV = findViewById(R.id.filterBtnGuideIV);				//过滤按钮
		FrameLayout guidePickingFL = findViewById(R.id.guidePickingFL);					//新手引导: 拣货任务引导
		FrameLayout guideMapParentFL = findViewById(R.id.guideMapParentFL);				//新手引导: 拣货任务引导的跳过指引和全屏透明导航条
		TextView pickTopTV = findViewById(R.id.tabName1);								//待拣货导航
		RelativeLayout pickTopBgRL = findViewById(R.id.rel1);							//待拣货背景
		TextView waitPickingTopTV = findViewById(R.id.tabName2);						//拣货进行中导航
		RelativeLayout waitPickingTopRL = findViewById(R.id.rel2);						//拣货进行中背景
		LinearLayout waitPickingParentLl = findViewById(R.id.waitPickingParentLl);		//拣货进行中控件
		RelativeLayout bottomLayoutRl = findViewById(R.id.bottomLayoutRl);				//新手模块: 底部按钮区
		FrameLayout guideWaitPickingFL = findViewById(R.id.guideWaitPickingFL);			//新手引导: 进行中指引
		RelativeLayout pickFinishParentRL = findViewById(R.id.pickFinishParentRL);		//拣货完成控件
		Button pickAddBtn = findViewById(R.id.pickAddBtn);								//拣货完成更多按钮
		FrameLayout guidePickFinishFL = findViewById(R.id.guidePickFinishFL);			//新手引导: 拣货完成指引
		ImageView guidePickFinishBtn2 = findViewById(R.id.guidePickFinishBtn2);			//鼠标箭头图片1
		ImageView guidePickFinishBtn1 = findViewById(R.id.guidePickFinishBtn1);			//鼠标箭头图片2
		/** 拣货任务和拣货完成的指引 */
		LinearLayout customIndicatorLL = findViewById(R.id.customIndicatorLl);			//拣货任务控件
		FrameLayout guideConfluenceWallSingleFL = findViewById(R.id.guideConfluenceWallSingleFL);  //新手引导: 拣货任务引导
		FrameLayout confluenceWallScanFL = findViewById(R.id.confluenceWallScanFL);					//聚二/聚三扫描框
		FrameLayout guideConfluenceWallScanFL = findViewById(R.id.guideConfluenceWallScanFL);; 		//聚二/聚三新手引导
		/** 拣货任务和拣货完成的指引结束 */
		TextView batchGrabPickTV = findViewById(R.id.batchgrab);						//批量抢单导航
		/** 拣货任务和拣货员的指引 */
		LinearLayout goodsPickParentLL = findViewById(R.id.goodsPickParentLL);			//货到拣货导航栏
		FrameLayout guideGoodsPickingFL = findViewById(R.id.guideGoodsPickingFL);;		//新手引导: 拣货任务引导(货到拣货）
		ImageView filterBtnGoodsIV = findViewById(R.id.filterBtnGoodsIV);				//货到拣货的过滤按钮
		/** 拣货任务和拣货员的指引结束*/
		LinearLayout makeMoneyParentRL = findViewById(R.id.makeMoneyParentRL);			//挣钱入口主页
		NestedScrollView moneyMainNoActSv = findViewById(R.id.moneyMainNoActSv);		//挣钱入口开始位置
		FrameLayout guideMakeMoneyFL = findViewById(R.id.guideMakeMoneyFL);				//挣钱入口指导layout
		ImageView pickTabIconIV = findViewById(R.id.pickTabIconIV);						//分拣按钮
		TextView pickTabTxtTV = findViewById(R.id.pickTabTxtTV);						//分拣按钮文字
		ImageView makeMoneyTabIconIV = findViewById(R.id.makeMoneyTabIconIV);			//挣钱按钮
		TextView makeMoneyTabTxtTV = findViewById(R.id.makeMoneyTabTxtTV);				//挣钱按钮文字
		ImageView guideMakeMoneyFirst1 = findViewById(R.id.guideMakeMoneyFirst1);		//挣钱入口指导1
		ImageView guideMakeMoneyFirst2 = findViewById(R.id.guideMakeMoneyFirst2);		//挣钱入口指导2
		ImageView guideMakeMoneyCode = findViewById(R.id.guideMakeMoneyCode);			//立即申请提现
		RelativeLayout moneyMainNoHaveRoleTopRL = findViewById(R.id.moneyMainNoHaveRoleTopRL); //没有挣钱入口
		FrameLayout moneyMainHaveRoleTopRL = findViewById(R.id.moneyMainHaveRoleTopRL);				  //有挣钱入口

		// Type 1 shows the normal picking list with its filter button and guide, and hides the
		// wave line under the task tab, the aggregate picking bar and the package scan bar.
		if (type == 1) {					//普通拣货任务的引导
			pickingTitleLL.setVisibility(View.VISIBLE);
			bottomTabLL.setVisibility(View.VISIBLE);
			pickingParentLL.setVisibility(View.VISIBLE);
			pickingFilterBtnIV.setVisibility(View.VISIBLE);						//过滤按钮
			guidePickingFL.setVisibility(View.VISIBLE);

			pickBottomLine.setVisibility(View.GONE);							//不显示这个线
			taskTopGrpJhRL.setVisibility(View.GONE);
			layoutPackLL.setVisibility(View.GONE);

		}else if (type == 2) {			//货到拣货任务的引导
			// Type 2, picking from arrived goods, shows the batch-grab tab strip, the goods
			// picking list, its guide and its own filter button, and hides the wave line,
			// aggregate bar and package scan bar.
			pickingTitleLL.setVisibility(View.VISIBLE);
			bottomTabLL.setVisibility(View.VISIBLE);
			pickBottomLine.setVisibility(View.GONE);							//不显示这个线
			taskTopGrpJhRL.setVisibility(View.GONE);							//聚合拣货导航栏
			layoutPackLL.setVisibility(View.GONE);								//包裹扫描
			customIndicatorLL.setVisibility(View.VISIBLE);						//批量抢单导航
			batchGrabPickTV.setVisibility(View.VISIBLE);
			goodsPickParentLL.setVisibility(View.VISIBLE);
			guideGoodsPickingFL.setVisibility(View.VISIBLE);
			filterBtnGoodsIV.setVisibility(View.VISIBLE);

		}else if (type == 3) {					//聚二/聚三/SD拆零的引导
			// Type 3 shows the normal list and filter button together with the wave line,
			// aggregate picking bar, package scan bar, single-wall guide and goods filter button,
			// and it hides the tab strip.
			pickingTitleLL.setVisibility(View.VISIBLE);
			bottomTabLL.setVisibility(View.VISIBLE);
			pickingParentLL.setVisibility(View.VISIBLE);						//普通拣货的导航栏
			pickingFilterBtnIV.setVisibility(View.VISIBLE);						//过滤按钮

			pickBottomLine.setVisibility(View.VISIBLE);
			taskTopGrpJhRL.setVisibility(View.VISIBLE);
			layoutPackLL.setVisibility(View.VISIBLE);
			customIndicatorLL.setVisibility(View.GONE);							//拣货完成模块
			guideConfluenceWallSingleFL.setVisibility(View.VISIBLE);
			filterBtnGoodsIV.setVisibility(View.VISIBLE);
		}else if(type == 4){

		} else if (type == 5) { //首次进入挣钱入口主页，没有开通活动
			// Types 5 and 6 both show the earnings page and its guide layer, with the bottom bar
			// drawn with the sort tab dark and the earnings tab selected in blue. Type 5 shows the
			// top area for users without the role.
			makeMoneyParentRL.setVisibility(View.VISIBLE);						//	挣钱入口布局
			guideMakeMoneyFL.setVisibility(View.VISIBLE);						//	引导布局显示出来
			bottomTabLL.setVisibility(View.VISIBLE);							//组合快捷
			pickTabIconIV.setImageResource(R.mipmap.ic_tab_sort);				//分拣图片
			pickTabTxtTV.setTextColor(getResources().getColor(R.color.txt_color_dark));
			makeMoneyTabIconIV.setImageResource(R.mipmap.ic_tab_data_selected);
			makeMoneyTabTxtTV.setTextColor(getResources().getColor(R.color.txt_color_blue));

			moneyMainNoHaveRoleTopRL.setVisibility(View.VISIBLE);

		} else if (type == 6) { 	//首次进入挣钱入口主页，已经开通活动
			makeMoneyParentRL.setVisibility(View.VISIBLE);						//挣钱入口布局
			guideMakeMoneyFL.setVisibility(View.VISIBLE);						//引导布局
			bottomTabLL.setVisibility(View.VISIBLE);
			pickTabIconIV.setImageResource(R.mipmap.ic_tab_sort);
			pickTabTxtTV.setTextColor(getResources().getColor(R.color.txt_color_dark));
			makeMoneyTabIconIV.setImageResource(R.mipmap.ic_tab_data_selected);
			makeMoneyTabTxtTV.setTextColor(getResources().getColor(R.color.txt_color_blue));
			// Type 6 differs from type 5: it shows the apply-now guide, hides the first guide
			// image and shows the top area for users with the role.
			guideMakeMoneyCode.setVisibility(View.VISIBLE);
			guideMakeMoneyFirst1.setVisibility(View.GONE);

			moneyMainHaveRoleTopRL.setVisibility(View.VISIBLE);					//直接进入有挣钱活动的页面

		}

		/**
		 * 卡片点击切换状态
		 */
		guideMapParentFL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 1 steps. The first tap restyles the top tabs to the in-progress tab and
				// swaps the list and its guide for the in-progress list, bottom button area and
				// guide. The second tap replaces the picking screen with the finished screen and
				// arrow image guidePickFinishBtn1. The third tap records the guide as seen.
				if (type == 1) {		//普通拣货任务的引导
					if (mClickCount == 1) {
						pickTopTV.setTextColor(getResources().getColor(R.color.txt_color_dark));
						pickTopBgRL.setBackgroundResource(R.color.white);
						waitPickingTopTV.setTextColor(getResources().getColor(R.color.txt_color_blue));
						waitPickingTopRL.setBackgroundResource(R.drawable.bg_order_top_blue);

						/** 隐藏的控件 */
						pickingParentLL.setVisibility(View.GONE);				//底部悬浮框
						pickingFilterBtnIV.setVisibility(View.GONE);			//过滤按钮
						guidePickingFL.setVisibility(View.GONE);
						/** 显示的控件*/
						waitPickingParentLl.setVisibility(View.VISIBLE);
						bottomLayoutRl.setVisibility(View.VISIBLE);

						guideWaitPickingFL.setVisibility(View.VISIBLE);
						++mClickCount;
					} else if (mClickCount == 2) {
						/** 不显示的控件 */
						pickingTitleLL.setVisibility(View.GONE);			//拣货导航栏
						waitPickingParentLl.setVisibility(View.GONE);		//拣货进行中
						bottomLayoutRl.setVisibility(View.GONE);			//新手模块: 底部按钮区
						bottomTabLL.setVisibility(View.GONE);  				//新手模块: 拣货界面底部悬浮栏和指引
						guideWaitPickingFL.setVisibility(View.GONE);
						/** 显示的控件 */
						pickFinishParentRL.setVisibility(View.VISIBLE);		//拣货完成
						pickAddBtn.setVisibility(View.GONE);				//拣货完成更多按钮
						guidePickFinishFL.setVisibility(View.VISIBLE);		//新手引导: 拣货完成指引
						guidePickFinishBtn2.setVisibility(View.GONE);
						guidePickFinishBtn1.setVisibility(View.VISIBLE);
						++mClickCount;
					} else if (mClickCount == 3) {
						// Stores true under key_ydy_picking and only then closes; mClickCount is
						// not advanced in this step.
						SharePreferencesUtils.writeBooleanConfig("key_ydy_picking", true, NoviceGuideActivity.this);
						finish();
					}
				}else if (type == 2) {
					/** 货到拣货任务的引导 */
					if (mClickCount == 1) { //拣货任务引导->拣货进行中引导
						/** 显示的控件 */
						pickingTitleLL.setVisibility(View.VISIBLE);
						bottomTabLL.setVisibility(View.VISIBLE);
						/** 不显示的控件 */
						pickBottomLine.setVisibility(View.GONE);
						taskTopGrpJhRL.setVisibility(View.GONE);
						layoutPackLL.setVisibility(View.GONE);
						customIndicatorLL.setVisibility(View.VISIBLE);
						batchGrabPickTV.setVisibility(View.GONE);
						goodsPickParentLL.setVisibility(View.GONE);
						guideGoodsPickingFL.setVisibility(View.GONE);
						/**
						 * 显示的控件:
						 * 1、货到拣货进行中
						 * 2、底部工具条
						 * 3、拣货进行中引导
						 */
						waitPickingParentLl.setVisibility(View.VISIBLE);
						bottomLayoutRl.setVisibility(View.VISIBLE);
						guideWaitPickingFL.setVisibility(View.VISIBLE);
						++mClickCount;

					} else if (mClickCount == 2) {
						/**
						 * 不显示的控件:
						 * 1、底部导航栏
						 * 2、批量抢单导航
						 * 3、货到拣货进行中
						 * 4、底部工具条
						 * 5、拣货进行中引导
						 */
						pickingTitleLL.setVisibility(View.GONE);
						// The second tap matches type 1's second step: the in-progress screen is
						// replaced by the finished screen, with the more button hidden and arrow
						// image guidePickFinishBtn1 shown.
						bottomTabLL.setVisibility(View.GONE);
						batchGrabPickTV.setVisibility(View.GONE);
						waitPickingParentLl.setVisibility(View.GONE);
						bottomLayoutRl.setVisibility(View.GONE);
						guideWaitPickingFL.setVisibility(View.GONE);
						/**
						 * 显示的控件:
						 * 1、拣货完成
						 * 2、拣货完成指引
						 */
						pickFinishParentRL.setVisibility(View.VISIBLE);
						pickAddBtn.setVisibility(View.GONE);
						guidePickFinishFL.setVisibility(View.VISIBLE);
						guidePickFinishBtn1.setVisibility(View.VISIBLE);
						guidePickFinishBtn2.setVisibility(View.GONE);
						++mClickCount;

					} else if (mClickCount == 3) {
						// The third tap stores true under key_ydy_goods and closes.
						SharePreferencesUtils.writeBooleanConfig("key_ydy_goods", true, NoviceGuideActivity.this);
						finish();
					}
				} else if (type == 3) {

					// Type 3, first tap: hides the title, tab bar, list, wave line, both filter
					// buttons and the single-wall guide, and shows the aggregate scan frame with
					// its guide.
					if (mClickCount == 1) { //卡片点击从“引导拣货任务”切到“扫描拣货任务引导”
						/** 不显示的控件 */
						pickingTitleLL.setVisibility(View.GONE);				// 导航栏
						bottomTabLL.setVisibility(View.GONE);					// 底部导航栏
						pickingParentLL.setVisibility(View.GONE);				// 拣货列表栏
						pickingFilterBtnIV.setVisibility(View.GONE);			// 过滤按钮
						pickBottomLine.setVisibility(View.GONE);

						guideConfluenceWallSingleFL.setVisibility(View.GONE);  // 拣货任务引导

						/** 显示的控件 */
						confluenceWallScanFL.setVisibility(View.VISIBLE); 				//	聚二/聚三/SD扫描框
						guideConfluenceWallScanFL.setVisibility(View.VISIBLE);; 		// 	聚二/聚三新手引导
						filterBtnGoodsIV.setVisibility(View.GONE);
						++mClickCount;

					} else if (mClickCount == 2) {	//切换到拣货完成指引

						/** 不显示的控件 */
						confluenceWallScanFL.setVisibility(View.GONE);
						guideConfluenceWallScanFL.setVisibility(View.GONE);
						/** 显示的控件 */
						pickFinishParentRL.setVisibility(View.VISIBLE);				//拣货完成布局
						pickAddBtn.setVisibility(View.VISIBLE);						//拣货完成更多按钮
						guidePickFinishFL.setVisibility(View.VISIBLE);				//新手引导: 拣货完成指引
						guidePickFinishBtn1.setVisibility(View.GONE);				//鼠标箭头图片2
						guidePickFinishBtn2.setVisibility(View.VISIBLE);			//鼠标箭头图片1
						++mClickCount;

					} else if (mClickCount == 3) {
						// The third tap stores true under key_ydy_confluence_wall_single_picking
						// and closes.
						SharePreferencesUtils.writeBooleanConfig("key_ydy_confluence_wall_single_picking", true, NoviceGuideActivity.this);
						finish();
					}
				} else if (type == 5) {
					/**
					 *	我的挣钱入口首次进入主页-- 未开通活动
					 */
					if (mClickCount == 1) {
						// The scroll is posted to the main thread's queue, so it runs after this
						// click has been handled. pageScroll(FOCUS_DOWN) moves the scroll view
						// down by one view height as the second guide image appears.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								moneyMainNoActSv.pageScroll(View.FOCUS_DOWN);
							}
						});
						guideMakeMoneyFirst1.setVisibility(View.GONE); //隐藏指引图
						guideMakeMoneyFirst2.setVisibility(View.VISIBLE); //显示指引图
						++mClickCount;  //累加
					} else if (mClickCount == 2) {
						// Type 5 needs only two taps; the second stores true under
						// key_ydy_make_money_no_exist_role and closes.
						SharePreferencesUtils.writeBooleanConfig("key_ydy_make_money_no_exist_role", true, NoviceGuideActivity.this);
						finish();
					}
				} else if (type == 6) {
					/**
					 * 我的挣钱入口，立即申请返现按钮新手指引
					 */
					SharePreferencesUtils.writeBooleanConfig("key_ydy_make_money_exist_role", true, NoviceGuideActivity.this);
					finish();
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so back cannot close the guide; all other keys
		// keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
