/*
 * Builds and sends HTTP requests to the radio backend through the xUtils x.http() client. The base
 * address is picked once from QTApplication.CHANNEL_ID when the class loads. The private get and
 * post helpers add os=android and the app version v to every request, then append any extra
 * ContentValues as query parameters. The public methods build a path on BASE_URL and pass a
 * QTCommonCallback to get, and that callback receives the response body as a string.
 */
package com.fendevel.radio.https;

import android.content.ContentValues;

import com.fendevel.radio.QTApplication;
import com.fendevel.radio.entity.QTCommonCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QTHttpUtils {

    /**
     * Public and non-final. The static block below replaces this starting value when the class
     * loads, and each request reads BASE_URL at the moment its URL is built.
     */
    public static String BASE_URL = "http://203.0.113.10:8081/api";

    /**
     * Sent as the version query parameter, and only on the radio list request.
     */
    private static String RADIO_VERSION = "v2";

    static {

        // Channels 9900 and 0 and every channel not listed here share one address; only 9901 gets
        // a separate one.
        if (QTApplication.CHANNEL_ID == 9900 || QTApplication.CHANNEL_ID == 0) {
            // 正式服地址
            BASE_URL = "http://api.radio.example";
        } else if (QTApplication.CHANNEL_ID == 9901) {// 测试服地址
            BASE_URL = "http://192.168.1.107:8080/api";
        } else {
            // 其他渠道
            BASE_URL = "http://api.radio.example";
        }
    }

    private static void get(String url, ContentValues contentValues, Callback.CommonCallback<String> callback) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.addQueryStringParameter("os", "android");
        requestParams.addQueryStringParameter("v", QTApplication.VERSION_NAME);
        // With null ContentValues, only os and v are sent.
        if (contentValues != null) {
            for (String key : contentValues.keySet()) {
                requestParams.addQueryStringParameter(key, contentValues.getAsString(key));
            }
        }
        x.http().get(requestParams, callback);
    }

    private static void post(String url, ContentValues contentValues, Callback.CommonCallback<String> callback) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setAsJsonContent(true);
        requestParams.addQueryStringParameter("os", "android");
        requestParams.addQueryStringParameter("v", QTApplication.VERSION_NAME);
        if (contentValues != null) {
            for (String key : contentValues.keySet()) {
                // Null values are skipped here, unlike in the GET helper; every other value is
                // sent through toString.
                if (contentValues.get(key) != null)
                    requestParams.addQueryStringParameter(key, contentValues.get(key).toString());
            }
        }
        x.http().post(requestParams, callback);
    }

    private static void post(String url, ContentValues contentValues, HashMap<String, File> files, Callback.CommonCallback<String> callback) {
        try {
            RequestParams requestParams = new RequestParams(url);
            requestParams.setMultipart(true);
            requestParams.addQueryStringParameter("os", "android");
            requestParams.addQueryStringParameter("v", QTApplication.VERSION_NAME);
            if (contentValues != null) {
                for (String key : contentValues.keySet()) {
                    requestParams.addQueryStringParameter(key, contentValues.getAsString(key));
                }
            }
            if (files != null) {
                for (String key : files.keySet()) {
                    // Each file is sent as image/jpeg under its map key and named after the file.
                    // A file that can't be opened jumps to the catch below, so no request is sent.
                    requestParams.addBodyParameter(key, new FileInputStream(files.get(key)), "image/jpeg", files.get(key).getName());
                }
            }
            x.http().post(requestParams, callback);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shortcut for a GET that carries only os and v.
     */
    private static void get(String url, Callback.CommonCallback<String> callback) {
        get(url, null, callback);
    }

    /**
     * 获取电台列表
     */
    public static void getAllRadioList(QTCommonCallback callback) {
        ContentValues contentValues = new ContentValues();
        // The request becomes BASE_URL/radios with os=android, v set to the app version, and
        // version=v2.
        contentValues.put("version", RADIO_VERSION);
        get(BASE_URL + "/radios", contentValues, callback);
    }

    /**
     * 根据电台ID获取电台音乐列表
     */
    public static void getRadioMusicListByRadioId(int id, QTCommonCallback callback) {
        get(BASE_URL + "/radio/" + id + "/songs", callback);
    }
}
