/*
 * Shows a dislike dialog that lists leaf filter words. The constructor flattens any nested option
 * groups once. The inner adapter turns each stored word into a centered black TextView. onCreate
 * binds that adapter and a click handler to the list view in the dlg_dislike_custom layout. A
 * click dismisses the dialog first and then passes the chosen word to the listener set through
 * setOnDislikeItemClickListener, if one is set.
 */
package app.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.bridato.shortvideo.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {
    private DislikeItemClickListener listener;
    /**
     * Built once in the constructor and never null, because flattenFilterWords returns an empty
     * list for null input; it holds only words without second options.
     */
    public final List<FilterWord> filterWords;

    public void setOnDislikeItemClickListener(DislikeItemClickListener listener) {
        this.listener = listener;
    }

    public interface DislikeItemClickListener {
        void onDislikeSelected(FilterWord filterWord);
    }

    public class FilterWordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord filterWord = (FilterWord) getItem(position);
            // A new TextView is built on every call and convertView is ignored, so no row is
            // reused; setPadding takes pixels, so the 40 is raw pixels on each side, not dp.
            TextView textView = new TextView(getContext());
            int padding = 40;
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(filterWord.getName());
            return textView;
        }
    }

    public DislikeDialog(@NonNull Context context, List<FilterWord> filterWords) {
        super(context);
        //展平多层级filterWords
        this.filterWords = flattenFilterWords(filterWords);
    }

    /**
     * Works depth-first and keeps order: a word with second options is replaced by its flattened
     * options and is not kept itself. Example: [A, B{B1, C{C1}}, D] becomes [A, B1, C1, D].
     */
    private List<FilterWord> flattenFilterWords(List<FilterWord> filterWords) {
        List<FilterWord> flattenedWords = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord filterWord : filterWords) {
                if (filterWord.hasSecondOptions()) {
                    // 如果存在多层级的FilterWord, 递归调用展平
                    flattenedWords.addAll(flattenFilterWords(filterWord.getOptions()));
                } else {
                    // 将单层级的FilterWord添加到集合中
                    flattenedWords.add(filterWord);
                }
            }
        }
        return flattenedWords;
    }

    private void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed before the listener runs, so the dialog closes even when no listener is set.
        dismiss();
        if (listener != null) {
            FilterWord filterWord = null;
            try {
                // If reading the item throws, filterWord stays null and the listener is still
                // called with null.
                filterWord = (FilterWord) parent.getAdapter().getItem(position);
            } catch (Throwable ignored) {
            }
            listener.onDislikeSelected(filterWord);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTDislikeListView dislikeListView = findViewById(R.id.lv_dislike_custom);
        dislikeListView.setAdapter(new FilterWordAdapter());
        dislikeListView.setOnItemClickListener((parent, view, position, id) -> {
            handleItemClick(parent, view, position, id);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // Names the same list view id that onCreate looks up in the layout.
        return new int[] {R.id.lv_dislike_custom};
    }
}
