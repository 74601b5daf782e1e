package app.navigation4;

/**
 * Resource ids (id) that the code reads from this class, as plain ints. Each value is
 * the id given to the resource of the same name in res/values/public.xml.
 */
public abstract class DestinationIds {
    public static int idAttendanceStudentMarkList = 2131366191;
    public static int idDocumentDetails = 2131366192;
    public static int idKudosAssignPoints = 2131366193;
    public static int idKudosReasons = 2131366194;
    public static int idPremiumSubscriptions = 2131366195;
    public static int idTutorialAlertDialog = 2131366196;
}
