/*
 * Lets a logged-in user search other users by name, with results that refresh as they type. Each
 * text change updates the clear icon and reschedules a single delayed query message on a Handler,
 * so only a pause in typing reaches UserSearchPresenter. Pressing the keyboard's search action
 * cancels that message and queries at once. The presenter is created and given this activity as
 * its view in onCreate before the views are set up, reports back through onUsersLoaded, and is
 * detached in onDestroy after pending messages are cleared.
 */
package com.bramelix.yingsi.ui.activitys.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;
import com.bramelix.yingsi.common.widget.CustomRecyclerView;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.ui.activitys.account.LoginActivity;
import com.bramelix.yingsi.ui.activitys.home.adapter.UserSearchResultAdapter;

import java.util.List;

import unnamed.KeyboardUtils;
import unnamed.LinearDividerItemDecoration;
import unnamed.LoginHelper;
import unnamed.SimpleTextWatcher;
import unnamed.UserListView;
import unnamed.UserSearchPresenter;

public class UserSearchActivity extends BaseLayoutActivity  implements UserListView {


    private UserSearchPresenter searchPresenter;

    @BindView(R.id.search_text)
    EditText mSearchTextView;
    @BindView(R.id.clear_search_text_icon)
    ImageView mClearIcon;
    @BindView(R.id.recycler_view)
    CustomRecyclerView mRecyclerView;

    private UserSearchResultAdapter resultAdapter;


    /**
     * Message code for a delayed search; the message's obj carries the search text.
     */
    private final static int MSG_QUERY = 101;
    /**
     * Delay in milliseconds before a scheduled search runs.
     */
    private final static int MSG_QUERY_DELAY = 400;

    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Returning false for any other code tells the Handler the message was not consumed
            // here.
            boolean result = true;
            switch (msg.what) {
                case MSG_QUERY:
                    searchPresenter.search((String) msg.obj);
                    break;
                default:
                    result = false;
                    break;
            }
            return result;
        }
    };

    /**
     * Built during activity construction, so it posts to the thread that created the activity,
     * where the views and presenter are used.
     */
    private Handler handler = new Handler(messageCallback);


    /**
     * Users who are not logged in are sent to login instead, and the search screen is not opened.
     */
    public static void start(Context context) {
        if (LoginHelper.isLoggedIn()) {
            Intent intent = new Intent(context, UserSearchActivity.class);
            context.startActivity(intent);
        } else {
            LoginActivity.launch(context);
        }
    }

    private void onSearchTextChanged(String searchName) {
        updateClearIcon(searchName);
        scheduleSearch(searchName);
    }

    /**
     * Immediate search: the pending delayed query is dropped first so the same text is not
     * searched twice.
     */
    private void search(String searchName) {
        handler.removeMessages(MSG_QUERY);
        KeyboardUtils.hideKeyboard(mSearchTextView);
        searchPresenter.search(searchName);
    }

    /**
     * 延迟做查询，输入较快时，会进行取消输入
     *
     * @param what
     */
    private void scheduleSearch(String what) {
        // Example: typing "a" then "b" within 400 ms; the second call removes the query for "a",
        // so only "ab" is searched, 400 ms after the last keystroke.
        handler.removeMessages(MSG_QUERY);
        Message message = handler.obtainMessage(MSG_QUERY, what);
        handler.sendMessageDelayed(message, MSG_QUERY_DELAY);
    }


    private void updateClearIcon(String searchName) {
        // TextUtils.isEmpty treats null and "" alike, so the icon hides whenever there is nothing
        // to clear; whitespace-only text still shows it.
        if (TextUtils.isEmpty(searchName)) {
            mClearIcon.setVisibility(View.GONE);
        } else {
            mClearIcon.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_user_search;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }


    @OnClick({R.id.clear_search_text_icon, R.id.btn_cancel})
    public void onViewsClick(View view) {
        switch (view.getId()) {
            case R.id.clear_search_text_icon:
                // Setting empty text goes through the text watcher, which hides the icon and
                // schedules a search for the empty string.
                mSearchTextView.setText("");
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }


    private void initViews() {
        //昵称长度限制
        mSearchTextView.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(30)
        });
        // Runs after every edit, including programmatic setText, and passes the untrimmed text on.
        mSearchTextView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                onSearchTextChanged(editable.toString());
            }
        });
        mSearchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Unlike the typing path, this text is trimmed before searching.
                    String searchName = mSearchTextView.getText().toString().trim();
                    search(searchName);
                    handled = true;
                }
                return handled;
            }
        });
        // Dividers of size 1 in the divider colour separate the result rows.
        LinearDividerItemDecoration dividerDecoration = new LinearDividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerDecoration.setDividerColor(getResources().getColor(R.color.divider));
        dividerDecoration.setDividerSize(1);
        mRecyclerView.addItemDecoration(dividerDecoration);
        resultAdapter = new UserSearchResultAdapter();
        mRecyclerView.setAdapter(resultAdapter);
    }

    @Override
    public void finish() {
        // The keyboard is hidden here so it also closes when the cancel button calls finish.
        KeyboardUtils.hideKeyboard(mSearchTextView);
        super.finish();
    }

    @Override
    protected void playEnterAnimation() {
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.nothing);
    }

    @Override
    protected void playExitAnimation() {
        overridePendingTransition(R.anim.nothing, R.anim.slide_down);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter and its view link are set before initViews attaches the listeners that can
        // start a search.
        searchPresenter = new UserSearchPresenter();
        searchPresenter.setView(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Pending searches are removed, and the one under way cancelled, so none runs once the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        searchPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onUsersLoaded(List<UserInfoEntity> userInfos, String searchName) {
        resultAdapter.setData(userInfos, searchName);
    }
}
