/*
 * Drives the earn-money home screen. onCreateView wires the clicks and starts loading, asking for
 * location first when permission and GPS allow. handleEvent then reacts to the view model's
 * EventMessage codes: it fills either the no-activity or the joined-activity panel, the weekly
 * progress row, the task list, the banners, the ranking dialog and the dictionary card. Clicks go
 * to H5 pages, or to picker and detail activities through toActivity, which lets navigation happen
 * only with location permission, GPS and a usable coordinate. The fragment keeps mMakeMoneyData,
 * the ranking result and the station URL result between events, and reloads on pull-to-refresh, on
 * a role switch and on qualifying activity results.
 */
package com.jd.sortationsystem.makemoney.activity.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jd.appbase.imageloader.GlideImageLoader;
import com.jd.appbase.utils.DLog;
import com.jd.appbase.utils.DPPXUtils;
import com.jd.appbase.utils.DevicesUtils;
import com.jd.appbase.utils.LogUtils;
import com.jd.appbase.utils.ScreenUtils;
import com.jd.appbase.utils.SharePreferencesUtils;
import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.activity.H5CommonActivity;
import com.jd.sortationsystem.banner.Banner;
import com.jd.sortationsystem.banner.listener.OnBannerClickListener;
import com.jd.sortationsystem.banner.listener.OnBannerPositionListener;
import com.jd.sortationsystem.common.CommonUtils;
import com.jd.sortationsystem.common.QRCodeUtil;
import com.jd.sortationsystem.common.WechatShareManager;
import com.jd.sortationsystem.databinding.ActivityMoneyMainBinding;
import com.jd.sortationsystem.entity.ActivitySubmitModel;
import com.jd.sortationsystem.entity.ChooseActivityResult;
import com.jd.sortationsystem.entity.MoneyMain;
import com.jd.sortationsystem.entity.MoneyMainResult;
import com.jd.sortationsystem.entity.RankingResult;
import com.jd.sortationsystem.entity.SpreadCodeEntity;
import com.jd.sortationsystem.entity.StationUrlResult;
import com.jd.sortationsystem.guide.NoviceGuideActivity;
import com.jd.sortationsystem.homepage.activity.AppMainActivity;
import com.jd.sortationsystem.information.activity.InformationDetailActivity;
import com.jd.sortationsystem.information.activity.InformationListActivity;
import com.jd.sortationsystem.listener.DialogTwoBtnInterface;
import com.jd.sortationsystem.listener.UnreadInformationEvent;
import com.jd.sortationsystem.makemoney.activity.ActivityDetailActivity;
import com.jd.sortationsystem.makemoney.activity.BrandChooseActivity;
import com.jd.sortationsystem.makemoney.activity.ChooseStoreActivity;
import com.jd.sortationsystem.makemoney.activity.RoleChooseActivity;
import com.jd.sortationsystem.makemoney.activity.SpreadCodeActivity;
import com.jd.sortationsystem.makemoney.adapter.MoneyMainTaskAdapter;
import com.jd.sortationsystem.makemoney.loader.MakeMoneyGlideImageLoader;
import com.jd.sortationsystem.makemoney.utils.DateUtil;
import com.jd.sortationsystem.makemoney.utils.MyHtmlTagHandler;
import com.jd.sortationsystem.makemoney.view.RecommendGoodsBannerView;
import com.jd.sortationsystem.makemoney.viewmodel.MoneyMainVm;
import com.jd.sortationsystem.makemoney.widget.RankingDialog;
import com.jd.sortationsystem.util.DataPointUtils;
import com.jd.sortationsystem.widget.CommonDialog;
import com.jd.sortationsystem.widget.CommonTitleDialog;
import com.privanex.arch.BaseFragment2;
import com.privanex.arch.EventMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赚钱 首页
 */

public class MoneyMainFragment extends BaseFragment2<MoneyMainVm> implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Inflated in onCreateView. Every event handler and click path reads views from it, so none of
     * them may run before the view has been created.
     */
    public ActivityMoneyMainBinding binding;

    /**
     * Used both for the app-details settings screen and for the location-source settings screen.
     * On return, onActivityResult restarts location whatever the result code is.
     */
    private static final int GPS_REQUEST_CODE = 10001;
    private static final int GPS_PERMISSIONS_CODE = 10021;

    /**
     * Last successful home result, assigned only when an EVENT_TYPE_REFRESH_INDEX message carries
     * a MoneyMainResult. Banners, recommended goods, the ranking lookup and the share QR URL read
     * from it, while most other parts read viewModel.moneyMain.
     */
    private MoneyMainResult mMakeMoneyData; // 首页活动信息

    /**
     * Replaced by a new dialog each time the question icon is clicked.
     */
    private CommonDialog commonDialog; // 信息提示
    /**
     * Created lazily by showRankingDialog and set back to null whenever it is hidden or cannot be
     * shown, so the next ranking result builds a fresh one.
     */
    private RankingDialog mRankingDialog; // 排行榜dialog

    /**
     * Mirrors the last onHiddenChanged value. showRankingDialog checks it so that a ranking reply
     * arriving while the fragment is hidden does not pop a dialog.
     */
    private boolean isHideFragment;


    /**
     * Hides both main panels until the first data event decides which one to show, then registers
     * this fragment as the single click handler. When fine location is granted and the GPS
     * provider is on, it calls openLocation instead of getData. Otherwise it loads data without a
     * location, and later navigation goes through toActivity's location checks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_money_main, container, false);
        ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.anim_btn);

        binding.moneyMainToActivityLl.startAnimation(scaleAnimation);
        binding.moneyMainNoActSv.setVisibility(View.GONE);
        binding.moneyMainHaveActSv.setVisibility(View.GONE);

        binding.moneyMainToActivityLl.setOnClickListener(this);
        binding.moneyMainTopDataLl.setOnClickListener(this);
        binding.moneyMainToChooseActLl.setOnClickListener(this);
        binding.moneyMainStoreLl.setOnClickListener(this);
        binding.moneyMainQuestionIv.setOnClickListener(this);
        binding.moneyMainDictHaveActCv.setOnClickListener(this);
        binding.moneyMainDictHaveActRl.setOnClickListener(this);
        binding.moneyMainDictNoActRl.setOnClickListener(this);
        binding.moneyMainDictNoActCv.setOnClickListener(this);
        binding.moneyMainSkipTechRl.setOnClickListener(this);
        binding.moneyMainTopRightLl.setOnClickListener(this);

        binding.moneyMainRanklistNoActRl.setOnClickListener(this);
        binding.moneyMainLl.setOnClickListener(this);
        binding.moneyMainRanklistHaveActRl.setOnClickListener(this);
        binding.moneyMainScheduleLl.setOnClickListener(this);


        // 品牌和常规的入口布局的点击事件
        binding.spreadTypeSwitchTV.setOnClickListener(this);
        binding.makeMoneySwitchBrandLL.setOnClickListener(this);

        // Permission and GPS are both needed before asking the view model for a location. In
        // either missing case the data still loads, just without coordinates.
        if (selfPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) { // Android 6.0 运行时权限检查
            boolean locationGPSenable = checkGPSIsOpen();
            if (locationGPSenable) {
                viewModel.openLocation(); // 如果定位服务开启
            } else {
                viewModel.getData();
            }
        } else {
            viewModel.getData();
        }

        // Kept for sharing, although shareWx fetches the instance again before use.
        mShareManager = WechatShareManager.getInstance(getActivity());
        // SwipeRefreshLayout takes this distance in pixels, so the pull length needed changes with
        // screen density.
        binding.swipeLayout.setDistanceToTriggerSync(300);// 转圈效果弹出高度
        //设置进度View的背景颜色
        binding.swipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        //设置进度圈的大小
        binding.swipeLayout.setSize(SwipeRefreshLayout.LARGE);
        //设置手势监听
        binding.swipeLayout.setOnRefreshListener(this);

        ((AppMainActivity) getActivity()).isShowSuspendView(false);

        //首页请求字典表数据
        viewModel.getMoneyDict();

        return binding.getRoot();
    }

    @Override
    protected void handleEvent(EventMessage msg) {
        super.handleEvent(msg);
        if (msg == null) {
            return;
        }
        if (msg.what == MoneyMainVm.EVENT_TYPE_REFRESH_INDEX) {// 请求首页数据
            // Stops the spinner before the payload is checked, so a refresh always ends even if
            // the data is not a MoneyMainResult.
            binding.swipeLayout.setRefreshing(false);
            Object obj = msg.data;
            if (obj != null && obj instanceof MoneyMainResult) {
                // The raw result is kept for the banners, goods, ranking and share QR. The rest of
                // this branch reads viewModel.moneyMain instead.
                mMakeMoneyData = (MoneyMainResult) obj;
                checkGuidePage();
                // checkIsNoActivity's result is used directly as a View visibility. checkGuidePage
                // compares the same value with View.VISIBLE, so guide type 5 goes with
                // the no-activity panel being visible.
                binding.moneyMainNoActSv.setVisibility(viewModel.checkIsNoActivity(viewModel.moneyMain));

                DLog.d("testsss", "11111111111");
                // Computed by its own view-model check, independent of the no-activity check on
                // the line above.
                binding.moneyMainHaveActSv.setVisibility(viewModel.checkIsHaveActivity11(viewModel.moneyMain));

                // The spread tip is HTML, and MyHtmlTagHandler handles the custom "myfont" tag
                // that Html.fromHtml does not know.
                binding.moneyMainScheduleTipTv.setText(Html.fromHtml(viewModel.getSpreadTip(),null,new MyHtmlTagHandler("myfont")));
                // When moneyMain is null the panel visibilities above stay set, but everything
                // below is skipped: task list, banners, ranking, title style, entry text and
                // goods.
                if (viewModel.moneyMain == null) {
                    return;
                }
                // Binds the view model and the home model into the layout's data-binding variables
                // before the manual view building that follows.
                binding.setVariable(3, viewModel);
                binding.setVariable(2, viewModel.moneyMain);
                addTaskWeekView(viewModel.moneyMain);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                binding.moneyMainTaskRv.setLayoutManager(linearLayoutManager);
                // Turning off vertical scrolling, together with nested scrolling off below, makes
                // the list lay out every task row inside the surrounding scroll view instead of
                // scrolling by itself.
                binding.moneyMainTaskRv.setLayoutManager(new LinearLayoutManager(getActivity()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                binding.moneyMainTaskRv.setNestedScrollingEnabled(false);
                binding.moneyMainTaskRv.setHasFixedSize(true);
                binding.moneyMainTaskRv.setFocusable(false);
                // A new adapter is built on every refresh, bound to the current rewardTasks list.
                MoneyMainTaskAdapter moneyMainTaskAdapter = new MoneyMainTaskAdapter(binding.moneyMainTaskRv, viewModel);
                moneyMainTaskAdapter.setData(viewModel.moneyMain.rewardTasks);
                // The tips entry and the task list are shown only when there is at least one
                // reward task. A null or empty list hides both.
                if (viewModel.moneyMain.rewardTasks != null && viewModel.moneyMain.rewardTasks.size() > 0) {
                    binding.moneyMainSkipTechRl.setVisibility(View.VISIBLE);
                    binding.moneyMainTaskRv.setVisibility(View.VISIBLE);
                } else {
                    binding.moneyMainSkipTechRl.setVisibility(View.GONE);
                    binding.moneyMainTaskRv.setVisibility(View.GONE);
                }
                binding.moneyMainTaskRv.setAdapter(moneyMainTaskAdapter);
                binding.moneyMainTaskRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        outRect.set(0, 0, 0, 0);
                    }
                });
                // The status icon shows the detail image when the view model says the detail is
                // available, and the ended image otherwise. Its click opens the activity detail
                // either way.
                if (viewModel.getIsShowDetail(viewModel.moneyMain)) {
                    binding.moneyMainActivityStutasIv.setImageResource(R.mipmap.ic_make_money_activity_detail);
                } else {
                    binding.moneyMainActivityStutasIv.setImageResource(R.mipmap.icon_moneymain_status_end);
                }
                binding.moneyMainActivityStutasIv.setOnClickListener(this);
                binding.moneyMainActivityNameIv.setOnClickListener(this);

                // The banner goes into whichever panel is visible, checking the no-activity panel
                // first. If neither panel is visible, no banner is filled.
                if (binding.moneyMainNoActSv.getVisibility() == View.VISIBLE) {
                    addBannerView(binding.activityBannerNoAct);
                } else if (binding.moneyMainHaveActSv.getVisibility() == View.VISIBLE) {
                    addBannerView(binding.activityBannerHaveAct);
                }
                // These run after the panels are decided, because addBannerView and
                // checkRankingInfo depend on mMakeMoneyData and the visibility set above.
                addActivityContent();
                // 排行榜信息
                checkRankingInfo();
                //修改标题粗体
                refreshMoneyTitle();
                //赚钱入口的二维码logo和文本信息
                refreshSpreadCodeAndBrand();
                //添加精选商品Banner
                addRecommendGoodsBannerView();
            }
        } else if (msg.what == MoneyMainVm.EVENT_TYPE_REFRESH_FAIL) {//赚钱入口网点相关信息
            // A failed load only stops the spinner, and the content from the last success stays on
            // screen.
            binding.swipeLayout.setRefreshing(false);
        } else if (msg.what == MoneyMainVm.EVENT_TYPE_SKIP_SPREADCODE) {// 获取二维码和推荐奖励
            // Reply to getUserStationUrl(1) from the QR entry. It needs a non-empty URL and the
            // stored user info, otherwise a toast asks the user to contact operations.
            Object obj = msg.data;
            if (obj != null && obj instanceof StationUrlResult) {
                StationUrlResult result = (StationUrlResult) obj;
                if (!TextUtils.isEmpty(result.result.url) && mMakeMoneyData != null && mMakeMoneyData.result != null &&
                        mMakeMoneyData.result.userInfo != null) { // 活动二维码
                    MoneyMain.UserInfo userInfo = mMakeMoneyData.result.userInfo;
                    Intent intent = new Intent(getActivity(), SpreadCodeActivity.class);

                    // The code and store are appended as extra query parameters, so the returned
                    // URL must already carry a query. For example, "base?a=1" with userId 42 and
                    // stationNo 7 becomes "base?a=1&code=42&store=7".
                    String url = result.result.url + "&code=" + userInfo.userId + "&store=" + userInfo.stationNo;

                    SpreadCodeEntity entity = new SpreadCodeEntity();
                    entity.spreadCodeUrl = url;
                    entity.spreadType = result.result.spreadType;
                    entity.url = result.result.url;
                    entity.spreadRole = userInfo.spreadRole;
                    entity.brandName = userInfo.brandName;
                    entity.brandUrl = userInfo.brandUrl;
                    intent.putExtra("spreadCodeInfo", entity);

                    startActivity(intent);
                } else {
                    MyToast.getInstance().alertToast("请联系运营获得活动二维码");
                }
            }
        } else if (msg.what == MoneyMainVm.EVENT_TYPE_RANKING_INFO_SUCCESS) { // 处理排行榜信息
            // The instanceof check also rejects a null payload. The result is stored because
            // generateBitmap later draws the rank and name from it.
            if (msg.data instanceof RankingResult) {
                mRankingResult = (RankingResult) msg.data;
                showRankingDialog(mRankingResult);
            }
        } else if (msg.what == MoneyMainVm.EVENT_TYPE_SHARE_WX_SUCCESS) { // 分享微信得到网点和活动二维码
            if (msg.data instanceof StationUrlResult) {
                // Reply to getUserStationUrl(2) from the ranking dialog. The stored URL goes into
                // the poster's QR code.
                mStationUrlResult = (StationUrlResult) msg.data;
                showShareWxPopWindow();
            }
        } else if (msg.what == MoneyMainVm.EVENT_TYPE_SHARE_WX_FAIL) { //分享微信得到网点地址失败
            // Failure still opens the share popup. With the URL cleared, generateBitmap falls back
            // to the placeholder QR image.
            mStationUrlResult = null;
            showShareWxPopWindow();
        } else if (msg.what == MoneyMainVm.EVENT_TYPE_SKIP_MONEY_DICT) {// 首页字典表数据请求返回结果
            binding.setVariable(9, viewModel.merchantUniversity);
            // The dictionary card height is 0.507 of the screen width, truncated. A 1080 px wide
            // screen gives 547 px. The same LayoutParams object is given to both panels'
            // containers.
            double width = ScreenUtils.getScreenWidth();
            int imgHeigh = new Double(width * 0.507).intValue();
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeigh);
            binding.moneyMainDictRl.setLayoutParams(ll);
            binding.moneyMainDictNoActRl1.setLayoutParams(ll);
            GlideImageLoader.getInstance().displayImage(viewModel.merchantUniversity.pic, R.mipmap.icon_empty,
                    binding.moneyMainUniversityHaveActIv,5);
            GlideImageLoader.getInstance().displayImage(viewModel.merchantUniversity.pic, R.mipmap.icon_empty,
                    binding.moneyMainUniversityNoActIv,5);
        } else if (msg.what == MoneyMainVm.EVENT_TYPE_SWITCH_ROLE_SUCCESS) {// 切换品牌/常规成功
            // A confirmed role switch changes what the home data contains, so the whole page
            // reloads.
            viewModel.getData();
        } else if (msg.what == MoneyMainVm.EVENT_TYPE_SKIP_TO_ACTIVITY_DETAIL) { //签名
            // Opens the detail only when both the home model and its activityInfo exist. Otherwise
            // the event is ignored.
            if (viewModel.moneyMain != null && null != viewModel.moneyMain.activityInfo) {
                toActivityDetail(viewModel.moneyMain.activityInfo);
            }
        }
    }

    /**
     * 检查是否需要引导页
     */
    private void checkGuidePage() {
        // Runs on every successful refresh. Whether a guide really opens is left to
        // CommonUtils.isShowYdy, using a separate key for each guide type.
        int checkStatus = viewModel.checkIsNoActivity(viewModel.moneyMain);
        if (checkStatus == View.VISIBLE) { //现在不做赚钱活动
            skipToGuideByType(5);
        } else {
            skipToGuideByType(6);
        }

    }

    /**
     * 跳转到引导页
     *
     * @param type
     */
    private void skipToGuideByType(int type) {
        // Each type checks its own preference key, so the two guides are tracked separately. A
        // type other than 5 or 6 starts nothing.
        Intent intent = new Intent(getActivity(), NoviceGuideActivity.class);
        switch (type) {
            case 6:
                if (CommonUtils.isShowYdy("key_ydy_make_money_exist_role")) {
                    intent.putExtra("key_novice_guide_page_type", type);
                    startActivity(intent);
                }
                break;
            case 5:
                if (CommonUtils.isShowYdy("key_ydy_make_money_no_exist_role")) {
                    intent.putExtra("key_novice_guide_page_type", type);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 入口
     */
    private void refreshSpreadCodeAndBrand() {
        // Checked in priority order. A joinable new activity only changes the text and keeps the
        // previous background. Otherwise a brand spread code gets the blue button and anything
        // else gets the orange one.
        if (viewModel.getActStutas(viewModel.moneyMain)) {
            binding.spreadCodeNameTV.setText(R.string.join_new_act);
        } else if (viewModel.checkIsBrandSpreadCode(viewModel.moneyMain)) {
            binding.spreadCodeNameTV.setText(R.string.spread_code_name_brand);
            binding.moneyMainToChooseActLl.setBackgroundResource(R.mipmap.icon_btn_blue);
        } else {
            binding.spreadCodeNameTV.setText(R.string.spread_code_name_routine);
            binding.moneyMainToChooseActLl.setBackgroundResource(R.mipmap.icon_btn_orange);
        }
        // Without user info the brand name text keeps whatever it showed before.
        if (viewModel.moneyMain.userInfo != null) {
            binding.selectedBrandNameTV.setText(viewModel.moneyMain.userInfo.brandName);
        }
    }

    /**
     * 添加广告条
     *
     * @param banner
     */
    private void addBannerView(Banner banner) {
        // Only the refresh branch calls this, after assigning mMakeMoneyData. A non-null but empty
        // banner list still makes the banner visible, with no images.
        if ((mMakeMoneyData.result == null) || (mMakeMoneyData.result.banners == null)) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            final List<MoneyMain.BannerInfo> bannerInfoList = mMakeMoneyData.result.banners;

            // Image URLs are added in list order, so a click position indexes straight back into
            // bannerInfoList.
            List<String> images = new ArrayList<>(bannerInfoList.size());
            //设置图片集合
            for (int i = 0, size = bannerInfoList.size(); i < size; i++) {
                images.add(bannerInfoList.get(i).imageUrl);
            }

            //设置点击事件
            banner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    LogUtils.e("MoneyMainFragment ", "banner position : " + position);
                    /*
                     *增加打点
                     */
                    DataPointUtils.getInstance().sendDJPointClick("click_banner");
                    // The click position is used directly as the index into bannerInfoList, which
                    // is the order the images were added in.
                    handleBannerJump(bannerInfoList.get(position));
                }
            });

            //banner设置方法全部调用完毕时最后调用
            banner.setDelayTime(3000)
                    .setImages(images)
                    .setImageLoader(new MakeMoneyGlideImageLoader())
                    .start();
        }
    }

    /**
     * Builds one RecommendGoodsBannerView per goods entry and hands the views, not image URLs, to
     * the banner. A null result or an empty goods list hides the whole section.
     */
    private void addRecommendGoodsBannerView() {
        if (mMakeMoneyData == null || mMakeMoneyData.result == null || mMakeMoneyData.result.goods == null ||
                mMakeMoneyData.result.goods.size() <= 0) { // 隐藏组件，并返回。如果需要调整样式，参考addBannerView
            binding.rlRecommendGoods.setVisibility(View.GONE);
            return;
        }

        binding.rlRecommendGoods.setVisibility(View.VISIBLE);

        List<MoneyMain.RecommendGoods> recommendGoodsList = mMakeMoneyData.result.goods;
        List<RecommendGoodsBannerView> bannerViews = new ArrayList<>(recommendGoodsList.size());
        for (int i = 0, length = recommendGoodsList.size(); i < length; i++) {
            RecommendGoodsBannerView goodsBannerView = new RecommendGoodsBannerView(getActivity());
            goodsBannerView.setRecommendGoodsInfo(recommendGoodsList.get(i));
            bannerViews.add(goodsBannerView);
        }
        // The total is fixed at build time. For example, three goods show "/3", and the position
        // listener fills in the current page next to it.
        binding.txtPositionSum.setText("/" + bannerViews.size());
        binding.reconmmendGoodsBanner.setOnBannerPositionListener(new OnBannerPositionListener() {
            @Override
            public void getPosition(int position) {
                binding.txtPosition.setText("" + position);
            }
        });
        //设置bannner样式
        binding.reconmmendGoodsBanner.setImages(bannerViews)
                .isAutoPlay(false)
                .startForView();
    }

    /**
     * 处理广告跳转
     *
     * @param bannerInfo
     */
    private void handleBannerJump(MoneyMain.BannerInfo bannerInfo) {
        // jumpType picks how settleInfo is used: 0 passes it to the information detail page, 1 as
        // a university detail id, and 2 as a URL for the generic H5 page titled "详情". Any other
        // value does nothing.
        switch (bannerInfo.jumpType) {
            case 0://资讯 h5
                Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
                intent.putExtra("key_information_detail_page", bannerInfo.settleInfo);
                startActivity(intent);
                break;
            case 1://商户地址
                H5CommonActivity.startUniversityDetail(getActivity(), bannerInfo.settleInfo);
                break;
            case 2://第三放链接
                Intent intent1 = new Intent(getActivity(), H5CommonActivity.class);
                intent1.putExtra("CommonUrl", bannerInfo.settleInfo);
                intent1.putExtra("CommonTitle", "详情");
                startActivity(intent1);
                break;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHideFragment = hidden;
        if (!hidden) {
            checkRankingInfo();
        }
    }

    @Override
    protected MoneyMainVm initViewModel() {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it lives across
        // configuration changes of the fragment.
        return ViewModelProviders.of(this).get(MoneyMainVm.class);
    }


    /**
     * 刷新标题粗体
     */
    private void refreshMoneyTitle() {
        binding.moneyMainTitleTv1.getPaint().setFakeBoldText(true);
        binding.moneyMainTitleTv2.getPaint().setFakeBoldText(true);
        binding.moneyMainTitleTv3.getPaint().setFakeBoldText(true);
        binding.moneyMainTitleTv4.getPaint().setFakeBoldText(true);
        binding.moneyMainTitleTv5.getPaint().setFakeBoldText(true);
        binding.moneyMainTitleTv6.getPaint().setFakeBoldText(true);
        binding.moneyMainTitleTv7.getPaint().setFakeBoldText(true);
        binding.txtRecommendContent.getPaint().setFakeBoldText(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moneyMainToActivityLl://现在做活动
                //增加打点
                DataPointUtils.getInstance().sendDJPointClick("click_start_eran_money");
                // Joining passes isRegister false and channel 3, and goes through toActivity's
                // location checks before RoleChooseActivity opens.
                toActivity(false, 3, RoleChooseActivity.class);
                break;
            // Both the status icon and the activity name open the same detail, and only when
            // activityInfo is present.
            case R.id.moneyMainActivityStutasIv:
            case R.id.moneyMainActivityNameIv:
                if (null != viewModel.moneyMain && viewModel.moneyMain.activityInfo != null) {
                    toActivityDetail(viewModel.moneyMain.activityInfo);
                }
                break;
            case R.id.moneyMainTopDataLl://赚钱数据
                //增加打点
                DataPointUtils.getInstance().sendDJPointClick("click_data");
                H5CommonActivity.startSpreadDataList(getActivity());
                break;
            case R.id.moneyMainTopRightLl:// 信息
                DataPointUtils.getInstance().sendDJPointClick("click_message");
                gotoInformationPage();
                break;
            case R.id.moneyMainToChooseActLl:// 活动二维码
                //增加打点
                DataPointUtils.getInstance().sendDJPointClick("click_my_2dcode");
                // View.VISIBLE here means no activity has been joined, so the QR and station URL are
                // requested. Otherwise the brand or store picker opens depending on the spread
                // code type.
                if (viewModel.checkIsHaveActivity(viewModel.moneyMain) == View.VISIBLE) { // 没有做活动
                    viewModel.getUserStationUrl(1);
                } else {
                    if (viewModel.checkIsBrandSpreadCode(viewModel.moneyMain)) {
                        toActivity(true, 3, BrandChooseActivity.class);
                    } else {
                        toActivity(true, 3, ChooseStoreActivity.class);
                    }
                }
                break;
            case R.id.moneyMainStoreLl:// 本店赚钱
                //增加打点
                DataPointUtils.getInstance().sendDJPointClick("click_shop");
                // When the view model reports no activity in the current city, only a toast shows.
                // Otherwise the store picker opens as a registration with channel 1.
                if (viewModel.getIsShowTopLayout()) {
                    AlertToast("当前城市无活动");
                } else {
                    toActivity(true, 1, ChooseStoreActivity.class);
                }
                break;
            case R.id.moneyMainQuestionIv:// 提示
                String str_iknow = getString(R.string.iknow);
                // The dialog is shown only while the host activity is not finishing, because
                // showing a dialog on a finishing activity can fail.
                commonDialog = new CommonDialog(getActivity(), "每日上午7:00更新昨日数据", str_iknow, null);
                if (!getActivity().isFinishing()) {
                    commonDialog.show();
                }
                break;
            case R.id.moneyMainDictHaveActCv:// 做活动显示大学具体内容
                //增加打点
                DataPointUtils.getInstance().sendDJPointClick("click_earn_money");
                // Both university cards open the detail by the nid taken from the dictionary
                // reply.
                H5CommonActivity.startUniversityDetail(getActivity(), viewModel.merchantUniversity.nid);
                break;
            case R.id.moneyMainDictHaveActRl:// 做活动时更多赚钱大学
                //增加打点
                DataPointUtils.getInstance().sendDJPointClick("click_earn_money_more");
                H5CommonActivity.startUniversityList(getActivity());
                break;
            case R.id.moneyMainDictNoActCv:// 不做活动的大学具体内容
                //增加打点
                DataPointUtils.getInstance().sendDJPointClick("click_earn_money");
                H5CommonActivity.startUniversityDetail(getActivity(), viewModel.merchantUniversity.nid);
                break;
            case R.id.moneyMainDictNoActRl:// 不做活动时更多赚钱大学
                //增加打点
                DataPointUtils.getInstance().sendDJPointClick("click_earn_money_more");
                H5CommonActivity.startUniversityList(getActivity());
                break;
            case R.id.moneyMainRanklistNoActRl:// 不做活动时的排行榜
                //增加打点
                DataPointUtils.getInstance().sendDJPointClick("click_all_ranks");
                H5CommonActivity.startRankList(getActivity());
                break;
            case R.id.moneyMainRanklistHaveActRl:// 做活动时的排行榜
                //增加打点
                DataPointUtils.getInstance().sendDJPointClick("click_all_ranks");
                H5CommonActivity.startRankList(getActivity());
                break;
            case R.id.moneyMainSkipTechRl:// 操作技巧
                //增加打点
                DataPointUtils.getInstance().sendDJPointClick("click_eran_money_material");
                // tutorialId is turned into a string by concatenating it with an empty string,
                // because the detail page takes a string id.
                H5CommonActivity.startUniversityDetail(getActivity(), "" + viewModel.moneyMain.tutorialId);
                break;
            case R.id.moneyMainLl:// 赚钱详情
                H5CommonActivity.startSpreadDataList(getActivity());
                break;
            case R.id.moneyMainScheduleLl:// 赚钱日程表
                //增加打点
                DataPointUtils.getInstance().sendDJPointClick("click_my_money");
                H5CommonActivity.startSpreadDataList(getActivity());
                break;
            case R.id.shareFriendIV: // 分享微信
                // The talk scene goes with the friend button and the friends scene with the timeline
                // button. The popup is closed and dropped after either share.
                shareWx(WechatShareManager.WECHAT_SHARE_TYPE_TALK);
                hideShareWxPopWindow();
                break;
            case R.id.shareTimeLineIV:
                shareWx(WechatShareManager.WECHAT_SHARE_TYPE_FRENDS);
                hideShareWxPopWindow();
                break;
            case R.id.cancelTV:
                hideShareWxPopWindow();
                break;
            case R.id.spreadTypeSwitchTV: // 切换上报角色的切换按钮
                showSwitchSpreadRoleDialog();
                break;
            case R.id.makeMoneySwitchBrandLL: //入口品牌切换
                // The brand switch entry opens the brand picker as a registration with channel 4,
                // behind the same location checks.
                toActivity(true, 4, BrandChooseActivity.class);
                break;
        }
    }

    /**
     * 切换角色
     */
    private void showSwitchSpreadRoleDialog() {
        // Needs user info, because both the subtitle and the submit model come from it. A
        // spreadRole other than 0 or 1 shows an empty subtitle, and confirming does nothing.
        if (null == viewModel.moneyMain || null == viewModel.moneyMain.userInfo) {
            return;
        }
        String subTitle = "";
        if (viewModel.moneyMain.userInfo.spreadRole == 0) {
            subTitle = getString(R.string.spread_type_switch_to_brand);
        } else if (viewModel.moneyMain.userInfo.spreadRole == 1) {
            subTitle = getString(R.string.spread_type_switch_to_routine);
        }
        if (getActivity() != null) {
            // Kept in a field so that onStop can dismiss it.
            mSpreadRoleSwitchDialog = new CommonTitleDialog(getActivity(), "切换推广身份",
                    subTitle, "确认更换", "取消", new DialogTwoBtnInterface() {
                @Override
                public void leftBtnInterface() {
                    // The confirm button submits with channel 2 and copies the brand only when
                    // brandId is positive. A successful update comes back as
                    // EVENT_TYPE_SWITCH_ROLE_SUCCESS, which reloads the page.
                    ActivitySubmitModel submitModel = new ActivitySubmitModel();
                    submitModel.isRegister = true;
                    submitModel.channel = 2;
                    submitModel.department = viewModel.moneyMain.userInfo.department;
                    submitModel.orgCode = viewModel.moneyMain.userInfo.orgCode;
                    submitModel.userId = viewModel.moneyMain.userInfo.userId;
                    submitModel.userPhone = CommonUtils.getUserInfo().phone;
                    if (viewModel.moneyMain.userInfo.brandId > 0) {
                        submitModel.brandId = viewModel.moneyMain.userInfo.brandId;
                        if (!TextUtils.isEmpty(viewModel.moneyMain.userInfo.brandName)) {
                            submitModel.brandName = viewModel.moneyMain.userInfo.brandName;
                        }
                    }
                    if (viewModel.moneyMain.userInfo.spreadRole == 0) { // 当前是常规，切换到品牌
                        // Going from routine to brand needs a brand. Without a positive brandId
                        // the brand picker opens instead of submitting.
                        if (viewModel.moneyMain.userInfo.brandId > 0) {
                            submitModel.toSpreadRole = 1;
                            viewModel.updateSpreadRole(submitModel);
                        } else {
                            toActivity(true, 3, BrandChooseActivity.class);
                        }
                    } else if (viewModel.moneyMain.userInfo.spreadRole == 1) { // 当前是品牌，切换到常规
                        // Going from brand to routine needs a current activity. Without one, the
                        // store picker opens with isRegister false so a store can be chosen first.
                        if (viewModel.moneyMain.activityInfo == null) { // 没有网点,跳转网点选择，之后再切换
                            toActivity(false, 3, ChooseStoreActivity.class);
                        } else {
                            submitModel.toSpreadRole = 0;
                            viewModel.updateSpreadRole(submitModel);
                        }
                    }

                }

                @Override
                public void rightBtnInterface() {

                }
            });
            mSpreadRoleSwitchDialog.setIsChangeColorText(true, 7, 11, ContextCompat.getColor(getActivity(), R.color.txt_color_ff5757));
            mSpreadRoleSwitchDialog.show();
        }
    }

    @Override
    public void onStop() {
        // Dismisses the role dialog when the fragment stops, so it is not left attached to a
        // screen that is no longer visible.
        super.onStop();
        hideSpreadRoleSwitchDialog();
    }

    /**
     * Clears the field after dismissing, so the next switch builds a new dialog.
     */
    private void hideSpreadRoleSwitchDialog() {
        if (null != mSpreadRoleSwitchDialog) {
            if (mSpreadRoleSwitchDialog.isShowing()) {
                mSpreadRoleSwitchDialog.dismiss();
            }
            mSpreadRoleSwitchDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from either settings screen restarts location. If GPS is still off, the dialog
        // shows again, and the user can leave it with the "知道了" button.
        if (requestCode == GPS_REQUEST_CODE) {
            viewModel.openLocation(); //再获取一次数据
            //  再判断gps是否开启
            if (!checkGPSIsOpen()) {
                showOpenGPSDialog();
            }

        }
        // KEY_MONEY_COMMON_REQUEST is the request code used by toActivityDetail and skipToActivity.
        // Only result KEY_MONEY_COMMON_RESULT reloads the home data.
        if (requestCode == MoneyMainVm.KEY_MONEY_COMMON_REQUEST && resultCode == MoneyMainVm.KEY_MONEY_COMMON_RESULT) {
            viewModel.getData();
        }

    }

    /**
     * Activity.isDestroyed needs API 17, so the annotation limits this check to that level.
     */
    @TargetApi(value = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isActivityExist() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }


    protected void AlertToast(String msg) {
        MyToast.getInstance().alertToast(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The poster bitmap can be several megabytes, so it is recycled when the fragment is
        // destroyed.
        if (mShareBitmap != null) {
            mShareBitmap.recycle();
            System.gc();
        }
    }

    /**
     * Rebuilds the seven-day row from spreadProcesses, where each entry's index is compared with
     * DateUtil.getCurrentDay. The first and last entries are treated as the lowest and highest
     * indexes. With entries at 3 and 4 and today being 4: days 1 and 2 are not joined, day 3 is
     * done, day 4 is "今天" with its count, and days 5 to 7 are upcoming with zero orders.
     */
    private void addTaskWeekView(MoneyMain moneyMain) {
        binding.moneyMainTaskWeekLl.removeAllViews();
        if (moneyMain == null || moneyMain.spreadProcesses == null) {
            return;
        }
        for (int i = 1; i < 8; i++) {
            DLog.d("testMain", i + "");
            // A day with an entry is done if it is before today, "今天" if it is today, and upcoming
            // otherwise, and it shows the entry's orderCount.
            if (getWeekData(moneyMain, i) != null) {
                if (DateUtil.getCurrentDay() > getWeekData(moneyMain, i).index) {
                    binding.moneyMainTaskWeekLl.addView(getWeekView(2, DateUtil.getWeekString(getWeekData(moneyMain, i).index),
                            getWeekData(moneyMain, i).orderCount, i));
                } else if (DateUtil.getCurrentDay() == getWeekData(moneyMain, i).index) {
                    binding.moneyMainTaskWeekLl.addView(getWeekView(3, "今天", getWeekData(moneyMain, i).orderCount, i));
                } else {
                    binding.moneyMainTaskWeekLl.addView(getWeekView(4, DateUtil.getWeekString(getWeekData(moneyMain, i).index),
                            getWeekData(moneyMain, i).orderCount, i));
                }
            } else {
                if (moneyMain.spreadProcesses.size() > 0) {
                    // Days before the first entry count as not joined unless they are today.
                    if (i < moneyMain.spreadProcesses.get(0).index) {
                        if (DateUtil.getCurrentDay() == i) {
                            binding.moneyMainTaskWeekLl.addView(getWeekView(3, "今天", 0, i));
                        } else {
                            binding.moneyMainTaskWeekLl.addView(getWeekView(1, DateUtil.getWeekString(i), 0, i));
                        }
                    } else if (i > moneyMain.spreadProcesses.get(moneyMain.spreadProcesses.size() - 1).index) {
                        // Days after the last entry split into today, past (not joined) and future
                        // (upcoming), each with zero orders.
                        if (DateUtil.getCurrentDay() == i) {
                            binding.moneyMainTaskWeekLl.addView(getWeekView(3, "今天", 0, i));
                        } else if (DateUtil.getCurrentDay() > i) {
                            binding.moneyMainTaskWeekLl.addView(getWeekView(1, DateUtil.getWeekString(i), 0, i));
                        } else {
                            binding.moneyMainTaskWeekLl.addView(getWeekView(4, DateUtil.getWeekString(i), 0, i));
                        }
                    }
                } else {
                    // With an empty process list, every day is classified only by comparing it
                    // with today.
                    if (DateUtil.getCurrentDay() == i) {
                        binding.moneyMainTaskWeekLl.addView(getWeekView(3, "今天", 0, i));
                    } else if (DateUtil.getCurrentDay() > i) {
                        binding.moneyMainTaskWeekLl.addView(getWeekView(1, DateUtil.getWeekString(i), 0, i));
                    } else {
                        binding.moneyMainTaskWeekLl.addView(getWeekView(4, DateUtil.getWeekString(i), 0, i));
                    }
                }
            }
        }
    }

    /**
     * Type selects the layout: 1 not joined, 2 done, 3 today, 4 upcoming. Position dayIndex is 1
     * to 7. The first cell hides its left connector (leftLine) and the seventh hides its right one
     * (rightLine), so the line does not run past the ends of the row.
     */
    private View getWeekView(int type, String week, int orderCount, int dayIndex) {
        //五个星期显示
        View view = null;
        View leftLine = null;
        View rightLine = null;
        switch (type) {
            case 1: // 没有参加
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_moneymain_no_join, null);
                view.findViewById(R.id.taskLl);
                TextView noJoinTv = view.findViewById(R.id.noJoinTv);
                leftLine = view.findViewById(R.id.view1);
                rightLine = view.findViewById(R.id.view2);
                noJoinTv.setText(week);
                break;
            case 2:// 已经完成
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_moneymain_done, null);
                TextView noJoinTvDone = view.findViewById(R.id.noJoinTv);
                TextView orderCountTv = view.findViewById(R.id.orderCountTv);

                view.findViewById(R.id.taskLl);
                leftLine = view.findViewById(R.id.view1);
                rightLine = view.findViewById(R.id.view2);
                // Only the done cells cap the count. 150 shows as "99+", while the today and
                // upcoming cells print the raw number.
                if (orderCount > 99) {
                    orderCountTv.setText("99+");
                } else {
                    orderCountTv.setText(orderCount + "");
                }
                noJoinTvDone.setText(week);
                break;

            case 3://今天
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_moneymain_today, null);
                TextView noJoinTvToday = view.findViewById(R.id.noJoinTv);
                TextView orderCountTvToday = view.findViewById(R.id.orderCountTv);
                view.findViewById(R.id.taskLl);
                leftLine = view.findViewById(R.id.view1);
                rightLine = view.findViewById(R.id.view2);
                orderCountTvToday.setText(orderCount + "");
                noJoinTvToday.setText(week);
                break;
            case 4://未完成
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_moneymain_sug, null);
                TextView noJoinTvSG = view.findViewById(R.id.noJoinTv);
                TextView orderCountTvSG = view.findViewById(R.id.orderCountTv);

                view.findViewById(R.id.taskLl);
                leftLine = view.findViewById(R.id.view1);
                rightLine = view.findViewById(R.id.view2);
                orderCountTvSG.setText(orderCount + "");
                noJoinTvSG.setText(week);
                break;
        }
        if (dayIndex == 1) {
            leftLine.setVisibility(View.INVISIBLE);
        }
        if (dayIndex == 7) {
            rightLine.setVisibility(View.INVISIBLE);
        }

        if (null != view) {
            // Each cell takes a seventh of 88% of the screen width. On a 1080 px screen that is
            // 950.4 / 7 = 135.77, truncated to 135 px.
            double width = ScreenUtils.getScreenWidth() - ScreenUtils.getScreenWidth() * 0.12;

            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(new Double(width / 7).intValue(),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(ll);
        }
        return view;
    }


    /**
     * Linear scan that returns the first entry whose index matches the day, or null. The caller
     * repeats this scan for each field it reads.
     */
    private MoneyMain.SpeadProcess getWeekData(MoneyMain moneyMain, int week) {
        for (int i = 0; i < moneyMain.spreadProcesses.size(); i++) {
            if (week == moneyMain.spreadProcesses.get(i).index) {
                return moneyMain.spreadProcesses.get(i);
            }
        }
        return null;
    }

    /**
     * 动态加入活动
     */
    private void addActivityContent() {
        // Clears earlier cards first, so repeated refreshes do not stack duplicates.
        binding.moneyMainActivityLl.removeAllViews();
        if (viewModel.moneyMain == null || viewModel.moneyMain.listActivity == null || viewModel.moneyMain.listActivity.size() <= 0) {
            return;
        }
        for (int i = 0; i < viewModel.moneyMain.listActivity.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_moneymain_activity_layout, null);
            TextView tvName = view.findViewById(R.id.moneyMainActivityListNameTv);
            TextView tvContent = view.findViewById(R.id.moneyMainActivityListContentTv);
            LinearLayout rlroot = view.findViewById(R.id.moneyMainActivityListLl);
            //设置图片
            if (i % 2 == 0) {
                rlroot.setBackgroundResource(R.mipmap.bg_moneymain_activity_1);
            } else {
                rlroot.setBackgroundResource(R.mipmap.bg_moneymain_activity_2);
            }

            tvName.setText(viewModel.moneyMain.listActivity.get(i).actName);
            String strContent = viewModel.moneyMain.listActivity.get(i).ruleMsg;
            final ChooseActivityResult.ChooseActivity detail = viewModel.moneyMain.listActivity.get(i);
            tvContent.setText(Html.fromHtml(strContent));
            //需要适配size
            double width = ScreenUtils.getScreenWidth();
            width = width * 0.8;
            int widthInt = Double.valueOf(width).intValue();
            double realHeight = ScreenUtils.getScreenWidth();
            realHeight = realHeight * 0.8 * 0.6;
            int realHeightInt = Double.valueOf(realHeight).intValue();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthInt, realHeightInt);
            rlroot.setLayoutParams(lp);
            // detail is a final local for each loop pass, so each card opens its own activity.
            rlroot.setOnClickListener(view1 -> toActivityDetail(detail));

            binding.moneyMainActivityLl.addView(view);
        }

    }


    /**
     * Sends the chosen activity and a submit model with isRegister true and no channel set.
     * Station fields are copied only when user info exists, and the current coordinates are always
     * included. A KEY_MONEY_COMMON_RESULT coming back reloads the page.
     */
    private void toActivityDetail(ChooseActivityResult.ChooseActivity detail) {
        //这个跳转页面
        Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
        //存放模型
        intent.putExtra("activityDetail", detail);
        // 提交的实体类
        ActivitySubmitModel activitySubmitModel = new ActivitySubmitModel();
        activitySubmitModel.isRegister = true;
        // 网点的信息
        if (null != viewModel.moneyMain && viewModel.moneyMain.userInfo != null) {
            activitySubmitModel.department = viewModel.moneyMain.userInfo.department;
            activitySubmitModel.orgCode = viewModel.moneyMain.userInfo.orgCode;
            activitySubmitModel.userId = viewModel.moneyMain.userInfo.userId;
            activitySubmitModel.userPhone = CommonUtils.getUserInfo().phone;
            activitySubmitModel.userName = viewModel.moneyMain.userInfo.userName;
            activitySubmitModel.stationName = viewModel.moneyMain.userInfo.stationName;
            activitySubmitModel.stationNo = viewModel.moneyMain.userInfo.stationNo;
        }
        activitySubmitModel.latitude = viewModel.lat.get();
        activitySubmitModel.longitude = viewModel.lng.get();
        intent.putExtra(MoneyMainVm.KEY_MONEY_SUBMIT, activitySubmitModel);
        startActivityForResult(intent, MoneyMainVm.KEY_MONEY_COMMON_REQUEST);
    }

    private void toActivity(boolean isRegister, int channel, Class<?> target) {
        // Navigation needs both the permission and a usable fix. If permission is missing, the
        // settings dialog shows. If GPS is on but there is no fix, a toast shows. If GPS is off,
        // the GPS dialog shows.
        if (selfPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {// Android 6.0 运行时权限检查
            // 位置有效时才跳转
            if (viewModel.lat.get() != 0 && viewModel.lng.get() != 0 && viewModel.lng.get() != -1) {
                skipToActivity(isRegister, channel, target);
            } else {
                boolean locationGPSenable = checkGPSIsOpen();
                if (locationGPSenable) {//开启gps后,还获取不到位置信息
                    AlertToast("无法获取定位，请检查到家助手APP是否获得定位权限,重启到家助手");
                } else {
                    showOpenGPSDialog();
                }
            }
        } else {
            showLocationPermissionDialog();
        }
    }

    /**
     * 进入消息页面
     */
    private void gotoInformationPage() {
        // Returns early when the fragment is detached. The station number is passed only when user
        // info is known.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), InformationListActivity.class);
        if (null != viewModel.moneyMain && viewModel.moneyMain.userInfo != null) {
            intent.putExtra("key_make_money_station_no", viewModel.moneyMain.userInfo.stationNo);
        }
        getActivity().startActivity(intent);
    }

    /**
     * 跳到具体Activity
     */
    private void skipToActivity(boolean isRegister, int channel, Class<?> target) {
        // Unlike the role-switch dialog, which copies the brand whenever brandId is positive, this
        // copies the brand only when the current spreadRole is 1.
        Intent intent = new Intent(getActivity(), target);
        // 提交的实体类
        ActivitySubmitModel activitySubmitModel = new ActivitySubmitModel();
        activitySubmitModel.isRegister = isRegister;
        activitySubmitModel.channel = channel;
        // 网点的信息
        if (null != viewModel.moneyMain && viewModel.moneyMain.userInfo != null) {
            activitySubmitModel.department = viewModel.moneyMain.userInfo.department;
            activitySubmitModel.orgCode = viewModel.moneyMain.userInfo.orgCode;
            activitySubmitModel.userId = viewModel.moneyMain.userInfo.userId;
            activitySubmitModel.userPhone = CommonUtils.getUserInfo().phone;
            if (viewModel.moneyMain.userInfo.spreadRole == 1) {
                activitySubmitModel.brandId = viewModel.moneyMain.userInfo.brandId;
                if (!TextUtils.isEmpty(viewModel.moneyMain.userInfo.brandName)) {
                    activitySubmitModel.brandName = viewModel.moneyMain.userInfo.brandName;
                }
            }
        }
        activitySubmitModel.latitude = viewModel.lat.get();
        activitySubmitModel.longitude = viewModel.lng.get();
        intent.putExtra(MoneyMainVm.KEY_MONEY_SUBMIT, activitySubmitModel);
        startActivityForResult(intent, MoneyMainVm.KEY_MONEY_COMMON_REQUEST);
    }

    /**
     * Last ranking result, which generateBitmap reads for the badge, name and remark.
     */
    private RankingResult mRankingResult;
    /**
     * Built lazily and set back to null on hide, so each new share request rebuilds it together
     * with a fresh poster.
     */
    private PopupWindow mShareWxPopWindow; // 分享微信页面
    private WechatShareManager mShareManager; // 分享管理
    /**
     * Generated when the popup is built and recycled in onDestroy.
     */
    private Bitmap mShareBitmap; // 位图
    /**
     * Null after a failed lookup, which makes the poster use the placeholder QR image.
     */
    private StationUrlResult mStationUrlResult; // 活动二维码

    private CommonTitleDialog mSpreadRoleSwitchDialog;


    private void checkRankingInfo() {
        // Needs a loaded result with user info. Before the first refresh it returns without a
        // request.
        if(null == mMakeMoneyData || null == mMakeMoneyData.result || null == mMakeMoneyData.result.userInfo) {
            return;
        }
        viewModel.getUserRanking(mMakeMoneyData.result.userInfo.userId);
    }

    private void showRankingDialog(RankingResult result) {
        // A rank of 0 means the user is not on the list, so no dialog is shown.
        if (null == result.result) {
            return;
        }
        if(result.result.rank == 0) { // rank = 0, 表示该用户没有上榜
            return;
        }
        if (null == mRankingDialog) {
            mRankingDialog = new RankingDialog(getActivity());
            // Clicking the dialog closes it and requests the station URL in mode 2. Either reply
            // to that request then opens the share popup.
            mRankingDialog.setOnRankingClickListener(() -> {
                //增加打点
                DataPointUtils.getInstance().sendDJPointClick("click_show_share");
                hideRankingDialog();
                viewModel.getUserStationUrl(2); // 请求分享需要的二维码和网点地址
            });
        }

        // When the activity is gone or the fragment is hidden, any showing dialog is dismissed and
        // dropped, so a later result builds a new one.
        if (isActivityExist() && !isHideFragment) {
            mRankingDialog.setRanking(result);
            if (!mRankingDialog.isShowing()) {
                mRankingDialog.show();
            }
            // The window is sized after show(), at 87% of the screen width and centered. A 1080 px
            // screen gives 939 px.
            Window dialogWindow = mRankingDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            double width = ScreenUtils.getScreenWidth();
            width = width * 0.87;
            int widthInt = (int) width;
            lp.width = widthInt;
            dialogWindow.setAttributes(lp);
        } else {
            if (mRankingDialog.isShowing()) {
                mRankingDialog.dismiss();
            }
            mRankingDialog = null;
        }
    }

    private void hideRankingDialog() {
        if (null != mRankingDialog) {
            if (mRankingDialog.isShowing()) {
                mRankingDialog.dismiss();
            }
            mRankingDialog = null;
        }
    }

    private void shareWx(int scene) {
        // Without a poster bitmap the share only logs a warning, and nothing is sent.
        if (null != mShareBitmap) {
            // Fetched again: a screen that closed since (the poster page) may have detached the one
            // kept from onCreateView.
            mShareManager = WechatShareManager.getInstance(getActivity());
            WechatShareManager.ShareContentPictureBitmap shareContentPictureBitmap = (WechatShareManager.ShareContentPictureBitmap) mShareManager
                    .getShareContentPictureBitmap(mShareBitmap);
            mShareManager.shareByWebchat(shareContentPictureBitmap, scene);
        } else {
            LogUtils.w("MoneyMainFragment", "分享bitmap为空");
        }
    }

    private void showShareWxPopWindow() {
        // The content and poster are built only when no popup exists. Because hiding sets the
        // field to null, every new share request builds a fresh poster from the current ranking
        // and URL state.
        if (null == mShareWxPopWindow) {
            View content = LayoutInflater.from(getActivity()).inflate(R.layout.layout_make_money_share_wx, null);
            TextView cancelTV = content.findViewById(R.id.cancelTV);
            ImageView shareFriendIV = content.findViewById(R.id.shareFriendIV);
            ImageView shareTimeLineIV = content.findViewById(R.id.shareTimeLineIV);
            ImageView shareContentIV = content.findViewById(R.id.shareContentIV);
            cancelTV.setOnClickListener(this);
            shareFriendIV.setOnClickListener(this);
            shareTimeLineIV.setOnClickListener(this);
            mShareWxPopWindow = new PopupWindow(getActivity());
            // Setting a background drawable is what lets outside touches dismiss a PopupWindow on
            // older platform versions.
            mShareWxPopWindow.setBackgroundDrawable(new BitmapDrawable());
            mShareWxPopWindow.setFocusable(true);
            mShareWxPopWindow.setTouchable(true);
            mShareWxPopWindow.setOutsideTouchable(true);
            mShareWxPopWindow.setContentView(content);
            mShareWxPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mShareWxPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mShareWxPopWindow.setAnimationStyle(R.style.alert_dialog_animation_style);
            mShareWxPopWindow.setOnDismissListener(listener);
            mShareBitmap = generateBitmap();
            shareContentIV.setImageBitmap(mShareBitmap);
        }

        try {
            // While the popup is showing, the host window is dimmed to alpha 0.4. The dismiss
            // listener resets it to 1.0. Any exception while showing is printed instead of thrown.
            if (isActivityExist()) {
                mShareWxPopWindow.showAtLocation(binding.moneyMainRightArrowIv6, Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams winParams = getActivity().getWindow().getAttributes();
                winParams.alpha = 0.4f;
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(winParams);
                mShareWxPopWindow.update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Renders the share poster off screen. The layout is filled in, measured exactly at 375 by 667
     * dp, laid out and drawn into an ARGB_8888 bitmap. At density 3 that is 1125 by 2001 px, about
     * 9 MB.
     */
    private Bitmap generateBitmap() {
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.layout_make_money_share_content, null);
        ImageView shareRankingIV = content.findViewById(R.id.shareRankingIV);
        TextView shareNameIV = content.findViewById(R.id.shareNameIV);
        TextView shareContentIV = content.findViewById(R.id.shareContentIV);
        ImageView shareQRCodeIV = content.findViewById(R.id.shareQRCodeIV);
        if (null != mRankingResult && null != mRankingResult.result) {
            RankingResult.Ranking ranking = mRankingResult.result;
            // Only ranks 1 to 3 have a badge image. Other ranks keep the layout's default image.
            if (1 == ranking.rank) { // 第一名
                shareRankingIV.setImageResource(R.mipmap.ic_ranking_first);
            } else if (2 == ranking.rank) { // 第二名
                shareRankingIV.setImageResource(R.mipmap.ic_ranking_second);
            } else if (3 == ranking.rank) { // 第三名
                shareRankingIV.setImageResource(R.mipmap.ic_ranking_third);
            }
            shareNameIV.setText(ranking.userName);
            shareContentIV.setText(ranking.remark);

        }
        // The real QR code needs a stored station result, a loaded home result and a non-empty
        // URL. Any missing piece uses the placeholder image.
        if (null != mStationUrlResult && null != mStationUrlResult.result) {
            StationUrlResult.StationUrl stationUrl = mStationUrlResult.result;
            if (null != mMakeMoneyData && null != mMakeMoneyData.result) {
                MoneyMain moneyMain = mMakeMoneyData.result;
                if (!TextUtils.isEmpty(stationUrl.url)) {
                    String url = stationUrl.url + "&code=" + moneyMain.userInfo.userId + "&store=" + moneyMain.userInfo.stationNo;
                    // The QR URL is built the same way as the spread-code page's, and is drawn at
                    // 137 by 133 dp.
                    shareQRCodeIV.setImageBitmap(QRCodeUtil.createQRToImage(url, DPPXUtils.dip2px(getActivity(), 137), DPPXUtils.dip2px(getActivity(), 133)));
                } else {
                    shareQRCodeIV.setImageResource(R.mipmap.ic_share_qr);
                }
            } else {
                shareQRCodeIV.setImageResource(R.mipmap.ic_share_qr);
            }
        } else {
            shareQRCodeIV.setImageResource(R.mipmap.ic_share_qr);
        }
        Bitmap bitmap = Bitmap.createBitmap(DPPXUtils.dip2px(getActivity(), 375), DPPXUtils.dip2px(getActivity(), 667), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        content.measure(View.MeasureSpec.makeMeasureSpec(DPPXUtils.dip2px(getActivity(), 375),
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(DPPXUtils.dip2px(getActivity(), 667),
                View.MeasureSpec.EXACTLY));
        // The view is never attached, so getX and getY are 0 and it is laid out from the origin of
        // the bitmap.
        content.layout((int) content.getX(), (int) content.getY(), (int) content.getX() + content.getMeasuredWidth(),
                (int) content.getY() + content.getMeasuredHeight());
        content.draw(canvas);

        return bitmap;
    }

    /**
     * Resets the dim applied when the popup was shown, whatever way the popup was dismissed.
     */
    private PopupWindow.OnDismissListener listener = () -> {
        WindowManager.LayoutParams windowParams = getActivity().getWindow().getAttributes();
        windowParams.alpha = 1.0f;
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(windowParams);
    };


    /**
     * Sets the field to null after dismissing, so the next share request builds a new popup and
     * poster.
     */
    private void hideShareWxPopWindow() {
        if (null != mShareWxPopWindow) {
            if (mShareWxPopWindow.isShowing()) {
                mShareWxPopWindow.dismiss();
            }
            mShareWxPopWindow = null;
        }
    }


    /**
     * 检测权限
     * @param permission 要申请的权限
     * @return true-已授权；false-未授权。
     */
    public boolean selfPermissionGranted(String permission) {
        // For Android < Android M, self permissions are always granted.
        boolean result = true;
        // Stays 0 if the package lookup fails, which sends the check down the PermissionChecker
        // path.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            result = true;
        } else {
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= Android M, we can
                // use Context#checkSelfPermission
                result = getActivity().checkSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < Android M, we have to use PermissionChecker
                result = PermissionChecker.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
            }
        }

        return result;
    }

    /**
     * The settings button opens this app's details page. Returning from it goes through
     * GPS_REQUEST_CODE, which restarts location.
     */
    private void showLocationPermissionDialog() {
        String str_know = "知道了";
        String str_set = "去设置";
        CommonDialog dialog = new CommonDialog(getActivity(), "无法获取定位，请检查定位权限", str_know,
                str_set, new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {
            }

            @Override
            public void rightBtnInterface() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, GPS_REQUEST_CODE);
            }
        }
        );
        dialog.show();
    }


    private void showOpenGPSDialog() {
        // The message text depends on a device check in DevicesUtils. The settings button opens
        // the system location settings for the same request code.
        String leftBtnText = DevicesUtils.isVivo() ? "请检查定位服务和定位权限是否打开" : "无法获取定位，请打开GPS";
        String str_know = "知道了";
        String str_set = "去设置";
        CommonDialog dialog = new CommonDialog(getActivity(), leftBtnText , str_know,
                str_set, new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {
            }

            @Override
            public void rightBtnInterface() {
                Intent openGPSIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(openGPSIntent, GPS_REQUEST_CODE);
            }
        }
        );
        dialog.show();
    }

    /**
     * 判断GPS是否开启
     * @return true-开启；
     */
    private boolean checkGPSIsOpen() {
        //获取当前系统可用的定位服务
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts, so network-only location is reported as off.
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);

    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // A programmatic call may arrive without the gesture's spinner, so it is turned on here.
        // Both the success and failure branches of handleEvent turn it off.
        if(!binding.swipeLayout.isRefreshing()) {
            binding.swipeLayout.setRefreshing(true);
        }
        viewModel.getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, because the unread flag may change while another screen is in
        // front.
        updateUnreadMark();
    }
    /**
     * Delivered on the main thread, so it can change the red mark view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadInformationEvent(UnreadInformationEvent event) {
        updateUnreadMark();
    }

    private void updateUnreadMark() {
        // Reads the shared flag, false when unset, and shows the red mark on the information entry
        // only when it is true.
        boolean isHasUnread = SharePreferencesUtils.readBooleanConfig(
                "key_is_has_unread_information", false,
                getActivity());
        if(isHasUnread) {
            binding.redMarkGrpInformation.setVisibility(View.VISIBLE);
        } else {
            binding.redMarkGrpInformation.setVisibility(View.GONE);
        }
    }
}
