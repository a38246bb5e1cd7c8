/*
 * Stand-in for the share SDK, which no registry serves: an image to share, from a drawable.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String mName;

    public UMImage(Context context, int drawableId) {
        mName = context.getResources().getResourceEntryName(drawableId);
    }

    @Override
    public String toString() {
        return mName;
    }
}
