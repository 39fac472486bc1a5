/*
 * Sorts children by achievement count, highest first; SelectStudentsActivity uses it to order its
 * list.
 */
package net.albelor.client.ui.school;

import java.util.Comparator;

import net.ralvito.client.model.Child;

class StudentRankComparator implements Comparator<Child> {
    final SelectStudentsActivity activity;

    StudentRankComparator(SelectStudentsActivity activity) {
        this.activity = activity;
    }

    public int compareByRank(Child o1, Child o2) {
        int value1 = o1.getAchievementCount();
        int value2 = o2.getAchievementCount();
        // Counts 3 and 7 give 7 - 3 = 4 > 0, so the child with 7 sorts first. Equal counts give 0
        // and keep their order under stable Collections.sort.
        return value2 - value1;
    }

    @Override
    public int compare(Child lhs, Child rhs) {
        return compareByRank(lhs, rhs);
    }
}
