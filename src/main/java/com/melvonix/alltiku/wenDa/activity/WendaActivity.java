/*
 * Shows the stored user's page: a header sized from the window width, the user's photo and real
 * name, a three-page pager, and four statistics counters. initResource reads the @Bind fields on
 * its first line, so they must be bound before it runs. It starts the photo load asynchronously
 * and, when a user is stored, requests the statistics by UserID. The response fills the counters,
 * and the header buttons either finish the activity or move the pager.
 */
package com.melvonix.alltiku.wenDa.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.app.MyApp;
import com.melvonix.alltiku.bean.beanlist.UserList;
import com.melvonix.alltiku.presenter.AllPresenter;
import com.melvonix.alltiku.util.HttpUtils;
import com.melvonix.alltiku.util.L;
import com.melvonix.alltiku.util.SystemUtil;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.util.UserUtil;
import com.melvonix.alltiku.view.AllView;
import com.melvonix.alltiku.wenDa.bean.AskPostsUserList;
import com.melvonix.alltiku.wenDa.fragment.MyWaitFragment;
import com.melvonix.alltiku.wenDa.fragment.MyhuidaFragment;
import com.melvonix.alltiku.wenDa.fragment.MywendaFragment;
import com.melvonix.alltiku.widget.CircleImageView;
import com.melvonix.alltiku.widget.WebTabFragment2;

import java.util.List;

import org.json.JSONObject;

/**
 * 问答
 */
public class WendaActivity extends BaseActivity implements AllView {


    @Bind(R.id.user_bg)
    View user_bg;
    @Bind(R.id.user_phote)
    CircleImageView user_phote;
    @Bind(R.id.user_name)
    TextView user_name;
    @Bind(R.id.tabFragmentIndicator)
    WebTabFragment2 tabFragmentIndicator;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.userpostsisbestsum)
    TextView UserPostsIsBestsum;
    @Bind(R.id.usertopicsum)
    TextView UserTopicsum;
    @Bind(R.id.userpostssum)
    TextView UserPostssum;
    @Bind(R.id.score)
    TextView Score;
    private AllPresenter presenter;
    /**
     * Holds the last parsed statistics response, of which only element 0 is shown.
     */
    private List<AskPostsUserList> askPostsUserLists;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_wenda;
    }

    @Override
    protected void initResource(Bundle saveInstanceState) {
        ViewGroup.LayoutParams layoutParams = user_bg.getLayoutParams();
        // Sizes are a share of the window width on a 750-unit scale, multiplied before dividing so
        // integer division keeps precision: a 1080-pixel window gives 1080*247/750 = 355 pixels,
        // whereas 1080/750*247 would give 247.
        layoutParams.height = SystemUtil.getWindowWidth(this) * 247 / 750;
        user_bg.setLayoutParams(layoutParams);
        // The cast requires user_phote to sit in a RelativeLayout. For a 1080-pixel window the
        // photo becomes 168 pixels square with a 44-pixel top margin.
        RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) user_phote.getLayoutParams();

        photoParams.height = SystemUtil.getWindowWidth(this) * 117 / 750;
        photoParams.width = SystemUtil.getWindowWidth(this) * 117 / 750;
        photoParams.setMargins(0, SystemUtil.getWindowWidth(this) * 31 / 750, 0, 0);
        user_phote.setLayoutParams(photoParams);
        // Pages are registered by index, and OnClick selects indexes 0 and 1 of the same pager.
        tabFragmentIndicator.addFragment(0, MywendaFragment.class);
        tabFragmentIndicator.addFragment(1, MyhuidaFragment.class);
        tabFragmentIndicator.addFragment(2, MyWaitFragment.class);
        tabFragmentIndicator.setTabContainerView(R.layout.layout_wenda);
        tabFragmentIndicator.setTabSliderView(R.layout.tab_test);
        tabFragmentIndicator.setViewPager(viewpager);
        UserList user = UserUtil.getUser(this);
        if (user != null) {
            // The return value is discarded, and the load below goes through
            // ImageLoader.getInstance().
            MyApp.getImageLoader(this);
            ImageLoader.getInstance().loadImage(user.getUserFace(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // Any exception while setting the bitmap is caught and dropped, so the photo
                    // simply stays unset.
                    try {
                        user_phote.setImageBitmap(loadedImage);
                        L.e("设置图片");
                    } catch (Exception e) {

                    }

                }
            });
            user_name.setText(user.getRealName());
        }
        presenter = new AllPresenter(this);
        // The statistics are the stored user's, so without one there are none to fetch.
        if (user != null) {
            setuser();
        }
    }

    /**
     * Pager index 2 has no button in this switch, and an id not listed falls through and does
     * nothing.
     */
    @OnClick({R.id.btv_back, R.id.tiwen, R.id.huida})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.tiwen:
                viewpager.setCurrentItem(0);
                break;
            case R.id.huida:
                viewpager.setCurrentItem(1);
                break;
        }
    }


    /**
     * The AllView callbacks do nothing, so progress, error and JSON reports reach no view.
     */
    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }


    @Override
    public void showError(String error) {

    }

    @Override
    public void showJson(String json) {

    }

    /**
     * Appends the user's UserID to Select_AspPostsUser and fetches it through HttpUtils.
     * UserUtil.getUser is read again here, so the caller must already have checked that a user is
     * stored.
     */
    private void setuser() {
        L.e("用户信息" + AllHttp.Select_AspPostsUser + "&UserID=" + UserUtil.getUser(this).getUserID());
        new HttpUtils().responseData(AllHttp.Select_AspPostsUser + "&UserID=" + UserUtil.getUser(this).getUserID(), new HttpUtils.HttpReturn() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccese(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Views change only when the parsed S value equals "1". Any other value, a
                    // missing key or malformed JSON leaves the counters as they were, since the
                    // exception is swallowed.
                    String s = ToolAll.parseBaseAllJson(jsonObject.getString("S"));
                    if (s.equals("1")) {
                        List<AskPostsUserList> lists = ToolAll.parseJsonArrayGson(jsonObject.getString("AskPostsUserList"), AskPostsUserList.class);
                        askPostsUserLists = ToolAll.parseBaseAllJson(lists);
                        L.e("用户信息" + askPostsUserLists.toString());
                        // An empty list makes get(0) throw, which the catch absorbs. The 人 suffix
                        // is the last character: for a sum of 12 the text "12人" has length 3, so
                        // style0 covers 0 to 2 and style1 covers 2 to 3.
                        SpannableString styledText = new SpannableString(askPostsUserLists.get(0).getUsersatisPostssum() + "人");
                        styledText.setSpan(new TextAppearanceSpan(WendaActivity.this, R.style.style0), 0, styledText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new TextAppearanceSpan(WendaActivity.this, R.style.style1), styledText.length() - 1, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        UserPostsIsBestsum.setText(styledText, TextView.BufferType.SPANNABLE);
                        UserTopicsum.setText(askPostsUserLists.get(0).getUserTopicsum());
                        UserPostssum.setText(askPostsUserLists.get(0).getUserPostssum());
                        Score.setText(askPostsUserLists.get(0).getScore());
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onFaild(String msg) {

            }
        });
    }
}
