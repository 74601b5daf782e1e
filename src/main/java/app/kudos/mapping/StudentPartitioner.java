/*
 * Contract that builds dashboard data from a raw list and a Bundle of arguments.
 */
package app.kudos.mapping;

import android.os.Bundle;

import java.util.List;

public interface StudentPartitioner {
    KudosAwardDashboardData loadFeed(List items, Bundle args);
}
