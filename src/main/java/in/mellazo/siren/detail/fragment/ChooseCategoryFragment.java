package in.mellazo.siren.detail.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import in.mellazo.siren.R;
import in.mellazo.siren.detail.model.Category;
import in.mellazo.siren.util.Constants;
import in.mellazo.siren.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the reminder categories; a tap hands the chosen one to the host activity, which must
 * implement {@link OnChooseFragmentListener}.
 */
public class ChooseCategoryFragment extends Fragment {

    @BindView(R.id.category_list)
    public RecyclerView mCategoryList;

    @BindDimen(R.dimen.grid_gap)
    public int mGap;

    private OnChooseFragmentListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnChooseFragmentListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_category, container, false);
        ButterKnife.bind(this, view);

        // The list position of a category is its id in Constants.Category.
        final List<Category> categories = new ArrayList<>();
        // The bounds are inclusive, so RENEWAL gets a cell too.
        for (int categoryId = Constants.Category.TODO; categoryId <= Constants.Category.RENEWAL; categoryId++) {
            categories.add(new Category(Util.getCategoryFromId(getContext(), categoryId), Util.getReminderIcon(categoryId)));
        }

        mCategoryList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mCategoryList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every cell gets mGap on all four sides, so neighbouring cells end up 2 × mGap
                // apart.
                outRect.set(mGap, mGap, mGap, mGap);
            }
        });
        mCategoryList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
                // ViewHolder is abstract, so an empty anonymous subclass is enough; the row is
                // just the inflated view.
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                Category category = categories.get(position);
                // The cast requires the root of item_category to be a TextView.
                TextView item = (TextView) holder.itemView;
                item.setText(category.name);
                // The icon is drawn above the label at its own size.
                item.setCompoundDrawablesWithIntrinsicBounds(0, category.resourceId, 0, 0);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when the tap happens, not taken from the bind's
                        // position argument, so it matches where the row is now.
                        int categoryId = holder.getAdapterPosition();
                        mListener.onCategorySelected(categories.get(categoryId).name, categoryId);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return categories.size();
            }
        });
        return view;
    }

    /**
     * The host activity implements this to receive the picked category's name and id.
     */
    public interface OnChooseFragmentListener {
        void onCategorySelected(String categoryName, int categoryId);
    }
}
