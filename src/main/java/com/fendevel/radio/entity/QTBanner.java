/*
 * Plain holder for a banner's drawable resource id and the URL it opens, with public fields and no
 * logic.
 */
package com.fendevel.radio.entity;

/**
 * 首页广告: 图片资源与点击后打开的链接
 */
public class QTBanner {
    public int drawableId;
    public String url;
}
