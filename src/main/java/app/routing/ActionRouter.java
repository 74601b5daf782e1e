package app.routing;

/**
 * Routes the homework form: an assignment is opened for editing, or reused as the template of a new
 * one. A form opened with no mode creates a new assignment.
 */
public interface ActionRouter {

    enum AssignmentMode {
        EDIT,
        REUSE
    }
}
