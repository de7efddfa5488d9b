/*
 * Fragment base that, in onCreate, takes a view model from initViewModel and observes its
 * single-shot events for the fragment's lifetime. Loading-dialog events show or dismiss one lazily
 * created dialog on the host activity, and every event, handled or not, is then passed to
 * handleEvent.
 */
package com.privanex.arch;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.privanex.widget.CommonProgressDialog;

/**
 * vms集中处理方案
 */
public class BaseFragment2<T extends BaseViewModel> extends Fragment {
    public T viewModel;
    private CommonProgressDialog mLoadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = initViewModel();
        if (viewModel != null) {
            viewModel.getSingleLiveEvent().observe(this, event -> {
                if (event != null)
                    handleAllEvent(event);
            });
        }
    }

    /**
     * 封装处理所有事件，子类若处理不了则交给super处理
     */
    private void handleAllEvent(EventMessage event) {
        // Unlike BaseActivity, handleEvent runs after the switch for every type, the loading
        // events included.
        switch (event.what) {
            case BaseViewModel.EVENT_TYPE_SHOW_TOAST:
                break;
            case BaseViewModel.EVENT_TYPE_SHOW_LOADING_DIALOG:
                showLoadingDialog();
                break;
            case BaseViewModel.EVENT_TYPE_CLOSE_LOADING_DIALOG:
                closeLoadingDialog();
                break;
            default:
                break;
        }
        handleEvent(event);
    }

    protected void handleEvent(EventMessage event) {

    }

    /**
     * The default null leaves the fragment without event observation; subclasses override to
     * supply a view model.
     */
    protected T initViewModel(){
        return null;
    }

    public void closeLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            // Built on the host activity, so it needs the fragment to be attached.
            mLoadingDialog = new CommonProgressDialog(getActivity(), true);
            mLoadingDialog.show();
        } else if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * False when detached or when the host activity is finishing.
     */
    public boolean checkAttachedActivityAlive() {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        return !activity.isFinishing();
    }
}
