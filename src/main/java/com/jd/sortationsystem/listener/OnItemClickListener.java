/*
 * Single callback that receives an int position and nothing else.
 */
package com.jd.sortationsystem.listener;

public interface OnItemClickListener {

    void onClick(int position);

}
