/*
 * Shows a two-column grid of radio stations under a looping banner header, loads the station list
 * from the server, and starts playback when a station is tapped. onViewCreated builds the music
 * controller, the adapter and the header, then calls getRadios. The request callback switches
 * between the recycler view and the loading view: the loading view shows during the request and
 * after a failure, and tapping it retries. Station taps go through QTMusicController and redraw
 * the grid, banner taps open the banner's URL in QTWebViewActivity, and both kinds of tap report
 * an analytics event.
 */
package com.fendevel.radio.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.fendevel.radio.QTApplication;
import com.fendevel.radio.QTBaseFragment;
import com.fendevel.radio.R;
import com.fendevel.radio.Tools.GsonHelper;
import com.fendevel.radio.Tools.HelpUtils;
import com.fendevel.radio.activity.QTWebViewActivity;
import com.fendevel.radio.adapter.BaseRecyclerAdapter;
import com.fendevel.radio.adapter.QTRadioAdapter;
import com.fendevel.radio.constant.QTConstant;
import com.fendevel.radio.controller.QTMusicController;
import com.fendevel.radio.decoration.DividerGridItemDecoration;
import com.fendevel.radio.entity.QTBanner;
import com.fendevel.radio.entity.QTCommonCallback;
import com.fendevel.radio.entity.QTRadio;
import com.fendevel.radio.entity.QTResultData;
import com.fendevel.radio.entity.QTSong;
import com.fendevel.radio.https.QTHttpUtils;
import com.fendevel.radio.media.imp.QTMusicServiceManager;
import com.fendevel.radio.widget.QTLoadingView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.view_template_list_view)
public class QTSampleFragment extends QTBaseFragment implements BaseRecyclerAdapter.OnItemClickListener, OnItemClickListener {

    @ViewInject(R.id.template_recycler_view)
    private RecyclerView mRecyclerView;

    @ViewInject(R.id.template_loading_view)
    private QTLoadingView mLoadingView;

    /**
     * Handed to the adapter when it is created; getRadios clears and refills this same list rather
     * than replacing the object.
     */
    private final ArrayList<QTRadio> mRadios = new ArrayList<>();

    private QTRadioAdapter mAdapter;
    private QTMusicController mMusicController;
    /**
     * Given to the banner as its page list; onItemClick(int) looks pages up in it by banner
     * position.
     */
    private final List<QTBanner> mBanners = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMusicController = new QTMusicController(getActivity());

        mAdapter = new QTRadioAdapter(getActivity(), mRadios);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setHeaderView(createHeaderView());
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        // The first load runs here; later loads come only from taps on the loading view.
        getRadios();
    }

    private View createHeaderView() {
        // Fills mBanners before setPages, so the banner has its pages as soon as it is set up.
        createBanners();

        ConvenientBanner<QTBanner> banner = new ConvenientBanner<>(getActivity());
        // A fixed height of 144dp, converted to pixels for the screen density; on a 3x screen that
        // is 432px.
        banner.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(144)));
        banner.setCanLoop(true);
        // Turns to the next page every 5000 ms, and with looping on, the last page wraps to the
        // first.
        banner.startTurning(5000);
        // The indicator array lists the unselected drawable first, then the selected one; the
        // click listener is this fragment, so banner taps reach onItemClick(int).
        banner.setPages(new CBViewHolderCreator<BannerHolder>() {
            @Override
            public BannerHolder createHolder() {
                return new BannerHolder();
            }
        }, mBanners).setPageIndicator(new int[]{R.drawable.ic_indicator_unselected, R.drawable.ic_indicator_selected}).setOnItemClickListener(this);

        return banner;
    }

    private void createBanners() {
        QTBanner qtBanner = new QTBanner();
        qtBanner.drawableId = R.drawable.ic_radio_banner;
        qtBanner.url = "http://www.radio.example/radio/banner/link";

        QTBanner qtBannerDown = new QTBanner();
        qtBannerDown.drawableId = R.drawable.ic_radio_banner_down;
        qtBannerDown.url = "http://www.radio.example/mobile/storyapp";

        // The add order sets the page order, and the banner position in onItemClick(int) indexes
        // this list. The fragment outlives its view, so the banners of an earlier view go first.
        mBanners.clear();
        mBanners.add(qtBanner);
        mBanners.add(qtBannerDown);
    }

    /**
     * Overrides the base fragment's play-state hook and redraws every grid item, so the items can
     * reflect the song now playing.
     */
    @Override
    protected void onMusicPlayStateChanged(QTSong song) {
        super.onMusicPlayStateChanged(song);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter item tap. It does nothing unless the application's music manager exists and the
     * tapped data is a QTRadio, so any other data is ignored.
     */
    @Override
    public void onItemClick(int position, Object data) {
        QTMusicServiceManager manager = ((QTApplication) getActivity().getApplication()).getMusicManager();
        if (manager != null && data instanceof QTRadio) {
            QTRadio radio = (QTRadio) data;
            mMusicController.playRadio(radio);
            // Redraws right after playRadio, without waiting for onMusicPlayStateChanged.
            mAdapter.notifyDataSetChanged();

            HelpUtils.mobclickAgent(getActivity(), "radio", "radio_name", radio.getRadioName());
        }
    }

    /**
     * xUtils binds this to taps on the loading view, which is visible only while loading or after
     * a failure, so a tap there retries the request.
     */
    @Event(R.id.template_loading_view)
    private void onLoadingClick(View view) {
        getRadios();
    }

    private void getRadios() {
        // Built with the activity, QTCommonCallback stores the application context, so its
        // finishing check does not stop this handler.
        QTHttpUtils.getAllRadioList(new QTCommonCallback(getActivity()) {
            @Override
            public void onStarted() {
                super.onStarted();
                // Hides the grid for every request, retries included, until a successful response
                // shows it again.
                mRecyclerView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.setLoading();
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
                // On a network error the loading view shows its unreachable state and the grid
                // stays hidden.
                mLoadingView.setNetworkUnreachable();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                QTResultData<List<QTRadio>> resultData = GsonHelper.json2Radios(result);
                // A state of 1 means success; any other state is shown the same way as a network
                // failure. On success the list is replaced as a whole rather than appended to, so
                // repeated loads do not duplicate stations.
                if (resultData.getState() == 1) {
                    mRadios.clear();
                    mRadios.addAll(resultData.getData());
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.GONE);
                } else {
                    mLoadingView.setNetworkUnreachable();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    @Override
    public void onItemClick(int position) {       // 点击ConvenientBanner时返回的position，并不是adapter里item的position
        QTBanner banner = mBanners.get(position);
        // Passes the banner's URL under QTConstant.INTENT_URL for QTWebViewActivity to read, then
        // logs a "banner" analytics event.
        Intent intent = new Intent(getActivity(), QTWebViewActivity.class);
        intent.putExtra(QTConstant.INTENT_URL, banner.url);
        startActivity(intent);

        MobclickAgent.onEvent(getActivity(), "banner");
    }

    /**
     * ConvenientBanner page holder: createView makes one ImageView that FIT_XY stretches to the
     * banner's full size, ignoring aspect ratio, and UpdateUI sets the page's local drawable on
     * it. UpdateUI uses the view that createView stored, so createView must run first.
     */
    private class BannerHolder implements com.bigkoo.convenientbanner.holder.Holder<QTBanner> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, QTBanner data) {
            imageView.setImageResource(data.drawableId);
        }
    }
}
