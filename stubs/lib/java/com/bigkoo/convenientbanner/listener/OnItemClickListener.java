/*
 * Stand-in for the ConvenientBanner library, which no registry serves: hears taps on banner pages.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
