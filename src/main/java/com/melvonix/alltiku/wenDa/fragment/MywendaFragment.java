/*
 * Shows the logged-in user's questions in one list and, on a tap, that question's answers in a
 * second list in the same place, with a back line above them. The server reply fills the shared
 * topics list, showTopics turns it into rows, and the click listener reads it back by row
 * position. The views are bound in onCreateView before onViewCreated wires the listeners and
 * starts the load. Answers are fetched and shown by MyhuidaFragment.loadPosts.
 */
package com.melvonix.alltiku.wenDa.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melvonix.alltiku.R;
import com.melvonix.alltiku.adapter.No_Data;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.beanlist.UserList;
import com.melvonix.alltiku.util.HttpUtils;
import com.melvonix.alltiku.util.L;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.util.UserUtil;
import com.melvonix.alltiku.wenDa.adapter.HuidaAdapter;
import com.melvonix.alltiku.wenDa.bean.AspTopicsList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的提问: the user's topics. A tap lists that topic's answers with the adopt button; the line
 * above them goes back to the topics.
 */
public class MywendaFragment extends Fragment {

    /**
     * Bound in onCreateView. lvTopics and lvAnswers take turns on screen, and tvTopicBack is
     * visible only while answers are shown.
     */
    ListView lvTopics;
    ListView lvAnswers;
    TextView tvTopicBack;
    /**
     * Starts empty and is replaced only by a successful reply. Its index matches the row position
     * in lvTopics, which the click listener relies on.
     */
    private List<AspTopicsList> topics = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_wenda, container, false);
        lvTopics = (ListView) view.findViewById(R.id.lv_topics);
        lvAnswers = (ListView) view.findViewById(R.id.lv_answers);
        tvTopicBack = (TextView) view.findViewById(R.id.tv_topic_back);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvTopics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The no-data row has no topic behind it.
                if (position < topics.size()) {
                    showPosts(topics.get(position));
                }
            }
        });
        // Only visibility is switched back, so the topics list keeps its adapter and is not
        // reloaded.
        tvTopicBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvTopicBack.setVisibility(View.GONE);
                lvAnswers.setVisibility(View.GONE);
                lvTopics.setVisibility(View.VISIBLE);
            }
        });
        // Runs after both listeners are set, so a reply that arrives early still finds a working
        // list.
        initView();
    }

    /**
     * Loads the user's topics (Select_AspTopicsUser); a reply other than S "1", or none, shows the
     * no-data row.
     */
    private void initView() {
        // With no stored user there is nothing to ask for, so no request is made and the no-data
        // row stands.
        UserList user = UserUtil.getUser(getActivity());
        if (user == null) {
            lvTopics.setAdapter(new No_Data(getActivity()));
            return;
        }
        // The logged URL leaves out the token that the real request carries.
        L.e("我的提问" + AllHttp.Select_AspTopicsUser + "&UserID=" + user.getUserID());
        new HttpUtils().responseData(AllHttp.Select_AspTopicsUser + "&UserID=" + user.getUserID() + "&UserToken=" + user.getUserToken(), new HttpUtils.HttpReturn() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccese(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only an S value of "1" replaces topics; any other reply keeps the previous
                    // list, which is empty on the first load.
                    if ("1".equals(ToolAll.parseBaseAllJson(jsonObject.getString("S")))) {
                        List<AspTopicsList> lists = ToolAll.parseJsonArrayGson(jsonObject.getString("AspTopicsList"), AspTopicsList.class);
                        topics = ToolAll.parseBaseAllJson(lists);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showTopics();
            }

            @Override
            public void onFaild(String msg) {
                // A failed request shows the current topics, which on the first load means the
                // no-data row.
                showTopics();
            }
        });
    }

    private void showTopics() {
        // The no-data adapter has one row at position 0, and the click check 0 < 0 keeps it from
        // opening anything.
        if (topics.size() == 0) {
            lvTopics.setAdapter(new No_Data(getActivity()));
            return;
        }
        ArrayList<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < topics.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("title", topics.get(i).getTitle());
            // For example, a PostsNum of 3 gives the line "3个回答".
            map.put("info", topics.get(i).getPostsNum() + "个回答");
            rows.add(map);
        }
        // The keys and view ids pair up by order: "title" goes to tv_item_title and "info" to
        // tv_item_info.
        lvTopics.setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.item_title_info,
                new String[]{"title", "info"}, new int[]{R.id.tv_item_title, R.id.tv_item_info}));
    }

    /**
     * Loads the topic's answers (Select_AspPosts &TopicID) into HuidaAdapter with the adopt button
     * (isZan false) and puts them in place of the topics.
     */
    private void showPosts(final AspTopicsList topic) {
        tvTopicBack.setText("< " + topic.getTitle());
        tvTopicBack.setVisibility(View.VISIBLE);
        lvTopics.setVisibility(View.GONE);
        lvAnswers.setVisibility(View.VISIBLE);
        // Clears the previous topic's answers so they do not show while the new ones load.
        lvAnswers.setAdapter(null);
        L.e("问题的回答" + AllHttp.Select_AspPosts + "&TopicID=" + topic.getTopicID());
        MyhuidaFragment.loadPosts(AllHttp.Select_AspPosts + "&TopicID=" + topic.getTopicID(), lvAnswers, false,
                topic.getTopicID());
    }
}
