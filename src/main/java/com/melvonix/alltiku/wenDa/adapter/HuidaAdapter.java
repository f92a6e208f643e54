/*
 * Binds a list of AspPostsInfoList answers to item_wenda_huida rows, each with HTML content,
 * author, an image grid, like and dislike counts, and an adopt button. The isZan flag chooses
 * which control rows show: the like and dislike bar when true, the adopt button when false. Taps
 * send requests through HttpUtils whose results are not awaited, and update counts on screen and
 * in the list at once. The sets of liked and disliked Postsid values carry each row's toggle state
 * across rebinds and setLists calls.
 */
package com.melvonix.alltiku.wenDa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvonix.alltiku.R;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.util.HttpUtils;
import com.melvonix.alltiku.util.L;
import com.melvonix.alltiku.util.UserUtil;
import com.melvonix.alltiku.wenDa.bean.AspPostsInfoList;
import com.melvonix.alltiku.wenDa.widget.HTMLView;
import com.melvonix.alltiku.widget.BaseTextView;
import com.melvonix.alltiku.widget.MyGrilview;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HuidaAdapter extends BaseAdapter {
    private List<AspPostsInfoList> lists;
    private Context context;
    /**
     * true shows the like and dislike bar on every row, false the adopt button. A local in the
     * like listener reuses this name.
     */
    private boolean isZan;
    /**
     * Sent as TopicID with the adopt request from every row.
     */
    private String TopicID;
    /** The Postsid of each answer liked or disliked here, so a row bound again keeps its state. */
    private Set<String> dianzans = new HashSet<>(), daozans = new HashSet<>();

    public HuidaAdapter(List<AspPostsInfoList> lists, Context context, boolean isZan, String TopicID) {
        this.lists = lists;
        this.context = context;
        this.isZan = isZan;
        this.TopicID = TopicID;
    }

    /**
     * Flips the row mode for all rows and redraws them through notifyDataSetChanged.
     */
    public void setZan(boolean zan) {
        isZan = zan;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference. Like and dislike state survives the swap because it is keyed by
     * Postsid, not by position.
     */
    public void setLists(List<AspPostsInfoList> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // lists must be non-null, since its size is read directly.
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a different answer after setLists.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A null view means a fresh row: inflate it and cache its children in a ViewHolder on the
        // tag. A recycled view reuses that holder, so every field below must be set again for the
        // new position.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_wenda_huida, null);
            holder.detail_best_daan = (HTMLView) view.findViewById(R.id.detail_best_daan);
            holder.best_user = (TextView) view.findViewById(R.id.best_user);
            holder.dianzan = (TextView) view.findViewById(R.id.dianzan);
            holder.daozan = (TextView) view.findViewById(R.id.daozan);
            holder.daozan_ll = view.findViewById(R.id.daozan_ll);
            holder.dianzan_ll = view.findViewById(R.id.dianzan_ll);
            holder.wenda_bastv01 = (BaseTextView) view.findViewById(R.id.wenda_bastv01);
            holder.baseTextView4 = (BaseTextView) view.findViewById(R.id.baseTextView4);
            holder.caina_tv = (TextView) view.findViewById(R.id.caina_tv);
            holder.zan_ll = view.findViewById(R.id.zan_ll);
            holder.huida_xq_gv = (MyGrilview) view.findViewById(R.id.huida_xq_gv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.detail_best_daan.setText(lists.get(position).getContent());
        // An empty user name leaves the author line blank rather than showing the prefix alone.
        if (lists.get(position).getUserName().equals("")) {
            holder.best_user.setText("");
        } else {
            holder.best_user.setText("用户:"+lists.get(position).getUserName());
        }
        // A new grid adapter is built on each bind from the answer's image JSON.
        Wenti_GirviewAdapter2 girviewAdapter = new Wenti_GirviewAdapter2(context, lists.get(position).getImgJSON());
        holder.huida_xq_gv.setAdapter(girviewAdapter);
        holder.dianzan.setText(lists.get(position).getFavorNum());
        // The tag stores this row's local like state, and the colours show it. Both come from
        // dianzans on every bind, and a tap writes the new count back to the answer.
        boolean zan = dianzans.contains(lists.get(position).getPostsid());
        // The tag is set before the listener on every bind, so the listener's cast to boolean
        // always finds a value.
        holder.dianzan_ll.setTag(zan);
        holder.wenda_bastv01.setTextColor(context.getResources().getColor(zan ? R.color.dianzan : R.color.zhangjie_radi));
        holder.dianzan.setTextColor(context.getResources().getColor(zan ? R.color.dianzan : R.color.zhangjie_radi));
        // Final copies let the listeners use this bind's answer and views. Listeners are replaced
        // on each bind, so a recycled row never acts on its former answer.
        final String postsId = lists.get(position).getPostsid();
        final TextView finalDianzan = holder.dianzan;
        final TextView finalDaozan = holder.daozan;
        final BaseTextView finalWenda_bastv = holder.wenda_bastv01;
        final BaseTextView finalBaseTextView4 = holder.baseTextView4;
        holder.dianzan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This isZan is the row's tag, not the adapter's field.
                boolean isZan = (boolean) view.getTag();
                if (!isZan) {
                    view.setTag(true);
                    dianzans.add(postsId);
                    // The request's outcome is ignored: the state and count change immediately and
                    // are not rolled back on failure.
                    new HttpUtils().responseData(AllHttp.Insert_AspPosts_DZ + "&postsid=" + postsId, new HttpUtils.HttpReturn() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccese(String json) {

                        }

                        @Override
                        public void onFaild(String msg) {

                        }
                    });
                    // The count is read back from the visible text, so FavorNum must be a plain
                    // integer. "5" becomes "6" on like and "5" again on the next tap, and storing
                    // it in the answer keeps the new value when the row is rebound.
                    int count = Integer.parseInt(finalDianzan.getText().toString()) + 1;
                    finalDianzan.setText(count + "");
                    lists.get(position).setFavorNum(count + "");
                    finalWenda_bastv.setTextColor(context.getResources().getColor(R.color.dianzan));
                    finalDianzan.setTextColor(context.getResources().getColor(R.color.dianzan));
                } else {
                    view.setTag(false);
                    dianzans.remove(postsId);
                    new HttpUtils().responseData(AllHttp.Insert_AspPosts_QXDZ + "&postsid=" + postsId, new HttpUtils.HttpReturn() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccese(String json) {

                        }

                        @Override
                        public void onFaild(String msg) {

                        }
                    });
                    int count = Integer.parseInt(finalDianzan.getText().toString()) - 1;
                    finalDianzan.setText(count + "");
                    lists.get(position).setFavorNum(count + "");
                    finalWenda_bastv.setTextColor(context.getResources().getColor(R.color.zhangjie_radi));
                    finalDianzan.setTextColor(context.getResources().getColor(R.color.zhangjie_radi));
                }
            }
        });

        holder.daozan.setText(lists.get(position).getOpposeNum());
        // Dislike follows the same toggle with the BZC and QXBZC requests, kept in daozans. It is
        // independent of the like state, so both can be on at once.
        boolean cai = daozans.contains(lists.get(position).getPostsid());
        holder.daozan_ll.setTag(cai);
        holder.baseTextView4.setTextColor(context.getResources().getColor(cai ? R.color.error : R.color.zhangjie_radi));
        holder.daozan.setTextColor(context.getResources().getColor(cai ? R.color.error : R.color.zhangjie_radi));
        holder.daozan_ll.setOnClickListener(new View.OnClickListener() {
           
            @Override
            public void onClick(View view) {
                boolean isCai = (boolean) view.getTag();
                if (!isCai) {
                    view.setTag(true);
                    daozans.add(postsId);
                    new HttpUtils().responseData(AllHttp.Insert_AspPosts_BZC + "&postsid=" + postsId, new HttpUtils.HttpReturn() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccese(String json) {

                        }

                        @Override
                        public void onFaild(String msg) {

                        }
                    });
                    // Same read-back arithmetic on OpposeNum: "2" becomes "3", then "2" on the
                    // next tap.
                    int count = Integer.parseInt(finalDaozan.getText().toString()) + 1;
                    finalDaozan.setText(count + "");
                    lists.get(position).setOpposeNum(count + "");
                    finalBaseTextView4.setTextColor(context.getResources().getColor(R.color.error));
                    finalDaozan.setTextColor(context.getResources().getColor(R.color.error));
                } else {
                    view.setTag(false);
                    daozans.remove(postsId);
                    new HttpUtils().responseData(AllHttp.Insert_AspPosts_QXBZC + "&postsid=" + postsId, new HttpUtils.HttpReturn() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccese(String json) {

                        }

                        @Override
                        public void onFaild(String msg) {

                        }
                    });
                    int count = Integer.parseInt(finalDaozan.getText().toString()) - 1;
                    finalDaozan.setText(count + "");
                    lists.get(position).setOpposeNum(count + "");
                    finalBaseTextView4.setTextColor(context.getResources().getColor(R.color.zhangjie_radi));
                    finalDaozan.setTextColor(context.getResources().getColor(R.color.zhangjie_radi));
                }
            }
        });

        // Each row shows either the adopt button or the like bar, never both.
        if (isZan) {
            holder.caina_tv.setVisibility(View.GONE);
            holder.zan_ll.setVisibility(View.VISIBLE);
        } else {
            holder.caina_tv.setVisibility(View.VISIBLE);
            holder.zan_ll.setVisibility(View.GONE);
        }
        final TextView finalCaina_tv = holder.caina_tv;
        // The adopt request reads the stored user's ID and token with no null check, so a user
        // must be stored when this is tapped.
        holder.caina_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adopted look is set on the tapped view before the request is sent.
                finalCaina_tv.setBackgroundResource(R.drawable.wenda_caina);
                finalCaina_tv.setTextColor(context.getResources().getColor(R.color.dianzan));
                //采纳按钮
                new HttpUtils().responseData(AllHttp.Update_AspAdopt + "&UserID=" + UserUtil.getUser(context).getUserID() + "&UserToken="
                        + UserUtil.getUser(context).getUserToken() + "&TopicID=" + TopicID + "&PostID=" + postsId, new HttpUtils.HttpReturn() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccese(String json) {
                        // The response is only logged, and nothing in the row reacts to it.
                        L.e("采纳答案结果" + json);
                    }

                    @Override
                    public void onFaild(String msg) {

                    }
                });

            }


        });

        return view;

    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        HTMLView detail_best_daan;
        TextView best_user;
        TextView dianzan;
        TextView daozan;
        View daozan_ll;
        View dianzan_ll;
        BaseTextView wenda_bastv01, baseTextView4;
        MyGrilview huida_xq_gv;
        TextView caina_tv;
        View zan_ll;

    }
}
