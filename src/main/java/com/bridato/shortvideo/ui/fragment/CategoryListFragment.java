/*
 * Shows the full category list once, without paging, and returns the chosen category to the
 * hosting activity. Categories come from the JSON cached in AppPrefs when there is any, otherwise
 * from TaskApi. requestData parses the data field and keeps the cache in step with what it parsed.
 * A tap reaches onCategorySelected, which sets the activity result and finishes the activity.
 */
package com.bridato.shortvideo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.common.TaskApi;
import app.net.json.JsonParser;
import app.model.CategoryEntity;
import app.prefs.AppPrefs;

import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.base.BaseListFragment;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.adapter.CategoryAdapter;

import io.reactivex.Observable;

import java.util.List;

/**
 * 分类列表片段
 *
 * 展示完整分类列表，用户点击选择后返回分类 ID
 */
public class CategoryListFragment<A extends AppActivity> extends BaseListFragment<A, CategoryEntity> 
    implements CategoryAdapter.OnCategoryClickListener
{

    /**
     * A non-empty cached string is returned as it is, with no network call. Only a null or empty
     * cache triggers a fetch.
     */
    private Observable<String> loadCategories() {
        String existCategories = AppPrefs.getCategoryListJson();
        if (TextUtils.isEmpty(existCategories)) {
            return TaskApi.getInstance().getCategoryList();
        }
        return Observable.just(existCategories);
    }

    public static CategoryListFragment newInstance() {
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * The page number is ignored: load-more is off, and each call returns the whole list. The
     * Result is built here by hand, and only its data field is set.
     */
    @Override
    public Observable<Result<List<CategoryEntity>>> requestData(int page) {

        return loadCategories().map((json)->{
            Result<List<CategoryEntity>> result = new Result<>();
            result.data = JsonParser.parseListField(json,"data",CategoryEntity.class);
            // Writes back on every load that yields categories, including when the JSON came from
            // the cache itself; otherwise the cache is cleared so that the next load asks again.
            if (result.data != null && !result.data.isEmpty()) {
                AppPrefs.setCategoryListJson(json); // 刷新缓存;
            } else {
                AppPrefs.setCategoryListJson("");
            }
            return result;
        }); 


    }

    @Override
    public BaseListAdapter<CategoryEntity> createAdapter() {
        if (adapter == null) {
            adapter = new CategoryAdapter(this);
        }
        return adapter;
    }

    @Override
    public void onCategorySelected(String categoryName, String categoryId) {
        // Nothing happens if the fragment is no longer attached to an activity. The result code -1
        // is Activity.RESULT_OK, and the caller reads the two extras under the keys categoryName
        // and categoryId.
        if (getActivity() != null) {

            Intent resultIntent = new Intent();
            resultIntent.putExtra("categoryName",categoryName);
            resultIntent.putExtra("categoryId",categoryId); 
            getActivity().setResult(-1, resultIntent);
            getActivity().finish();
        }
    }

    @Override
    public RecyclerView createRecyclerView() {
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recycler_view);
            // Uses a vertical list layout. Change animations are then turned off, so an item
            // redraws in place when its data changes.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            
            // 分类列表不需要复杂动画
            if (recyclerView.getItemAnimator() != null && 
                recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
        }
        return recyclerView;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_comm_transparent_recycler;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false; // 分类数据不需要加载更多
    }

}
