package com.gardario.haofangfa.talkshow.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.utils.HtmlUtils;

/**
 * 课程介绍
 * <p>
 * The introduction tab of a course, package or chapter. Its host hands the texts over with
 * setArguments once its details have loaded, which may be after this page was made, so the page
 * shows them whenever they come: the introduction, the speaker, the purchase instructions and the
 * study group (server HTML), and a link to the mind map when there is one.
 */
public class ClassIntroduceFragment extends BaseFragment {

    private WebView webView;
    private TextView mindMapText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_introduce, container, false);
        webView = view.findViewById(R.id.wv_introduce);
        mindMapText = view.findViewById(R.id.tv_mind_map);
        showArguments();
        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (webView != null) {
            showArguments();
        }
    }

    private void showArguments() {
        final Bundle args = getArguments();
        if (args == null) {
            return;
        }
        StringBuilder html = new StringBuilder();
        appendSection(html, "课程介绍", args.getString("introduce"));
        appendSection(html, "讲师介绍", args.getString("speakInfo"));
        appendSection(html, "购买须知", args.getString("purchaseInstructions"));
        appendSection(html, "学习群", args.getString("wxGroupInfo"));
        webView.loadDataWithBaseURL(null, HtmlUtils.format(html.toString()), "text/html", "UTF-8", null);

        final String mindMap = args.getString("mMindMap");
        if (TextUtils.isEmpty(mindMap)) {
            mindMapText.setVisibility(View.GONE);
        } else {
            mindMapText.setVisibility(View.VISIBLE);
            mindMapText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openThink(getActivity(), "思维导图", mindMap, args.getInt("isBuy"));
                }
            });
        }
    }

    private static void appendSection(StringBuilder html, String title, String body) {
        if (!TextUtils.isEmpty(body)) {
            html.append("<h4>").append(title).append("</h4>").append(body);
        }
    }
}
