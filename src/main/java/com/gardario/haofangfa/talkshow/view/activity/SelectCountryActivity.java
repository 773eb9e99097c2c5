/*
 * Lets the user pick a country or region and returns its dialing code to the caller. The list is
 * requested through LoginViewModel; under status 162 the reply holds a JSON string. That string is
 * parsed into SelectCountryCodeBean items, each given an index letter from the pinyin of its name,
 * then sorted by that letter and shown. Touching a letter on the SideBar scrolls to the first
 * country whose pinyin starts with it. Tapping a row finishes with result code 100 and the row's
 * tel in the "code" extra.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.SelectCountryBean;
import com.gardario.haofangfa.talkshow.bean.SelectCountryCodeBean;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gardario.haofangfa.talkshow.viewModel.LoginViewModel;
import com.gardario.haofangfa.talkshow.widget.side.PinyinHelper;
import com.gardario.haofangfa.talkshow.widget.side.SideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择国家/地区
 */
public class SelectCountryActivity extends BaseActivity implements SimpleLoadListener {

    private List<SelectCountryCodeBean> countries;  // 国家代码列表
    private CommonAdapter<SelectCountryCodeBean> countryAdapter;
    private RecyclerView countryRecycler;
    private SideBar sideBar;

    @Override
    public IViewModel createViewModel() {
        // The base class gets its view model through this method; here it comes from the shared
        // factory.
        return getLoginViewModel();
    }

    public LoginViewModel getLoginViewModel() {
        return ViewModelFactories.getFactory().getLoginViewModel();
    }

    @Override
    public void onCreate(Bundle sis) {
        super.onCreate(sis);
        setContentView(R.layout.activity_select_country);

        // initSideBar must run first: it looks up countryRecycler, which initCountryList then
        // configures.
        initSideBar();
        loadCountryCodes();
        initCountryList();

        ((LoginViewModel)viewModel).setUiListener(this);

        pageName = "选择您的国家/地区";
        initHeader();
        setHeadTitle("选择您的国家/地区");
    }

    /**
     * 初始化侧边栏
     */
    private void initSideBar() {
        countryRecycler = (RecyclerView) findViewById(R.id.side_recycle);
        sideBar = (SideBar) findViewById(R.id.sideBar);

        sideBar.setItemSelectedListener(new SideBar.ItemSelectedListener() {
            @Override
            public void onItemSelected(String s) {
                // The touched letter is shown as a toast; -1 means no match, and then nothing
                // scrolls. scrollToPositionWithOffset with offset 0 places the match at the top of
                // the list.
                int position = findPositionByLetter(s);
                ToastUtils.show(s);
                if (position != -1) {
                    countryRecycler.scrollToPosition(position);
                    ((LinearLayoutManager) countryRecycler.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    /**
     * 加载国家代码列表
     */
    private void loadCountryCodes() {
        String token = ECApplication.getInstance().getToken();
        ((LoginViewModel) viewModel).getCountryCode(token);
    }

    /**
     * 初始化国家列表
     */
    private void initCountryList() {
        // The adapter is built on this list object, which loadSuccess later fills in place with
        // clear and addAll before notifyDataSetChanged.
        countries = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        countryRecycler.setLayoutManager(linearLayoutManager);
        countryAdapter = new CommonAdapter<SelectCountryCodeBean>(this, R.layout.item_activity_select_country, countries) {
            @Override
            protected void convert(ViewHolder holder, SelectCountryCodeBean item, int position) {
                holder.setText(R.id.tv_country_name, item.getName());
                holder.setText(R.id.tv_country_code, item.getTel());
            }
        };
        countryRecycler.setAdapter(countryAdapter);
        countryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                // position indexes countries directly; that list is the one the adapter shows, so
                // both are in the same order.
                intent.putExtra("code", countries.get(position).getTel());
                setResult(100, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void loadSuccess(int status, Object data) {
        if (status == 162) {
            if (data instanceof SelectCountryBean) {
                SelectCountryBean bean = (SelectCountryBean) data;
                // The country codes arrive as a JSON array in a string. A null string, a null or
                // empty parse result, or a parse error leaves the current list as it is.
                String json = bean.getCountryCode();
                if (json != null) {
                    try {
                        Gson gson = new Gson();
                        List<SelectCountryCodeBean> list = gson.fromJson(json, new TypeToken<List<SelectCountryCodeBean>>() {
                        }.getType());
                        if (list != null && list.size() > 0) {
                            countries.clear();
                            countries.addAll(list);
                        }
                    } catch (Exception ignore) {
                    }
                }
                // The first character of each name's pinyin becomes its index letter: a word
                // character (letter, digit or underscore) is upper-cased, and anything else
                // becomes "#".
                for (SelectCountryCodeBean country : countries) {
                    String firstLetter = PinyinHelper.getInstance().toPinyin(country.getName()).substring(0, 1);
                    if (firstLetter.matches("\\w")) {
                        country.setShortX(firstLetter.toUpperCase());
                    } else {
                        country.setShortX("#");
                    }
                }
                // 使用Collections工具类对list排序
                Collections.sort(countries, new CountryComparator());

                // Sorting happens before the refresh, so rows show up grouped by index letter with
                // "#" at the end.
                countryAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void loadFailure(int status, String msg) {
        // Failures are only logged and no message is shown to the user.
        LogUtils2.log("loadFailure = " + msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Scans in list order and returns the index of the first country whose pinyin starts with s,
     * compared in upper case. The scan stops at the first country with no pinyin, and in that
     * case, as when nothing matches, the result is -1.
     */
    public int findPositionByLetter(String s) {
        for (SelectCountryCodeBean country : countries) {
            if (country.getPinyin() == null) {
                break;
            }
            if (country.getPinyin().toUpperCase().substring(0, 1).equals(s)) {
                return countries.indexOf(country);
            }
        }
        return -1;
    }

    // 定义一个排序规则
    public class CountryComparator implements Comparator {
        @Override
        public int compare(Object a, Object b) {
            // The raw Comparator receives Objects; the casts assume only SelectCountryCodeBean
            // items are sorted.
            return compareCountries((SelectCountryCodeBean) a, (SelectCountryCodeBean) b);
        }

        /**
         * Orders by index letter: equal letters tie, "@" sorts before every other letter and "#"
         * after every other, and the rest compare as strings. Example: "B" against "#" hits o2 ==
         * "#" and returns -1, so B comes first; "#" against "A" returns 1.
         */
        public int compareCountries(SelectCountryCodeBean o1, SelectCountryCodeBean o2) {
            if (o1.getShortX().equals(o2.getShortX())) {
                return 0;
            }
            if (o1.getShortX().equals("@")
                    || o2.getShortX().equals("#")) {
                return -1;
            } else if (o1.getShortX().equals("#")
                    || o2.getShortX().equals("@")) {
                return 1;
            } else {
                return o1.getShortX().compareTo(o2.getShortX());
            }
        }
    }
}
