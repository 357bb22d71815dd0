/*
 * Binds the text status categories to a RecyclerView, one category_item cell each, showing the
 * category's icon and name. A tap starts ViewStatusActivity with the category's name in extra
 * "category" and the owning StatusCategoryFragment's language in extra "language". The language is
 * read from the fragment when the tap happens, not when the cell is bound. So a language change on
 * the fragment reaches cells already on screen without any rebinding.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorraro.statusforever.R;
import com.dorraro.statusforever.activity.ViewStatusActivity;
import com.dorraro.statusforever.model.Category;

import java.util.ArrayList;

import app.statusvideo.StatusCategoryFragment;

/**
 * Category cells: icon and name. A tap opens ViewStatusActivity for that category in the language
 * the fragment has selected at the time of the tap.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    public Context context;
    public ArrayList<Category> categories;
    /**
     * The fragment whose language field is read on every tap, so the selection current at that
     * moment is the one sent.
     */
    public StatusCategoryFragment fragment;
    public LayoutInflater inflater;

    public CategoryAdapter(Context context, ArrayList<Category> categories, StatusCategoryFragment fragment) {
        this.context = context;
        this.categories = categories;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.category_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // The category is captured by the click listener below, and each bind sets a new listener.
        // A recycled holder therefore opens the category now at its position, not the one it
        // showed before.
        Category category = categories.get(position);
        holder.categoryIcon.setImageResource(category.icon);
        holder.categoryName.setText(category.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ViewStatusActivity.class)
                        .putExtra("category", category.getName())
                        .putExtra("language", fragment.language));
            }
        });
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView categoryIcon;
        public TextView categoryName;

        public CategoryViewHolder(View view) {
            super(view);
            categoryIcon = view.findViewById(R.id.imageCategoryIcon);
            categoryName = view.findViewById(R.id.txtCategoryName);
        }
    }
}
