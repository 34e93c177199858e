/*
 * Shows the home menu as list cells with an icon and a name. The base class holds the items and
 * handles clicks; this class inflates item_home_collection for each holder and fills it from a
 * HomeTypeCommand.
 */
package com.ixsara.besthouse.adapter.abouthome.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.zona.besthouse.R;
import com.ixsara.besthouse.adapter.baseRecyclerView.BaseRecyclerViewAdapter;
import com.ixsara.besthouse.bean.home.HomeTypeCommand;
import com.ixsara.besthouse.config.Config;

/**
 * 首页菜单：图标和名称
 */
public class HomeCollectionAdapter extends BaseRecyclerViewAdapter<HomeTypeCommand, HomeCollectionAdapter.ViewHolder> {

    public HomeCollectionAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // gives the view layout params from it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_collection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(ViewHolder holder, HomeTypeCommand item) {
        holder.name.setText(item.getName());
        // The icon is a path relative to Config.imgUrl, so an icon of a.png loads from the server
        // root plus files/a.png.
        Glide.with(context).load(Config.imgUrl + item.getIcon()).into(holder.icon);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once for each holder and reused each time RecyclerView
            // rebinds it.
            icon = (ImageView) itemView.findViewById(R.id.item_home_collection_icon);
            name = (TextView) itemView.findViewById(R.id.item_home_collection_name);
        }
    }
}
