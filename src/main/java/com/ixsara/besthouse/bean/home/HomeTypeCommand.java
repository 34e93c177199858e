/*
 * One home menu entry as read from the response, with a display name and an icon path.
 */
package com.ixsara.besthouse.bean.home;

/**
 * 首页菜单的一项：名称和图标（相对 Config.imgUrl 的路径）
 */
public class HomeTypeCommand {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
