/*
 * Lists review items in a two-column staggered grid on a black background, loaded 100 per page
 * through the BaseListFragment flow. Each row shows the item's image. Rows with an image get a
 * long-press handler that force-deletes the question on the server and, once the result is ok,
 * removes it from the list.
 */
package com.bridato.shortvideo.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.net.callback.HttpCallback;
import app.net.error.HttpError;
import app.common.CommonUtils;
import app.common.TaskApi;
import app.ui.callback.ReviewLongClickListener;
import app.glide.GlideUtils;
import app.model.QuestionItem;
import app.net.json.JsonParser;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.shortvideo.R;
import com.bridato.shortvideo.base.AppActivity;
import com.bridato.shortvideo.base.BaseListAdapter;
import com.bridato.shortvideo.base.BaseListFragment;
import com.bridato.shortvideo.http.Result;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ReviewListFragment<A extends AppActivity> extends BaseListFragment<A, QuestionItem> {

    public static ReviewListFragment newInstance() {
        ReviewListFragment fragment = new ReviewListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public Observable<Result<List<QuestionItem>>> requestData(int page) {
        // Requests the given page with a fixed page size of 100.
        return TaskApi.getInstance().getReviewList(page, 100)
                .map(json -> JsonParser.parseResultData(json, QuestionItem.class));
    }

    @Override
    public BaseListAdapter<QuestionItem> createAdapter() {
        if (adapter == null) {
            // Built once and then reused on every later call.
            adapter = new ReviewListAdapter();
        }

        return adapter;
    }

    @Override
    public RecyclerView createRecyclerView() {
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
                    StaggeredGridLayoutManager.VERTICAL));

            if (recyclerView.getItemAnimator() != null
                    && recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
                // 取消 item change 刷新闪烁效果
                SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
                animator.setSupportsChangeAnimations(false);
            }

            // Opaque black behind the grid.
            recyclerView.setBackgroundColor(0xff000000);
        }

        return recyclerView;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_comm_transparent_recycler;
    }

    public class ReviewListAdapter extends BaseListAdapter<QuestionItem> {

        public ReviewListAdapter() {
            super(new ArrayList<>());
            // A single view type, 0, drawn with item_review.
            addItemType(0, R.layout.item_review);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, QuestionItem item) {
            // Items without an image show nothing and get no long-press handler, so they cannot be
            // deleted from here; a recycled row drops the image and handler of its former item.
            AppCompatImageView imageView = helper.getView(R.id.iv_image);
            if (item.image != null) {
                GlideUtils.withContext(imageView.getContext())
                        .load(CommonUtils.resolveUrl(item.image))
                        .into(imageView);
                helper.itemView.setOnLongClickListener(new ReviewLongClickListener(this, item));
            } else {
                GlideUtils.withContext(imageView.getContext()).clear(imageView);
                helper.itemView.setOnLongClickListener(null);
            }
        }

        /**
         * Starts the forced deletion and returns false, the same value deleteReview returns.
         */
        public boolean onItemLongClick(QuestionItem item, View view) {
            deleteReview(item, view);
            return false;
        }

        private boolean deleteReview(QuestionItem item, View view) {
            // Deletes by questionId. Errors are dropped without feedback; only an ok result
            // removes the item locally, followed by a refresh of the whole list.
            TaskApi.getInstance().forceDeleteQuestion(item.questionId, uuid, new HttpCallback<String>() {
                @Override
                public void onError(HttpError e) {}

                @Override
                public void onSuccess(String json) {
                    Result result = JsonParser.parseResult(json, String.class);
                    if (result.isOk()) {
                        ReviewListAdapter.this.remove(item);
                        ReviewListAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            // Returns false right after sending the request, before any result arrives.
            return false;
        }
    }
}
