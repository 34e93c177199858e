/*
 * Lists the city names from the home_cities array resource and returns the tapped one to the
 * caller. HouseActivity calls initView, init and initWidget in that order, so the list is found
 * before the adapter and the click handler are set.
 */
package com.ixsara.besthouse.activities.abouthome.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.mylibrary.ViewInjectLayout;
import com.example.zona.besthouse.R;
import com.ixsara.besthouse.activities.main.TitledActivity;

/**
 * 城市选择：点中的城市以 "city" 带回，结果码 2
 */
@ViewInjectLayout(R.layout.activity_choose_city)
public class ChooseCityActivity extends TitledActivity {

    private ListView cityList;
    private String[] cities;

    @Override
    public String getTitleText() {
        return "选择城市";
    }

    @Override
    public void initView() {
        // TitledActivity's own view setup runs before the list lookup.
        super.initView();
        cityList = $(R.id.city_list);
    }

    @Override
    public void init() {
        cities = getResources().getStringArray(R.array.home_cities);
        cityList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, cities));
    }

    @Override
    public void initWidget() {
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes the same array the adapter shows, so the returned name matches
                // the tapped row.
                intent.putExtra("city", cities[position]);
                // Result code 2, not RESULT_OK, so the caller must check for 2 in
                // onActivityResult.
                setResult(2, intent);
                finish();
            }
        });
    }
}
