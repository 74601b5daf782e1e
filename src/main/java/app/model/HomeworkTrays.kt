/*
 * Holds homework trays and homework tray tasks as two separate lists in one ListItem.
 */
package app.model

import uk.co.pelrevan.android.db.entities.HomeworkTray
import uk.co.pelrevan.android.db.entities.HomeworkTrayTask

class HomeworkTrays(val homeworkTrays: List<HomeworkTray>, val homeworkTrayTasks: List<HomeworkTrayTask>) : ListItem()
