/*
 * Response for the home menu, of which only the list of entries is read.
 */
package com.ixsara.besthouse.bean.home;

import java.util.List;

/**
 * 首页菜单的返回
 */
public class HomeTypeResultCode {
    private List<HomeTypeCommand> data;

    public List<HomeTypeCommand> getData() {
        return data;
    }
}
