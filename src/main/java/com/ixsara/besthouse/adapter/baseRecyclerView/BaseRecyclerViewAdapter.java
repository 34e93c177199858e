/*
 * Base for the list adapters: holds the backing list and one optional click listener.
 * onBindViewHolder sets the click handler on the row and then hands the item to the subclass's
 * bindItem. The item count always equals the size of the held list, which is never null.
 */
package com.ixsara.besthouse.adapter.baseRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：保存数据和点击监听，点击一项时回调它的位置
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    private List<T> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /** 保存的就是传入的 list 本身，null 当作空列表 */
    public void setList(List<T> list) {
        // Does not notify the RecyclerView; the caller must call notifyDataSetChanged for the new
        // data to appear.
        this.list = list == null ? new ArrayList<T>() : list;
    }

    public List<T> getList() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** 显示一项数据 */
    protected abstract void bindItem(VH holder, T item);

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of taken from the bind, since items
                // may have moved; NO_POSITION, which is -1, is ignored.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        bindItem(holder, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
