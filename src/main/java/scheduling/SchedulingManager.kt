package scheduling

/**
 * The scheduler of the sync workers as the activity hands it to its fragments (AppSchedulingManager);
 * the fragments only hold it.
 */
interface SchedulingManager
