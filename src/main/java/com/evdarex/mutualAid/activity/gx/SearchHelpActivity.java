/*
 * Shows a search box above a list of past help searches kept in a LitePal table, and swaps that
 * list for a HelpSubFragment with results when a search runs. The history list is loaded once per
 * activity instance and shared by reference with the adapter, so each add, remove or clear on it
 * is followed by an adapter notification. A search starts either from the search button, which
 * also records new terms, or from tapping a history row. Emptying the search box brings the
 * history list back and hides the results.
 */
package com.evdarex.mutualAid.activity.gx;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.BaseActivity;
import com.evdarex.mutualAid.activity.adapter.SearchHistroyAdapter;
import com.evdarex.mutualAid.activity.fragment.gx.HelpSubFragment;
import com.evdarex.mutualAid.entity.db.SearchHistory;
import com.evdarex.mutualAid.utils.UIUtils;

import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class SearchHelpActivity extends BaseActivity {

    /**
     * Read from the database during field initialisation, before onCreate runs; this same list
     * object is handed to the adapter, so adapter row positions index it.
     */
    private List<SearchHistory> mHistory = LitePal.findAll(SearchHistory.class);


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.btnSearch)
    TextView btnSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    private SearchHistroyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // setStatusBarColor only takes effect once the window draws system bar backgrounds, hence
        // the flag first; below Lollipop the bar is left unchanged, from Marshmallow it is white,
        // otherwise tab_div.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(UIUtils.getColor(R.color.white));
            } else {
                window.setStatusBarColor(UIUtils.getColor(R.color.tab_div));
            }
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new SearchHistroyAdapter(R.layout.item_search_histroy, mHistory);
        recyclerView.setAdapter(adapter);
        // The results container starts hidden so only the history list shows until a search runs.
        container.setVisibility(View.GONE);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only the empty case is handled: clearing the box restores the history view,
                // while typing new text keeps whatever is showing until a search is made.
                if (charSequence.toString().isEmpty()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item: {
                        // position indexes mHistory directly, which matches the rows because the
                        // adapter shares this list.
                        String text = mHistory.get(position).getText();
                        searchData(text);
                    }
                    break;
                    case R.id.btnDel: {
                        // The database row goes first, while the entry is still in the list to be
                        // looked up by position.
                        mHistory.get(position).delete();
                        mHistory.remove(position);
                        adapter.notifyItemRemoved(position);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                    case R.id.btnClearAll: {
                        LitePal.deleteAll(SearchHistory.class);
                        mHistory.clear();
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        });

    }

    /**
     * Replacing the container's fragment means repeated searches swap results instead of stacking
     * fragments. Writing text back into the box makes a tapped history entry appear as the query;
     * it is non-empty, so the text watcher does not switch views back. The cursor move must follow
     * setText so the length fits the new text.
     */
    private void searchData(String text) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new HelpSubFragment(1, text), "HelpSubFragment").commit();
        container.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(etSearch);
        etSearch.setText(text);
        etSearch.setSelection(text.length());

    }


    @OnClick({R.id.btnSearch, R.id.btnBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSearch: {
                String search = etSearch.getText().toString();
                if (search.isEmpty()) {
                    // An empty query runs no search and shows the box's hint text as the message.
                    showToast(etSearch.getHint().toString());
                } else {
                    searchData(search);
                    SearchHistory history = new SearchHistory();
                    history.setText(search);
                    history.setSearchTime(new Date().getTime());
                    // A term is stored only if no row with exactly this text exists, so repeating
                    // a search neither duplicates it nor moves the old entry; searching "abc"
                    // twice saves one row and leaves the list unchanged the second time.
                    List<SearchHistory> searchHistories = LitePal.where("text=?", search).find(SearchHistory.class);
                    if (searchHistories.isEmpty()) {
                        history.save();
                        // New terms go in at index 0, so entries added in this session appear at
                        // the top.
                        mHistory.add(0, history);
                        adapter.notifyDataSetChanged();
                    }

                }
            }
            break;
            case R.id.btnBack: {
                finish();
            }
            break;
        }
    }



}
