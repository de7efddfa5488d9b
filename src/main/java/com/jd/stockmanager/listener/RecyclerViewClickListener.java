/*
 * Turns touches on a RecyclerView into item click and long-click callbacks. The constructor builds
 * a GestureDetector whose listener finds the child view under the touch point and passes it, with
 * its adapter position, to the OnItemClickListener. onInterceptTouchEvent feeds every event to
 * that detector and intercepts only when a single tap landed on a child and a listener is set; a
 * long press returns nothing, so it never causes interception.
 */
package com.jd.stockmanager.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;
    private OnItemClickListener mListener;
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
    public RecyclerViewClickListener(Context context, final RecyclerView recyclerView,
                                      OnItemClickListener listener){
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Coordinates are relative to the RecyclerView; a tap on empty space gives null,
                // so nothing is reported and the tap is not consumed.
                View view = recyclerView.findChildViewUnder(e.getX(), e.getY());

                if (view != null && mListener != null){
                    // The position can be RecyclerView.NO_POSITION (-1) if the child is no longer
                    // bound to the adapter.
                    mListener.onItemClick(view, recyclerView.getChildAdapterPosition(view));
                    return true;
                }

                return false;
            }
            public void onLongPress(MotionEvent e){
                View view = recyclerView.findChildViewUnder(e.getX(),e.getY());

                if (view != null && mListener != null){
                    mListener.onItemLongClick(view, recyclerView.getChildAdapterPosition(view));
                }
            }
        });

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mGestureDetector.onTouchEvent(e)){
            return true;
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }
}
