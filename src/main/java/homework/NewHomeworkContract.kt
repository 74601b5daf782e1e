package homework

/**
 * The screen that hosts the new homework form: it closes itself once the homework is saved.
 */
interface NewHomeworkContract {

    fun finishAndReturn()
}
