/*
 * Supplies the cells of a grid of editor tools from a list of Tools, each cell showing the tool's
 * icon and name from tools_item. The item id is simply the position, so the grid's click listener
 * can find the tool with getItem(position).
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraro.statusforever.R;
import com.dorraro.statusforever.model.Tools;

import java.util.ArrayList;

/**
 * Cells of the editors' tools grid: each tool's icon over its name. Clicks are handled by the
 * grid's item click listener, by position.
 */
public class ToolsAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<Tools> tools;
    public LayoutInflater inflater;

    public ToolsAdapter(Context context, ArrayList<Tools> tools) {
        this.context = context;
        this.tools = tools;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tools.size();
    }

    @Override
    public Object getItem(int position) {
        return tools.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is and only a missing one is inflated. Both kinds get
        // their icon and name set again below, so no stale content remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tools_item, parent, false);
        }
        ImageView toolIcon = convertView.findViewById(R.id.imageToolIcon);
        TextView toolName = convertView.findViewById(R.id.txtToolName);
        toolIcon.setImageResource(tools.get(position).icon);
        toolName.setText(tools.get(position).name);
        return convertView;
    }
}
