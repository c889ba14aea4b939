/*
 * Turns a post-list response into items. Gson parses the body array, and then each item gets a
 * layout type from its pin state and image count. The constants double as layout ids, so an image
 * count of 0 to 4 is used directly as a type.
 */
package com.veldania.souyue.circle.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.net.HttpJsonResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表的回复，body是帖子数组；每项按置顶和图片数得到列表的布局类型
 */
public class CricleResponseResult {
    public static final int POSTS_TYPE_NOPIC = 0;
    public static final int POSTS_TYPE_IMAGE_ONE = 1;
    public static final int POSTS_TYPE_IMAGE_TWO = 2;
    public static final int POSTS_TYPE_IMAGE_THREE = 3;
    public static final int POSTS_TYPE_IMAGE_FOUR = 4;
    // 置顶帖用无图的布局，标题前显示置顶图标
    public static final int POSTS_TYPE_IMAGE_TOP = POSTS_TYPE_NOPIC;

    private List<CricleResponseResultItem> items;

    public CricleResponseResult(HttpJsonResponse res) {
        items = new Gson().fromJson(res.getBodyArray(),
                new TypeToken<List<CricleResponseResultItem>>() {
                }.getType());
        // fromJson can return null, for example on a null body; replacing it keeps getItems
        // non-null, possibly empty.
        if (items == null) {
            items = new ArrayList<CricleResponseResultItem>();
        }
        for (CricleResponseResultItem item : items) {
            int n = item.getImages() == null ? 0 : item.getImages().size();
            if (item.getTop_status() == 1) {
                item.setPostLayoutType(POSTS_TYPE_IMAGE_TOP);
            } else {
                // Example: five images give min(5, 4) = 4, two give 2, none gives 0
                // (POSTS_TYPE_NOPIC); a pinned post with three images already got 0 above.
                item.setPostLayoutType(Math.min(n, POSTS_TYPE_IMAGE_FOUR));
            }
        }
    }

    public List<CricleResponseResultItem> getItems() {
        return items;
    }
}
