/*
 * Binds radio stations into RecyclerView rows with a thumbnail and a name, and highlights the
 * station the application's music manager currently holds. For each row, onBind compares the radio
 * id with the manager's radio and sets the name colour, focus, playing icon and animation to
 * match.
 */
package com.fendevel.radio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendevel.radio.QTApplication;
import com.fendevel.radio.R;
import com.fendevel.radio.Tools.HelpUtils;
import com.fendevel.radio.controller.QTMusicController;
import com.fendevel.radio.entity.QTRadio;
import com.fendevel.radio.media.imp.QTMusicServiceManager;
import com.fendevel.radio.widget.QTAnimView;

import java.util.ArrayList;

/**
 * 电台列表适配器，使用{@link BaseRecyclerAdapter}实现
 *
 */
public class QTRadioAdapter extends BaseRecyclerAdapter<QTRadio> {

    private Context mContext;
    private QTMusicController mController;

    public QTRadioAdapter(Context context, ArrayList<QTRadio> data) {
        super(data);
        this.mContext = context;
        // The controller reads the application's music manager here, so that manager must already
        // exist when the adapter is built.
        this.mController = new QTMusicController(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio, parent, false);
        RadioViewHolder viewHolder = new RadioViewHolder(view);
        // Holders stay out of the recycled pool, so each keeps its views and its cached url rather
        // than being reused for another row.
        viewHolder.setIsRecyclable(false);

        return viewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, QTRadio data) {
        RadioViewHolder holder = (RadioViewHolder) viewHolder;
        // Fetched on every bind and may be null; in that case the row is drawn as not playing.
        QTApplication application = (QTApplication) mContext.getApplicationContext();
        QTMusicServiceManager manager = application.getMusicManager();

        //加载网络图片
        if (holder.url == null || !holder.url.equals(data.getRadioImg())) {
            // An unchanged image address skips reloading; the request adds _small.png to the
            // address and passes the view's current width, which is 0 before layout.
            holder.url = data.getRadioImg();
            HelpUtils.showNetPicture(data.getRadioImg() + "_small.png", holder.imgIv, 5, holder.imgIv.getWidth(), R.drawable.bg_item_radio, R
                    .drawable.bg_item_radio);
        }

        holder.nameTv.setText(data.getRadioName());
        //根据正在播放的电台与当前电台来判断是否需要显示显示动画等图片
        if (manager != null && manager.getRadio() != null && data.getRadioId() == manager.getRadio().getRadioId()) {
            // The animation view shows on the matching row, but the animation runs only while the
            // controller reports playing or preparing.
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.pink));
            holder.nameTv.setFocusable(true);
            holder.nameTv.setFocusableInTouchMode(true);
            holder.nameTv.requestFocus();
            holder.nameTv.requestFocusFromTouch();
            holder.animIv.setVisibility(View.VISIBLE);
            holder.isPlayImgIv.setVisibility(View.VISIBLE);
            if (mController.isMusicPlaying()) {
                holder.animIv.startDisplayAnimation();
            } else {
                holder.animIv.stopDisplayAnimation();
            }
        } else {
            // Other rows reset each setting explicitly, undoing a highlight left over from an
            // earlier bind.
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.black_2d3037));
            holder.nameTv.setFocusable(false);
            holder.nameTv.setFocusableInTouchMode(false);
            holder.animIv.setVisibility(View.GONE);
            holder.animIv.stopDisplayAnimation();
            holder.isPlayImgIv.setVisibility(View.GONE);
        }
    }

    /**
     * url starts null, so the first bind always loads the image.
     */
    class RadioViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgIv;
        public ImageView isPlayImgIv;
        public QTAnimView animIv;
        public TextView nameTv;
        public String url;

        public RadioViewHolder(View itemView) {
            super(itemView);
            imgIv = (ImageView) itemView.findViewById(R.id.radio_img);
            isPlayImgIv = (ImageView) itemView.findViewById(R.id.radio_play_img);
            animIv = (QTAnimView) itemView.findViewById(R.id.radio_anim);
            nameTv = (TextView) itemView.findViewById(R.id.radio_name);
        }
    }

}
