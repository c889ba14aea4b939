/*
 * Builds a row of tabs in a bar container and manages their selected state and an optional round
 * picture. Each setter stores its input and rebuilds every tab. There is one tab per entry of
 * types, with the text at the same index (or empty text) and the type as the view tag. That tag is
 * how the selection and picture methods find a tab. A tap on any tab goes to the single listener,
 * if one is set. Because the bar is rebuilt from scratch, selection and pictures set earlier are
 * lost after any setter call.
 */
package com.veldania.souyue.trade.ui.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.hyaqjy.R;

/**
 * Fills the guide bar of a home page (the empty LinearLayout R.id.ll_trade_bottom_bar, or
 * R.id.content_frame_trade_btmbar) with one tab per type, tagged with its type, and keeps the
 * selected tab and the user's round head image on a tab.
 */
public class HomeBottomBarHelper {

    public interface OnHomeBottomBarClickListener {
        void onHomeTabClick(View v);
    }

    private final Context context;
    private final LinearLayout bar;
    private String[] texts = new String[0];
    private String[] types = new String[0];
    private int tabWidth;
    private OnHomeBottomBarClickListener listener;

    public HomeBottomBarHelper(Context context, View root) {
        this.context = context;
        View v = root.findViewById(R.id.ll_trade_bottom_bar);
        // Uses the first container found, so the layout must contain one of the two ids.
        bar = (LinearLayout) (v != null ? v : root.findViewById(R.id.content_frame_trade_btmbar));
    }

    public void setTabText(String[] texts) {
        this.texts = texts;
        build();
    }

    public void setTabType(String[] types) {
        this.types = types;
        build();
    }

    /** As the top guide bar the tabs share the screen width. */
    public void setIsTopBar(int screenWidth, int screenHeight) {
        // Reads types as set at this moment, so setTabType must come first. For example, a width
        // of 1080 and 4 types gives 270 per tab. With no types the width is 0 and tabs fall back
        // to equal weights.
        tabWidth = types.length == 0 ? 0 : screenWidth / types.length;
        build();
    }

    public void setListener(OnHomeBottomBarClickListener listener) {
        this.listener = listener;
    }

    private void build() {
        bar.removeAllViews();
        // The selected state comes before the empty state because a ColorStateList takes the first
        // matching set, and the empty set matches every state. Selected text gets the indicator
        // color and other text gets grey.
        int[][] states = {{android.R.attr.state_selected}, {}};
        ColorStateList colors = new ColorStateList(states, new int[]{
                context.getResources().getColor(R.color.ui_tab_indicator), 0xff666666});
        for (int i = 0; i < types.length; i++) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setTag(types[i]);
            ImageView image = new ImageView(context);
            // Child 0 is the picture, hidden until setImageViewToRoundImage, and child 1 is the
            // title; the picture methods rely on this order.
            image.setVisibility(View.GONE);
            tab.addView(image);
            TextView text = new TextView(context);
            text.setText(i < texts.length ? texts[i] : "");
            text.setTextColor(colors);
            tab.addView(text);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHomeTabClick(v);
                    }
                }
            });
            // Uses a fixed width when setIsTopBar set one; otherwise width 0 with weight 1, so the
            // tabs share the bar equally.
            bar.addView(tab, tabWidth > 0 ? new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** Selects the tab of this type. */
    public void changeBottomBarTabStatue(String type) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Tabs whose tag equals type become selected and all other tabs are cleared.
            bar.getChildAt(i).setSelected(bar.getChildAt(i).getTag().equals(type));
        }
    }

    public void clearTopBarState() {
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).setSelected(false);
        }
    }

    public void clearTopBarState(String type) {
        bar.findViewWithTag(type).setSelected(false);
    }

    public void setCarTemplteBackColor() {
        bar.setBackgroundColor(context.getResources().getColor(R.color.ui_car_bar_bg));
    }

    /** Shows bitmap cut round on the tab of this type, width x height; type 2 shows it without the title. */
    public void setImageViewToRoundImage(String key, Bitmap bitmap, int width, int height, int type) {
        LinearLayout tab = (LinearLayout) bar.findViewWithTag(key);
        // The circle uses the shorter side. A 100 x 80 bitmap gives an 80 x 80 result, and since
        // the shader starts at the bitmap's top-left, the circle takes its left 80 columns.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        ImageView image = (ImageView) tab.getChildAt(0);
        image.setImageBitmap(round);
        image.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        image.setVisibility(View.VISIBLE);
        // Any type other than 2 keeps the title visible beneath the picture.
        tab.getChildAt(1).setVisibility(type == 2 ? View.GONE : View.VISIBLE);
    }

    public void clearImageViewHeadImage(String key) {
        // Undoes setImageViewToRoundImage: it drops the picture, hides its view and shows the
        // title again.
        LinearLayout tab = (LinearLayout) bar.findViewWithTag(key);
        ((ImageView) tab.getChildAt(0)).setImageDrawable(null);
        tab.getChildAt(0).setVisibility(View.GONE);
        tab.getChildAt(1).setVisibility(View.VISIBLE);
    }
}
