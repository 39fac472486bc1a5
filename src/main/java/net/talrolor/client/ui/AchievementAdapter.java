/*
 * Backs a list of achievements for AchievementReviewActivity, showing each achievement's icon and
 * title in an item_achievement_review row. Rows are recycled through convertView. Each bind
 * attaches a new AchievementClickListener that holds this adapter and that row's achievement, so a
 * click acts on the item currently drawn.
 */
package net.talrolor.client.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.Achievement;
import net.ralvito.client.util.ImageUtils;

class AchievementAdapter extends BaseAdapter {
  final AchievementReviewActivity activity;
  
  List<Achievement> items;
  final int studentId;
  
  public AchievementAdapter(AchievementReviewActivity activity, List data, int studentId) {
    this.activity = activity;
    items = data;
    this.studentId = studentId;
  }
  
  public Achievement getAchievement(int index) {
    return items.get(index);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return getAchievement(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids come from the achievement itself rather than from its position.
    return items.get(position).getId();
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = View.inflate(activity, R.layout.item_achievement_review, null);
    }
    
    Achievement achieve = getAchievement(position);
    
    ImageView iv = (ImageView) convertView.findViewById(R.id.icon);
    // Clears any icon left from a recycled row before the new one is loaded.
    iv.setImageResource(0);
    ImageUtils.loadImage(iv, achieve.getIcon());
    
    TextView tv = (TextView)convertView.findViewById(R.id.title);
    tv.setText(achieve.getTitle());
    
    // The tag is replaced on every bind, so it always matches the achievement drawn in the row.
    convertView.setTag(achieve);
    convertView.setOnClickListener(new AchievementClickListener(this, achieve));
    return convertView;
  }
}
