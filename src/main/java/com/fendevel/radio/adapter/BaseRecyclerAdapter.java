/*
 * Adapts a caller-owned list to a RecyclerView, with an optional header view at adapter position
 * 0. Subclasses build and bind the data rows through onCreate and onBind. Those calls receive data
 * indices, which leave the header out. Clicks on data rows report that index and item to the
 * OnItemClickListener. Under a GridLayoutManager, the header takes a full row.
 */
package com.fendevel.radio.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a data list with an optional header view at position 0. The header
 * spans a whole row of a GridLayoutManager; data positions (RealPosition) leave it out.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_HEADER is the only view type handled here; every other type goes to the subclass's
     * onCreate.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;

    /**
     * The caller's list itself, so changes to it show after notifyDataSetChanged.
     */
    private final List<T> mDatas;
    private View mHeaderView;
    private OnItemClickListener mListener;

    public BaseRecyclerAdapter(List<T> datas) {
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // getItemCount grows by one once a header is set, so the insert at 0 keeps RecyclerView in
        // step with it.
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        return mHeaderView != null && position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // ViewHolder is abstract, so the header view itself is wrapped in an empty anonymous
            // subclass.
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has nothing to bind and gets no click listener.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // With a header, adapter position 3 gives data index 2; without one, the two are equal.
        final int realPosition = mHeaderView == null ? position : position - 1;
        final T data = mDatas.get(realPosition);
        onBind(holder, realPosition, data);
        // The listener field is read at click time, so a listener set after binding still hears
        // the click. The index and item are the ones captured at bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(realPosition, data);
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a grid needs this; a linear list already gives each row the full width.
        if (manager instanceof GridLayoutManager) {
            // 头部占满一整行
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // For 5 items and a header the count is 6.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    /**
     * RealPosition indexes mDatas directly.
     */
    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, T data);

    public interface OnItemClickListener {
        void onItemClick(int position, Object data);
    }
}
