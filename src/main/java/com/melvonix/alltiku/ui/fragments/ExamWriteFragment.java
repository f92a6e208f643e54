/*
 * Shows a single exam question in a fragment, takes the user's answer, grades it locally and posts
 * it through AllPresenter. newInstance packs the question data into arguments and writes the user,
 * token, chapter and kaoshi values into static fields that every instance shares. onViewCreated
 * unpacks the arguments, renders the reference answer and the analysis, then picks one builder by
 * examType, or the case builder when anlitxt is non-empty. The builder fills lv_write with an
 * adapter and installs the submit handler. Submit handlers build a
 * "examId[-]flag[-]answer[-]examType" Content string, call saveAnswer, then either call
 * activity.tiao() or reveal the answer panel. kan() reveals answers, and a lazily created
 * MP3Player plays optional audio.
 */
package com.melvonix.alltiku.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvonix.alltiku.R;
import com.melvonix.alltiku.adapter.AnLiAdapter;
import com.melvonix.alltiku.adapter.BaoGuanAdapter;
import com.melvonix.alltiku.adapter.DanXuanAdapter;
import com.melvonix.alltiku.adapter.DuoXuanAdapter;
import com.melvonix.alltiku.adapter.PanDuanAdapter;
import com.melvonix.alltiku.adapter.PeiWuAdapter;
import com.melvonix.alltiku.adapter.TianKongAdapter;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.beanlist.AnliList;
import com.melvonix.alltiku.bean.beanlist.OptionList;
import com.melvonix.alltiku.presenter.AllPresenter;
import com.melvonix.alltiku.ui.activity.ErrorfeedbackActivity;
import com.melvonix.alltiku.ui.activity.ExamMain;
import com.melvonix.alltiku.ui.activity.ShowWebImageActivity;
import com.melvonix.alltiku.util.L;
import com.melvonix.alltiku.util.MP3Player;
import com.melvonix.alltiku.util.SystemUtil;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.util.URLImageParser;
import com.melvonix.alltiku.util.URLImageParser2;
import com.melvonix.alltiku.view.AllView;
import com.melvonix.alltiku.widget.BaseTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements AllView so AllPresenter can report back to it; of those callbacks, only showJson does
 * anything, and it just logs the server response.
 */
public class ExamWriteFragment extends Fragment implements AllView {
	PeiWuAdapter peiWuAdapter;
	TianKongAdapter tianKongAdapter;
	PanDuanAdapter panDuanAdapter;
	DanXuanAdapter danXuanAdapter;
	DuoXuanAdapter duoXuanAdapter;
	BaoGuanAdapter baoGuanAdapter;
	AnLiAdapter anLiAdapter;
	/**
	 * The builders replace lists with a new row list; map is reassigned for every row, so no row
	 * map is shared between rows.
	 */
	List<Map<String, String>> lists;
	Map<String, String> map;
	/**
	 * Static, so one value is shared by all instances; onViewCreated resets it to 0 and anliti
	 * increments it.
	 */
	static int count = 0;
	@Bind(R.id.tv_answer_copy)
	TextView tvAnswerCopy;
	@Bind(R.id.tv_my_answer_copy)
	TextView tvMyAnswerCopy;
	@Bind(R.id.tv_cankao_copy)
	TextView tvCankaoCopy;
	@Bind(R.id.tv_exam_title)
	TextView tv_exam_title;
	@Bind(R.id.scrollView)
	ScrollView scrollView;
	@Bind(R.id.tv_exam_type)
	TextView tv_exam_type;
	@Bind(R.id.lv_write)
	ListView lv_write;
	@Bind(R.id.ll_write)
	LinearLayout ll_write;
	@Bind(R.id.tv_answer)
	TextView tvAnswer;
	@Bind(R.id.tv_cankao_answer)
	TextView tvCankaoAnswer;
	@Bind(R.id.tv_my_answer)
	TextView tvMyAnswer;
	@Bind(R.id.tv_analysis)
	TextView tvAnalysis;
	@Bind(R.id.btn_confirm)
	TextView btnConfirm;
	@Bind(R.id.ll_write_copy)
	LinearLayout ll_write_copy;
	@Bind(R.id.webview)
	WebView webview;
	@Bind(R.id.webv_cankao_answer)
	WebView webv_cankao_answer;
	@Bind(R.id.tv_copy_analysis)
	TextView tv_copy_analysis;
	/**
	 * Request parameters for saveAnswer. Each submit clears the map before filling it, so keys
	 * from an earlier submit (such as linktid) never carry over.
	 */
	private Map<String, String> data = new HashMap<>();
	ArrayList<OptionList> option;
	private AllPresenter allPresenter;
	int examId, examType;
	String examWenti, answer, analysis, anlitxt;
	private ArrayList<AnliList> anlis = new ArrayList<>();
	/**
	 * Sent as ChapterID in the error-feedback extra built by OnClick.
	 */
	private String ClassID = "";
	/**
	 * Written by every newInstance call, so the most recently created fragment decides it for all
	 * instances. When it is non-zero, submit handlers call activity.tiao() and hide the answer
	 * panel instead of locking the question.
	 */
	static int kaoshis;
	@Bind(R.id.ll_title)
	LinearLayout llTitle;
	@Bind(R.id.ll_anli_title)
	LinearLayout llAnliTitle;
	@Bind(R.id.tv_anli_title)
	TextView tvAnliTitle;
	@Bind(R.id.tv_anli_type)
	TextView tvAnliType;
	@Bind(R.id.btv_btv)
	BaseTextView btvBtv;
	@Bind(R.id.ll_sb)
	LinearLayout llSb;
	@Bind(R.id.webv_cankao_copy)
	WebView webv_cankao_copy;
	/**
	 * The answer with separators removed; it is compared directly against what the user picks or
	 * types.
	 */
	String wenti = "";
	String peiwu_title = "";
	/**
	 * Collapsed height of the case text in lines, and the line count above which the expand arrow
	 * is shown.
	 */
	int maxDescripLine = 4;// 最大行数
	private ExamMain activity;
	/**
	 * Set by kan(). If kan() throws because the view is not ready yet, its catch block still sets
	 * this flag, and onViewCreated then calls kan() again once the views exist.
	 */
	private boolean DtkKan = false;
	/**
	 * Created when the fragment is constructed and tied to that thread's looper; it is used to
	 * post the scroll-to-bottom after kan() changes visibility.
	 */
	private Handler handler = new Handler();

	/**
	 * The static user, token, tid and kaoshi values are overwritten here on every call; everything
	 * else travels in the arguments Bundle. anlis goes in as a Serializable ArrayList and option
	 * as a Parcelable list, and both come back under the same keys in onViewCreated.
	 */
	public static ExamWriteFragment newInstance(int count, int examId, int examType, String examWenti, ArrayList<OptionList> list, String answer, String analysis, String anlitxt, ArrayList<AnliList> anlis, int kaoshi, String id, String token, String tid, String clsssid, String isMedia, String mediaUrl, String mediaTxt) {
		ExamWriteFragment fragment = new ExamWriteFragment();
		kaoshis = kaoshi;
		userIDs = id;
		userTokens = token;
		tids = tid;
		Bundle args = new Bundle();
		args.putSerializable("anli", anlis);
		args.putInt("count", count);
		args.putInt("examId", examId);
		args.putInt("examType", examType);
		args.putString("examWenti", examWenti);
		args.putParcelableArrayList("option", list);
		args.putString("answer", answer);
		args.putString("analysis", analysis);
		args.putString("anlitxt", anlitxt);
		args.putString("ClassID", clsssid);
		args.putString("IsMedia", isMedia);
		args.putString("MediaUrl", mediaUrl);
		args.putString("MediaTxt", mediaTxt);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment manager adds the returned view to
		// the container itself.
		View view = inflater.inflate(R.layout.activity_write, container, false);
		// Binding must come before setWebview, which dereferences the three bound WebViews.
		ButterKnife.bind(this, view);
		setWebview();
		// Keeping the list from taking focus, then scrolling to the top and selecting row 0, keeps
		// the page starting at the question rather than jumping to the list.
		lv_write.setFocusable(false);
		scrollView.smoothScrollTo(0, 0);
		lv_write.setSelection(0);
		// Assumes the host is ExamMain; any other host fails here with a ClassCastException.
		activity = (ExamMain) getActivity();

		allPresenter = new AllPresenter(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Resets the shared static count on every view creation; anliti increments it afterwards.
		count = 0;
		// Lets a long plain-text title scroll inside its own TextView.
		tv_exam_title.setMovementMethod(ScrollingMovementMethod.getInstance());
		Bundle bundle = getArguments();
		// Unchecked cast of the Serializable written by newInstance; the stored value is an
		// ArrayList<AnliList>.
		anlis = (ArrayList<AnliList>) bundle.get("anli");
		ClassID = bundle.getString("ClassID");
		anlitxt = bundle.getString("anlitxt");
		examId = bundle.getInt("examId");
		examType = bundle.getInt("examType");
		examWenti = bundle.getString("examWenti");
		answer = bundle.getString("answer");
		option = bundle.getParcelableArrayList("option");
		analysis = bundle.getString("analysis");
		IsMedia=bundle.getString("IsMedia");
		MediaUrl=bundle.getString("MediaUrl");
		MediaTxt=bundle.getString("MediaTxt");
		// Every pass writes the same view, so only the last pass (i == count) remains. For
		// example, count 2 with case text present leaves "3 [案例分析题]". Otherwise the type label
		// comes from ToolAll.typeNames, indexed by examType.
		for (int i = 0; i <= bundle.getInt("count"); i++) {
			if (!"".equals(anlitxt)) {
				tvAnliType.setText(i + 1 +" [案例分析题]");
			} else {
				tv_exam_type.setText(" [" + ToolAll.typeNames[examType] + "]");
			}
		}
		btnConfirm.setVisibility(View.GONE);
		// Splits on ASCII commas, full-width commas or runs of whitespace and joins the pieces
		// with nothing between them. For example, "A,C" becomes "AC", which is the form that the
		// multiple-choice submit compares against.
		String[] split = answer.split(",|，|\\s+");
		wenti = "";
		for (int i = 0; i < split.length; i++) {
			wenti = wenti + "" + split[i];
		}
		// Only answers containing "<img" go to the WebView, with images limited to 90% width;
		// everything else is rendered by Html.fromHtml in the TextView.
		if(isHtml(wenti)){
			webv_cankao_answer.loadDataWithBaseURL("about:blank", "<html>\n" + "<head>\n" + "</head>\n" + "<body>" + wenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" + "</html>", "text/html", "utf-8", null);
			webv_cankao_answer.setVisibility(View.VISIBLE);
		}else{
			tvCankaoAnswer.setText(Html.fromHtml(wenti));
			tvCankaoAnswer.setTextColor(getResources().getColor(R.color.correct));
		}
		// The analysis is rendered into both the choice-style panel and the copy panel, with
		// images loaded through URLImageParser2.
		tvAnalysis.setText(Html.fromHtml(analysis, new URLImageParser2(tvAnalysis, getActivity()), null));
		tv_copy_analysis.setText(Html.fromHtml(analysis, new URLImageParser2(tv_copy_analysis, getActivity()), null));
		// Non-empty case text takes precedence over examType. Types 2 and 3 share the
		// multiple-choice builder, 7 and 13 share the short-answer builder, and 11 and 12 share
		// the matching builder. Any other type builds no list.
		if (!"".equals(anlitxt)) {
			//案例分析题
			anliti();
		} else if (examType == 1) {
			danxuan();
		} else if (examType == 2) {
			duoxuan();
		} else if (examType == 3) {

			duoxuan();
		} else if (examType == 4) {
			// wenti must be a plain integer here, otherwise parseInt throws NumberFormatException;
			// 1 shows 对 and any other number shows 错.
			if (Integer.parseInt(wenti) == 1) {
				tvCankaoAnswer.setText(Html.fromHtml("对"));
			} else {
				tvCankaoAnswer.setText(Html.fromHtml("错"));
			}
			panduanti();
		} else if (examType == 5) {
			baoguanbianma();
		} else if (examType == 6) {
			tiankongti();
		} else if (examType == 7) {
			jiandati_mingcijieshi();
		}else if (examType==13){
			jiandati_mingcijieshi();
		} else if (examType == 11) {
			bijiaoti_peiwuti();
		} else if (examType == 12) {
			bijiaoti_peiwuti();
		}
		// Replays a kan() call that arrived before the views existed.
		if (DtkKan) {
			kan();
		}
		// Runs after the builders, so the audio row is shown or hidden once the question content
		// is in place.
		intplayer();
	}

	//单选
	private void danxuan() {
		// One row per option, keyed by letter with a ". text" value. An option count larger than
		// ToolAll.letters throws ArrayIndexOutOfBoundsException.
		lists = new ArrayList<>();
		for (int i = 0; i < option.size(); i++) {
			map = new HashMap<>();
			map.put(ToolAll.letters[i], ". " + SystemUtil.htmlToString(ToolAll.parseBaseAllJson(option.get(i).getOption())));
			lists.add(map);
		}
		if(isHtml(examWenti)){
			webview.setVisibility(View.VISIBLE);
			tv_exam_title.setVisibility(View.GONE);
			webview.loadDataWithBaseURL("about:blank", "<html>\n" + "<head>\n" + "</head>\n" + "<body>" + examWenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" + "</html>", "text/html", "utf-8", null);
		}else{
			tv_exam_title.setText(Html.fromHtml(examWenti));
		}
		danXuanAdapter = new DanXuanAdapter(lists, getActivity());
		lv_write.setAdapter(danXuanAdapter);
		// lv_write sits inside a ScrollView, so its height is set from its rows to let the outer
		// ScrollView scroll the whole page.
		ToolAll.setListViewHeightBasedOnChildren(lv_write);
		lv_write.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				                                danXuanAdapter.setSelectIndex(position);
				                                tvMyAnswer.setText(Html.fromHtml(ToolAll.letters[position]));
				                                tvMyAnswer.setTextColor(getResources().getColor(R.color.all_title_blue));
				                                data.clear();
				                                // The tapped letter is compared with the
				                                // separator-free reference. For example, examId 12,
				                                // a tap on row 1 ("B") with reference "B" and type 1
				                                // sends Content "12[-]1[-]B[-]1".
				                                if (ToolAll.letters[position].equals(wenti)) {
					                                data.put("Content", examId + "[-]1[-]" + ToolAll.letters[position] + "[-]" + examType);
					                                ((ExamMain) getActivity()).show(2);

					                                tvAnswer.setText("回答正确");
					                                tvAnswer.setTextColor(getResources().getColor(R.color.correct));
				                                } else {
					                                data.put("Content", examId + "[-]0[-]" + ToolAll.letters[position] + "[-]" + examType);
					                                ((ExamMain) getActivity()).show(1);

					                                tvAnswer.setText("回答错误");
					                                tvAnswer.setTextColor(getResources().getColor(R.color.error));
				                                }
				                                data.put("UserID", userIDs);
				                                data.put("UserToken", userTokens);
				                                data.put("ChapterID", tids);
				                                // linktid is added only when non-empty, and
				                                // ExamMain.linktid must not be null at this point.
				                                if (!ExamMain.linktid.equals("")) {
					                                data.put("linktid", ExamMain.linktid);
				                                }
				                                allPresenter.getAllJson(AllHttp.saveAnswer, data);
				                                // In kaoshi mode the list stays enabled so the
				                                // choice can be changed and the panel stays hidden;
				                                // otherwise the list is locked after one tap and the
				                                // answer panel opens.
				                                if (kaoshis != 0) {
					                                activity.tiao();
					                                lv_write.setEnabled(true);

					                                ll_write.setVisibility(View.GONE);
				                                } else {
					                                lv_write.setEnabled(false);

					                                ll_write.setVisibility(View.VISIBLE);
					                                // The analysis row is shown only when the rendered
					                                // analysis text is non-empty.
					                                if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString() != null) {
						                                tvAnalysis.setVisibility(View.VISIBLE);
					                                } else {
						                                tvAnalysis.setVisibility(View.GONE);
					                                }
				                                }

			                                }
		                                }
		);

	}

	//多选
	private void duoxuan() {
		btnConfirm.setVisibility(View.VISIBLE);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The loop reads the adapter's state map by row index; a non-null entry counts as
				// picked. For example, rows 0 and 2 picked give myAnswer "AC" and commaList
				// "A,C,", which is trimmed to "A,C" for the request.
				HashMap<Integer, Boolean> state = duoXuanAdapter.state;
				String myAnswer = "";
				String commaList = "";
				for (int i = 0; i < duoXuanAdapter.getCount(); i++) {
					if (state.get(i) != null) {
						myAnswer += ToolAll.letters[i];
						commaList += ToolAll.letters[i] + ",";
					}
				}
				data.clear();

				// With nothing picked, "-" is shown and no request is sent, but the kaoshi and
				// lock steps below still run.
				if ("".equals(myAnswer)) {
					tvMyAnswer.setText("-");
				} else {
					tvMyAnswer.setText(Html.fromHtml(myAnswer));
					String postContent = commaList.substring(0, commaList.length() - 1);
					// The letters follow row order, so "AC" matches the reference "A,C" (stored as
					// "AC") only when the reference lists its letters in the same order.
					if (myAnswer.equals(wenti)) {
						data.put("Content", examId + "[-]1[-]" + postContent + "[-]" + examType);
						((ExamMain) getActivity()).show(2);

						tvAnswer.setText("回答正确");
						tvAnswer.setTextColor(getResources().getColor(R.color.correct));
					} else {
						data.put("Content", examId + "[-]0[-]" + postContent + "[-]" + examType);
						((ExamMain) getActivity()).show(1);
					}
					data.put("UserID", userIDs);
					data.put("UserToken", userTokens);
					data.put("ChapterID", tids);
					Log.i("aaaaaaa", data.get("Content"));
					if (!ExamMain.linktid.equals("")) {
						data.put("linktid", ExamMain.linktid);
					}
					allPresenter.getAllJson(AllHttp.saveAnswer, data);
				}

				if (kaoshis != 0) {
					activity.tiao();
					lv_write.setEnabled(true);
					btnConfirm.setClickable(true);

					ll_write.setVisibility(View.GONE);
				} else {
					lv_write.setEnabled(false);
					btnConfirm.setClickable(false);
					duoXuanAdapter.answer(1);
					ll_write.setVisibility(View.VISIBLE);
					if(!"".equals(tvAnalysis.getText().toString())&&tvAnalysis.getText().toString()!=null){
						tvAnalysis.setVisibility(View.VISIBLE);
					}else{
						tvAnalysis.setVisibility(View.GONE);
					}
				}

			}
		});
		lists = new ArrayList<>();
		for (int i = 0; i < option.size(); i++) {
			map = new HashMap<>();
			map.put(ToolAll.letters[i], ". " + SystemUtil.htmlToString(ToolAll.parseBaseAllJson(option.get(i).getOption())));
			lists.add(map);
		}
		if(isHtml(examWenti)){
			webview.setVisibility(View.VISIBLE);
			tv_exam_title.setVisibility(View.GONE);
			webview.loadDataWithBaseURL("about:blank", "<html>\n" + "<head>\n" + "</head>\n" + "<body>" + examWenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" + "</html>", "text/html", "utf-8", null);
		}else{
			tv_exam_title.setText(Html.fromHtml(examWenti));
		}
		duoXuanAdapter = new DuoXuanAdapter(lists, getActivity());
		lv_write.setAdapter(duoXuanAdapter);
		ToolAll.setListViewHeightBasedOnChildren(lv_write);
		lv_write.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				                                // A tap anywhere on a row flips that row's checkbox,
				                                // the same as tapping the box itself.
				                                CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_duoxuan_check);
				                                if (checkBox.isChecked()) {
					                                checkBox.setChecked(false);
				                                } else {
					                                checkBox.setChecked(true);
				                                }

			                                }
		                                }
		);
	}

	private void panduanti() {
		if(isHtml(examWenti)){
			webview.setVisibility(View.VISIBLE);
			tv_exam_title.setVisibility(View.GONE);
			webview.loadDataWithBaseURL("about:blank", "<html>\n" + "<head>\n" + "</head>\n" + "<body>" + examWenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" + "</html>", "text/html", "utf-8", null);
		}else{
			tv_exam_title.setText(Html.fromHtml(examWenti));
		}
		lists = new ArrayList<>();
		// Two fixed rows: index 0 keyed "0" showing 对 and index 1 keyed "1" showing 错.
		for (int i = 0; i < 2; i++) {
			map = new HashMap<>();
			if (i == 0) {
				map.put("0", "对");
				lists.add(map);

			} else {
				map.put("1", "错");
				lists.add(map);

			}

		}
		panDuanAdapter = new PanDuanAdapter(lists, getActivity());
		lv_write.setAdapter(panDuanAdapter);
		ToolAll.setListViewHeightBasedOnChildren(lv_write);
		lv_write.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				                                // The list is disabled at once so only the first tap
				                                // is graded; it is re-enabled further down only in
				                                // kaoshi mode.
				                                lv_write.setEnabled(false);
				                                tvMyAnswer.setTextColor(getResources().getColor(R.color.all_title_blue));
				                                tvAnalysis.setText(Html.fromHtml(analysis));
				                                // The reference reads 错误 when answer is "0" and 正确
				                                // otherwise, and the user's choice reads 正确 for row
				                                // 0. answer must parse as an integer for the
				                                // comparison below.
				                                tvCankaoAnswer.setText("0".equals(answer) ? "错误" : "正确");

				                                tvMyAnswer.setText(position == 0 ? "正确" : "错误");

				                                panDuanAdapter.setSelectIndex(position);
				                                data.clear();
				                                if (position == Integer.parseInt(answer)) {
					                                data.put("Content", examId + "[-]0[-]0[-]" + examType);
					                                ((ExamMain) getActivity()).show(1);

					                                tvAnswer.setText("回答错误");
					                                tvAnswer.setTextColor(getResources().getColor(R.color.error));
				                                } else {
					                                data.put("Content", examId + "[-]1[-]1[-]" + examType);
					                                ((ExamMain) getActivity()).show(2);

					                                tvAnswer.setText("回答正确");
					                                tvAnswer.setTextColor(getResources().getColor(R.color.correct));
				                                }
				                                data.put("UserID", userIDs);
				                                data.put("UserToken", userTokens);
				                                data.put("ChapterID", tids);
				                                Log.i("aaaaaaa", data.get("Content"));
				                                if (!ExamMain.linktid.equals("")) {
					                                data.put("linktid", ExamMain.linktid);
				                                }
				                                allPresenter.getAllJson(AllHttp.saveAnswer, data);
				                                if (kaoshis != 0) {
					                                activity.tiao();
					                                lv_write.setEnabled(true);

					                                ll_write.setVisibility(View.GONE);
				                                } else {
					                                lv_write.setEnabled(false);

					                                ll_write.setVisibility(View.VISIBLE);
					                                if(!"".equals(tvAnalysis.getText().toString())&&tvAnalysis.getText().toString()!=null){
						                                tvAnalysis.setVisibility(View.VISIBLE);
					                                }else{
						                                tvAnalysis.setVisibility(View.GONE);
					                                }
				                                }

			                                }
		                                }
		);
	}

	//保管编码
	private void baoguanbianma() {

		// The reference is the sum of the answer's digits; for example, "0523" gives 0+5+2+3 = 10.
		// A non-digit character makes parseInt throw NumberFormatException.
		char[] chars = wenti.toCharArray();
		int sum = 0;
		for (int i = 0; i < chars.length; i++) {
			sum += Integer.parseInt("" + chars[i]);
		}
		tvCankaoAnswer.setText("" + sum);
		btnConfirm.setVisibility(View.VISIBLE);
		final int finalSum = sum;
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			                              @Override
			                              public void onClick(View view) {
				                              // For tens and for units, the row with the highest
				                              // index that has a non-null entry wins. Tens 1 and
				                              // units 0 give "10", which matches the sum above; if
				                              // only units 7 is picked, the answer is "7".
				                              HashMap<Integer, Integer> tens = baoGuanAdapter.tens;
				                              HashMap<Integer, Integer> units = baoGuanAdapter.units;
				                              String myAnswer = "";
				                              for (int i = 0; i < baoGuanAdapter.getCount(); i++) {
					                              if (tens.get(i) != null) {
						                              myAnswer = "" + tens.get(i);
					                              }
				                              }
				                              String unitsDigit = "";
				                              for (int i = 0; i < baoGuanAdapter.getCount(); i++) {
					                              if (units.get(i) != null) {
						                              unitsDigit = "" + units.get(i);
					                              }
				                              }
				                              myAnswer += unitsDigit;

				                              tvMyAnswer.setText(myAnswer);
				                              lv_write.setEnabled(false);
				                              data.clear();
				                              // An empty answer shows "-" and returns without
				                              // sending, and the kaoshi and lock steps are skipped
				                              // as well because they sit inside the else.
				                              if ("".equals(myAnswer)) {
					                              tvMyAnswer.setText("-");
				                              } else {
					                              if (myAnswer.equals(finalSum + "")) {
						                              data.put("Content", examId + "[-]1[-]" + tvMyAnswer.getText().toString() + "[-]" + examType);
						                              ((ExamMain) getActivity()).show(2);

						                              tvAnswer.setText("回答正确");

						                              tvAnswer.setTextColor(getResources().getColor(R.color.correct));
					                              } else {
						                              data.put("Content", examId + "[-]0[-]" + tvMyAnswer.getText().toString() + "[-]" + examType);
						                              ((ExamMain) getActivity()).show(1);
					                              }
					                              data.put("UserID", userIDs);
					                              data.put("UserToken", userTokens);
					                              data.put("ChapterID", tids);
					                              Log.i("aaaaaaa", data.get("Content"));
					                              if (!ExamMain.linktid.equals("")) {
						                              data.put("linktid", ExamMain.linktid);
					                              }
					                              allPresenter.getAllJson(AllHttp.saveAnswer, data);

					                              if (kaoshis != 0) {
						                              activity.tiao();
						                              lv_write.setEnabled(true);
						                              btnConfirm.setClickable(true);

						                              ll_write.setVisibility(View.GONE);
					                              } else {
						                              baoGuanAdapter.answer(1);
						                              lv_write.setEnabled(false);
						                              btnConfirm.setClickable(false);
						                              ll_write.setVisibility(View.VISIBLE);
						                              if(!"".equals(tvAnalysis.getText().toString())&&tvAnalysis.getText().toString()!=null){
							                              tvAnalysis.setVisibility(View.VISIBLE);
						                              }else{
							                              tvAnalysis.setVisibility(View.GONE);
						                              }
					                              }
				                              }

			                              }
		                              }
		);
		if(isHtml(examWenti)){
			webview.setVisibility(View.VISIBLE);
			tv_exam_title.setVisibility(View.GONE);
			webview.loadDataWithBaseURL("about:blank", "<html>\n" + "<head>\n" + "</head>\n" + "<body>" + examWenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" + "</html>", "text/html", "utf-8", null);
		}else{
			tv_exam_title.setText(Html.fromHtml(examWenti));
		}
		// The submit listener reads baoGuanAdapter only when clicked, so creating the adapter
		// after installing the listener is fine.
		baoGuanAdapter = new BaoGuanAdapter(getActivity());
		lv_write.setAdapter(baoGuanAdapter);
		ToolAll.setListViewHeightBasedOnChildren(lv_write);
	}

	//填空题
	private void tiankongti() {
		if(isHtml(examWenti)){
			webview.setVisibility(View.VISIBLE);
			tv_exam_title.setVisibility(View.GONE);
			webview.loadDataWithBaseURL("about:blank", "<html>\n" + "<head>\n" + "</head>\n" + "<body>" + examWenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" + "</html>", "text/html", "utf-8", null);
		}else{
			tv_exam_title.setText(Html.fromHtml(examWenti));
		}
		// The copy reference is cleared first, then filled either in its WebView (when it contains
		// images) or as HTML text.
		tvCankaoCopy.setText("");
		if(isHtml(wenti)){
			webv_cankao_copy.loadDataWithBaseURL("about:blank", "<html>\n" + "<head>\n" + "</head>\n" + "<body>" + wenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" + "</html>", "text/html", "utf-8", null);
		}else{
			tvCankaoCopy.setText(Html.fromHtml(wenti));
		}
		btnConfirm.setVisibility(View.VISIBLE);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tvAnswerCopy.setVisibility(View.VISIBLE);
				llSb.setVisibility(View.VISIBLE);
				// Reads the EditText in the first laid-out row; getChildAt returns null if no row
				// has been laid out yet.
				EditText editText = (EditText) lv_write.getChildAt(0).findViewById(R.id.et);
				data.clear();
				// The match is exact against the separator-free reference, so for reference "a, b"
				// (stored as "ab") typing "a,b" is graded wrong.
				if (editText.getText().toString().equals(wenti)) {
					tvAnswerCopy.setText("回答正确");
					tvAnswerCopy.setTextColor(getResources().getColor(R.color.correct));
					((ExamMain) getActivity()).show(2);

					data.put("Content", examId + "[-]1[-]" + editText.getText().toString() + "[-]" + examType);
				} else {
					((ExamMain) getActivity()).show(1);

					data.put("Content", examId + "[-]0[-]" + editText.getText().toString() + "[-]" + examType);
				}


				lv_write.setEnabled(false);
				// Empty input sends nothing, but the list is still locked and the kaoshi or reveal
				// step still runs.
				if (!"".equals(editText.getText().toString())) {
					tvMyAnswerCopy.setText(Html.fromHtml(editText.getText().toString()));
					data.put("UserID", userIDs);
					data.put("UserToken", userTokens);
					data.put("ChapterID", tids);
					Log.i("aaaaaaa", data.get("Content"));
					if (!ExamMain.linktid.equals("")) {
						data.put("linktid", ExamMain.linktid);
					}
					allPresenter.getAllJson(AllHttp.saveAnswer, data);

				}
				if (kaoshis != 0) {
					activity.tiao();
					ll_write_copy.setEnabled(true);
					btnConfirm.setClickable(true);

					ll_write_copy.setVisibility(View.GONE);
				} else {
					// Outside kaoshi mode the adapter receives the typed text and the copy panel
					// opens.
					tianKongAdapter.answer(1, editText.getText().toString());
					ll_write_copy.setEnabled(false);
					btnConfirm.setClickable(false);

					ll_write_copy.setVisibility(View.VISIBLE);
				}
			}
		});
		// Unlike the choice builders, this one does not resize the list to its rows.
		tianKongAdapter = new TianKongAdapter(getActivity());
		lv_write.setAdapter(tianKongAdapter);

	}

	//简答题名词解释
	private void jiandati_mingcijieshi() {
		if(isHtml(examWenti)){
			webview.setVisibility(View.VISIBLE);
			tv_exam_title.setVisibility(View.GONE);
			webview.loadDataWithBaseURL("about:blank", "<html>\n" + "<head>\n" + "</head>\n" + "<body>" + examWenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" + "</html>", "text/html", "utf-8", null);
		}else{
			tv_exam_title.setText(Html.fromHtml(examWenti));
		}
		tvCankaoCopy.setText("");
		if(isHtml(wenti)){
			webv_cankao_copy.loadDataWithBaseURL("about:blank", "<html>\n" + "<head>\n" + "</head>\n" + "<body>" + wenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" + "</html>", "text/html", "utf-8", null);
		}else{
			tvCankaoCopy.setText(Html.fromHtml(wenti));
		}
		btnConfirm.setVisibility(View.VISIBLE);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EditText editText = (EditText) lv_write.getChildAt(0).findViewById(R.id.et);
				// Short answers are never graded here: the flag is always 0, show(0) is used, and
				// no linktid is sent. Empty input sends nothing.
				if (!"".equals(editText.getText().toString())) {
					((ExamMain) getActivity()).show(0);

					data.clear();
					data.put("Content", examId + "[-]0[-]" + editText.getText().toString() + "[-]" + examType);
					data.put("UserID", userIDs);
					data.put("UserToken", userTokens);
					data.put("ChapterID", tids);
					Log.i("aaaaaaa", data.get("Content"));
					allPresenter.getAllJson(AllHttp.saveAnswer, data);
				}
				lv_write.setEnabled(false);
				if (kaoshis != 0) {
					activity.tiao();
					ll_write_copy.setEnabled(true);
					btnConfirm.setClickable(true);

					ll_write_copy.setVisibility(View.GONE);
				} else {
					// Reuses the fill-in adapter and the copy panel to show the typed text next to
					// the reference.
					tianKongAdapter.answer(1, editText.getText().toString());
					ll_write_copy.setEnabled(false);
					btnConfirm.setClickable(false);

					ll_write_copy.setVisibility(View.VISIBLE);
				}

			}
		});
		tianKongAdapter = new TianKongAdapter(getActivity());
		lv_write.setAdapter(tianKongAdapter);

	}

	//比较题配伍题
	private void bijiaoti_peiwuti() {
		L.e("配伍题");
		btnConfirm.setVisibility(View.VISIBLE);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bijiao_peiwu();

			}
		});
		peiwu_title = "";
		// The option letters become the title. For example, two options give "A. x<br />B. y" once
		// the trailing break is removed. An empty option list makes the substring call throw.
		for (int i = 0; i < option.size(); i++) {
			peiwu_title += ToolAll.letters[i] + ". " + SystemUtil.htmlToString(ToolAll.parseBaseAllJson(option.get(i).getOption())) + "<br />";
		}
		peiwu_title = peiwu_title.substring(0, peiwu_title.length() - "<br />".length());
		if(isHtml(peiwu_title)){
			webview.setVisibility(View.VISIBLE);
			tv_exam_title.setVisibility(View.GONE);
			webview.loadDataWithBaseURL("about:blank", "<html>\n" + "<head>\n" + "</head>\n" + "<body>" + peiwu_title.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" + "</html>", "text/html", "utf-8", null);
		}else{
			tv_exam_title.setText(Html.fromHtml(peiwu_title));
		}
		lists = new ArrayList<>();

		// Questions and answers are split on "|" and paired by index. When answers is shorter, the
		// out-of-range index is caught and that row is dropped, so 3 questions with 2 answers give
		// 2 rows.
		String questions[] = examWenti.split("\\|");
		Log.d("wenti", questions.length + "");
		String answers[] = answer.split("\\|");
		for (int i = 0; i < questions.length; i++) {
			try {
				map = new HashMap<>();
				map.put(questions[i], answers[i]);
				lists.add(map);

			} catch (Exception e) {

			}

		}
		// The adapter receives the option count so each row can offer that many letters.
		peiWuAdapter = new PeiWuAdapter(option.size(), lists, getActivity());
		lv_write.setAdapter(peiWuAdapter);
		ToolAll.setListViewHeightBasedOnChildren(lv_write);


	}

	/**
	 * Also called from kan(), so revealing a matching question submits whatever letters are
	 * currently picked.
	 */
	public void bijiao_peiwu() {


		lv_write.setClickable(false);
		lv_write.setFocusable(false);


		lv_write.setEnabled(false);
		// Walks keys 0 to size-1 of the adapter's picks; an empty pick becomes "-". For example,
		// {0:"A",1:"",2:"C"} gives myAnswer "A|-|C|" and allLetters "AC".
		HashMap<Integer, String> picked = peiWuAdapter.mData;
		String allLetters = "";
		String myAnswer = "";
		for (int i = 0; i < picked.size(); i++) {
			String letter = picked.get(i);
			allLetters += letter;
			if ("".equals(letter) || letter == null) {
				myAnswer += "-" + "|";
			} else {
				myAnswer += letter + "|";
			}
		}
		data.clear();

		// When every pick is empty, "-" is shown and no request is sent, but the lock and reveal
		// steps below still run.
		if ("".equals(allLetters)) {
			tvMyAnswer.setText("-");
		} else {
			tvMyAnswer.setText(Html.fromHtml(myAnswer.substring(0, myAnswer.length() - 1)));
			// The reference text is answer with its separators removed, but "|" is kept, so
			// "A|B|C" is compared with the trimmed picks such as "A|-|C".
			if (tvCankaoAnswer.getText().toString().equals(tvMyAnswer.getText().toString())) {
				data.put("Content", examId + "[-]1[-]" + tvMyAnswer.getText().toString() + "[-]" + examType);
				((ExamMain) getActivity()).show(2);

				tvAnswer.setText("回答正确");
				tvAnswer.setTextColor(getResources().getColor(R.color.correct));
			} else {
				data.put("Content", examId + "[-]0[-]" + tvMyAnswer.getText().toString() + "[-]" + examType);
				((ExamMain) getActivity()).show(1);

			}
			data.put("UserID", userIDs);
			data.put("UserToken", userTokens);
			data.put("ChapterID", tids);
			Log.i("aaaaaaa", data.get("Content"));
			if (!ExamMain.linktid.equals("")) {
				data.put("linktid", ExamMain.linktid);
			}
			allPresenter.getAllJson(AllHttp.saveAnswer, data);
		}
		if (kaoshis != 0) {
			activity.tiao();
			ll_write.setEnabled(true);
			btnConfirm.setClickable(true);

			ll_write.setVisibility(View.GONE);
		} else {
			peiWuAdapter.setSelectIndex(1);
			ll_write.setEnabled(false);
			btnConfirm.setClickable(false);

			ll_write.setVisibility(View.VISIBLE);
			if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString() != null) {
				tvAnalysis.setVisibility(View.VISIBLE);
			} else {
				tvAnalysis.setVisibility(View.GONE);
			}

		}
	}

	private void anliti() {
		// Hides the normal title block and shows the case text collapsed to maxDescripLine lines,
		// scrollable within that height.
		llTitle.setVisibility(View.GONE);
		llAnliTitle.setVisibility(View.VISIBLE);
		tvAnliTitle.setText(Html.fromHtml(anlitxt, new URLImageParser(tvAnliTitle, getActivity()), null));
		tvAnliTitle.setHeight(tvAnliTitle.getLineHeight() * maxDescripLine);
		tvAnliTitle.setMovementMethod(ScrollingMovementMethod.getInstance());

		// Posted so the line count is read after layout; the expand arrow appears only when the
		// text runs past the collapsed height.
		tvAnliTitle.post(new Runnable() {
			@Override
			public void run() {
				btvBtv.setVisibility(tvAnliTitle.getLineCount() > maxDescripLine ? View.VISIBLE : View.GONE);
			}
		});

		llAnliTitle.setOnClickListener(new View.OnClickListener() {
			// Per-listener toggle, starting collapsed; each tap flips it and animates toward the
			// new height.
			boolean isExpand;

			@Override
			public void onClick(View v) {
				isExpand = !isExpand;
				tvAnliTitle.clearAnimation();
				final int startValue = tvAnliTitle.getHeight();
				final int endValue;
				if (isExpand) {
					// endValue is a change in height, not a target. For example, line height 40,
					// 10 lines and a start of 160 give 400 - 160 = 240.
					endValue = tvAnliTitle.getLineHeight() * tvAnliTitle.getLineCount() - startValue;
					RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					rotate.setDuration(350);
					rotate.setFillAfter(true);
					btvBtv.startAnimation(rotate);
				} else {
					endValue = tvAnliTitle.getLineHeight() * maxDescripLine - startValue;
					RotateAnimation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					rotate.setDuration(350);
					rotate.setFillAfter(true);
					btvBtv.startAnimation(rotate);
				}
				Animation animation = new Animation() {
					@Override
					protected void applyTransformation(float interpolatedTime, Transformation t) {
						// The height grows from startValue by endValue times progress but is
						// capped at 200dp. At density 2 that cap is 400px, so a 600px expansion
						// stops at 400.
						if (startValue + endValue * interpolatedTime > SystemUtil.dipTopx(getActivity(), 200)) {
							tvAnliTitle.setHeight(SystemUtil.dipTopx(getActivity(), 200));
						} else {
							tvAnliTitle.setHeight((int) (startValue + endValue * interpolatedTime));
						}

					}
				};

				animation.setDuration(350); // ms
				tvAnliTitle.startAnimation(animation);
			}
		});
		// The sub-questions are listed by AnLiAdapter, which receives the user fields and kaoshis
		// itself.
		anLiAdapter = new AnLiAdapter(anlis, getActivity(), userIDs, userTokens, tids, kaoshis);
		lv_write.setAdapter(anLiAdapter);
		ToolAll.setListViewHeightBasedOnChildren(lv_write);
		count++;

	}

	//背题
	public void kan() {
		// If the fragment is not attached or its views are not bound, the first dereference
		// throws, and the catch block records the request in DtkKan for onViewCreated to replay.
		try {
			DtkKan = true;
			((ExamMain) getActivity()).show(1);
			btnConfirm.setClickable(false);
			lv_write.setClickable(false);
			lv_write.setFocusable(false);
			lv_write.setEnabled(false);
			// Case questions stay enabled so their sub-question rows can still be interacted with
			// after the reveal.
			if (!"".equals(anlitxt)) {
				anLiAdapter.setSelectIndex(1);
				lv_write.setFocusable(true);
				lv_write.setEnabled(true);
			} else {
				// Types 6, 7 and 13 open the copy panel and pass any typed text to the fill-in
				// adapter.
				if (examType == 6 || examType == 7 || examType == 13) {
					ll_write_copy.setVisibility(View.VISIBLE);
					(((ExamMain) getActivity())).show(0);
					// no row is laid out yet when kan() runs from onViewCreated: nothing typed then
					View row = lv_write.getChildAt(0);
					tianKongAdapter.answer(1, row == null ? "" : ((EditText) row.findViewById(R.id.et)).getText().toString());
				} else if (examType == 11 || examType == 12) {
					bijiao_peiwu();
				} else {
					// The remaining types (choice, true/false, code) open the answer panel, with
					// the analysis shown only when non-empty.
					ll_write.setVisibility(View.VISIBLE);
					if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString() != null) {
						tvAnalysis.setVisibility(View.VISIBLE);
					} else {
						tvAnalysis.setVisibility(View.GONE);
					}
				}
			}
			// Posted so the scroll to the bottom happens after the newly visible panels are laid
			// out.
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					} catch (Exception e) {

					}
				}
			});
			tv_exam_title_mp3_anli.setVisibility(View.VISIBLE);
			tv_exam_title_mp3.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			DtkKan = true;
		}
	}

	//获取题目Id
	public int collection() {
		return examId;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls every bound field, so any callback that touches views after this point throws.
		ButterKnife.unbind(this);

	}

	@Override
	public void showJson(String json) {
		Log.e("pp题库", json);
	}

	@Override
	public void showProgressDialog() {

	}

	@Override
	public void hideProgressDialog() {

	}

	@Override
	public void showError(String error) {

	}

	/**
	 * Only "<img" selects WebView rendering; for example, "<b>x</b>" still goes through
	 * Html.fromHtml. A null string throws NullPointerException.
	 */
	private boolean isHtml(String html) {
		if (html.indexOf("<img") == -1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Each of the three WebViews gets JavaScript, a bridge named "imagelistner" (the name the
	 * injected script calls) and a client that injects that script after every load.
	 */
	private void setWebview() {
		webview.getSettings().setJavaScriptEnabled(true);
		webview.addJavascriptInterface(new JavascriptInterface(getActivity()), "imagelistner");
		webview.setWebViewClient(new MyWebViewClient());


		webv_cankao_copy.getSettings().setJavaScriptEnabled(true);
		webv_cankao_copy.addJavascriptInterface(new JavascriptInterface(getActivity()), "imagelistner");
		webv_cankao_copy.setWebViewClient(new MyWebViewClient());

		webv_cankao_answer.getSettings().setJavaScriptEnabled(true);
		webv_cankao_answer.addJavascriptInterface(new JavascriptInterface(getActivity()), "imagelistner");
		webv_cankao_answer.setWebViewClient(new MyWebViewClient());
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The click script is injected only after loading finishes, when the page's img
			// elements exist.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			addImageClickListner(view); // 待网页加载完全后设置图片点击的监听方法
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}


	/**
	 * Bridge object exposed to page JavaScript. openImage starts ShowWebImageActivity with the
	 * tapped image's URL under the "image" extra, using the context captured in setWebview.
	 */
	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			Intent intent = new Intent();
			intent.putExtra("image", img);
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);

			System.out.println(img);
		}
	}

	// 注入js函数监听
	private void addImageClickListner(WebView view) {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		view.loadUrl("javascript:(function(){" +
				"var objs = document.getElementsByTagName(\"img\"); " +
				"for(var i=0;i<objs.length;i++)  " +
				"{    objs[i].onclick=function()      " +
				"{          window.imagelistner.openImage(this.src);      }  }" +
				"})()");
	}

	@Bind(R.id.mp3player)
	ImageView mp3player;
	@Bind(R.id.tv_exam_title_mp3)
	TextView tv_exam_title_mp3;
	@Bind(R.id.write_ll_mp3)
	View write_ll_mp3;
	@Bind(R.id.music_progress)
	SeekBar music_progress;
	@Bind(R.id.music_tv01)
	TextView music_tv01;
	@Bind(R.id.music_tv02)
	TextView music_tv02;
	@Bind(R.id.mp3player_anli)
	ImageView mp3player_anli;
	@Bind(R.id.tv_exam_title_mp3_anli)
	TextView tv_exam_title_mp3_anli;
	@Bind(R.id.write_ll_mp3_anli)
	View write_ll_mp3_anli;
	@Bind(R.id.music_progress_anli)
	SeekBar music_progress_anli;
	@Bind(R.id.music_tv01_anli)
	TextView music_tv01_anli;
	@Bind(R.id.music_tv02_anli)
	TextView music_tv02_anli;
	@Bind(R.id.show_mp3tv01)
	TextView show_mp3tv01;
	@Bind(R.id.show_mp3tv02)
	TextView show_mp3tv02;
	/**
	 * Static values set by newInstance and shared by every instance; the submit handlers send them
	 * as UserID, UserToken and ChapterID.
	 */
	static String userIDs;
	static String userTokens;
	static String tids;
	private String IsMedia="";
	private String MediaUrl="";
	private String MediaTxt="";
	/**
	 * Pauses playback when the fragment stops and resets the visible play button's icon to bofang,
	 * choosing the button by whether case text is present.
	 */
	@Override
	public void onStop() {
		super.onStop();
		try {
			if (player != null) {
				player.pause();
				if (!"".equals(anlitxt)) {
					mp3player_anli.setImageResource(R.drawable.bofang);
				} else {
					mp3player.setImageResource(R.drawable.bofang);
				}
			}
		} catch (Exception e) {
		}


	}

	/**
	 * Stops the player when the fragment is destroyed; errors from the player are swallowed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (player != null) {
				player.stop();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Null until the first play tap. There is one per fragment, shared by the regular and case
	 * play buttons.
	 */
	private MP3Player player;

	@OnClick({R.id.mp3player, R.id.show_mp3tv01, R.id.show_mp3tv02, R.id.mp3player_anli})
	public void onClick(View view) {
		// Each play button cycles through three states: with no player it creates one and starts
		// loading; while playing it pauses; otherwise it resumes. The icon switches between
		// zanting while playing and bofang while paused.
		switch (view.getId()) {
			case R.id.mp3player://播放
				if (player == null) {
					loadPlayer(music_progress, music_tv01, music_tv02);
					mp3player.setImageResource(R.drawable.zanting);
				} else if (player.mediaPlayer.isPlaying()) {
					player.pause();
					mp3player.setImageResource(R.drawable.bofang);
				} else {
					player.play();
					mp3player.setImageResource(R.drawable.zanting);
				}

				break;
			// Either show button reveals both audio text views, whichever of the two layouts is
			// visible.
			case R.id.show_mp3tv01:
			case R.id.show_mp3tv02:
				tv_exam_title_mp3_anli.setVisibility(View.VISIBLE);
				tv_exam_title_mp3.setVisibility(View.VISIBLE);
				break;
			case R.id.mp3player_anli://播放
				if (player == null) {
					loadPlayer(music_progress_anli, music_tv01_anli, music_tv02_anli);
					mp3player_anli.setImageResource(R.drawable.zanting);
				} else if (player.mediaPlayer.isPlaying()) {
					player.pause();
					mp3player_anli.setImageResource(R.drawable.bofang);
				} else {
					player.play();
					mp3player_anli.setImageResource(R.drawable.zanting);
				}
				break;
		}
	}
	/**
	 * Creates the player on the first tap and loads the audio off the main thread; it plays
	 * once loaded.
	 */
	private void loadPlayer(SeekBar bar, TextView played, TextView length) {
		// player is assigned before the thread starts, so the background playUrl call and the
		// SeekBar listener both use this instance.
		player = new MP3Player(bar, played, length);
		bar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		new Thread(new Runnable() {
			@Override
			public void run() {
				player.playUrl(MediaUrl);
			}
		}).start();
	}

	/**
	 * progress holds the seek target in milliseconds: value times duration divided by the bar's
	 * max. For example, with max 100, value 50 of a 200000 ms track gives 100000. The product is
	 * an int, so with max 100 a duration over 21474836 ms overflows.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
			this.progress = value * player.mediaPlayer.getDuration()
					/ seekBar.getMax();

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// seekBar开始滑动

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// seekBar停止滑动
			player.mediaPlayer.seekTo(progress);
		}
	}

	/**
	 * With IsMedia "1" the show button appears and the audio text is filled from MediaTxt; any
	 * other value hides the player row and the text. Case text present selects the _anli set of
	 * views.
	 */
	private void intplayer() {
		if (!"".equals(anlitxt)) {
			if(IsMedia.equals("1")){
				show_mp3tv01.setVisibility(View.VISIBLE);
				tv_exam_title_mp3_anli.setText((Html.fromHtml(MediaTxt)));
			}else{
				write_ll_mp3_anli.setVisibility(View.GONE);
				tv_exam_title_mp3_anli.setVisibility(View.GONE);
			}
		} else {
			if(IsMedia.equals("1")){
				show_mp3tv01.setVisibility(View.VISIBLE);
				tv_exam_title_mp3.setText(Html.fromHtml(MediaTxt));
			}else{
				write_ll_mp3.setVisibility(View.GONE);
				tv_exam_title_mp3.setVisibility(View.GONE);
			}
		}
	}

	@OnClick({R.id.error_fb, R.id.error_fb2})
	public void OnClick(View view) {
		switch (view.getId()) {
			case R.id.error_fb:
			case R.id.error_fb2:
				// Opens feedback with the question id as "tids" and an Error query fragment; for
				// example, ClassID "7" gives "&ChapterID=7&PaperID=0".
				getActivity().startActivity(new Intent(getActivity(), ErrorfeedbackActivity.class).putExtra("tids", examId + "").putExtra("Error", "&ChapterID=" + ClassID + "&PaperID=0"));
				break;
		}
	}


}
