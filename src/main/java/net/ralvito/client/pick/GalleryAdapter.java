/*
 * Backs the picker grid with a list whose index 0 is a null placeholder for the camera cell, so
 * grid positions index the list directly: three photos give a count of four at positions 1 to 3.
 * Selection lives in each GalleryImage's selected flag. toggleSelection flips that flag and
 * getSelectedImages reads it back, skipping the placeholder. Two view types keep the camera view
 * and photo cells from being recycled into each other.
 */
package net.ralvito.client.pick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.ralvito.client.R;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
	
    private LayoutInflater inflater;
    private ArrayList<GalleryImage> images = new ArrayList<GalleryImage>();
    private Context context;
    /**
     * Read only when a photo cell is inflated, so setMultiSelect must be called before the grid
     * first asks for views.
     */
    private boolean multiSelect;
    ImageLoader imageLoader;

    public GalleryAdapter(final Context c, final ImageLoader imageLoader) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = c;
        this.imageLoader = imageLoader;
    }

    /**
     * Builds a new list on each call by scanning every entry; the null check skips the camera
     * placeholder.
     */
    public ArrayList<GalleryImage> getSelectedImages() {
        ArrayList<GalleryImage> list = new ArrayList<GalleryImage>();
        for (int i = 0; i < images.size(); i++) {
            GalleryImage item = images.get(i);
            if (item != null && item.selected)
                list.add(images.get(i));
        }
        return list;
    }

    public GalleryImage getImage(final int position) {
        return images.get(position);
    }

    /**
     * Needs a photo position, 1 or above, and that photo cell's view, whose tag is its ViewHolder.
     */
    public void toggleSelection(final View view, final int position) {
        if (images.get(position).selected == true)
            images.get(position).selected = false;
        else
            images.get(position).selected = true;
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.checkBox.setSelected(images.get(position).selected);
    }

    public void setImages(final ArrayList<GalleryImage> list) {
        try {
            // Clearing and then adding the null first keeps index 0 as the camera cell; a null
            // list makes addAll throw, which leaves only the placeholder.
            images.clear();
            images.add(null);
            images.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void setMultiSelect(final boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public boolean isSelected(final int pos) {
        return images.get(pos).selected;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(final int position) {
        return getImage(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(final int position) {
        // Position 0 is type 0 and every other position is type 1, so a recycled convertView
        // always matches the branch that handles it.
        return position == 0 ? 0 : 1;
    }


    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View rvView = convertView;
        ViewHolder holder;
        if (position == 0) {
            // The camera view is inflated once; a reused one is returned unchanged.
            if (rvView == null) {
                ImageView thumbnailView = (ImageView) inflater.inflate(R.layout.layout_item_first_grid_my_photo, null);
                thumbnailView.setImageResource(R.drawable.camera);
                thumbnailView.setScaleType(ImageView.ScaleType.CENTER);
                rvView = thumbnailView;
            }
        } else {

            if (rvView == null) {
                rvView = inflater.inflate(R.layout.layout_item_mygrid_photo, null);
                holder = new ViewHolder(this);
                holder.thumbnail = (ImageView) rvView.findViewById(R.id.id_pic);
                holder.checkBox = (ImageView) rvView.findViewById(R.id.id_checkView);
                // Visibility is fixed at inflation, so a later change to multiSelect reaches only
                // newly inflated cells.
                if (multiSelect)
                    holder.checkBox.setVisibility(View.VISIBLE);
                else
                    holder.checkBox.setVisibility(View.GONE);
                rvView.setTag(holder);
            } else {
                holder = (ViewHolder) rvView.getTag();
            }
            holder.thumbnail.setTag(position);
            try {
                imageLoader.displayImage("file://" + images.get(position).path, holder.thumbnail, new ImageLoadListener(this, holder));

                if (multiSelect)
                    holder.checkBox.setSelected(images.get(position).selected);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rvView;
    }
}
