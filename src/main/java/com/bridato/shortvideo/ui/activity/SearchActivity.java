/*
 * Search entry screen: a vertical list of hot words loaded from TaskApi, topped by a flow-laid
 * header of past keywords kept in AppPrefs. Typing toggles the clean icon. The confirm button or
 * the keyboard's Go key checks the trimmed text, records it in history, refreshes or builds the
 * history header and opens the result page through IntentRouter. Tapping a history tag takes the
 * same record-and-open path, while tapping a hot word opens its scheme through SchemeRouter
 * without recording history. The hot-words request is tagged with the activity's uuid and
 * cancelled by that tag in onDestroy.
 */
package com.bridato.shortvideo.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.HttpCallback;
import app.net.error.HttpError;
import app.common.IntentRouter;
import app.common.TaskApi;
import app.net.json.JsonParser;
import app.model.LinkEntity;
import app.prefs.AppPrefs;
import app.scheme.SchemeRouter;
import app.ui.dialog.MessageDialog;
import app.statusbar.StatusBarUtils;
import app.util.ActivityUtils;
import app.util.CollectionUtils;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.adapter.HotWordsAdapter;
import com.bridato.shortvideo.ui.adapter.SearchHistoryRecordAdapter;
import com.bridato.shortvideo.widget.layoutmanager.FlowLayoutManager;
import com.hjq.base.BaseDialog;

import java.util.List;

/**
 * description ：搜索
 */

public class SearchActivity extends AppActivity implements HotWordsAdapter.OnHotWordClickListener,
        TextView.OnEditorActionListener, TextWatcher {


    private LinearLayout searchLayout;
    private EditText searchInput;
    private RecyclerView hotWordsRecycler;
    private TextView confirmView;
    private ImageView cleanView;

    private HotWordsAdapter hotWordsAdapter;
    /**
     * Created only once addHistoryHeader has inflated a header, so every use of it first checks
     * for null.
     */
    private SearchHistoryRecordAdapter historyAdapter;


    /**
     * 添加搜索历史记录的头部
     */
    private void addHistoryHeader(List<String> searchSet) {
        // Builds no header when the hot-words adapter does not exist yet or its q0() check is
        // true; onClick uses the same check to choose between refreshing historyAdapter and
        // calling this method.
        if (null == hotWordsAdapter || hotWordsAdapter.q0()) {
            return;
        }
        // An empty history list adds no header and leaves historyAdapter as it was.
        if (CollectionUtils.isNotEmpty(searchSet)) {
            View headerView = View.inflate(this, R.layout.header_search_histroy_record, null);
            RecyclerView historyRecycler = headerView.findViewById(R.id.recycler_view);
            FlowLayoutManager layoutManager = new FlowLayoutManager();
            historyRecycler.setLayoutManager(layoutManager);
            // Tapping a history tag goes through searchKeyword, so a reused keyword is recorded
            // again and opens results the same way as a typed one.
            historyAdapter = new SearchHistoryRecordAdapter(SearchActivity.this::searchKeyword);
            historyRecycler.setAdapter(historyAdapter);
            // The clear action hands its View to showClearHistoryDialog, which is why that
            // method's signature takes a View.
            headerView.findViewById(R.id.tv_clear).setOnClickListener(this::showClearHistoryDialog);
            historyAdapter.s1(searchSet);
            this.hotWordsAdapter.o(headerView);
        }
    }


    /**
     * The list is reloaded from AppPrefs rather than edited locally, so the tags show exactly what
     * was stored; setSelection comes after setText because it needs the new text length to put the
     * cursor at the end.
     */
    private void searchKeyword(String keyWord) {

        searchInput.setText(keyWord);
        searchInput.setSelection(keyWord.length());
        AppPrefs.addSearchHistory(keyWord);
        if (null != historyAdapter) {
            historyAdapter.s1(AppPrefs.getSearchHistory());
        }
        KeyboardUtils.k(searchInput);
        IntentRouter.openSearchResultForKeyword(keyWord);
    }


    /**
     * 清空搜索历史记录的弹窗
     */
    private void showClearHistoryDialog(View view) {

        // Confirm clears the stored history first and touches the hot-words adapter only if
        // initData has already created it; cancel does nothing.
        new MessageDialog.Builder(getActivity())
                .setTitle(getString(R.string.cozy_tip))
                .setMessage(R.string.clear_search_history_tip)
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.MessageDialogListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        AppPrefs.clearSearchHistory();
                        if (null != SearchActivity.this.getHotWordsAdapter()) {
                            SearchActivity.this.getHotWordsAdapter().H0();
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                }).show();

    }

    private HotWordsAdapter getHotWordsAdapter() {
        return hotWordsAdapter;
    }

    /**
     * A failure is ignored and a successful but empty list is not applied, so in both cases the
     * adapter keeps whatever it already shows.
     */
    private void loadHotWords() {

        TaskApi.getInstance().getHotWordsList(this.uuid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Result<List<LinkEntity>> result = JsonParser.parseResultData(data, LinkEntity.class);
                // The alive check keeps a late response from touching views after the screen has
                // finished.
                if (result.isOk() && ActivityUtils.isActivityAlive(getActivity())) {
                    if (null != SearchActivity.this.getHotWordsAdapter() && CollectionUtils.isNotEmpty(result.data)) {
                        SearchActivity.this.getHotWordsAdapter().s1(result.data);
                    }
                }
            }

            @Override
            public void onFail(HttpError error) {
            }
        });
    }

    @Override
    public void initData() {
        // These calls use views bound in initView, so initView must have run before this method.
        hotWordsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        hotWordsAdapter = new HotWordsAdapter(this);

        hotWordsRecycler.setAdapter(hotWordsAdapter);
        searchInput.setOnEditorActionListener(this);


        searchInput.addTextChangedListener(this);
        // The header is built before the hot-words request returns, so history still shows if that
        // request fails.
        addHistoryHeader(AppPrefs.getSearchHistory());
        loadHotWords();
        postDelayed(() -> KeyboardUtils.s(searchInput), 400L);
    }

    @Override
    public void initView() {
        StatusBarUtils.setTitleBarPadding(this, findViewById(R.id.ll_search));
        searchLayout = findViewById(R.id.ll_search);
        searchInput = findViewById(R.id.et_search);
        hotWordsRecycler = findViewById(R.id.recycler_view);
        confirmView = findViewById(R.id.tv_confirm);
        cleanView = findViewById(R.id.iv_clean);
        setOnClickListeners(R.id.tv_back, R.id.iv_clean, R.id.tv_confirm);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onHotWordClick(String keyword, String scheme) {
        searchInput.setText(keyword);
        searchInput.setSelection(keyword.length());
        KeyboardUtils.k(searchInput);
        SchemeRouter.getInstance().openUriString(scheme);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4 is the value SearchResultActivity passes to setResult when its search text is
        // tapped; other results, such as a plain back, leave the keyboard alone.
        if (resultCode == 4){
            searchInput.postDelayed(()->KeyboardUtils.s(searchInput),400L);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.iv_clean) {
            // Clearing the text fires afterTextChanged, which hides the clean icon again.
            searchInput.setText("");
        } else if (v.getId() == R.id.tv_confirm) {
            // The input is trimmed first, so for example "  " becomes empty and is rejected with a
            // toast before anything is stored.
            String keyword = searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtils.showShort(R.string.search_content_not_empty);
                return;
            }
            AppPrefs.addSearchHistory(keyword);
            List<String> historySet = AppPrefs.getSearchHistory();
            // Same q0() check that makes addHistoryHeader return early: when true, the existing
            // historyAdapter, if any, gets the updated list; otherwise a header is built from it.
            if (this.hotWordsAdapter.q0()) {
                if (null != historyAdapter)
                    historyAdapter.s1(historySet);
            } else {
                addHistoryHeader(historySet);
            }

            KeyboardUtils.k(searchInput);
            IntentRouter.openSearchResultForKeyword(keyword);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels by the same uuid that loadHotWords passed to TaskApi, so a pending hot-words
        // response is dropped once the screen is gone.
        TaskApi.getInstance().cancelPendingRequests(this.uuid);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The Go action reuses the confirm view's click so both paths share the empty check and
        // history update; returning false leaves the event unconsumed.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            this.confirmView.performClick();
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // INVISIBLE rather than GONE keeps the icon's space, so the search bar does not shift as
        // text appears and disappears.
        cleanView.setVisibility(TextUtils.isEmpty(editable) ? View.INVISIBLE : View.VISIBLE);
    }
}
