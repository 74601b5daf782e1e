/*
 * Packages one load request as a Callable so it can run on an executor: a repository, limit and
 * offset, sort settings, student and class ids, toTime, user type and the loader. All fields are
 * final and set once in the constructor. call hands them to the static runLoadAggregate and
 * returns its result, so each call repeats the same request.
 */
package app.quiz.submissions;

import java.util.concurrent.Callable;

import app.model.Items;

public final class NotificationLoadTask implements Callable {
    public final long classId;
    public final int limit;
    public final int offset;
    public final QuizSubmissionQuestionRepository.QuizSubmissionQuestionsLoader parent;
    public final QuizSubmissionQuestionRepository repository;
    public final Items sortBy;
    public final boolean sortDirection;
    public final long studentId;
    public final long toTime;
    public final int userType;

    public NotificationLoadTask(QuizSubmissionQuestionRepository quizSubmissionQuestionRepository, long studentId, Items sortBy, int limit, int offset, long classId, long toTime, int userType, boolean sortDirection, QuizSubmissionQuestionRepository.QuizSubmissionQuestionsLoader quizSubmissionQuestionsLoader) {
        this.repository = quizSubmissionQuestionRepository;
        this.studentId = studentId;
        this.sortBy = sortBy;
        this.limit = limit;
        this.offset = offset;
        this.classId = classId;
        this.toTime = toTime;
        this.userType = userType;
        this.sortDirection = sortDirection;
        this.parent = quizSubmissionQuestionsLoader;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // The arguments follow the constructor's parameter order, not the field declaration order,
        // so keep both in step if a parameter is added.
        return QuizSubmissionQuestionRepository.QuizSubmissionQuestionsLoader.runLoadAggregate(this.repository, this.studentId, this.sortBy, this.limit, this.offset, this.classId, this.toTime, this.userType, this.sortDirection, this.parent);
    }
}
