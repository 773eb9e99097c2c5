/*
 * onCreate reads the type and sets the listener, then builds the views before the first keyword
 * load, so the adapters exist when answer 215 arrives. Three word lists back three adapters made
 * by wordAdapter. A row tap and the keyboard search action both go through search, which opens a
 * result page chosen by type. Answers reach loadSuccess by code: 215 brings the hot and record
 * words, 216 confirms that the records were cleared, and 353 brings prompt words. showPrompts
 * switches between the prompt list and the hot and record sections.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.SearchHotAndRecordBean;
import com.gardario.haofangfa.talkshow.bean.SearchMathPromptWordBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.SearchViewModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 * <p>
 * The "type" extra names what is searched: 3 the talk shows (the default), 1 the courses, 5 the
 * points shop. The page shows the hot keywords and the member's own earlier keywords of that type,
 * and while text is typed the matching prompt words. A keyword, typed or tapped, opens the result
 * page of its type; coming back reloads the keywords, which then hold the new one.
 */
public class SearchActivity extends BaseActivity<SearchViewModel> implements SimpleLoadListener {

    /**
     * 3 when the extra is absent. It is read by the text watcher, by search and by each keyword
     * load.
     */
    private int type;
    private EditText searchEdit;
    private LinearLayout hotLayout;
    private LinearLayout recordLayout;
    private RecyclerView promptRecycler;
    private final List<String> hotWords = new ArrayList<>();
    private final List<String> recordWords = new ArrayList<>();
    private final List<String> promptWords = new ArrayList<>();
    private CommonAdapter<String> hotAdapter;
    private CommonAdapter<String> recordAdapter;
    private CommonAdapter<String> promptAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        pageName = "搜索";
        type = getIntent().getIntExtra("type", 3);
        viewModel.setUiListener(this);
        initViews();
        viewModel.loadSearchHotAndRecordData(type);
    }

    private void initViews() {
        searchEdit = findViewById(R.id.et_search);
        hotLayout = findViewById(R.id.ll_hot);
        recordLayout = findViewById(R.id.ll_record);
        promptRecycler = findViewById(R.id.recy_prompt);
        RecyclerView hotRecycler = findViewById(R.id.recy_hot);
        RecyclerView recordRecycler = findViewById(R.id.recy_record);

        // Hot and record words sit three to a row; prompts below use one per row.
        hotRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        hotAdapter = wordAdapter(hotWords);
        hotRecycler.setAdapter(hotAdapter);
        recordRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        recordAdapter = wordAdapter(recordWords);
        recordRecycler.setAdapter(recordAdapter);
        promptRecycler.setLayoutManager(new LinearLayoutManager(this));
        promptAdapter = wordAdapter(promptWords);
        promptRecycler.setAdapter(promptAdapter);

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(SearchActivity.this);
                finish();
            }
        });
        findViewById(R.id.tv_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer comes back as 216, and the local records are cleared only if it
                // succeeds.
                viewModel.cleanSearchRecordData(type);
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here; returning false leaves every
                // other action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEdit.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim();
                // Empty or blank text hides the prompts and brings back the hot and record
                // sections without any request.
                if (TextUtils.isEmpty(key)) {
                    showPrompts(false);
                } else if (type == 1) {
                    viewModel.getSearchMatchMoreClassPromptWord(key);
                } else if (type == 3) {
                    viewModel.getSearchMatchPromptWord(key);
                }
            }
        });
    }

    /**
     * A list of keywords in the one-word row; a tap searches the word.
     */
    private CommonAdapter<String> wordAdapter(final List<String> words) {
        // The words list passed in is the one the adapter shows, so the position in the click
        // handler below matches the tapped row.
        CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.item_search_word, words) {
            @Override
            protected void convert(ViewHolder holder, String word, int position) {
                holder.setText(R.id.tv_word, word);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String word = words.get(position);
                // Setting the text fires the watcher, which also asks for prompts for this word
                // when the type is 1 or 3.
                searchEdit.setText(word);
                // Puts the cursor after the word, e.g. at position 4 for a four-character word.
                searchEdit.setSelection(word.length());
                search(word);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return adapter;
    }

    private void search(String keyword) {
        // A blank keyword from the keyboard action is refused with a toast.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show("请输入搜索内容");
            return;
        }
        KeyboardUtils.hideKeyboard(this);
        // The shop has a result page of its own that takes only the keyword; the other types pass
        // their type along.
        if (type == 5) {
            Navigator.openIntegralSearchResult(this, keyword);
        } else {
            Navigator.openSearchResult(this, keyword, type);
        }
    }

    private void showPrompts(boolean show) {
        promptRecycler.setVisibility(show ? View.VISIBLE : View.GONE);
        // A section shows only when prompts are hidden and its list has words, e.g. with no
        // records the record section stays gone.
        hotLayout.setVisibility(!show && hotWords.size() > 0 ? View.VISIBLE : View.GONE);
        recordLayout.setVisibility(!show && recordWords.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both result pages are opened with 1001; the search just made is now among the records.
        if (requestCode == 1001) {
            viewModel.loadSearchHotAndRecordData(type);
        }
    }

    @Override
    public void loadSuccess(int what, Object data) {
        if (what == 215) {
            SearchHotAndRecordBean bean = (SearchHotAndRecordBean) data;
            // On failure both lists keep their old words.
            if (bean.getErrCode() != 0) {
                ToastUtils.show(bean.getMsg());
                return;
            }
            hotWords.clear();
            recordWords.clear();
            if (bean.getData() != null) {
                if (bean.getData().getHotList() != null) {
                    hotWords.addAll(bean.getData().getHotList());
                }
                if (bean.getData().getRecordList() != null) {
                    recordWords.addAll(bean.getData().getRecordList());
                }
            }
            hotAdapter.notifyDataSetChanged();
            recordAdapter.notifyDataSetChanged();
            // Passing the prompt list's current visibility keeps an open prompt list open with the
            // sections hidden beneath it. Otherwise each section shows according to whether it has
            // words.
            showPrompts(promptRecycler.getVisibility() == View.VISIBLE);
        } else if (what == 216) {
            SimpleBean bean = (SimpleBean) data;
            if (bean.getErrCode() == 0) {
                // Only the records go; the hot words stay.
                recordWords.clear();
                recordAdapter.notifyDataSetChanged();
                recordLayout.setVisibility(View.GONE);
            } else {
                ToastUtils.show(bean.getMsg());
            }
        } else if (what == 353) {
            SearchMathPromptWordBean bean = (SearchMathPromptWordBean) data;
            // An answer that comes after the text was cleared is dropped.
            if (bean.getErrCode() != 0 || TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                return;
            }
            // Each answer replaces the earlier prompts instead of adding to them.
            promptWords.clear();
            if (bean.getData() != null) {
                promptWords.addAll(bean.getData());
            }
            promptAdapter.notifyDataSetChanged();
            showPrompts(true);
        }
    }

    @Override
    public void loadFailure(int what, String message) {
        // A failed load of any kind only toasts, and the lists keep what they had.
        ToastUtils.show(message);
    }
}
