/*
 * Shows one home tab as a three-column grid of categories, fetched in a single request on page 1,
 * while later pages emit an empty Result. On the hot tab, buildTabbedItems lays out a header row,
 * a "猜你喜欢" title with three random picks, a "为你推荐" title with three more, then every unpicked
 * category as a full-width row. Other tabs shuffle the list and mark each entry full-width. Each
 * entity carries its own itemType and spanSize, which the adapter's span lookup and the item
 * decoration read, and "change batch" inserts copies of three fresh random picks after the clicked
 * row.
 */
package com.bridato.shortvideo.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.util.StringUtils;
import app.common.IntentRouter;
import app.common.TaskApi;
import app.net.json.JsonParser;
import app.model.CategoryEntity;
import app.prefs.AppPrefs;
import app.support.AppConfig;
import app.shortvideo.loadmore.LoadMoreView;

import com.blankj.utilcode.util.CollectionUtils;
import c.g.a.c.y1;

import com.blankj.utilcode.util.ToastUtils;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.base.BaseListFragment;
import com.bridato.shortvideo.http.Result;
import com.bridato.shortvideo.ui.adapter.HomeAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 首页推荐
 */
public class HomeListFragment<A extends AppActivity> extends BaseListFragment<A, CategoryEntity> {
    private final static String TAG = "HomeListFragment";
    /**
     * These tab constants are passed through newInstance. TAB_HOT selects the sectioned layout,
     * and TAB_EXAM selects the exam category request and the study detail screen.
     */
    public static final int TAB_HOT = 0;
    public static final int TAB_STUDY = 1;
    public static final int TAB_EXAM = 2;
    // used category ids
    private HashMap<String, String> usedCategoryIds = new HashMap<>();
    /**
     * This is the same list object last passed into buildTabbedItems with data. onChangeBatch
     * draws its new picks from it.
     */
    private List<CategoryEntity> rawCategories = new ArrayList<>();
    private int tabType = TAB_HOT;

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_comm_transparent_recycler;
    }

    @Override
    public BaseListAdapter<CategoryEntity> createAdapter() {
        if (adapter == null) {
            // The click listener sends exam tab taps to study detail and every other tab to
            // question detail.
            adapter = new HomeAdapter(new HomeAdapter.OnHomeItemClickListener() {
                @Override
                public void onCategoryClick(String categoryId, String name) {
                    if (tabType == TAB_EXAM) {
                        IntentRouter.openStudyDetail(categoryId, name);
                    } else {
                        IntentRouter.openQuestionDetail(categoryId, name);
                    }
                }

                @Override
                public void onChangeBatch(int position) {
                    // More than three categories are needed for a new batch. With three or fewer,
                    // the user is told there is no more data.
                    if (CollectionUtils.isNotEmpty(rawCategories) && rawCategories.size() > 3) {
                        List<CategoryEntity> hotItems = pickRandomCategories(rawCategories, 3);
                        for (int i = 0; i < hotItems.size(); i++) {
                            // New entities are built here instead of reusing the picked ones,
                            // because the originals may already be shown as full-width rows.
                            // Setting itemType 4 and spanSize 1 on them would change how those
                            // rows render.
                            CategoryEntity copy = new CategoryEntity();
                            copy.categoryId = hotItems.get(i).categoryId;
                            copy.name = hotItems.get(i).name;
                            copy.icon = hotItems.get(i).icon;
                            copy.description = hotItems.get(i).description;
                            copy.answersCount = hotItems.get(i).answersCount;
                            copy.questionsCount = hotItems.get(i).questionsCount;
                            copy.itemType = 4;
                            copy.spanSize = 1;
                            // The picks go right after the clicked row, at position + 1, + 2 and +
                            // 3, so three span-1 cells fill one grid row.
                            adapter.insertItem(position + i + 1, copy);
                        }
                    } else {
                        ToastUtils.showShort("无更多数据");
                    }
                }
            });

            // Each row's span comes straight from its entity, not from its position. That is 3 for
            // the header, titles and normal rows, and 1 for pick cells.
            adapter.setSpanSizeLookup((gridLayoutManager, spanCount, position) -> getSpanSize2(gridLayoutManager, spanCount, position));

            adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreView());
        }
        return adapter;
    }

    @Override
    public RecyclerView createRecyclerView() {
        // These are the horizontal gaps the item decoration uses for outer edges, between grid
        // cells and at the inner side of edge cells.
        final int spaceLeft = (int) getResources().getDimension(R.dimen.dp_16);
        final int spaceMiddle = (int) getResources().getDimension(R.dimen.dp_10);
        final int spaceRight = (int) getResources().getDimension(R.dimen.dp_4);
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recycler_view);
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    if (adapter != null) {
                        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                        int spanCount = layoutManager.getSpanCount();
                        // Header rows are subtracted so the position matches the adapter data that
                        // the span lookup indexes.
                        int position = parent.getChildAdapterPosition(view) - adapter.getHeaderCount();
                        int spanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount);
                        int spanSize = layoutManager.getSpanSizeLookup().getSpanSize(position);
                        if (AppConfig.isDebugMode()) {
                            y1.o(TAG, StringUtils.buildLog(" method = addItemDecoration() spanCount = ", spanCount, " position = ", position,
                                    " spanIndex = ").append(spanIndex).append(" spanSize = ").append(spanSize).toString());
                        }
                        // The cell's span index decides the gaps. Index 0 gets spaceLeft outside
                        // and spaceRight inside, index 1 gets spaceMiddle on both sides, and index
                        // 2 mirrors index 0. Full-width rows get spaceLeft on both sides.
                        if (spanSize == 1) {
                            if (spanIndex == 0) {
                                // 每行第一个
                                outRect.left = spaceLeft;
                                outRect.right = spaceRight;
                            } else if (spanIndex == 1) {
                                // 中间
                                outRect.right = outRect.left = spaceMiddle;
                            } else if (spanIndex == 2) {
                                // 最后一个
                                outRect.right = spaceLeft;
                                outRect.left = spaceRight;
                            }

                        } else {
                            // 跨度超过1，左右间距相同
                            outRect.right = outRect.left = spaceLeft;
                        }
                    }
                }
            });
            // Turning off change animations means an item update redraws in place without a
            // cross-fade.
            if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
        }
        return recyclerView;
    }

    private int getSpanSize2(GridLayoutManager gridLayoutManager, int spanCount, int position) {
        return ((CategoryEntity) adapter.getData().get(position)).spanSize;
    }

    /**
     * The tab type is stored as an argument and read back in initView.
     */
    public static HomeListFragment newInstance(int tabType) {
        HomeListFragment fragment = new HomeListFragment();
        Bundle args = new Bundle();
        args.putInt("tabType", tabType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 随机选择n个数据项
     *
     * @param items
     * @return List of randomly selected `n` items
     */
    private List<CategoryEntity> pickRandomCategories(List<CategoryEntity> items, int number) {
        // The map keys record the indices already drawn. The loop keeps drawing until number
        // distinct indices exist, which always ends because size is greater than number. For
        // example, with size 10 and draws 7, 2, 7, 5, the result is items 7, 2 and 5.
        HashMap<Integer, String> map = new HashMap<>();
        List<CategoryEntity> result = new ArrayList<>();
        if (items.size() <= number) {
            // When the list has no more items than requested, the input list itself is returned,
            // not a copy.
            return items;
        }
        while (map.size() < number) {
            int pos = (int) (Math.random() * items.size());
            if (!map.containsKey(pos)) {
                map.put(pos, "");
                result.add(items.get(pos));
            }
        }
        return result;
    }

    /**
     * The entities of baseList are changed in place, so picked ones become cells and the rest
     * become full-width rows in the same objects. An empty or null list returns an empty result
     * and keeps the previous rawCategories and used ids.
     */
    private List<CategoryEntity> buildTabbedItems(List<CategoryEntity> baseList) {
        List<CategoryEntity> list = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(baseList)) {
            rawCategories = baseList;
            // Clear used categories
            usedCategoryIds.clear();
            CategoryEntity tab = new CategoryEntity();
            tab.itemType = 1;
            tab.spanSize = 3;
            list.add(tab);
            // 猜你喜欢
            CategoryEntity guessLove = new CategoryEntity();
            guessLove.itemType = 2;
            guessLove.spanSize = 3;
            guessLove.tabName = "猜你喜欢";
            list.add(guessLove);
            List<CategoryEntity> hotItems = pickRandomCategories(baseList, 3);
            for (int i = 0; i < hotItems.size(); i++) {
                hotItems.get(i).itemType = 4;
                hotItems.get(i).spanSize = 1;
                list.add(hotItems.get(i));
                usedCategoryIds.put(hotItems.get(i).categoryId, "");
            }

            // 为你推荐
            CategoryEntity forYouRecommend = new CategoryEntity();
            forYouRecommend.itemType = 2;
            forYouRecommend.spanSize = 3;
            forYouRecommend.tabName = "为你推荐";
            list.add(forYouRecommend);
            List<CategoryEntity> normalItems = pickRandomCategories(baseList, 3);
            for (int i = 0; i < normalItems.size(); i++) {
                normalItems.get(i).itemType = 4;
                normalItems.get(i).spanSize = 1;
                list.add(normalItems.get(i));
                usedCategoryIds.put(normalItems.get(i).categoryId, "");
            }

            // 正常条目
            for (CategoryEntity category : baseList) {
                if (!usedCategoryIds.containsKey(category.categoryId)) {
                    category.itemType = 3;
                    category.spanSize = 3;
                    list.add(category);
                }
            }
        }
        return list;
    }

    /**
     * The exam tab requests its own category list, and the hot and study tabs share the general
     * one.
     */
    private Observable<String> requestCategories() {
        return this.tabType == TAB_EXAM ? TaskApi.getInstance().getExamCategoryList() :
                TaskApi.getInstance().getCategoryList();
    }

    /**
     * The list is shuffled in place, and each entity whose id is not in usedCategoryIds becomes a
     * full-width row.
     */
    private List<CategoryEntity> shuffleAndMarkItems(List<CategoryEntity> list) {
        Collections.shuffle(list);
        for (CategoryEntity item : list) {
            if (!usedCategoryIds.containsKey(item.categoryId)) {
                item.itemType = 3;
                item.spanSize = 3;
            }
        }
        return list;
    }

    private Result parseCategoryResult(String body) throws Exception {
        // Every tab stores a body that yields categories under the same preference.
        List<CategoryEntity> categoryList = JsonParser.parseListField(body, "data", CategoryEntity.class);
        // The body is cached only when it holds at least one category.
        if (categoryList != null && !categoryList.isEmpty()) {
            AppPrefs.setCategoryListJson(body);
        }
        Result<List<CategoryEntity>> dataList = new Result<>();
        dataList.data = this.tabType == TAB_HOT ? buildTabbedItems(categoryList) : shuffleAndMarkItems(categoryList);
        return dataList;
    }

    @Override
    public Observable<Result<List<CategoryEntity>>> requestData(int pageNo) {
        // Only page 1 fetches. Later pages emit a Result with no data, so loading more never adds
        // rows.
        return pageNo == 1 ? requestCategories().map(this::parseCategoryResult) : Observable.just(new Result());
    }

    @Override
    public void initView() {
        // tabType is assigned before super.initView runs, so it is already set for any work the
        // base setup starts.
        tabType = getInt("tabType", TAB_HOT);
        super.initView();
    }
}
