/*
 * Renders a list of circle posts in a ListView, choosing one of five row layouts by how many
 * pictures a post carries, from none up to four. getView inflates or recycles a row and fills a
 * view holder through findViews. It then binds the row in a fixed order: isDisplay for title and
 * brief, browserPic for picture click handlers, picture loading through AQuery, and setViewData
 * for author, time and counts. Tapping a picture opens TouchGalleryActivity at that picture's
 * index. The backing list is swapped by addDatas or extended by addMore, and every read goes
 * through the single datas field.
 */
package com.veldania.souyue.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.TouchGalleryActivity;
import com.veldania.souyue.circle.model.CricleResponseResultItem;
import com.veldania.souyue.module.TouchGallerySerializable;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class IncludingMePostsAdapter extends BaseAdapter {
    /**
     * Each type value equals the number of pictures its row layout shows, and getView reads
     * exactly that many entries from the post's image list, so a post whose layout type is 3 must
     * carry at least three image URLs.
     */
    protected static final int TYPE_ITEM_PIC_NO = 0;
    protected static final int TYPE_ITEM_PIC_ONE = 1;
    protected static final int TYPE_ITEM_PIC_TWO = 2;
    protected static final int TYPE_ITEM_PIC_THREE = 3;
    protected static final int TYPE_ITEM_PIC_FOUR = 4;
    /**
     * Number of distinct row layouts reported to the ListView; getItemViewType has to return
     * values in 0..4 so that recycling hands back a row of the matching layout.
     */
    protected static final int LAYOUT_TYPE = 5;
    protected LayoutInflater viewInflater;

    /**
     * Starts empty so getCount is 0 before any data arrives; addDatas replaces this reference and
     * addMore appends to whatever list it holds.
     */
    protected List<CricleResponseResultItem> datas = new ArrayList<CricleResponseResultItem>();
    /**
     *是否是精华页
     **/
    private boolean isAddfine = false;
    private Context context;
    /**
     * Shared AQuery instance that loads every post picture and avatar in the rows.
     */
    private AQuery aq;
    /**
     *网络
     **/
    private Http http;

    public IncludingMePostsAdapter(Context context, AQuery aq, int currentType) {
        this.context = context;
        this.aq = aq;
    }

    /**
     * Stores the flag and creates the Http helper with this adapter passed in; the other
     * constructor does neither.
     */
    public IncludingMePostsAdapter(Context context, AQuery aq, boolean isAddfine) {
        this.context = context;
        this.aq = aq;
        this.isAddfine = isAddfine;
        http = new Http(this);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public CricleResponseResultItem getItem(int position) {

        // Returns null for a position at or past the end instead of throwing; with 3 items,
        // getItem(3) gives null.
        return datas.size() > position ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id while it lies inside the list and falls back to 0 otherwise;
        // with 3 items, position 2 gives 2 and position 5 gives 0.
        return datas.size() == 0 ? 0 : position >= datas.size() ? 0 : position;
    }

    @Override
    public int getViewTypeCount() {
        return LAYOUT_TYPE;
    }

    @Override
    public int getItemViewType(int position) {

        // BaseAdapter's default type is 0, so a null entry is drawn with the no-picture layout.
        int type = super.getItemViewType(position);
        CricleResponseResultItem data = datas.get(position);
        if (data != null) {// 当数据没初始化的时候 应该做特殊处理
            // The post's own layout type picks the row; it must fall in 0..4 to agree with
            // getViewTypeCount.
            type = data.getPostLayoutType();
        }
        return type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The type is read first so the same value picks both the layout to inflate and the holder
        // class to cast when a row is recycled.
        int type = this.getItemViewType(position);
        CricleResponseResultItem item = datas.get(position);

        // A fresh row is inflated and its holder filled once; the holder is stored as the view tag
        // so later binds of this row skip the findViewById lookups.
        if (convertView == null) {
            switch (type) {
                case TYPE_ITEM_PIC_NO:
                    BaseViewHolder vh0 = new BaseViewHolder();
                    convertView = inflateView(R.layout.cricle_at_me_list_nopic);
                    findViews(convertView, vh0);
                    isDisplay(vh0, item);
                    setViewData(vh0, item);
                    convertView.setTag(vh0);
                    break;
                case TYPE_ITEM_PIC_ONE:
                    ViewHolderPic1 vh1 = new ViewHolderPic1();
                    convertView = inflateView(R.layout.cricle_at_me_list_pic1);
                    findViews(convertView, vh1);
                    // Picture views are looked up here rather than in findViews because each
                    // holder subclass has a different number of them.
                    vh1.iv_item_pic1 = (ImageView) convertView.findViewById(R.id.iv_cricle_pic1);

                    // isDisplay and setViewData run on every bind, not only on creation, because a
                    // recycled row still shows the previous post's text.
                    isDisplay(vh1, item);
                    // Click handlers are replaced on each bind so a recycled row opens the gallery
                    // for the post it now shows, not the one it showed before.
                    browserPic(vh1, item);
                    if (vh1.iv_item_pic1 != null) {
                    	// Same call and arguments as getImageByAquery, made directly on the shared
                    	// AQuery.
                    	aq.id(vh1.iv_item_pic1).image(item.getImages().get(0), true, true, 0, 0, null, -1);
                    }

                    setViewData(vh1, item);
                    convertView.setTag(vh1);
                    break;
                case TYPE_ITEM_PIC_TWO:
                    ViewHolderPic2 vh2 = new ViewHolderPic2();
                    convertView = inflateView(R.layout.cricle_at_me_list_pic2);
                    findViews(convertView, vh2);
                    vh2.iv_item_pic1 = (ImageView) convertView.findViewById(R.id.iv_cricle_pic1);
                    vh2.iv_item_pic2 = (ImageView) convertView.findViewById(R.id.iv_cricle_pic2);

                    isDisplay(vh2, item);
                    browserPic(vh2, item);
                    if (vh2.iv_item_pic1 != null) {
                        // Image indices follow the view order, so picture view n shows image n-1
                        // of the post's list.
                        getImageByAquery(vh2.iv_item_pic1, item.getImages().get(0));
                    }
                    if (vh2.iv_item_pic2 != null) {
                        getImageByAquery(vh2.iv_item_pic2, item.getImages().get(1));
                    }

                    setViewData(vh2, item);
                    convertView.setTag(vh2);
                    break;
                case TYPE_ITEM_PIC_THREE:
                    ViewHolderPic3 vh3 = new ViewHolderPic3();
                    convertView = inflateView(R.layout.cricle_at_me_list_pic3);
                    findViews(convertView, vh3);
                    vh3.iv_item_pic1 = (ImageView) convertView.findViewById(R.id.iv_cricle_pic1);
                    vh3.iv_item_pic2 = (ImageView) convertView.findViewById(R.id.iv_cricle_pic2);
                    vh3.iv_item_pic3 = (ImageView) convertView.findViewById(R.id.iv_cricle_pic3);
                    isDisplay(vh3, item);
                    browserPic(vh3, item);
                    if (vh3.iv_item_pic1 != null) {
                        getImageByAquery(vh3.iv_item_pic1, item.getImages().get(0));
                    }
                    if (vh3.iv_item_pic2 != null) {
                        getImageByAquery(vh3.iv_item_pic2, item.getImages().get(1));
                    }
                    if (vh3.iv_item_pic3 != null) {
                        getImageByAquery(vh3.iv_item_pic3, item.getImages().get(2));
                    }

                    setViewData(vh3, item);
                    convertView.setTag(vh3);
                    break;
                case TYPE_ITEM_PIC_FOUR:
                    ViewHolderPic4 vh4 = new ViewHolderPic4();
                    convertView = inflateView(R.layout.cricle_at_me_list_pic4);
                    findViews(convertView, vh4);
                    vh4.iv_item_pic1 = (ImageView) convertView.findViewById(R.id.iv_cricle_pic1);
                    vh4.iv_item_pic2 = (ImageView) convertView.findViewById(R.id.iv_cricle_pic2);
                    vh4.iv_item_pic3 = (ImageView) convertView.findViewById(R.id.iv_cricle_pic3);
                    vh4.iv_item_pic4 = (ImageView) convertView.findViewById(R.id.iv_cricle_pic4);

                    isDisplay(vh4, item);
                    browserPic(vh4, item);
                    if (vh4.iv_item_pic1 != null) {
                        getImageByAquery(vh4.iv_item_pic1, item.getImages().get(0));
                    }
                    if (vh4.iv_item_pic2 != null) {
                        getImageByAquery(vh4.iv_item_pic2, item.getImages().get(1));
                    }
                    if (vh4.iv_item_pic3 != null) {
                        getImageByAquery(vh4.iv_item_pic3, item.getImages().get(2));
                    }

                    if (vh4.iv_item_pic4 != null) {
                        getImageByAquery(vh4.iv_item_pic4, item.getImages().get(3));
                    }
                    setViewData(vh4, item);
                    convertView.setTag(vh4);
                    break;

            }
        } else {
            // ListView only passes back a convertView built for the same view type, so the stored
            // tag can be cast to the holder class that matches the type.
            switch (type) {

                case TYPE_ITEM_PIC_NO:
                    BaseViewHolder vh0 = (BaseViewHolder) convertView.getTag();
                    isDisplay(vh0, item);
                    setViewData(vh0, item);
                    break;
                case TYPE_ITEM_PIC_ONE:
                    ViewHolderPic1 vh1 = (ViewHolderPic1) convertView.getTag();
                    isDisplay(vh1, item);
                    browserPic(vh1, item);

                    if (vh1.iv_item_pic1 != null) {
                        aq.id(vh1.iv_item_pic1).image(item.getImages().get(0), true, true, 0, 0, null, -1);
                    }
                    setViewData(vh1, item);
                    break;
                case TYPE_ITEM_PIC_TWO:
                    ViewHolderPic2 vh2 = (ViewHolderPic2) convertView.getTag();
                    isDisplay(vh2, item);
                    browserPic(vh2, item);

                    if (vh2.iv_item_pic1 != null) {
                        getImageByAquery(vh2.iv_item_pic1, item.getImages().get(0));
                    }
                    if (vh2.iv_item_pic2 != null) {
                        getImageByAquery(vh2.iv_item_pic2, item.getImages().get(1));
                    }
                    setViewData(vh2, item);
                    break;
                case TYPE_ITEM_PIC_THREE:
                    ViewHolderPic3 vh3 = (ViewHolderPic3) convertView.getTag();
                    isDisplay(vh3, item);
                    browserPic(vh3, item);
                    if (vh3.iv_item_pic1 != null) {
                        getImageByAquery(vh3.iv_item_pic1, item.getImages().get(0));
                    }
                    if (vh3.iv_item_pic2 != null) {
                        getImageByAquery(vh3.iv_item_pic2, item.getImages().get(1));
                    }
                    if (vh3.iv_item_pic3 != null) {
                        getImageByAquery(vh3.iv_item_pic3, item.getImages().get(2));
                    }
                    setViewData(vh3, item);
                    break;
                case TYPE_ITEM_PIC_FOUR:
                    ViewHolderPic4 vh4 = (ViewHolderPic4) convertView.getTag();
                    isDisplay(vh4, item);
                    browserPic(vh4, item);
                    if (vh4.iv_item_pic1 != null) {
                        getImageByAquery(vh4.iv_item_pic1, item.getImages().get(0));
                    }
                    if (vh4.iv_item_pic2 != null) {
                        getImageByAquery(vh4.iv_item_pic2, item.getImages().get(1));
                    }
                    if (vh4.iv_item_pic3 != null) {
                        getImageByAquery(vh4.iv_item_pic3, item.getImages().get(2));
                    }
                    if (vh4.iv_item_pic4 != null) {
                        getImageByAquery(vh4.iv_item_pic4, item.getImages().get(3));
                    }
                    setViewData(vh4, item);
                    break;

            }
        }

        return convertView;
    }

    // 浏览图片
    private void browserPic(Object object, CricleResponseResultItem item) {
        // The four picture holder classes each extend BaseViewHolder directly, so the order of
        // these checks does not change which branch runs; a plain BaseViewHolder matches none and
        // gets no handlers.
        if (object != null) {
            if (object instanceof ViewHolderPic4) {
                ((ViewHolderPic4) object).iv_item_pic1.setOnClickListener(new BrowserPicListener(item, 0));
                ((ViewHolderPic4) object).iv_item_pic2.setOnClickListener(new BrowserPicListener(item, 1));
                ((ViewHolderPic4) object).iv_item_pic3.setOnClickListener(new BrowserPicListener(item, 2));
                ((ViewHolderPic4) object).iv_item_pic4.setOnClickListener(new BrowserPicListener(item, 3));
            } else if (object instanceof ViewHolderPic3) {
                ((ViewHolderPic3) object).iv_item_pic1.setOnClickListener(new BrowserPicListener(item, 0));
                ((ViewHolderPic3) object).iv_item_pic2.setOnClickListener(new BrowserPicListener(item, 1));
                ((ViewHolderPic3) object).iv_item_pic3.setOnClickListener(new BrowserPicListener(item, 2));
            } else if (object instanceof ViewHolderPic2) {
                ((ViewHolderPic2) object).iv_item_pic1.setOnClickListener(new BrowserPicListener(item, 0));
                ((ViewHolderPic2) object).iv_item_pic2.setOnClickListener(new BrowserPicListener(item, 1));
            } else if (object instanceof ViewHolderPic1) {
                ((ViewHolderPic1) object).iv_item_pic1.setOnClickListener(new BrowserPicListener(item, 0));
            }
        }
    }

    /**
     * Remembers the post and the index of the tapped picture so the gallery opens on that picture
     * with all of the post's images available.
     */
    private class BrowserPicListener implements View.OnClickListener {

        private CricleResponseResultItem item;
        private int pos;

        public BrowserPicListener(CricleResponseResultItem item, int pos) {
            this.item = item;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // Does nothing when StringUtils.isNotEmpty rejects the post's image list.
            if (StringUtils.isNotEmpty(item.getImages())) {
                List<String> imgs = item.getImages();
                Intent in = new Intent();
                in.setClass(context, TouchGalleryActivity.class);

                TouchGallerySerializable items = new TouchGallerySerializable();
                items.setItems(imgs);
                // pos is the zero-based index given by browserPic, for example 2 for the third
                // picture.
                items.setClickIndex(pos);

                Bundle bundle = new Bundle();
                // The gallery reads the image list and start index back from the extras under the
                // key touchGalleryItems.
                bundle.putSerializable("touchGalleryItems", items);
                in.putExtras(bundle);
                context.startActivity(in);
            }
        }

    }

    private void setViewData(BaseViewHolder baseHolder, CricleResponseResultItem item) {
        // Held in finals so the anonymous click listener below can still use them after this
        // method returns.
        final String srpWord = item.getSrp_word();
        final String srpId = item.getSrp_id();
        baseHolder.nickname.setText(item.getNickname());
        // The raw create_time is passed through StringUtils.convertDate before display.
        baseHolder.create_time.setText(StringUtils.convertDate(item.getCreate_time()));
        baseHolder.follow_num.setText(item.getFollow_num());
        // The counter shows the like count first and falls back to the reply count only when the
        // like count is null or empty; good_num "" with reply_num "7" shows 7.
        baseHolder.reply_num.setText(item.getGood_num());
        if (TextUtils.isEmpty(item.getGood_num())) {
            baseHolder.reply_num.setText(item.getReply_num());
        }
        // findViews never assigns srp_word, so for holders built in this class these blocks are
        // skipped.
        if (baseHolder.srp_word != null) {
            baseHolder.srp_word.setText(srpWord);
        }

        String img = item.getUser_image();
        // The avatar is requested only for a non-null, non-empty URL.
        if (img != null && !"".equals(img)) {
            getImageByAquery(baseHolder.user_image, item.getUser_image());
        }

        if (baseHolder.srp_word != null) {
            baseHolder.srp_word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, SRPActivity.class);
                    // SRPActivity receives the post's keyword and id under the extras keyword and
                    // srpId.
                    i.putExtra("keyword", srpWord);
                    i.putExtra("srpId", srpId);

                    context.startActivity(i);
                }
            });
        }
    }

    /**
     * Looks up the views every row layout shares by the same ids, so each of the five layouts must
     * contain them, because isDisplay and setViewData use these fields directly; a view absent
     * from a layout leaves its field null.
     */
    private void findViews(View convertView, BaseViewHolder baseHolder) {

        baseHolder.title = (TextView) convertView.findViewById(R.id.tv_cricle_title);
        baseHolder.brief = (TextView) convertView.findViewById(R.id.tv_cricle_brief);
        baseHolder.nickname = (TextView) convertView.findViewById(R.id.tv_cricle_nickname);
        baseHolder.create_time = (TextView) convertView.findViewById(R.id.tv_cricle_create_time);
        baseHolder.follow_num = (TextView) convertView.findViewById(R.id.tv_cricle_follow_num);
        baseHolder.reply_num = (TextView) convertView.findViewById(R.id.tv_cricle_reply_num);
        baseHolder.layout_title_icon = (RelativeLayout) convertView.findViewById(R.id.rl_cricle_title_icon);
        baseHolder.user_image = (ImageView) convertView.findViewById(R.id.iv_cricle_list_item_bottom_photo);
    }

    // 不要布剧终显示的为null和长度为0 只显示有效的值
    private void isDisplay(BaseViewHolder holder, CricleResponseResultItem item) {
        String title = item.getTitle();
        String brief = item.getBrief();

        // Null and empty are treated alike. Both branches set visibility explicitly because a
        // recycled row would otherwise keep the state left by the previous post.
        if (title != null && !"".equals(title)) {
            holder.title.setText(item.getTitle());
            // The title's visibility is controlled through layout_title_icon rather than through
            // the title TextView itself.
            holder.layout_title_icon.setVisibility(View.VISIBLE);
        } else {
            holder.layout_title_icon.setVisibility(View.GONE);
        }

        if (brief != null && !"".equals(brief)) {
            holder.brief.setText(item.getBrief());
            holder.brief.setVisibility(View.VISIBLE);
        } else {
            holder.brief.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps a reference to the caller's list rather than a copy. The list is redrawn whenever a
     * list is given, an empty one too.
     */
    public synchronized void addDatas(List<CricleResponseResultItem> datas) {
        this.datas = datas;
        if (datas != null) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * synchronized on the adapter like addDatas, so a swap and an append made from different
     * threads do not interleave.
     */
    public synchronized void addMore(List<CricleResponseResultItem> datas) {
        // Appends to the list addDatas stored, so the caller's list handed over there grows too.
        this.datas.addAll(datas);
        // A call with an empty list adds nothing and skips the redraw.
        if (datas.size() > 0) {
            this.notifyDataSetChanged();
        }
    }

    protected View inflateView(int id) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the ListView attaches the returned row itself.
        return inflater.inflate(id, null);
    }

    /**
     * findViews fills only title, brief, nickname, create_time, follow_num, reply_num,
     * layout_title_icon and user_image; the remaining fields stay null in this class.
     */
    public static class BaseViewHolder {
        public TextView title;
        public TextView brief;
        public TextView nickname;
        public TextView create_time;
        public RelativeLayout layout_title_icon;
        public TextView follow_num;
        public TextView reply_num;
        public TextView prime;
        public TextView top;
        public TextView srp_word;
        public String images;
        public ImageView user_image;
        public String brife_txt;
        public ViewGroup container;
    }

    /**
     * Holds the single picture view of a one-picture row; the Pic2 to Pic4 holders below each add
     * one more view, in display order.
     */
    public static class ViewHolderPic1 extends BaseViewHolder {
        public ImageView iv_item_pic1;
    }

    public static class ViewHolderPic2 extends BaseViewHolder {
        public ImageView iv_item_pic1;
        public ImageView iv_item_pic2;
    }

    public static class ViewHolderPic3 extends BaseViewHolder {
        public ImageView iv_item_pic1;
        public ImageView iv_item_pic2;
        public ImageView iv_item_pic3;

    }

    public static class ViewHolderPic4 extends BaseViewHolder {
        public ImageView iv_item_pic1;
        public ImageView iv_item_pic2;
        public ImageView iv_item_pic3;
        public ImageView iv_item_pic4;
    }

 /**
  * Converts density-independent pixels to pixels, rounding to the nearest integer: at density 1.5,
  * 7 dp gives 10.5 + 0.5 = 11 px.
  */
 public static int dp2px(Context context, int dp) {  
    float scale = context.getResources().getDisplayMetrics().density;  
    return (int) (dp * scale + 0.5f);  
 } 

    /**
     * 获取线上图片
     *
     * @param view
     * @param imgUrl
     */
    protected void getImageByAquery(View view, String imgUrl) {
        // Loads the URL into the view through the shared AQuery with memory and file caching
        // enabled.
        aq.id(view).image(imgUrl, true, true, 0, 0, null, -1);
    }
}
