/*
 * Callback contract for taps, long presses and button taps on list rows, identified by position.
 */
package com.jalnerex.distribution.base;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
    void onLongItemClick(View v, int position);
    void onButtonClick(View v, int position);

}
