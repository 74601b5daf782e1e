/*
 * Wraps one StudentInsight as a ListItem; the insight is fixed at construction and handed back
 * unchanged by getStudentInsight().
 */
package app.attendance2;

import com.priritec.attendance.data.models.StudentInsight;

import app.model.ListItem;

@SuppressWarnings("unused")
public final class StudentInsightItem extends ListItem {

	private final StudentInsight insight;

	public StudentInsightItem(StudentInsight insight) {
		this.insight = insight;
	}

	public final StudentInsight getStudentInsight() {
		return insight;
	}

}
