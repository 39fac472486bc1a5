/*
 * Grid adapter for the quick-star screen that shows the activity's templates in rows of three,
 * followed by one add cell. Blank cells pad the last row. The adapter is built on the activity's
 * templates list, so refreshing means changing that list in place and calling
 * notifyDataSetChanged. Template cells and the add cell share one layout and one view type. Each
 * is tagged with its template, or with null for the add cell, and has a click listener that passes
 * the cell to the activity's onTemplateClick.
 */
package net.albelor.client.ui.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.ralvito.client.R;
import net.ralvito.client.model.ReplyTemplate;
import net.ralvito.client.util.ImageUtils;

class QuickStarAdapter extends ArrayAdapter<ReplyTemplate> {

    final QuickStarActivity activity;

    public QuickStarAdapter(QuickStarActivity activity, Context context) {
        super(context, 0, activity.templates);
        this.activity = activity;
    }

    /**
     * Worked example: with 4 templates, (4 + 3) / 3 = 2, giving 6 cells: templates at 0 to 3, the
     * add cell at 4 and a blank at 5. With 3 templates, (3 + 3) / 3 = 2 also gives 6 cells, so the
     * add cell at 3 starts a new row and 4 and 5 are blank.
     */
    @Override
    public int getCount() {
        // One extra cell for the add button, padded to a full row of three
        return 3 * ((super.getCount() + 3) / 3);
    }

    @Override
    public int getItemViewType(int position) {
        // Position equal to the list size is the add cell and still gets type 1, so only the
        // padding cells past it get type 0 and are recycled only among themselves.
        return (position > activity.templates.size()) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.school_edit_template_item, null, false);
                convertView.findViewById(R.id.teacher_edit_template_rep_content).setVisibility(View.GONE);
            }
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.school_edit_template_item, null, false);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.teacher_edit_template_rep_pic);
            if (position == activity.templates.size()) {
                // A recycled template cell may still have an async image load pending, and
                // cancelling it stops that load from replacing the add icon.
                ImageLoader.getInstance().cancelDisplayTask(imageView);
                imageView.setImageResource(R.drawable.ic_add_gray);
                convertView.findViewById(R.id.teacher_edit_template_rep_content).setVisibility(View.GONE);
                convertView.setTag(null);
            } else {
                ReplyTemplate item = getItem(position);
                ((TextView) convertView.findViewById(R.id.teacher_edit_template_rep_content))
                        .setText(item.getContent());
                // Clears the previous cell's image so it does not show while the new icon loads.
                imageView.setImageResource(0);
                ImageUtils.loadImage(imageView, item.getIcon());
                convertView.setTag(item);
                convertView.findViewById(R.id.teacher_edit_template_rep_content).setVisibility(View.VISIBLE);
            }
            // Blank cells get no listener, so tapping padding does nothing.
            convertView.setOnClickListener(new QuickStarItemClickListener(this));
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
