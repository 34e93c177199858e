/*
 * Each list row stands for one group of news items and shows one title line for each item in the
 * group. bindItem rebuilds the row's title views from the group's list on every bind, inflating
 * item_home_push_title once for each item into the row's container.
 */
package com.ixsara.besthouse.adapter.abouthome.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zona.besthouse.R;
import com.ixsara.besthouse.adapter.baseRecyclerView.BaseRecyclerViewAdapter;
import com.ixsara.besthouse.bean.home.HomeFyNewsResultCode;

import java.util.List;

/**
 * 首页房源动态 / 经纪学堂：每行是一组动态，逐条显示标题
 */
public class HomePustAdapter extends BaseRecyclerViewAdapter<List<HomeFyNewsResultCode.HomeFyNewsCommand>, HomePustAdapter.ViewHolder> {

    private int type;//1房源动态 2经纪学堂

    public HomePustAdapter(Context context) {
        super(context);
    }

    /** 只保存类型，可在任意线程调用 */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_push, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(ViewHolder holder, List<HomeFyNewsResultCode.HomeFyNewsCommand> item) {
        // Holders are recycled, so without this a row reused for a group of 2 would keep the 3
        // titles of its last group and add 2 more, showing 5.
        holder.titles.removeAllViews();
        // A null group leaves the row empty instead of throwing in the loop.
        if (item == null) {
            return;
        }
        for (HomeFyNewsResultCode.HomeFyNewsCommand news : item) {
            // Each title is inflated with the container as parent but not attached, so it takes
            // the container's layout params before addView.
            TextView title = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.item_home_push_title, holder.titles, false);
            title.setText(news.getTitle());
            holder.titles.addView(title);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout titles;

        ViewHolder(View itemView) {
            super(itemView);
            titles = (LinearLayout) itemView.findViewById(R.id.item_home_push_titles);
        }
    }
}
