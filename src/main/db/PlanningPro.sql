-- The database that ProjectDB.createDatabase() copies from the asset PlanningPro.
-- build/android.sh builds the asset: sqlite3 target/assets/PlanningPro < src/main/db/PlanningPro.sql
-- Tables and columns are the ones the code reads and writes. Column order matters where the
-- code reads "SELECT *" by position (Tasks and the calendar tables). user_version 2 tells
-- ProjectDB.checkDataBase() that Tasks already has GANTTCOLORINDEX.

PRAGMA user_version = 2;

-- ProjectId is the row id that insertProjectTbl / insertProjectDetailsWithName return.
CREATE TABLE Projects (
    ProjectId              INTEGER PRIMARY KEY,
    name                   TEXT,
    title                  TEXT,
    StartDate              TEXT,
    FinishDate             TEXT,
    PROJECTMANUALSTARTDATE TEXT,
    projectOwner           TEXT,
    sourceOfProject        INTEGER,
    readstat               INTEGER,
    isSampleFile           INTEGER,
    creationDate           TEXT,
    NewTaskDefault         INTEGER,
    CurrencySymbol         TEXT,
    HOURSPERDAY            REAL,
    CalendarId             INTEGER,
    CalendarLastUpdated    TEXT
);

-- ProjectDetailsDB.readProjectDetailsFromDB reads "SELECT * FROM Tasks" by position 0 to 37.
-- Unused33 to Unused35 are never written or read: they only keep DURATIONFORMAT at 36 and
-- GANTTCOLORINDEX at 37.
CREATE TABLE Tasks (
    ProjectId           INTEGER,
    UID                 INTEGER,
    ID                  INTEGER,
    Name                TEXT,
    WBS                 TEXT,
    Start               TEXT,
    Finish              TEXT,
    Duration            REAL,
    Work                TEXT,
    Milestone           INTEGER,
    Summary             INTEGER,
    Critical            INTEGER,
    FreeSlack           REAL,
    TotalSlack          REAL,
    PercentComplete     INTEGER,
    PercentWorkComplete INTEGER,
    Cost                INTEGER,
    ActualStart         TEXT,
    ActualFinish        TEXT,
    ActualDuration      REAL,
    ActualCost          INTEGER,
    ConstraintType      INTEGER,
    ConstraintDate      TEXT,
    Notes               TEXT,
    BaselineStart       TEXT,
    BaselineDuration    REAL,
    parentId            INTEGER,
    ShowinTimeline      INTEGER,
    Manual              INTEGER,
    ManualStart         TEXT,
    IsnullTask          INTEGER,
    MINSDURATION        INTEGER,
    MINSACTUALDURATION  INTEGER,
    Unused33            TEXT,
    Unused34            TEXT,
    Unused35            TEXT,
    DURATIONFORMAT      INTEGER,
    GANTTCOLORINDEX     TEXT
);

CREATE TABLE TaskPredecessors (
    ProjectId      INTEGER,
    TaskId         INTEGER,
    PredecessorUID INTEGER,
    Type           INTEGER,
    LinkLag        INTEGER,
    MINUTESLinkLag INTEGER,
    LagFormat      INTEGER,
    CrossProject   INTEGER
);

-- ProjectId -1 holds the enterprise resources shared by all projects.
CREATE TABLE Resources (
    ProjectId          INTEGER,
    UID                INTEGER,
    ID                 INTEGER,
    Name               TEXT,
    EmailAddress       TEXT,
    CostForUse         INTEGER,
    CostForHour        INTEGER,
    ResourceType       INTEGER,
    EnterpriseResource INTEGER,
    ResourceImage      BLOB
);

CREATE TABLE Assignments (
    ProjectId   INTEGER,
    UID         INTEGER,
    TaskUID     INTEGER,
    ResourceUID INTEGER,
    units       INTEGER,
    cost        INTEGER
);

-- Only cleared together with its project; no code writes or reads its rows.
CREATE TABLE Risks_Table (
    ProjectId INTEGER
);

-- CalendarsDB reads "SELECT *" by position. AUTOINCREMENT makes the first imported calendar 1,
-- not 0 (the code reads a CalendarId of 0 as "no calendar").
CREATE TABLE Calendars (
    CalendarId           INTEGER PRIMARY KEY AUTOINCREMENT,
    Name                 TEXT,
    CalendarLastModified TEXT,
    IsEnterprise         INTEGER,
    ProjectId            INTEGER
);

CREATE TABLE CalendarWeekDayWorkingTimes (
    CalendarId INTEGER,
    WeekDay    INTEGER,
    BeginTime  REAL,
    EndTime    REAL
);

CREATE TABLE CalendarNonWorkingWeeks (
    CalendarId INTEGER,
    WeekValue  INTEGER
);

CREATE TABLE CalendarExceptionalWorkingDays (
    CalendarId INTEGER,
    StartDate  TEXT,
    Comment    TEXT,
    EndDate    TEXT
);

CREATE TABLE CalendarPublicHolidays (
    CalendarId INTEGER,
    Comment    TEXT,
    StartDate  TEXT,
    EndDate    TEXT
);

-- The default calendar of a new project (calendarId -1): CustomCalendar.initWithControllerRef
-- needs its row, with IsEnterprise 1. Sunday (1) and Saturday (7) are its weekend; its working
-- times are CalendarsDB's defaults, 8-12 and 13-17.
INSERT INTO Calendars (CalendarId, Name, CalendarLastModified, IsEnterprise, ProjectId)
    VALUES (-1, 'Standard', '2000-01-01 00:00:00', 1, -1);
INSERT INTO CalendarNonWorkingWeeks (CalendarId, WeekValue) VALUES (-1, 1);
INSERT INTO CalendarNonWorkingWeeks (CalendarId, WeekValue) VALUES (-1, 7);
