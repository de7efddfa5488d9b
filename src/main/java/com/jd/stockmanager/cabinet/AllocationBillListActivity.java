/*
 * Shows a searchable, pull-to-refresh list of allocation task bills and opens a bill's detail
 * screen. A refresh can start 300 ms after init or resume, or when the user pulls down. Either way
 * it calls queryCabinetAllocationTask with the current input text. A successful response replaces
 * the contents of billVOList, the list the adapter was built on, and then calls
 * notifyDataSetChanged. Searching by key, keyboard action or button goes through searchDo, which
 * rejects blank input. Tapping a row fetches that bill's detail and, on success, starts
 * AllocationBillDetailActivity with the bill as a Parcelable extra.
 */
package com.jd.stockmanager.cabinet;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.jd.appbase.app.BaseActivity;
import com.jd.appbase.network.HttpRequestCallBack;
import com.jd.sortationsystem.R;
import com.jd.sortationsystem.webapi.WebApiFactory;
import com.jd.sortationsystem.widget.MyItemDecoration;
import com.jd.stockmanager.PlatformNetRequest;
import com.jd.stockmanager.listener.RecyclerViewClickListener;
import com.jd.stockmanager.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class AllocationBillListActivity extends BaseActivity{
    EditText inputEt;
    TextView searchTv;
    ImageView clrInput;
    RecyclerView mListView;
    PtrClassicFrameLayout ptrFrameLayout;
    /**
     * Passed to the AllocationBillAdapter constructor in init. Responses clear and refill this
     * list in place rather than replacing it, and item clicks index into it by adapter position.
     */
    List<AllocationBillVO> billVOList = new ArrayList<>();
    AllocationBillAdapter billAdapter;


    @Override
    protected int getContentViewId() {
        return R.layout.stock_activity_pick_list;
    }

    @Override
    public void init() {
        // Views are looked up first, because the adapter is attached to mListView and autoRefresh
        // posts to ptrFrameLayout right after.
        assginViews();
        billAdapter = new AllocationBillAdapter(billVOList);
        mListView.setAdapter(billAdapter);
        autoRefresh();
    }

    @Override
    public void setTopTitle() {
        setTopTitle("退货管理");
    }

    private void searchDo(){
        // The input is trimmed, so "  A12  " is searched as "A12". Whitespace-only input counts as
        // empty and shows the prompt without making a request.
        String input = inputEt.getText().toString().trim();
        if(TextUtils.isEmpty(input)){
            AlertToast("请输入任务单号");
            return;
        }
        queryCabinetAllocationTask(input);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the field means the refresh below queries with an empty task number, and the
        // TextWatcher hides the clear icon.
        inputEt.setText("");
        inputEt.requestFocus();
        inputEt.setFocusable(true);
        autoRefresh();
    }

    //自动刷新
    public void autoRefresh(){
        // The call to ptrFrameLayout.autoRefresh() is posted with a 300 ms delay. It starts a
        // refresh that reaches onRefreshBegin in the handler set in setListenerForWidget.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        },300);
    }
    @Override
    public void setListenerForWidget() {
        mListView.addOnItemTouchListener(new RecyclerViewClickListener(this, mListView,new RecyclerViewClickListener.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                // position is the adapter position, so it indexes the same billVOList the adapter
                // displays. A null entry is ignored.
                AllocationBillVO billVO = billVOList.get(position);
                if(billVO != null){
                    getCabinetAllocationTaskDetail(billVO.taskId,billVO.allocationCode);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Unlike searchDo, this sends the raw, untrimmed text and allows empty text, so a
                // refresh after onResume queries with "".
                queryCabinetAllocationTask(inputEt.getText().toString());
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down can only start when mListView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });

        inputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN event of Enter triggers the search, so one key press
                // searches once. The matching ACTION_UP falls through and returns false.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });

        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ( actionId == EditorInfo.IME_ACTION_DONE ) {
                    searchDo();
                    return true;
                }
                return false;
            }
        });

        clrInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEt.setText("");
            }
        });

        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDo();
            }
        });

        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field via clrInput also passes through here, which hides the icon
                // again.
                if(s.toString().trim().length() > 0){
                    clrInput.setVisibility(View.VISIBLE);
                }else{
                    clrInput.setVisibility(View.GONE);
                }
            }
        });
    }

    private void queryCabinetAllocationTask(String taskNo){
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.queryCabinetAllocationTask(taskNo), BillListResult.class, new HttpRequestCallBack<BillListResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BillListResult result) {
                // ptrFrameLayout.refreshComplete() is called on both the success and the failure path.
                ptrFrameLayout.refreshComplete();
                // Code 0 means success. Any other code leaves the current rows in place and shows
                // the server's msg.
                if(result.code == 0){
                    List<AllocationBillVO> list = result.result;
                    // The list is cleared before the empty check, so a search with no hits removes
                    // the previous rows instead of leaving them under the toast.
                    billVOList.clear();
                    if(list != null && list.size() > 0){
                        billVOList.addAll(list);
                    }else{
                        AlertToast("没有找到您需要的任务单");
                    }
                    billAdapter.notifyDataSetChanged();
                }else{
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                ptrFrameLayout.refreshComplete();
                AlertToast(strMsg);
            }
        });
    }

    private void getCabinetAllocationTaskDetail(long taskId,String allocationCode){
        // taskId is sent as its decimal string; for example, 1024L becomes "1024".
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getCabinetAllocationTaskDetail(String.valueOf(taskId),allocationCode), BillDetailResult.class, new HttpRequestCallBack<BillDetailResult>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(BillDetailResult result) {
                // The progress dialog opened in onStart is hidden in both onSuccess and onFailure.
                hideProgressDialog();
                if(result.code == 0){
                    AllocationBillVO billVO = result.result;
                    // If the code is 0 but the response holds no bill, no toast appears and no
                    // screen opens.
                    if(billVO != null){
                        Intent intent = new Intent(AllocationBillListActivity.this,AllocationBillDetailActivity.class);
                        // The extra is written through AllocationBillVO.writeToParcel, so
                        // productVOList travels with it.
                        intent.putExtra("BillVO",billVO);
                        startActivity(intent);
                    }
                }else{
                    AlertToast(result.msg);
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                hideProgressDialog();
                AlertToast(strMsg);
            }
        });
    }
    private void assginViews(){
        inputEt = findViewById(R.id.inputEt);
        inputEt.setHint("请输入任务单号");
        ViewUtil.hideSoftInput(this,inputEt);
        searchTv = findViewById(R.id.searchTv);
        clrInput = findViewById(R.id.clrinputIv);
        mListView = findViewById(R.id.mlistview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mListView.setLayoutManager(manager);
        mListView.addItemDecoration(new MyItemDecoration(this,1,R.color.divider_color));
        ptrFrameLayout = findViewById(R.id.ptrFrameLayout);
        // Only pull-down refresh is used; loading more at the bottom is turned off.
        ptrFrameLayout.setLoadMoreEnable(false);
    }

}
