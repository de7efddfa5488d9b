/*
 * Pushes list data and images into views, and does nothing when the hosting activity is closing.
 * Both setItems overloads find the list adapter, unwrapping the header/footer adapter for
 * RefreshLoadMoreRecycleView, and pass the list to BaseListRecyclerViewAdapter.setData. bindImg
 * gets a usable context through getContext before starting a Glide load.
 */
package com.jd.sortationsystem.makemoney.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jd.appbase.app.BaseApplication;
import com.jd.appbase.widget.RefreshLoadMoreRecycleView;
import com.jd.sortationsystem.SSApplication;
import com.jd.sortationsystem.adapter.BaseListRecyclerViewAdapter;

import java.util.List;

public class BindDataUtils {
    public static void setItems(RecyclerView recyclerView, List list) {
        Context context = recyclerView.getContext();
        // A finishing activity gets no new data, so no rows are rebuilt for a screen that is going
        // away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter instanceof BaseListRecyclerViewAdapter) {
            ((BaseListRecyclerViewAdapter) adapter).setData(list);
        } else {
            // A missing or wrong adapter throws only when istest() is true; otherwise the list is
            // dropped without notice.
            if (BaseApplication.getInstance().istest()) {
                throw new IllegalStateException("RecyclerView's adapter is null or not BaseListRecyclerViewAdapter!");
            }
        }
    }

    public static void setItems(RefreshLoadMoreRecycleView refreshLoadMoreRecycleView, List list) {
        Context context = refreshLoadMoreRecycleView.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        RefreshLoadMoreRecycleView.HeaderFooterAdapter adapter = refreshLoadMoreRecycleView.getAdapter();
        // When the outer adapter is null nothing happens, even when istest() is true.
        if (adapter != null) {
            RecyclerView.Adapter warpedAdapter = adapter.getWarpedAdapter();
            if (warpedAdapter != null && warpedAdapter instanceof BaseListRecyclerViewAdapter) {
                ((BaseListRecyclerViewAdapter) warpedAdapter).setData(list);
            } else {
                if (BaseApplication.getInstance().istest()) {
                    throw new IllegalStateException("RefreshLoadMoreRecycleView's adapter is null or not BaseListRecyclerViewAdapter!");
                }
            }
        }
    }

    public static void bindImg(ImageView imageView, String url, Drawable placeholder, boolean isAnimated) {
        Context context = getContext(imageView);
        if (context == null) {
            return;
        }
        // A null or empty url skips Glide and shows the placeholder at once; the same placeholder
        // also covers loading and a failed load.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(imageView);
        } else {
            imageView.setImageDrawable(placeholder);
        }
    }

    /**
     * Returns null for a null view or a finishing activity, which makes bindImg do nothing. Any
     * context that is not an Activity is replaced by the application instance, so the Glide
     * request is tied to the application rather than to the view's own context.
     */
    private static Context getContext(View view) {
        if (view == null) {
            return null;
        }
        Context ret = view.getContext();
        if (ret instanceof Activity) {
            Activity activity = (Activity) ret;
            if (activity.isFinishing()) {
                ret = null;
            }
        } else {
            ret = SSApplication.getInstance();
        }
        return ret;
    }


}
