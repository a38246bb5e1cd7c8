/*
 * Static helpers shared by screens: lookup of a song in a list by ID, screen-width measurement and
 * the choice of the nearest supported width, network image loading into an ImageView, Chinese
 * weekday names, and Umeng event reporting. Each method stands alone; checkScreenResolution is the
 * only one that writes shared state, the static QTConstant.SCREEN_WIDTH_RES.
 */
package com.fendevel.radio.Tools;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.fendevel.radio.constant.QTConstant;
import com.fendevel.radio.entity.QTSong;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HelpUtils {

    /**
     * 从集合中返回指定ID的歌曲
     *
     * @param list
     *          集合
     * @param ID
     *          歌曲ID
     * @return
     *          QTSong
     */
    public static QTSong findSong(List<QTSong> list, int ID) {
        // Linear scan that returns the first song with a matching ID, or null when none matches;
        // the list must not be null.
        for (QTSong song : list) {
            if (song.getSongId() == ID) {
                return song;
            }
        }

        return null;
    }

    /**
     * 从集合中返回指定歌曲的下标
     *
     * @param list
     *          集合
     * @param song
     *          歌曲
     * @return
     *          下标
     */
    public static int findSongIndex(List<QTSong> list, QTSong song){
        // Compares by song ID rather than object identity, so a different QTSong instance with the
        // same ID still matches. A null song or no match gives -1.
        if(song != null){
            for(int i = 0; i < list.size(); i++){
                if(list.get(i).getSongId() == song.getSongId()){
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * 获得手机宽
     */
    public static int getPhoneWidth(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        // Pixel width reported by the default display's metrics, which follows the current
        // orientation.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * 加载网络图片
     * @param url
     *          图片网络地址
     * @param imageView
     *          图片控件
     * @param radius
     *          圆角半径(dp)
     * @param size
     *          图片宽高(dp)
     * @param loadingImg
     *          加载中显示的图片
     * @param failureImg
     *          加载失败显示的图片
     */
    public static void showNetPicture(String url, ImageView imageView, int radius, int size, int loadingImg, int failureImg){
        // The URL is kept as the view's tag, so binding the same URL to the same view again is
        // skipped and only a new or different URL starts a load.
        if(imageView.getTag() == null || !imageView.getTag().toString().equals(url)){
            // size and radius arrive in dp and are converted to pixels for the current density
            // before loading.
            imageView.setTag(url);

            //设置图片参数
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setSize(DensityUtil.dip2px(size), DensityUtil.dip2px(size))  //图片大小
                    .setRadius(DensityUtil.dip2px(radius)) //圆角范围
                    .setImageScaleType(ImageView.ScaleType.FIT_XY) //缩放模式
                    .setLoadingDrawableId(loadingImg) //加载中
                    .setFailureDrawableId(failureImg) //加载失败
                    .build();

            //添加网络图片
            x.image().bind(imageView, url, imageOptions);
        }
    }

    /**
     * 屏幕分辨率适配,找出分辨率的值
     *
     */
    public static void checkScreenResolution(Activity activity) {
        // 手机的宽(像素)
        int width = getPhoneWidth(activity);
        // Distance of the measured width from each supported width; the smallest distance wins.
        int wVal = Math.abs(width - QTConstant.SCREEN_WIDTH_480);
        int w2Val = Math.abs(width - QTConstant.SCREEN_WIDTH_720);
        int w3Val = Math.abs(width - QTConstant.SCREEN_WIDTH_1080);
        int w4Val = Math.abs(width - QTConstant.SCREEN_WIDTH_1536);
        int minVal;

        minVal = wVal;
        // Strict comparisons keep the earlier candidate on a tie, and the equality chain below
        // checks in the same order, so a tie resolves to the constant listed first.
        if (minVal > w2Val) {
            minVal = w2Val;
        }
        if (minVal > w3Val) {
            minVal = w3Val;
        }
        if (minVal > w4Val){
            minVal = w4Val;
        }

        // Example: if w2Val and w3Val tie for the minimum, minVal == wVal fails and minVal ==
        // w2Val holds, so the 720 constant is chosen.
        if (minVal == wVal) {
            QTConstant.SCREEN_WIDTH_RES = QTConstant.SCREEN_WIDTH_480;
        } else if (minVal == w2Val) {
            QTConstant.SCREEN_WIDTH_RES = QTConstant.SCREEN_WIDTH_720;
        } else if (minVal == w3Val) {
            QTConstant.SCREEN_WIDTH_RES = QTConstant.SCREEN_WIDTH_1080;
        } else {
            QTConstant.SCREEN_WIDTH_RES = QTConstant.SCREEN_WIDTH_1536;
        }
    }

    /**
     * 获取中文的星期几(1为星期一,7为星期日)
     *
     * @param date
     * @return
     */
    public static String getCNWeekday(int date) {
        String weekday = "";
        // Only 1 to 7 map to Monday through Sunday; any other value, including 0, returns an empty
        // string.
        switch (date) {
            case 1:
                weekday = "星期一";
                break;
            case 2:
                weekday = "星期二";
                break;
            case 3:
                weekday = "星期三";
                break;
            case 4:
                weekday = "星期四";
                break;
            case 5:
                weekday = "星期五";
                break;
            case 6:
                weekday = "星期六";
                break;
            case 7:
                weekday = "星期日";
                break;
        }

        return weekday;
    }

    /**
     * 友盟统计一些关心的按钮点击事件
     *
     * @param context
     */
    public static void mobclickAgent(Context context, String eventID, String key, String parameter) {
        // Wraps the single key and value in a map, the form MobclickAgent.onEvent takes for event
        // attributes.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(key, parameter);

        MobclickAgent.onEvent(context, eventID, hashMap);
    }

    /**
     * 友盟统计一些关心的按钮点击事件
     *
     * @param context
     * @param eventID
     */
    public static void mobclickAgent(Context context, String eventID) {
        // Reports the event with no attributes.
        MobclickAgent.onEvent(context, eventID);
    }
}
