package app.work

/**
 * Marks the class that puts the app's background jobs into WorkManager (WorkScheduler).
 */
interface JobEnqueuer
