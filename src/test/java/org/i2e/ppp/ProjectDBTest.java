package org.i2e.ppp;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database asset built from src/main/db/PlanningPro.sql, as ProjectDB installs and uses it. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDBTest {

    @Test
    public void createDatabaseGivesAWorkingDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        ProjectDB projectDB = new ProjectDB(context);
        projectDB.createDatabase();

        int id = projectDB.insertProjectDetailsWithName("Plan", "2024-01-02T08:00:00", "2024-01-05T17:00:00",
                "Ann", 0, 4, "Plan title", "2024-01-02T08:00:00", 1);
        ArrayList projects = projectDB.readProjectDetailsFromDB();
        assertEquals(1, projects.size());
        HashMap project = (HashMap) projects.get(0);
        assertEquals(id, project.get("projectId"));
        assertEquals("Plan", project.get("projectname"));
        assertEquals("Plan title", project.get("projecttitle"));
        assertEquals("2024-01-02T08:00:00", project.get("projectStartDate"));
        assertEquals("2024-01-05T17:00:00", project.get("projectEndDate"));
        assertEquals("Ann", project.get("projectowner"));
        assertEquals(4, project.get("projectSource"));
        assertEquals(-1, project.get("CalendarId"));
        assertEquals(0, project.get("taskCount"));

        // A new project's calendar (-1) is the default calendar row of the asset
        CalendarsDB calendarsDB = new CalendarsDB(projectDB);
        calendarsDB.readCalendarDetailsWithCalendarID(-1);
        assertEquals(-1, calendarsDB.calendarDetailDic.get("CalendarId"));
        assertEquals(1, calendarsDB.calendarDetailDic.get("IsEnterprise"));
        assertEquals(Arrays.asList(1, 7), calendarsDB.calendarDetailDic.get("weekEnds"));

        // On an existing database createDatabase copies nothing, so the project stays
        new ProjectDB(context).createDatabase();
        assertEquals(1, new ProjectDB(context).readProjectDetailsFromDB().size());
    }
}
