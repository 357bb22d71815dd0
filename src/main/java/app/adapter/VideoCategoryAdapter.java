/*
 * Lists the video API's categories in a RecyclerView, one video_category_item cell each, showing
 * the category's name. A tap starts VideoStatusActivity with the whole VideoStatusCategoryInfo as
 * a Serializable extra. That screen thus receives the category's video list along with it and can
 * page through the videos without another API call.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorraro.statusforever.R;
import com.dorraro.statusforever.activity.VideoStatusActivity;
import com.dorraro.statusforever.model.VideoStatusCategoryInfo;

import java.util.List;

/**
 * The video categories' grid: each cell shows a category's name, and a tap opens
 * VideoStatusActivity with that category (extra "category").
 */
public class VideoCategoryAdapter extends RecyclerView.Adapter<VideoCategoryAdapter.CategoryViewHolder> {

    public Context context;
    public List<VideoStatusCategoryInfo> categories;

    public VideoCategoryAdapter(Context context, List<VideoStatusCategoryInfo> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.video_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        VideoStatusCategoryInfo category = categories.get(position);
        holder.categoryName.setText(category.getCategoryName());
        // The extra is serialized together with its videos list, and VideoStatusActivity casts it
        // back from getSerializableExtra.
        holder.itemView.setOnClickListener(v ->
                context.startActivity(new Intent(context, VideoStatusActivity.class).putExtra("category", category)));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryName;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.txtCategoryName);
        }
    }
}
