/*
 * Grid adapter for the template editor that shows the activity's templates in rows of three,
 * padded with blank cells, and has no add cell. It is built on the activity's templates list, so
 * it sees in-place changes after notifyDataSetChanged. Each template cell and its trash view are
 * tagged with the template. The trash view deletes it through TemplateDeleteListener, and tapping
 * the cell edits it through TemplateEditClickListener.
 */
package net.albelor.client.ui.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralvito.client.R;
import net.ralvito.client.model.ReplyTemplate;
import net.ralvito.client.util.ImageUtils;

class TemplateAdapter extends ArrayAdapter<ReplyTemplate> {

    final EditTemplateActivity activity;

    public TemplateAdapter(EditTemplateActivity activity, Context context) {
        super(context, 0, activity.templates);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Pad to a full row of three cells
        return 3 * ((super.getCount() + 2) / 3);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position at or past the list size is a padding cell.
        return (position >= activity.templates.size()) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.school_edit_template_item, null, false);
                convertView.findViewById(R.id.teacher_edit_template_rep_content).setVisibility(View.GONE);
            }
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.school_edit_template_item, null, false);
            }
            ReplyTemplate item = getItem(position);
            ((TextView) convertView.findViewById(R.id.teacher_edit_template_rep_content))
                    .setText(item.getContent());
            ImageUtils.loadImage((ImageView) convertView.findViewById(R.id.teacher_edit_template_rep_pic),
                    item.getIcon());
            convertView.setTag(item);
            View view = convertView.findViewById(R.id.teacher_edit_template_rep_trash);
            // The delete listener reads the template from the trash view's own tag, not from the
            // cell.
            view.setTag(item);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new TemplateDeleteListener(this));
            // Padding cells never get this listener or a visible trash view, so they cannot be
            // edited or deleted.
            convertView.setOnClickListener(new TemplateEditClickListener(this));
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
