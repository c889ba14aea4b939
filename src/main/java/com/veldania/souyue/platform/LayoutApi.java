/*
 * Maps layout and drawable resources between the two builds Config.isSouyue() distinguishes. In
 * the non-Souyue build, a layout id is swapped for the layout whose name is "trade_" plus the
 * original resource name.
 */
package com.veldania.souyue.platform;

import com.veldania.hyaqjy.R;

public class LayoutApi
{
    public static final String TRADE_LAYOUT_NAME_PRE = "trade_";

    /**
     * For example, a layout that Config names "main" resolves to the id of "trade_main"; in the
     * Souyue build the id is returned unchanged.
     */
    public static int getLayoutResourceId(int layoutId)
    {
        if (!Config.isSouyue())
        {
            String resourceName = TRADE_LAYOUT_NAME_PRE + Config.getResourceName(layoutId);
            layoutId = Config.getLayoutResourceId(resourceName);
        }
        return layoutId;
    }

    /**
     * 分享时，图片显示的logo
     */
    public static int getLocationShareLogo()
    {
        return Config.isSouyue() ? R.drawable.ent_map_logo : R.drawable.logo;
    }

}
