/*
 * Searches users by a keyword with UserListApi and shows the first page of results in mDatas, a
 * list the adapter reads directly. Tapping a row's grant button sends EmpowerApi for that user and
 * the store. A search replaces the list's contents in place, so the adapter and the tap handler
 * always index the same list. A failed request runs an empty onError, which leaves the screen and
 * its list as they were.
 */
package com.evdarex.mutualAid.activity.gx;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.AddEmpowerUserAdapter;
import com.evdarex.mutualAid.entity.JavaBean.UserListBean;
import com.evdarex.mutualAid.entity.api.EmpowerApi;
import com.evdarex.mutualAid.entity.api.UserListApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.ButtonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Grants a user the right to write off the coupons of a store ("storeId"): the owner searches by
 * user ID or phone number and taps 授权 on a result. On success the granted user is posted on the
 * event bus, which makes ManagerWriteOffCouponActivity reload its staff list, and the screen closes.
 */
public class AddEmpowerUserActivity extends ToolBarActivity {

    /**
     * empower type 1 grants the write-off right; ManagerWriteOffCouponActivity revokes with 2.
     */
    private static final int TYPE_GRANT = 1;

    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_no_user)
    TextView mTvNoUser;

    /**
     * Stays "" when the intent has no "storeId" extra, and that empty value is what gets sent in
     * the grant request.
     */
    private String storeId = "";
    private AddEmpowerUserAdapter adapter;
    /**
     * The adapter holds this same instance. It must be refilled in place, never reassigned, or the
     * adapter would keep showing the old list.
     */
    private List<UserListBean.UserBean> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_empower_user);
        ButterKnife.bind(this);
        setTitle("添加核销人员");
        // Read before initRv, so storeId is set before any grant can be tapped.
        if (getIntent().hasExtra("storeId")) {
            storeId = getIntent().getStringExtra("storeId");
        }
        initRv();
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Other actions return false and
                // keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void initRv() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        // Built over mDatas by reference, so notifyDataSetChanged alone is enough to show a new
        // search.
        adapter = new AddEmpowerUserAdapter(R.layout.item_add_empower_user, mDatas);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tvAddEmpowerUser:
                        if (!ButtonUtils.isFastClick()) {
                            // The position indexes mDatas, which matches the rows only because
                            // every change to the list is followed by notifyDataSetChanged.
                            empower(mDatas.get(position));
                        }
                        break;
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    @OnClick(R.id.tv_search)
    public void onViewClicked() {
        // Drops rapid repeat taps, so one tap sends at most one search.
        if (!ButtonUtils.isFastClick()) {
            search();
        }
    }

    private void search() {
        String keyWord = mEtSearch.getText().toString().trim();
        // An empty or blank keyword stops here, and no request is sent.
        if (EmptyUtils.isEmpty(keyWord)) {
            showToast("请输入用户ID或手机号");
            return;
        }
        // Hiding the keyboard first keeps the result list from being covered while the request
        // runs.
        hideKeyboard();
        UserListApi api = new UserListApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setSearch(keyWord);
        // Only page 1 of 20 users is requested, so any later matches never appear.
        api.setPage(1);
        api.setPageSize(20);
        api.setShowProgress(true);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                UserListBean response = (UserListBean) o;
                // The list is cleared first, so a null response or a null user list leaves no rows
                // and shows the no-user hint. For example, a search that returns three users shows
                // three rows and hides the hint.
                mDatas.clear();
                if (response != null && response.user != null) {
                    mDatas.addAll(response.user);
                }
                adapter.notifyDataSetChanged();
                // Set after every successful search, so an earlier hint never stays up next to new
                // results.
                mTvNoUser.setVisibility(mDatas.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * The user is final so that the success callback can post the same object.
     */
    private void empower(final UserListBean.UserBean user) {
        EmpowerApi api = new EmpowerApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setUserId(user.getUserId());
        api.setStoreId(storeId);
        api.setType(TYPE_GRANT);
        api.setShowProgress(true);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                showToast("授权成功");
                // ManagerWriteOffCouponActivity subscribes to this bean type and reloads.
                EventBus.getDefault().post(user);
                // Closing comes after the post, so the subscriber gets the event before this
                // screen goes away.
                finish();
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to use, and the keyboard is left as it is.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
