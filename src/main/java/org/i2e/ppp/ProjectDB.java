/*
 * Manages the planning database, an SQLite file bundled as an asset. createDatabase copies that
 * file into the app's database directory on first start, and checkDataBase adds the
 * GANTTCOLORINDEX column to files whose version is below 2. readProjectDetailsFromDB opens its own
 * handle, first deletes projects whose readstat is 0, and then builds one HashMap per project. The
 * cursor getters run on whatever handle myDataBase holds, so openDataBase or getDatabase must be
 * called before them. The insert, update and delete methods store the helper's writable handle in
 * myDataBase and close it, so after a write the getters need a fresh openDataBase.
 */
package org.i2e.ppp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ProjectDB extends SQLiteOpenHelper 
{

    //The Android's default system path of your application database.
    private static String DB_PATH = Environment
            .getDataDirectory() + "/data/org.i2e.ppp/databases/";

    /**
     * Used both as the asset name copied by copyDataBase and as the database file name.
     */
    private static String DB_NAME = "PlanningPro";
    /**
     * Set by checkDataBase from whether the database file is present.
     */
    private static  Boolean DB_EXIST=false;

    /**
     * Handle shared by every method: openDataBase and getDatabase open it directly by path, while
     * the write methods replace it with the helper's writable handle.
     */
    SQLiteDatabase myDataBase;

    private final Context myContext;

    /**
     * Files whose stored version is below this get the column upgrade in checkDataBase.
     */
    private int DB_Version=2;
    private String TAG = "ProjectDB";
    /**
     * The same pattern parses CalendarLastUpdated in readProjectDetailsFromDB and writes
     * CalendarLastModified in insertProjectCalendar, so the two stay readable by each other.
     */
    SimpleDateFormat formatter  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    float workingHoursOfDay        = 8;

    /**
     * Supplies the directory that backupDb writes to.
     */
    Constant constant;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public ProjectDB(Context context) 
    {
        // The version passed here matches DB_Version, so the helper stamps version 2 on any file
        // it opens for writing.
        super(context, DB_NAME, null,2);
        this.myContext = context;
        // Points every path at the directory where the helper keeps DB_NAME, replacing the default
        // built from the data directory.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
        constant=new Constant();
    }   

    @Override
    public void onCreate(SQLiteDatabase db) 
    {
        // Creates no tables; every table queried in this class has to come from the file that
        // copyDataBase writes.
        showLog("on create");
    }

    /**
     * Left empty because the only schema change, the GANTTCOLORINDEX column, is made in
     * checkDataBase.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    { 
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDatabase() 
    {
        // checkDataBase also upgrades an existing file, so one call here both installs a new
        // database and migrates an old one.
        boolean dbExist = checkDataBase();
        if (dbExist) {
            showLog("Database is Exist");
            //do nothing - database already exist
        } else {
            showLog("Database is not exist");

            //By calling this method and empty database will be created into the default system path
            //of your application so we are gonna be able to overwrite that database with our database.
            this.getReadableDatabase();
            try {
                // A failed copy is logged and the empty or partly written database is deleted, so
                // the next start copies again.
                copyDataBase();

            } catch (Exception e) {

                e.printStackTrace();

            }
        }


    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    public boolean checkDataBase()
    {
        // Returns true only when the file exists and could be opened read-only; along the way it
        // may add a column to an old file.
        SQLiteDatabase checkDB = null;

        try
        {
            String myPath = DB_PATH + DB_NAME;
            File database = myContext.getDatabasePath(DB_NAME);
            DB_EXIST = database.exists();
        }
        catch(SQLiteException e)
        {
            e.printStackTrace();
            showLog("database doesn't exist");
        }
        if(DB_EXIST)
        {
            // Opened read-only only to read the stored user version.
            checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
            if(checkDB.getVersion()<DB_Version)
            {
                if(checkDB!=null)
                {
                    // The helper's getWritableDatabase runs the empty onCreate or onUpgrade and
                    // then stamps version 2, so a later check skips this branch.
                    myDataBase=this.getWritableDatabase();

                }
               // The column test keeps ALTER TABLE from failing with a duplicate column when the
               // file already has it.
               if(isFieldExist(myDataBase, "Tasks", "GANTTCOLORINDEX"))
               {}
               else{
                   String upgradeQuery="ALTER TABLE Tasks ADD COLUMN GANTTCOLORINDEX TEXT";
                   myDataBase.execSQL(upgradeQuery);


               }
            }
            // Only the read-only handle is closed; myDataBase keeps the helper's writable handle
            // when the upgrade ran.
            checkDB.close();

        }

        return checkDB != null ? true : false;
    }

    /**
     * Returns true when FIELD_NAME is among the result columns of TABLE_NAME and false when it is
     * not or the query throws, for example on a missing table.
     */
    public boolean isFieldExist(SQLiteDatabase database,String TABLE_NAME,
                                String FIELD_NAME)
    {


        Cursor res = null;
        boolean isExist = false;
        try {
            // The column list comes from the prepared statement, so the test works even when the
            // table has no rows.
            res = database.rawQuery( "Select * from "+TABLE_NAME+" limit 1", null );
            if(res.getColumnIndex(FIELD_NAME)!=-1)
            {
                isExist = true;
            }
        }
        catch(Exception e)
        {
            // Since there is an exception,
            // this means the field does not exist.
        }
        finally {
            if (res != null)
                try{
                    res.close();
                }catch(Exception e1){

                }

        }
        return isExist;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     * */
    private void copyDataBase()
    {
        // Overwrites the file at DB_PATH + DB_NAME with the asset of the same name.
        InputStream myInput = null;
        OutputStream myOutput = null;
        try
        {
            myInput = myContext.getAssets().open(DB_NAME);

            String outFileName = DB_PATH + DB_NAME;
            Log.d("my path",outFileName);
            // FileOutputStream truncates the empty file that getReadableDatabase created before
            // the bytes are written.
            myOutput = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks until read returns 0 or -1. If an exception is thrown, the
            // streams are closed in the finally block.
            while ((length = myInput.read(buffer)) > 0)
            {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
            myOutput.close();
            myInput.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Removing the file lets checkDataBase report false next time, so createDatabase tries
            // the copy again.
            myContext.deleteDatabase(DB_NAME);
        }
        finally
        {
            try { if (myOutput != null) myOutput.close(); } catch (Exception e) { }
            try { if (myInput != null) myInput.close(); } catch (Exception e) { }
        }
    }

    /**
     * Copies the live database file to constant.getPath() + DB_NAME; nothing happens when external
     * storage is not writable, and errors are only logged.
     */
    public void backupDb()
    {
        try
        {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            if (sd.canWrite()) {

                String currentDBPath = DB_PATH+DB_NAME;
                String backupDBPath =constant.getPath()+ DB_NAME;
                File currentDB = myContext. getDatabasePath(DB_NAME);
                Log.d("current db path",""+myContext. getDatabasePath(DB_NAME));
                File backupDB = new File(backupDBPath);

                FileChannel src = null;
                FileChannel dst = null;
                try {
                    src = new FileInputStream(currentDB).getChannel();
                    dst = new FileOutputStream(backupDB).getChannel();
                    // Transfers the whole source length in one call starting at offset 0,
                    // replacing any earlier backup of the same name.
                    dst.transferFrom(src, 0, src.size());
                } finally {
                    if (src != null) src.close();
                    if (dst != null) dst.close();
                }


            }
        } catch (Exception e) {

            e.printStackTrace();

        }


    }

    private String getDBPath(){return DB_PATH + DB_NAME;}

    /**
     * Opens read-write by path, outside the helper, without localized collators; the handle stays
     * in myDataBase for the cursor getters.
     */
    public void openDataBase() throws SQLException 
    {
        //Open the database
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }
    /**
     * Same open as openDataBase, but it also returns the handle to the caller.
     */
    public SQLiteDatabase getDatabase()
    { String myPath = DB_PATH + DB_NAME;
    myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        return myDataBase;
    }

    @Override
    public synchronized void close() 
    {
        // Closes the direct handle in myDataBase first and then the helper's own cached handle.
        if(myDataBase != null)
            myDataBase.close();
        super.close();
    }


    /**
     * Returns one HashMap per project, ordered by ProjectId, after deleting projects whose
     * readstat is 0, and closes the database before returning.
     */
    public  ArrayList readProjectDetailsFromDB(){

        openDataBase();

        Cursor cur;


        int  projectId = -1;
        ArrayList allProjectsArray = new ArrayList();

        HashMap projectDictionary = new HashMap();
        // Projects saved through insertProjectDetailsWithName get readstat 1 and survive this
        // sweep; rows inserted with readStat 0 are removed here.
        String sqlQuery = "select ProjectId from Projects where readstat=0";

        cur = myDataBase.rawQuery(sqlQuery, new String[]{});
        if (cur.getCount() > 0) {
            while(cur.moveToNext()){

                projectId = cur.getInt(0);
                // The removal happens inside checkProjectDetailsWithStatus, which reopens the
                // database, closes it through close() when done and restores the caller's handle.
                // The check below reopens the database if that handle is closed.
                if(projectId!=-1)

                    checkProjectDetailsWithStatus(projectId);

            }
        }

        cur.close();

        // checkProjectDetailsWithStatus restores the caller's handle when it is done
        if(!myDataBase.isOpen())
            openDataBase();

        // Logs only the last id the sweep saw, or -1 when no project had readstat 0.
        showLog("Project ID "+ projectId);

        // Column order fixes the cursor indexes 0 to 9 used below.
        sqlQuery = "select ProjectId,name,StartDate,FinishDate,projectOwner,sourceOfProject,title,CalendarId,CalendarLastUpdated,PROJECTMANUALSTARTDATE from Projects Order by ProjectId";

        cur = myDataBase.rawQuery(sqlQuery, new String[]{});
        if (cur.getCount() > 0) {
            // The readstat=0 cursor above is closed before cur is reassigned; this cursor is
            // closed at the end.
            while(cur.moveToNext()){

                projectDictionary = new HashMap();

                projectDictionary.put("projectId",cur.getInt(0));

                if(cur.getString(1)!=null)
                    projectDictionary.put("projectname",cur.getString(1));

                projectDictionary.put("projectStartDate",cur.getString(2));
                projectDictionary.put("projectEndDate",cur.getString(3));
                projectDictionary.put("projectowner",cur.getString(4));
                projectDictionary.put("projectSource",cur.getInt(5));
                if(cur.getString(6)!=null)
                    projectDictionary.put("projecttitle",cur.getString(6));
                // A stored CalendarId of 0 is reported as -1, the value
                // deleteSelectedCalendarDetailsWithCalendarId treats as having no calendar.
                if(cur.getInt(7)==0)
                    projectDictionary.put("CalendarId",-1);
                else
                    projectDictionary.put("CalendarId",cur.getInt(7));

                // A stamp that fails to parse leaves CalendarLastModified absent, while a NULL
                // stamp is reported as the current time.
                if(cur.getString(8)!=null)
                {
                    try {
                        projectDictionary.put("CalendarLastModified",formatter.parse(cur.getString(8)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                else
                    projectDictionary.put("CalendarLastModified",new Date());

                // Without a manual start, the start date string gets "T08:00:00" appended, giving
                // a start at eight o'clock.
                if(cur.getString(9)!=null)
                    projectDictionary.put("projectManualStartDate",cur.getString(9));
                else
                    projectDictionary.put("projectManualStartDate",projectDictionary.get("projectStartDate")+"T08:00:00");





                // Percent complete comes from the project's task with UID 0; if several rows
                // match, the last one read wins, and with none the key is absent.
                Cursor percur = myDataBase.rawQuery("select PercentComplete from Tasks where ProjectId="+cur.getInt(0)+" and UID=0",new String[]{});
                if(percur.getCount()>0){
                    while(percur.moveToNext()){

                        projectDictionary.put("project%Completed",percur.getInt(0));

                    }
                }
                percur.close();

                // count(*) always yields one row, so taskCount is set even for a project with no
                // tasks (0).
                percur = myDataBase.rawQuery("select count(*) from Tasks where ProjectId="+cur.getInt(0),new String[]{});
                if(percur.getCount()>0){
                    while(percur.moveToNext()){

                        projectDictionary.put("taskCount",percur.getInt(0));

                    }
                }
                percur.close();

                allProjectsArray.add(projectDictionary);
            }
        }

        if(cur!=null)
            cur.close();
        // Closes both this method's handle and the helper's, so callers of the cursor getters must
        // reopen afterwards.
        close();
        return allProjectsArray;
    }

    /**
     * Deletes every row tied to the project across six tables, but only when its readstat is 0.
     * Calendar tables are left untouched here. The method opens and closes a handle of its own and
     * then restores the caller's handle.
     */
    private void checkProjectDetailsWithStatus(int projectId){

        // Keeps the caller's handle because openDataBase and close() below replace and close
        // myDataBase.
        SQLiteDatabase callerDb = myDataBase;
        openDataBase();

        Cursor cur;
        String sqlQuery = "select readstat from Projects where ProjectId="+projectId;

        cur = myDataBase.rawQuery(sqlQuery, new String[]{});
        if (cur.getCount() > 0) {
            while(cur.moveToNext()){
                if(cur.getInt(0)==0){
                    myDataBase.delete("Tasks","ProjectId="+projectId,null);
                    myDataBase.delete("TaskPredecessors","ProjectId="+projectId,null);
                    myDataBase.delete("Resources","ProjectId="+projectId,null);
                    myDataBase.delete("Assignments","ProjectId="+projectId,null);
                    myDataBase.delete("Projects","ProjectId="+projectId,null);
                    myDataBase.delete("Risks_Table","ProjectId="+projectId,null);


                }
            }
        }

        if(cur!=null)
            cur.close();
        close();
        myDataBase = callerDb;
    }

    /**
     * Uses myDataBase as it is, so it must be open; the caller owns the returned cursor and must
     * close it. The same holds for the getters down to getEnterpriseResource.
     */
    public Cursor getCalendrExceptionDays(int calendarId){

        Cursor cur;


        String  query = "SELECT * FROM CalendarExceptionalWorkingDays WHERE CalendarID="+calendarId;

        cur   =   myDataBase.rawQuery(query, new String[]{});


        return cur;
    }

    public Cursor getCalendarPublicHolidays(int calendarId){

        Cursor cur;

        String  query = "SELECT * FROM CalendarPublicHolidays WHERE CalendarID="+calendarId;

        cur   =   myDataBase.rawQuery(query, new String[]{});


        return cur;
    }
    public Cursor getCalendarWeekDayWorkingTimes(int calendarId){

        Cursor cur;

        // Rows come grouped by WeekDay and, within a day, in rising EndTime, so a day's working
        // periods read in time order.
        String  query = "SELECT * FROM CalendarWeekDayWorkingTimes WHERE CalendarID="+calendarId+" ORDER BY WeekDay,EndTime ASC";

        cur   =   myDataBase.rawQuery(query, new String[]{});


        return cur;
    }

    public Cursor getCalendarNonWorkingDay(int calendarId){

        Cursor cur;

        // Ordered by WeekValue, the value written by insertProjectCalendarNonWorkingWeek.
        String  query = "SELECT * FROM CalendarNonWorkingWeeks WHERE CalendarID="+calendarId+" ORDER BY WeekValue";


        cur   =   myDataBase.rawQuery(query, new String[]{});


        return cur;
    }

    public Cursor getCalendarDetails(int calendarId){

        Cursor cur;

        String  query = "Select * from Calendars where CalendarId="+calendarId;

        cur   =   myDataBase.rawQuery(query, new String[]{});

        return cur;
    }


    /**
     * projectId is pasted into the SQL, so it has to be a numeric string; rows come in ID order.
     */
    public Cursor getTaskFromProjectId(String projectId){

        Cursor cur;

        String query = "SELECT * FROM Tasks WHERE ProjectId="+projectId+" ORDER BY ID";


        cur =  myDataBase.rawQuery(query,new String[]{});

        return cur;

    }
    /**
     * Returns only the link columns, with MINUTESLinkLag holding the minutes part that
     * insertTablePredecessors derives from the lag.
     */
    public Cursor getPredecessors(String  projectId,String taskId ){

        Cursor predecCur;

        String query = "select PredecessorUID,Type,LinkLag,MINUTESLinkLag,LagFormat from TaskPredecessors where ProjectId="+projectId+" and TaskId="+taskId;


        predecCur  =    myDataBase.rawQuery(query, new String[]{});



        return predecCur;
    }


    public Cursor getResource(String projectId){


        Cursor predecCur;

        // SQLite table names ignore case, so "resources" reads the same table that insertResources
        // writes as "Resources".
        String query = "select UID,ID,Name,EmailAddress,CostForUse,CostForHour,ResourceType,EnterpriseResource,ResourceImage from resources where ProjectId="+projectId;


        predecCur  =    myDataBase.rawQuery(query, new String[]{});


        return predecCur;
    }

    public Cursor getAssignmentForProject(String projectID){


        Cursor predecCur;

        String query = "select TaskUID,ResourceUID,units from Assignments where ProjectId="+projectID ;


        predecCur  =    myDataBase.rawQuery(query, new String[]{});



        return predecCur;

    }


    /**
     * Returns a cursor over the single NewTaskDefault column, which the insert methods set to 1 or
     * to the caller's value.
     */
    public  Cursor geyNewTaskProjectDefault(int projectID){

        Cursor predecCur;

        String query = "select NewTaskDefault from Projects where ProjectId="+projectID;


        predecCur  =    myDataBase.rawQuery(query, new String[]{});

        return predecCur;

    }

    public Cursor getEnterpriseResource(){
        Cursor predecCur;

        // Resources stored with ProjectId -1 belong to no project and are shared across projects.
        String query = "select UID,ID,Name,EmailAddress,CostForUse,CostForHour,ResourceType,EnterpriseResource,ResourceImage from resources where ProjectId=-1";


        predecCur  =    myDataBase.rawQuery(query, new String[]{});

        return predecCur;
    }

    /**
     * Returns the new row id cast to int; SQLiteDatabase.insert gives -1 when the insert fails.
     */
    public int insertProjectTbl(String name,String StartDate,String FinishDate,int source ,int readStat,
                                 String projectOwner,int calenderId,float workingHr,String currencySelected){

        myDataBase = this.getWritableDatabase();
        int prjId;
        Date today = new Date();
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("title",name);
        cv.put("StartDate", StartDate.toString());
        cv.put("FinishDate",FinishDate.toString());
        cv.put("sourceOfProject",source);
        cv.put("readstat",readStat);
        cv.put("CurrencySymbol", currencySelected);
        // creationDate is stored with Date.toString, not with the formatter pattern used for
        // calendar stamps.
        cv.put("creationDate",today.toString());
        cv.put("isSampleFile",0);
        cv.put("projectOwner", projectOwner);
        cv.put("NewTaskDefault",1);
        cv.put("CalendarId",calenderId);
        cv.put("HOURSPERDAY",workingHr);
        prjId = (int) myDataBase.insert("Projects", "ProjectId", cv);
        myDataBase.close();



        return prjId;

    }

    /**
     * Adds a calendar row with ProjectId -1 and returns its CalendarId, or -1 if the insert fails.
     */
    public int insertProjectCalendar(String name,int isEnterprise){

        myDataBase = this.getWritableDatabase();
        int prjId;
        Date today = new Date();


        ContentValues cv = new ContentValues();
        cv.put("Name", name);
        cv.put("IsEnterprise",isEnterprise);
        cv.put("ProjectId",-1);
        // Written with formatter so readProjectDetailsFromDB can parse stamps in the same pattern.
        cv.put("CalendarLastModified",formatter.format(today));

        prjId = (int) myDataBase.insert("Calendars", "CalendarId", cv);
        myDataBase.close();
        return prjId;

    }

    /**
     * Adds one working period for a week day; the logged id is the new rowid, or -1 on failure.
     */
    public void insertProjectCalendarWeekDayWorkingTime(int calendarId,int weekDay,float startTime,float endTime){

        myDataBase = this.getWritableDatabase();
        Date today = new Date();
        int id;

        ContentValues cv = new ContentValues();
        cv.put("CalendarId", calendarId);
        cv.put("WeekDay",weekDay);
        cv.put("BeginTime",startTime);
        cv.put("EndTime",endTime);
        id = (int) myDataBase.insert("CalendarWeekDayWorkingTimes", "rowid", cv);
        showLog("calendar entry added for "+id);
        myDataBase.close();

    }
    public void insertProjectCalendarNonWorkingWeek(int calendarId,int weekDay){

        myDataBase = this.getWritableDatabase();
        Date today = new Date();

        ContentValues cv = new ContentValues();
        cv.put("CalendarId", calendarId);
        cv.put("WeekValue",weekDay);

        myDataBase.insert("CalendarNonWorkingWeeks", "rowid", cv);
        myDataBase.close();

    }
    /**
     * Stores the start and end strings as given, with an empty Comment.
     */
    public void insertProjectCalendarExceptionDay(int calendarId,String startTime,String endTime){

        myDataBase = this.getWritableDatabase();
        Date today = new Date();

        ContentValues cv = new ContentValues();
        cv.put("CalendarId", calendarId);
        cv.put("Comment","");
        cv.put("StartDate",startTime);
        cv.put("EndDate",endTime);

        myDataBase.insert("CalendarExceptionalWorkingDays", "rowid", cv);
        myDataBase.close();

    }
    public void insertProjectCalendarPublicHolidays(int calendarId,String startTime,String endTime){

        myDataBase = this.getWritableDatabase();
        Date today = new Date();

        ContentValues cv = new ContentValues();
        cv.put("CalendarId",calendarId);
        cv.put("Comment","");
        cv.put("StartDate",startTime);
        cv.put("EndDate",endTime);
        myDataBase.insert("CalendarPublicHolidays", "rowid", cv);
        myDataBase.close();

    }

    /**
     * Each insert method from here on opens the helper's writable handle, inserts one row and
     * closes it, leaving myDataBase closed.
     */
    public void insertAssignment(int ProjectId,int UID,String TaskUID,int ResourceUID,String units,int cost){

        myDataBase = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("ProjectId", ProjectId);
        cv.put("UID", UID);
        cv.put("TaskUID",TaskUID);
        cv.put("ResourceUID",ResourceUID);
        cv.put("units",units);
        cv.put("cost",cost);

        myDataBase.insert("Assignments", "ProjectId", cv);
        myDataBase.close();

    }
    public void insertResources(int projectId,int resUID,int resID,String resName,String costPerHour,String standardRate,int type,String email,byte[] img){

        myDataBase = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("ProjectId", projectId);
        cv.put("UID",resUID);
        cv.put("ID",resID);
        cv.put("Name",resName);
        cv.put("EmailAddress", email);
        cv.put("CostForHour", costPerHour);
        cv.put("CostForUse",standardRate);
        cv.put("ResourceType", type);

        // Without an image, ResourceImage is left out of the insert, so the column keeps its
        // default.
        if(img!=null){
            cv.put("ResourceImage", img);
        }

        myDataBase.insert("Resources", "ProjectId", cv);
        myDataBase.close();


    }

    /**
     * Lag is a decimal string; a value that Float.parseFloat rejects throws before the row is
     * inserted.
     */
    public void insertTablePredecessors(int projectId,int id,int predecId,int predecType,String Lag,int crossProject,int lagFormat){

        myDataBase = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("ProjectId", projectId);
        cv.put("TaskId", id);
        cv.put("PredecessorUID",predecId);
        cv.put("CrossProject",crossProject);
        cv.put("LagFormat", lagFormat);
        cv.put("Type", predecType);
        cv.put("LinkLag", Lag);
        // The fractional part times 60, rounded: "2.5" gives 0.5 * 60 = 30, and "-1.25" gives
        // -0.25 * 60 = -15.
        cv.put("MINUTESLinkLag", Math.round((((Float.parseFloat(Lag)) - ((int) Float.parseFloat(Lag)))) * 60.0F));
        myDataBase.insert("TaskPredecessors", "ProjectId", cv);

        myDataBase.close();



    }



    /**
     * Stores every task field as passed; all except the ids, parent id and timeline flag are
     * strings.
     */
    public void insertTableTask(int  projectId, int ID,int UID,String Name,String WBS,String Start,String  Finish,String Duration,String Work,
                                String Milestone,String Summary,String Critical,String FreeSlack,String TotalSlack,String PercentComplete,
                                String  PercentWorkComplete,String Cost,String ActualStart,String ActualFinish,String ActualDuration,String ActualCost,String  ConstraintType,
                                String ConstraintDate,String TaskNotes,String  BaselineStart,String BaselineDuration,int parentid,String Manual,String ManualStart,
                                String Isnul,String  DurationFormat,String ActualDurMins,String DurationMins,String BaselineDurationMins,int showInTimeLine,String GanttColorIndex){


        myDataBase = this.getWritableDatabase();
        ContentValues cv = new ContentValues();


        cv.put("ProjectId", projectId);
        cv.put("ID", ID);
        cv.put("UID",UID);
        cv.put("Name",Name);
        cv.put("WBS", WBS);
        cv.put("Start", Start);
        cv.put("Finish",Finish);
        cv.put("Duration",Duration);
        cv.put("Work", Work);
        cv.put("Milestone", Milestone);
        cv.put("Summary", Summary);
        cv.put("Critical",Critical);
        cv.put("FreeSlack",FreeSlack);
        cv.put("TotalSlack",TotalSlack);
        cv.put("PercentComplete", PercentComplete);
        cv.put("PercentWorkComplete", PercentWorkComplete);
        cv.put("Cost",Cost);
        cv.put("ActualStart",ActualStart);
        cv.put("ActualFinish",ActualFinish);
        cv.put("ActualDuration", ActualDuration);
        cv.put("ActualCost",ActualCost);
        cv.put("ConstraintType",ConstraintType);
        cv.put("ConstraintDate", ConstraintDate);
        cv.put("Notes",TaskNotes);
        cv.put("BaselineDuration", BaselineDuration);
        cv.put("BaselineStart", BaselineStart);
        cv.put("parentId",parentid);
        cv.put("ShowinTimeline",showInTimeLine);
        cv.put("Manual",Manual);
        cv.put("ManualStart", ManualStart);
        cv.put("IsnullTask", Isnul);
        cv.put("DURATIONFORMAT", DurationFormat);
        cv.put("MINSDURATION", DurationMins);
        cv.put("MINSACTUALDURATION", ActualDurMins);
        // Needs the column that checkDataBase adds to older files.
        cv.put("GANTTCOLORINDEX",GanttColorIndex);

        showLog("id--"+ID+" parent id --> "+parentid);
        myDataBase.insert("Tasks", "ProjectId", cv);
        myDataBase.close();

    }

    /**
     * readstat is fixed at 1, so projects saved here are kept by the readstat sweep in
     * readProjectDetailsFromDB.
     */
    public int insertProjectDetailsWithName(String name,String startDate,String finishDate,String projAuthor,
                                            int isSample,int source,String title,String manualStartDate,int newTaskDefault){
        myDataBase = this.getWritableDatabase();
        int prjId;
        Date today = new Date();

        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("title",title);
        cv.put("StartDate", startDate);
        cv.put("FinishDate",finishDate);
        cv.put("sourceOfProject",source);
        cv.put("isSampleFile",isSample);
        cv.put("projectOwner", projAuthor);
        cv.put("PROJECTMANUALSTARTDATE",manualStartDate);
        cv.put("readstat",1);
        cv.put("NewTaskDefault",newTaskDefault);

        prjId = (int) myDataBase.insert("Projects", "ProjectId", cv);

        myDataBase.close();

        return prjId;
    }

    /**
     * Repoints every link in the project that names uid as predecessor to taskId; with uid 7 and
     * taskId 3, all links to 7 then point to 3.
     */
    public void updatePredecessor(int projectId,int taskId,int uid){
        myDataBase = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("PredecessorUID",taskId);
        myDataBase.update("TaskPredecessors",cv," ProjectId="+projectId+" AND PredecessorUID="+uid,null);
        myDataBase.close();

    }

    /**
     * Sets one caller-named column of the project row, always as a string value.
     */
    public void updateProjectDetailsWithProjectId(int projectId,String columnName,String value){

        myDataBase = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(columnName,value);
        myDataBase.update("Projects",cv," ProjectId="+projectId,null);
        myDataBase.close();

    }

    /**
     * The resource with UID resourceId in the project gets new name, email and costs; the image
     * changes only when the map holds one.
     */
    public void updateResource(HashMap resourceMap,int projecId){

        myDataBase = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("Name",(String)resourceMap.get("resourceName"));
        cv.put("EmailAddress",(String)resourceMap.get("resourceEmailAddress"));
        // The costs have to be Integer values in the map; a missing one is stored as the text
        // "null" by String.valueOf.
        cv.put("CostForUse",String.valueOf((Integer) resourceMap.get("resourceCostForUse")) );
        cv.put("CostForHour",String.valueOf((Integer) resourceMap.get("resourceCostForHour")) );

        if(resourceMap.get("resourceImage")!=null)
        {
            cv.put("ResourceImage", (byte[]) resourceMap.get("resourceImage"));
        }

        myDataBase.update("Resources",cv," ProjectId="+projecId+" AND UID="+(Integer) resourceMap.get("resourceId"),null);
        myDataBase.close();
    }

    /**
     * Renames only the project's task with ID 0.
     */
    public void updateTask(String taskname,int projectId){

        myDataBase = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("Name",taskname);

        myDataBase.update("Tasks",cv," ProjectId="+projectId+" AND ID="+0,null);
        myDataBase.close();
    }

    /**
     * Removes only the task rows; links, assignments and resources are cleared by their own
     * methods.
     */
    public void deleteAllTaskFromProject(int projectId){

        myDataBase = this.getWritableDatabase();

        myDataBase.delete("Tasks"," ProjectId="+projectId, null);
        myDataBase.close();
    }
    public void deleteAllFromTaskPredecessors(int projectId){

        myDataBase = this.getWritableDatabase();

        myDataBase.delete("TaskPredecessors"," ProjectId="+projectId, null);
        myDataBase.close();
    }

    public void deleteAllFromAssignments(int projectId){

        myDataBase = this.getWritableDatabase();

        myDataBase.delete("Assignments"," ProjectId="+projectId, null);
        myDataBase.close();
    }

    public void deleteResourceForProject(int projectId,int resourceUID){

        myDataBase = this.getWritableDatabase();

        myDataBase.delete("Resources"," ProjectId="+projectId+" and UID="+resourceUID, null);
        myDataBase.close();
    }
    /**
     * Removes the project's rows from six tables, closes the handle, and then removes the calendar
     * rows through a separate call.
     */
    public void deleteProjectDetailsWithProjectId(int projectID,int calendarId){

        myDataBase = this.getWritableDatabase();

        myDataBase.delete("Tasks","ProjectId="+projectID,null);
        myDataBase.delete("TaskPredecessors","ProjectId="+projectID,null);
        myDataBase.delete("Resources","ProjectId="+projectID,null);
        myDataBase.delete("Assignments","ProjectId="+projectID,null);
        myDataBase.delete("Projects","ProjectId="+projectID,null);
        myDataBase.delete("Risks_Table","ProjectId="+projectID,null);
        myDataBase.delete("Tasks", "ProjectId=" + projectID, null);
        myDataBase.close();
        deleteSelectedCalendarDetailsWithCalendarId(calendarId);
    }
    public void deleteSelectedCalendarDetailsWithCalendarId(int calendarId)
    {
        // -1 means no calendar, matching the value readProjectDetailsFromDB reports for a
        // CalendarId of 0.
        if(calendarId!=-1){
         deleteCalendarDetailsWithCalendarId(calendarId);
          deletecompanyHoliDaysWithCalendarId(calendarId);
          deletecalendarExceptionalWorkingDaysWithCalendarId(calendarId);
          deleteCalendarNonWorkingWeeksWithCalendarId(calendarId);
          deletecompanyHoliDaysWithCalendarId(calendarId);
          deleteCalendarWeekDayWorkingTimes(calendarId);
        }
    }

    /**
     * Each calendar delete opens, deletes and closes on its own; an exception in the delete is
     * logged and the handle still closed.
     */
    public void deleteCalendarDetailsWithCalendarId(int CalendarId){
        myDataBase = this.getWritableDatabase();

        try{
            myDataBase.delete("Calendars", " CalendarId="+CalendarId, null);
            myDataBase.close();
        }
        catch (Exception exception){
            exception.printStackTrace();
            myDataBase.close();
        }

    }

    public void  deletecalendarExceptionalWorkingDaysWithCalendarId(int CalendarId){
        try {
            myDataBase = this.getWritableDatabase();

            myDataBase.delete("CalendarExceptionalWorkingDays", " CalendarId=" + CalendarId, null);
            myDataBase.close();
        }
        catch (Exception exception){
            exception.printStackTrace();
            myDataBase.close();
        }

    }

    public void deleteCalendarNonWorkingWeeksWithCalendarId(int CalendarId){

        try {
            myDataBase = this.getWritableDatabase();

            myDataBase.delete("CalendarNonWorkingWeeks", " CalendarId=" + CalendarId, null);
            myDataBase.close();
        }
        catch (Exception exception){
            exception.printStackTrace();
            myDataBase.close();
        }

    }
    public void deleteCalendarWeekDayWorkingTimes(int CalendarId){
        try {
        myDataBase = this.getWritableDatabase();

        myDataBase.delete("CalendarWeekDayWorkingTimes", " CalendarId=" + CalendarId, null);
        myDataBase.close();
        }
        catch (Exception exception){
            exception.printStackTrace();
            myDataBase.close();
        }
    }

    public void deletecompanyHoliDaysWithCalendarId(int CalendarId){
        try {
            myDataBase = this.getWritableDatabase();

            myDataBase.delete("CalendarPublicHolidays", " CalendarId=" + CalendarId, null);
            myDataBase.close();
        }
        catch (Exception exception){
            exception.printStackTrace();
            myDataBase.close();
        }
    }



    /**
     * Opens the helper's writable handle only to read the CurrencySymbol of one project.
     */
    public String getProjectCurrency(int project){

        // The cursor here, and the one in getMaxResourceIdForProject, is closed before
        // returning, and the database is left open. "$" is returned when there is no row or a NULL symbol.
        myDataBase = this.getWritableDatabase();

        Cursor predecCur;

        String query = "SELECT  CurrencySymbol  FROM Projects where ProjectId="+project;

        predecCur  =     myDataBase.rawQuery(query, new String[]{});
        String curry ="$";

        if(predecCur !=null){

            if(predecCur.getCount()>0)
            {
                while(predecCur.moveToNext())
                {
                    if(!predecCur.isNull(0)) {
                        curry=predecCur.getString(0);
                    }
                }
            }
            predecCur.close();

        }
        return  curry;

    }

    public int getMaxResourceIdForProject(int project){

        myDataBase = this.getWritableDatabase();

        Cursor predecCur;

        // IDs 1, 2 and 5 give 5, while no resources or all-NULL IDs give 0.
        String query = "SELECT  MAX(ID) FROM Resources where ProjectId="+project;


        predecCur  =     myDataBase.rawQuery(query, new String[]{});



        int num=0;

        if(predecCur !=null){

            if(predecCur.getCount()>0)
            {
                while(predecCur.moveToNext())
                {
                    if(!predecCur.isNull(0)) {
                        num=predecCur.getInt(0);
                    }
                }
            }
            predecCur.close();

        }
        return  num;

    }



    private void showLog(String args)
    {
        Log.d(TAG,args);
    }


}
