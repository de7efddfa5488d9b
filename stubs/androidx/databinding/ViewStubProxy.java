// Stand-in for androidx.databinding.ViewStubProxy (data binding runtime, not served): what a
// binding holds for a <ViewStub> until it is inflated; then it holds the inflated root and, when
// that layout is a binding layout, its binding.
package androidx.databinding;

import android.view.View;
import android.view.ViewStub;

public class ViewStubProxy {
    private ViewStub mViewStub;
    private ViewDataBinding mViewDataBinding;
    private View mRoot;
    private ViewDataBinding mContainingBinding;

    private ViewStub.OnInflateListener mProxyListener = new ViewStub.OnInflateListener() {
        @Override
        public void onInflate(ViewStub stub, View inflated) {
            mRoot = inflated;
            // null unless the stub's layout is a binding layout
            mViewDataBinding = DataBindingUtil.bind(mContainingBinding == null ? null
                    : mContainingBinding.mBindingComponent, inflated, stub.getLayoutResource());
            mViewStub = null;
            if (mContainingBinding != null) {
                mContainingBinding.invalidateAll();
                mContainingBinding.executePendingBindings();
            }
        }
    };

    public ViewStubProxy(ViewStub viewStub) {
        mViewStub = viewStub;
        mViewStub.setOnInflateListener(mProxyListener);
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        mContainingBinding = containingBinding;
    }

    /**
     * @return true once the ViewStub has been replaced by its inflated layout
     */
    public boolean isInflated() {
        return mRoot != null;
    }

    /**
     * @return the ViewStub, or null once it has been inflated
     */
    public ViewStub getViewStub() {
        return mViewStub;
    }
}
