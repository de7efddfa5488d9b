/*
 * Callback interface passing a view and its position for a long click.
 */
package com.jd.stockmanager.listener;

import android.view.View;

public interface LongItemClickLisenter{
    void longItemClick(View view, int position);
}
