/*
 * Response for the news lists: status, info, and data as a list of groups, where each group is a
 * list of items that carry only a title. Each group fills one row of HomePustAdapter.
 */
package com.ixsara.besthouse.bean.home;

import java.util.List;

/**
 * 房源动态 / 经纪学堂的返回：data 为分组的动态，每组至多三条
 */
public class HomeFyNewsResultCode {
    private String status;
    private String info;
    private List<List<HomeFyNewsCommand>> data;

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public List<List<HomeFyNewsCommand>> getData() {
        return data;
    }

    public static class HomeFyNewsCommand {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
