package com.jd.sortationsystem.information.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.jd.appbase.widget.MyToast;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.databinding.ActivityInformationDetailBinding;
import com.jd.sortationsystem.information.model.InformationDetail;
import com.jd.sortationsystem.information.viewmodel.InformationDetailVm;
import com.privanex.arch.BaseActivity;
import com.privanex.arch.EventMessage;

/**
 * 消息详情: the notice whose id comes in "key_information_detail_page". Its title and time are bound
 * from the view model, its content is HTML shown in the web view. Once the notice has been loaded
 * (and so read), the result is RESULT_CODE_READ, so the caller refreshes its unread counts.
 */
public class InformationDetailActivity extends BaseActivity<InformationDetailVm> {

    public static final int RESULT_CODE_READ = 10002;

    private ActivityInformationDetailBinding mDetailBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDetailBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_information_detail, contentContainerFl, true);
        initView();

        String nid = getIntent().getStringExtra("key_information_detail_page");
        viewModel.getInformationDeatilData(nid);
    }

    private void initView() {
        titleBar.setVisibility(View.GONE);
        mDetailBinding.titleTV.setText(R.string.home_information_detail_title);
        mDetailBinding.titleBar.setNavigationIcon(R.mipmap.ic_information_back);
        mDetailBinding.titleBar.setNavigationOnClickListener(view -> finish());
        mDetailBinding.setInfoDetailVm(viewModel);
    }

    @Override
    protected InformationDetailVm getViewModel() {
        return ViewModelProviders.of(this).get(InformationDetailVm.class);
    }

    @Override
    protected void handleEvent(EventMessage event) {
        switch (event.what) {
            case InformationDetailVm.EVENT_GET_INFORMATION_DETAIL_CODE_SUCCESS: {
                InformationDetail informationDetail = (InformationDetail) event.data;
                if (informationDetail != null) {
                    mDetailBinding.informationDetailContentWebView.loadDataWithBaseURL(null, informationDetail.con,
                            "text/html", "utf-8", null);
                }
                setResult(RESULT_CODE_READ);
            }
            break;
            case InformationDetailVm.EVENT_GET_INFORMATION_DETAIL_CODE_FAIL: {
                if (event.data instanceof String) {
                    MyToast.getInstance().alertToast((String) event.data);
                }
            }
            break;
            default:
                break;
        }
    }
}
