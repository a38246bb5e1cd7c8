/*
 * Parses the server's response envelope, an object with state, description and a data array, into
 * QTResultData, with Gson mapping the data array to radios or songs. Both methods follow the same
 * steps and never throw: failures are printed and the defaults remain.
 */
package com.fendevel.radio.Tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fendevel.radio.entity.QTRadio;
import com.fendevel.radio.entity.QTResultData;
import com.fendevel.radio.entity.QTSong;

import java.util.List;

import org.json.JSONObject;

public class GsonHelper {

    /**
     * 转成节目集合
     */
    public static QTResultData<List<QTRadio>> json2Radios(String json){
        QTResultData<List<QTRadio>> resultData = new QTResultData<>();

        // Defaults are kept for any field not reached: state -1, a parse-error description and
        // null data. isNull also treats a missing key as null.
        int state = -1;
        String description = "json解析异常";
        List<QTRadio> listRadio = null;
        try {
            JSONObject jsonO = new JSONObject(json);

            if (!jsonO.isNull("state"))
                state = jsonO.getInt("state");

            if (!jsonO.isNull("description"))
                description = jsonO.getString("description");

            if (!jsonO.isNull("data"))
                listRadio = new Gson().fromJson(jsonO.getString("data"), new TypeToken<List<QTRadio>>() {
                }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception, so fields parsed before the failure survive. For
            // example, a valid state and description with a data value that is not a radio list
            // give that state and description with null data.
            resultData.setState(state);
            resultData.setDescription(description);
            resultData.setData(listRadio);
        }

        return resultData;
    }

    /**
     * 转成歌曲数据
     */
    public static synchronized QTResultData<List<QTSong>> json2SongsList(String json){
        QTResultData<List<QTSong>> responseObject = new QTResultData<>();

        int state = -1;
        String description = "json解析异常";
        List<QTSong> listSongs = null;
        try {
            JSONObject jsonO = new JSONObject(json);
            if (!jsonO.isNull("state"))
                state = jsonO.getInt("state");

            if (!jsonO.isNull("description"))
                description = jsonO.getString("description");

            if (!jsonO.isNull("data"))
                listSongs = new Gson().fromJson(jsonO.getString("data"), new TypeToken<List<QTSong>>() {
                }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            responseObject.setState(state);
            responseObject.setDescription(description);
            responseObject.setData(listSongs);
        }

        return responseObject;
    }

}
