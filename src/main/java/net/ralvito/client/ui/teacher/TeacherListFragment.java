/*
 * Base for tab fragments that page through the current user's teacher classes. items holds a copy
 * of those classes, and the tab count, item ids and titles read it by position. When the user
 * changes, the list is refilled and the inherited adapter is told to redraw. Subclasses set a
 * title and turn a position into a page.
 */
package net.ralvito.client.ui.teacher;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.model.User;
import net.ralvito.client.model.UserChangeListener;
import net.ralvito.client.ui.tabs.TabFragment;

public abstract class TeacherListFragment extends TabFragment implements UserChangeListener {

    protected List<TeacherClass> items = new ArrayList<TeacherClass>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items.clear();
        items.addAll(User.getCurrent().getTeacherClasses());
        // Registered here and removed in onDestroyView(); every other register call must have a
        // matching removal.
        User.addListener(this);
    }

    @Override
    protected int getTabCount() {
        return items.size();
    }

    @Override
    protected int getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    protected CharSequence getTitle(int position) {
        return items.get(position).getName();
    }

    @Override
    public void onUserChanged() {
        // The same list object is cleared and refilled, so subclasses reading items see the new
        // contents.
        items.clear();
        items.addAll(User.getCurrent().getTeacherClasses());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        User.removeListener(this);
    }
}
