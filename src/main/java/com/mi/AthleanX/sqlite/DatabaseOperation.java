/*
 * Gives static, one-call access to three SQLite stores. DatabaseHelper4 holds app state: favorites
 * and their video rows, reminders, selfies, shuffle settings, learn videos and one installation
 * row. DatabaseHelper2 holds the ex exercise table and the days progress table, and
 * DatabaseHelper1 holds the meal columns. Most methods open their own helper, run one query or
 * write, and close it before returning; methods that return a Cursor wrap it through
 * ClosingHelper, so closing the cursor also closes the helper. Single-row tables are read first,
 * then their row with id 1 is edited, or a row is inserted if none exists. The current day is the
 * lowest days id whose passed flag is still 0.
 */
package com.mi.AthleanX.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mi.AthleanX.common.CommonFunctions;
import com.mi.AthleanX.model.FavoritesModel;
import com.mi.AthleanX.model.LearnMoreVideoModel;
import com.mi.AthleanX.model.WorkoutListModel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

public class DatabaseOperation {

    /**
     * Table and column names in the DatabaseHelper4 store. A VideosList row belongs to a favorite
     * through favorite_id and is split by type, which GetFavoriteList queries as Shuffle or
     * Workout.
     */
    private static String TABLE_VIDEOS_LIST = "VideosList";
    private static String TABLE_VIDEOS_LIST_NAME = "name";
    private static String TABLE_VIDEOS_LIST_LENGTH = "length";
    private static String TABLE_VIDEOS_LIST_PATH = "path";
    private static String TABLE_VIDEOS_LIST_ANATOMY = "anatomy";
    private static String TABLE_VIDEOS_LIST_IS_REST = "isRestday";
    private static String TABLE_VIDEOS_LIST_IS_LOCKED = "isLocked";
    private static String TABLE_VIDEOS_LIST_FAVORITE_ID = "favorite_id";
    private static String TABLE_VIDEOS_LIST_TYPE = "type";

    private static String TABLE_FAVORITE = "Favorite";
    private static String TABLE_FAVORITE_NAME = "name";
    private static String TABLE_FAVORITE_FAVORITE_ID = "favorite_id";
    private static String TABLE_FAVORITE_TYPE = "type";

    /**
     * Reminder, Instruction, ShuffleLevel, InstallationDetails and AlarmReminderSettings each act
     * as a single-row table: writers edit the row with id 1 when any row exists.
     */
    private static String TABLE_REMINDER = "Reminder";
    private static String TABLE_REMINDER_IS_SET = "is_set";
    private static String TABLE_REMINDER_TIME = "time";
    /**
     * GetReminder joins the time column and this column with one space.
     */
    private static String TABLE_REMINDER_AM_PM = "a";

    private static String TABLE_INSTRUCTION = "Instruction";
    private static String TABLE_INSTRUCTION_IS_COMPLETED = "is_completed";
    private static String TABLE_INSTRUCTION_REMAINING_FROM = "remaining_from";

    /**
     * Selfies rows are written by InsertSelfiesData, filtered by week in SelectSelfiesData and
     * deleted by path in deleteSelfieData.
     */
    private static String TABLE_SELFIES = "Selfies";
    private static String TABLE_SELFIES_PATH = "path";
    private static String TABLE_SELFIES_TIMESTAMP = "timestamp";
    private static String TABLE_SELFIES_WEEK = "week";
    public static String TABLE_SELFIES_ID = "id";

    private static String TABLE_SHUFFLE_LEVEL = "ShuffleLevel";
    private static String TABLE_SHUFFLE_LEVEL_LEVEL = "level";

    /**
     * ShuffleEquipment keeps one row per equipment name, with is_selected holding "0" or "1".
     * Names are stored with newlines turned into spaces.
     */
    private static String TABLE_SHUFFLE_EQUIPMENT = "ShuffleEquipment";
    private static String TABLE_SHUFFLE_EQUIPMENT_EQUIPMENT = "equipment";
    private static String TABLE_SHUFFLE_EQUIPMENT_IS_SELECTED = "is_selected";

    private static String TABLE_SHUFFLE_LIST = "ShuffleList";
    private static String TABLE_SHUFFLE_LIST_WEEK = "week";
    private static String TABLE_SHUFFLE_LIST_DAY = "day";

    /**
     * Rows of WorkoutList and ShuffleList carry week and day as text; this class appends them and
     * never edits them.
     */
    private static String TABLE_WORKOUT_LIST = "WorkoutList";
    private static String TABLE_WORKOUT_LIST_WEEK = "week";
    private static String TABLE_WORKOUT_LIST_DAY = "day";

    /**
     * The single installation row holds two timestamps, the current training day, and the
     * music_shown and equipment_shown flags stored as "0" or "1".
     */
    private static String TABLE_INSTALLATION_DETAILS = "InstallationDetails";
    private static String TABLE_INSTALLATION_DETAILS_FIRST_TIMESTAMP = "first_install_timestamp";
    private static String TABLE_INSTALLATION_DETAILS_LAST_TIMESTAMP = "last_run_timestamp";
    private static String TABLE_INSTALLATION_DETAILS_CURRENT_DAY = "current_day";
    private static String TABLE_INSTALLATION_DETAILS_MUSIC_SHOWN = "music_shown";
    private static String TABLE_INSTALLATION_DETAILS_EQUIPMNET_SHOWN = "equipment_shown";

    public static String TABLE_LEARN_VIDEOS = "LearnVideos";
    private static String TABLE_LEARN_VIDEOS_TITLE = "title";
    private static String TABLE_LEARN_VIDEOS_YOUTUBE_ID = "youtube_id";
    private static String TABLE_LEARN_VIDEOS_CONTENT = "content";
    private static String TABLE_LEARN_VIDEOS_LINK = "link";
    private static String TABLE_LEARN_VIDEOS_THUMBNAIL = "thumbnail";
    public static String TABLE_LEARN_VIDEOS_IS_LATEST = "is_latest";

    private static String TABLE_ALARM_REMINDER_SETTINGS = "AlarmReminderSettings";
    /**
     * GetAlarmReminderSettings returns a raw cursor whose columns carry these names. Each meal
     * slot has a time column and an activated column.
     */
    public static String TABLE_ALARM_REMINDER_SETTINGS_BREAKFAST_TIME = "breakfast_time";
    public static String TABLE_ALARM_REMINDER_SETTINGS_BREAKFAST_ACTIVATED = "breakfast_activated";
    public static String TABLE_ALARM_REMINDER_SETTINGS_LUNCH_TIME = "lunch_time";
    public static String TABLE_ALARM_REMINDER_SETTINGS_LUNCH_ACTIVATED = "lunch_activated";
    public static String TABLE_ALARM_REMINDER_SETTINGS_DINNER_TIME = "dinner_time";
    public static String TABLE_ALARM_REMINDER_SETTINGS_DINNER_ACTIVATED = "dinner_activated";
    public static String TABLE_ALARM_REMINDER_SETTINGS_BEDTIME_TIME = "bedtime_time";
    public static String TABLE_ALARM_REMINDER_SETTINGS_BEDTIME_ACTIVATED = "bedtime_activated";
    public static String TABLE_ALARM_REMINDER_SETTINGS_SNACK1_TIME = "snack1_time";
    public static String TABLE_ALARM_REMINDER_SETTINGS_SNACK1_ACTIVATED = "snack1_activated";
    public static String TABLE_ALARM_REMINDER_SETTINGS_SNACK2_TIME = "snack2_time";
    public static String TABLE_ALARM_REMINDER_SETTINGS_SNACK2_ACTIVATED = "snack2_activated";
    public static String TABLE_ALARM_REMINDER_SETTINGS_SNACK3_TIME = "snack3_time";
    public static String TABLE_ALARM_REMINDER_SETTINGS_SNACK3_ACTIVATED = "snack3_activated";
    public static String TABLE_ALARM_REMINDER_SETTINGS_AX_SUPPLEMENT = "ax_supplement";

    /**
     * Removes every row of the named DatabaseHelper4 table, because a null where clause matches
     * all rows.
     */
    public static void DeleteAll(Context Con,String TableName){
        DatabaseHelper4 DBH4=new DatabaseHelper4(Con);
        SQLiteDatabase db=DBH4.getWritableDatabase();
        db.delete(TableName,null,null);
        DBH4.close();
    }

    /**
     * Updates rows of a DatabaseHelper4 table where column Col equals val, which is bound as an
     * argument, setting each key of Quarries to its value. Rows that don't match are left alone
     * and nothing is inserted, so single-row callers depend on their row having id 1. Any
     * exception is printed and swallowed, so callers get no signal that the update failed.
     */
    private static void Edit(Context Con,Hashtable<String,String> Quarries,String Col,String val,String TaBL_name){
        try{
        DatabaseHelper4 Dels=new DatabaseHelper4(Con);
        SQLiteDatabase db=Dels.getWritableDatabase();

        ContentValues cValues = new ContentValues();
        for(String KS:Quarries.keySet()){
            String vals=Quarries.get(KS);
            cValues.put(KS, vals);
        }

        db.update(TaBL_name, cValues,Col+"=?",new String[]{val});
        Dels.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Same update as Edit, but against the DatabaseHelper2 store with Integer values. val is
     * spliced into the where text instead of being bound, so a numeric id such as "7" produces
     * id=7.
     */
    public static void EditDays(Context Con,Hashtable<String,Integer> Quarries,String Col,String val,String TaBL_name){
        try{
            DatabaseHelper2 Dels=new DatabaseHelper2(Con);
            SQLiteDatabase db=Dels.getWritableDatabase();

            ContentValues cValues = new ContentValues();
            for(String KS:Quarries.keySet()){
                int vals=Quarries.get(KS);
                cValues.put(KS, vals);
            }

            db.update(TaBL_name, cValues,Col+"="+val,null);
            Dels.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Inserts one row into a DatabaseHelper4 table, built from the key/value pairs of Quarries.
     * The insert result is ignored and exceptions are printed and swallowed, so to callers a
     * failed insert looks the same as a successful one.
     */
    private static void InsertData(Context Con,Hashtable<String,String> Quarries,String TaBL_name){
        DatabaseHelper4 Dels=new DatabaseHelper4(Con);
        SQLiteDatabase db=Dels.getWritableDatabase();
        ContentValues cValues = null;
        try{
            cValues = new ContentValues();
            for(String KS:Quarries.keySet()){
                String val=Quarries.get(KS);
                cValues.put(KS, val);
            }
            db.insert(TaBL_name, null, cValues);
            db.close();
            Dels.close();
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Deletes rows of a DatabaseHelper4 table that match the where text dsel with its bound args.
     */
    private static void DeleteData(Context Con,String TaBL_name,String dsel,String[] args){
        DatabaseHelper4 Dels=new DatabaseHelper4(Con);
        SQLiteDatabase db=Dels.getWritableDatabase();
        try{
            db.delete(TaBL_name,dsel,args);
            db.close();
            Dels.close();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores one learn video keyed by youtube_id: an existing row with that id is updated in
     * place, otherwise a new row is inserted, so two calls for one id leave one row. Hashtable
     * rejects null values, so every argument must be non-null or put throws NullPointerException
     * before any database work.
     */
    public static void InsertLearnVideos(Context Con,String youtube_id,String title,String content,String thumbnail){
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        Hashtable<String,String> Qury = null;
        Qury = new Hashtable<String,String>();
        Qury.put(TABLE_LEARN_VIDEOS_YOUTUBE_ID, youtube_id);
        Qury.put(TABLE_LEARN_VIDEOS_TITLE, title);
        Qury.put(TABLE_LEARN_VIDEOS_CONTENT, content);
        // The stored link is built from youtube_id as a watch link with a fixed feature parameter,
        // so it changes whenever the id does.
        Qury.put(TABLE_LEARN_VIDEOS_LINK, "https://www.youtube.com/watch?v="+youtube_id+"&feature=youtube_gdata");
        Qury.put(TABLE_LEARN_VIDEOS_THUMBNAIL, thumbnail);

        String selectQuery = "select * from "+TABLE_LEARN_VIDEOS+" where "+TABLE_LEARN_VIDEOS_YOUTUBE_ID+"=?";
        // Edit and InsertData open helpers of their own, so a second helper is open while this
        // cursor is still alive.
        Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, new String[]{youtube_id});
        if(cursor.moveToFirst()){
            Edit(Con,Qury,TABLE_LEARN_VIDEOS_YOUTUBE_ID,youtube_id,TABLE_LEARN_VIDEOS);
        }else {
            InsertData(Con, Qury, TABLE_LEARN_VIDEOS);
        }
        cursor.close();
        Dels.close();
    }

    /**
     * Reads every learn video, in table order, into models built from title, youtube_id and
     * thumbnail. Content and link are stored but not read here, and an empty table gives an empty
     * list.
     */
    public static ArrayList<LearnMoreVideoModel> getAllVideos(Context Con){
        ArrayList<LearnMoreVideoModel> learnVideos = new ArrayList<>();
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        String selectQuery = "select * from "+TABLE_LEARN_VIDEOS;
        Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            do {
                String title = cursor.getString(cursor.getColumnIndex(TABLE_LEARN_VIDEOS_TITLE));
                String youtube_id = cursor.getString(cursor.getColumnIndex(TABLE_LEARN_VIDEOS_YOUTUBE_ID));
                String thumbnail = cursor.getString(cursor.getColumnIndex(TABLE_LEARN_VIDEOS_THUMBNAIL));
                learnVideos.add(new LearnMoreVideoModel(title, youtube_id, thumbnail));
            }while (cursor.moveToNext());
        }
        cursor.close();
        Dels.close();
        return learnVideos;
    }

    /**
     * Sets music_shown to "1" on the installation row, but only when that row exists; until
     * InsertInstallationDetails creates it, this call changes nothing.
     */
    public static void SetMusicShown(Context Con){
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        Hashtable<String,String> Qury = null;
        Qury = new Hashtable<String,String>();
        Qury.put(TABLE_INSTALLATION_DETAILS_MUSIC_SHOWN, "1");

        String selectQuery = "select * from "+TABLE_INSTALLATION_DETAILS;
        Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            Edit(Con, Qury, "id", "1", TABLE_INSTALLATION_DETAILS);
        }
        cursor.close();
        Dels.close();
    }

    /**
     * Returns true when equipment_shown on the first installation row is any value other than "0".
     * When there is no row it returns false, the same answer as "0".
     */
    public static boolean CheckEquipmentDialogShown(Context Con){
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        String selectQuery = "select * from "+TABLE_INSTALLATION_DETAILS;
        Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            String equip_shown = cursor.getString(cursor.getColumnIndex(TABLE_INSTALLATION_DETAILS_EQUIPMNET_SHOWN));
            if(equip_shown.equalsIgnoreCase("0")){
                cursor.close();
                Dels.close();
                return false;
            }else {
                cursor.close();
                Dels.close();
                return true;
            }
        }
        cursor.close();
        Dels.close();
       return false;
    }

    /**
     * Works like SetMusicShown but for equipment_shown. Setting it to "1" makes
     * CheckEquipmentDialogShown return true, and again this only happens if the installation row
     * already exists.
     */
    public static void SetEquipmentShown(Context Con){
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        Hashtable<String,String> Qury = null;
        Qury = new Hashtable<String,String>();
        Qury.put(TABLE_INSTALLATION_DETAILS_EQUIPMNET_SHOWN, "1");

        String selectQuery = "select * from "+TABLE_INSTALLATION_DETAILS;
        Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            Edit(Con, Qury, "id", "1", TABLE_INSTALLATION_DETAILS);
        }
        cursor.close();
        Dels.close();
    }


    /**
     * Creates or refreshes the single installation row from two millisecond timestamps passed as
     * decimal strings. The first call inserts both timestamps, current_day "1" and both shown
     * flags "0". Later calls write only when at least one full day lies between the two
     * timestamps; they then rewrite the timestamps and current_day, and reset both flags to "0" if
     * the training day changed. Long.parseLong throws on non-numeric text, but it runs only on the
     * update branch.
     */
    public static void InsertInstallationDetails(Context Con, String first_timestamp, String last_timestamp){
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        Hashtable<String,String> Qury = null;
        Qury = new Hashtable<String,String>();
        Qury.put(TABLE_INSTALLATION_DETAILS_FIRST_TIMESTAMP, first_timestamp);
        Qury.put(TABLE_INSTALLATION_DETAILS_LAST_TIMESTAMP, last_timestamp);

        String selectQuery = "select * from "+TABLE_INSTALLATION_DETAILS;
        Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){

            // Example: first 1000 and last 86401000 give a diff of 86400000, exactly one day, so
            // the row is updated. A diff of 86399999 leaves the row untouched, including its
            // stored last timestamp.
            long diff = Long.parseLong(last_timestamp) - Long.parseLong(first_timestamp);

            // 24*60*60*1000 is 86400000 ms, which fits in an int before it widens to long.
            long days = 24*60*60*1000;
            long diffDays = diff / (days);
            if(diff>=days){
                // GetCurrentDay reads training_Namber from the days table of DatabaseHelper2, so
                // this column follows training progress rather than the number of elapsed days.
                Qury.put(TABLE_INSTALLATION_DETAILS_CURRENT_DAY, ""+GetCurrentDay(Con));
                String current_day = cursor.getString(cursor.getColumnIndex(TABLE_INSTALLATION_DETAILS_CURRENT_DAY));
                // Comparing the stored current_day with the day computed now decides the reset.
                // For example, stored "3" and current 4 clear both flags, after which
                // CheckEquipmentDialogShown returns false again.
                if(!current_day.equalsIgnoreCase(""+GetCurrentDay(Con))) {
                    Qury.put(TABLE_INSTALLATION_DETAILS_EQUIPMNET_SHOWN, "0");
                    Qury.put(TABLE_INSTALLATION_DETAILS_MUSIC_SHOWN, "0");
                }
                Edit(Con, Qury, "id", "1", TABLE_INSTALLATION_DETAILS);
            }
        }else {
            // First-run defaults: training day one, with neither flag set.
            Qury.put(TABLE_INSTALLATION_DETAILS_CURRENT_DAY, "1");
            Qury.put(TABLE_INSTALLATION_DETAILS_EQUIPMNET_SHOWN, "0");
            Qury.put(TABLE_INSTALLATION_DETAILS_MUSIC_SHOWN, "0");
            InsertData(Con, Qury, TABLE_INSTALLATION_DETAILS);
        }
        cursor.close();
        Dels.close();
    }

    /**
     * Returns 5 when the instruction row has is_completed "true" in any case; otherwise it returns
     * the integer in remaining_from, so "false" with remaining_from "2" gives 2. With no row it
     * returns 0, and Integer.parseInt throws if remaining_from is not integer text.
     */
    public static int CheckIntroScreen(Context Con){
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        String selectQuery = "select * from "+TABLE_INSTRUCTION;
        Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            String completed = cursor.getString(cursor.getColumnIndex(TABLE_INSTRUCTION_IS_COMPLETED));
            if(completed.equalsIgnoreCase("true")){
                cursor.close();
                Dels.close();
                return 5;
            }else {
                int from = Integer.parseInt(cursor.getString(cursor.getColumnIndex(TABLE_INSTRUCTION_REMAINING_FROM)));
                cursor.close();
                Dels.close();
                return from;
            }
        }
        cursor.close();
        Dels.close();
        return 0;
    }

    /**
     * Writes the single instruction row, editing id 1 when any row exists and inserting otherwise.
     * Both values are stored as given, so CheckIntroScreen later returns 5 only for "true".
     */
    public static void InstructionOperation(Context Con,String Completed,String remaining_from){
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        Hashtable<String,String> Qury = null;
        Qury = new Hashtable<String,String>();
        Qury.put(TABLE_INSTRUCTION_IS_COMPLETED, Completed);
        Qury.put(TABLE_INSTRUCTION_REMAINING_FROM, remaining_from);

        String selectQuery = "select * from "+TABLE_INSTRUCTION;
        Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            Edit(Con,Qury,"id","1",TABLE_INSTRUCTION);
        }else {
            InsertData(Con,Qury,TABLE_INSTRUCTION);
        }
        cursor.close();
        Dels.close();
    }

   /**
    * Returns 1 when the reminder row has is_set "true", ignoring case, and 0 for any other value
    * or when there is no row.
    */
   public static int CheckReminder(Context Con){
       DatabaseHelper4 Dels = new DatabaseHelper4(Con);
       String selectQuery = "select * from "+TABLE_REMINDER;
       Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            String is_set = cursor.getString(cursor.getColumnIndex(TABLE_REMINDER_IS_SET));
            if(is_set.equalsIgnoreCase("true")){
                cursor.close();
                Dels.close();
                return 1;
            }else {
                cursor.close();
                Dels.close();
                return 0;
            }
        }
       cursor.close();
       Dels.close();
       return 0;
   }

    /**
     * Joins the stored time and column a with one space, so "7:30" and "AM" give "7:30 AM". With
     * no reminder row it returns the empty string.
     */
    public static String GetReminder(Context Con){
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        String selectQuery = "select * from "+TABLE_REMINDER;
        Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            String time = cursor.getString(cursor.getColumnIndex(TABLE_REMINDER_TIME))+" "+cursor.getString(cursor.getColumnIndex(TABLE_REMINDER_AM_PM));
            cursor.close();
            Dels.close();
            return time;
        }
        cursor.close();
        Dels.close();
        return "";
    }

   /**
    * Writes the single reminder row: edits id 1 when any row exists and inserts otherwise. The
    * arguments go straight into a Hashtable, so none of them may be null.
    */
   public static void InsertReminder(Context Con,String Time,String is_set,String am_pm){
       DatabaseHelper4 Dels = new DatabaseHelper4(Con);
       Hashtable<String,String> Qury = null;
       Qury = new Hashtable<String,String>();
       Qury.put(TABLE_REMINDER_IS_SET,is_set);
       Qury.put(TABLE_REMINDER_TIME,Time);
       Qury.put(TABLE_REMINDER_AM_PM,am_pm);

       String selectQuery = "select * from "+TABLE_REMINDER;
       Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
       if(cursor.moveToFirst()){
           Edit(Con,Qury,"id","1",TABLE_REMINDER);
       }else {
           InsertData(Con,Qury,TABLE_REMINDER);
       }
       cursor.close();
       Dels.close();
   }

   /**
    * Adds one selfie row with the given path, the value of CommonFunctions.getCurrentGMT as its
    * timestamp, and the week from CommonFunctions.CalculateCurrentWeek minus one, so "3" stores
    * week "2". A non-integer week string makes Integer.parseInt throw before anything is written.
    */
   public static void InsertSelfiesData(Context Con,String path,String week_number){
       Hashtable<String,String> Qury = null;
       Qury = new Hashtable<String,String>();
       Qury.put(TABLE_SELFIES_PATH,path);
       Qury.put(TABLE_SELFIES_TIMESTAMP,String.valueOf(CommonFunctions.getCurrentGMT()));
       Qury.put(TABLE_SELFIES_WEEK,String.valueOf(Integer.parseInt(CommonFunctions.CalculateCurrentWeek(Con))-1));
       InsertData(Con,Qury,TABLE_SELFIES);
   }

    /**
     * Removes every selfie row whose path equals the argument, which is bound rather than spliced
     * into the SQL. The image file itself is not touched here.
     */
    public static void deleteSelfieData(Context con,String path){
        DeleteData(con,TABLE_SELFIES,TABLE_SELFIES_PATH+"=?",new String[]{path});
    }

   /**
    * Collects the paths of all selfie rows for one week, in table order. week_number is spliced
    * into the where text unquoted, so it should be a bare number such as "2", which matches the
    * form InsertSelfiesData writes.
    */
   public static ArrayList<String> SelectSelfiesData(Context Con, String week_number){
       ArrayList<String> SelfiesList = new ArrayList<String>();
       DatabaseHelper4 Dels = new DatabaseHelper4(Con);
       String selectQuery = "select * from "+TABLE_SELFIES+" where "+TABLE_SELFIES_WEEK+"="+week_number;
       Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
       if(cursor.moveToFirst()){
           do{
               String path = cursor.getString(cursor.getColumnIndex(TABLE_SELFIES_PATH));
               SelfiesList.add(path);
           }while (cursor.moveToNext());
       }
       cursor.close();
       Dels.close();
       return SelfiesList;
   }

   /**
    * Appends a shuffle row with day and week both set to "1"; every call adds a new row rather
    * than reusing one.
    */
   public static void InsertShuffle(Context Con){
       DatabaseHelper4 Dels = new DatabaseHelper4(Con);
       Hashtable<String,String> Qury = null;
       Qury = new Hashtable<String,String>();
       Qury.put(TABLE_SHUFFLE_LIST_DAY, "1");
       Qury.put(TABLE_SHUFFLE_LIST_WEEK, "1");
       InsertData(Con, Qury, TABLE_SHUFFLE_LIST);
       Dels.close();
   }

   /**
    * Returns the highest id in ShuffleList, read as text and parsed, so each InsertShuffle call
    * can raise it. Integer.parseInt would throw on an id that is not integer text.
    */
   public static int GetLatestShuffleCount(Context Con){
       DatabaseHelper4 Dels = new DatabaseHelper4(Con);
       String selectQuery = "select max(id) as id from "+TABLE_SHUFFLE_LIST;
       Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
       // max(id) gives one row holding null while the table is empty; that falls through to 1.
       if(cursor.moveToFirst() && !cursor.isNull(cursor.getColumnIndex("id"))){
           Integer max = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
           cursor.close();
           Dels.close();
           return max;
       }
        cursor.close();
       Dels.close();
       return 1;
   }

    /**
     * Appends a workout row tagged with the current training day from the days table and the week
     * string from CommonFunctions.CalculateCurrentWeek; rows are never merged.
     */
    public static void InsertWorkout(Context Con){
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        Hashtable<String,String> Qury = null;
        Qury = new Hashtable<String,String>();
        Qury.put(TABLE_WORKOUT_LIST_DAY, ""+GetCurrentDay(Con));
        Qury.put(TABLE_WORKOUT_LIST_WEEK, CommonFunctions.CalculateCurrentWeek(Con));
        InsertData(Con, Qury, TABLE_WORKOUT_LIST);
        Dels.close();
    }

   /**
    * Adds a favorite unless one with the same name already exists. A repeated name is silently
    * ignored even when its type or FavoriteId differs, so here the name acts as the unique key,
    * while DeleteFavorite removes by FavoriteId.
    */
   public static void InsertFavorite(Context Con,String Type,String Name,String FavoriteId){
       DatabaseHelper4 Dels = new DatabaseHelper4(Con);
       Hashtable<String,String> Qury = null;
       Qury = new Hashtable<String,String>();
       Qury.put(TABLE_FAVORITE_NAME,Name);
       Qury.put(TABLE_FAVORITE_TYPE,Type);
       Qury.put(TABLE_FAVORITE_FAVORITE_ID,FavoriteId);
       String selectQuery = "select * from "+TABLE_FAVORITE+" where "+TABLE_FAVORITE_NAME+"=?";
       Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, new String[]{Name});
       if(!cursor.moveToFirst()){
           InsertData(Con,Qury,TABLE_FAVORITE);
       }
       cursor.close();
       Dels.close();
   }

   /**
    * Builds the favorites list: for each favorite row it loads that favorite's video rows and
    * keeps the paths of the first three as previews, leaving "" for any that are missing. Type
    * "Shuffle", in any case, loads Shuffle videos, and every other type loads Workout videos. A
    * favorite whose video query returns no rows is left out of the list.
    */
   public static ArrayList<FavoritesModel> GetFavoriteList(Context Con){
       ArrayList<FavoritesModel> FavoriteList = new ArrayList<FavoritesModel>();
       DatabaseHelper4 Dels = new DatabaseHelper4(Con);
       String selectQuery = "select * from "+TABLE_FAVORITE;
       Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
       if(cursor.moveToFirst()) {
           do {
               if(cursor.getString(cursor.getColumnIndex(TABLE_FAVORITE_TYPE)).equalsIgnoreCase("Shuffle")){
                   // GetVideoDetails opens its own helper for each favorite, and closing videos
                   // below closes that helper as well.
                   Cursor videos = GetVideoDetails(Con, "Shuffle", cursor.getString(cursor.getColumnIndex(TABLE_FAVORITE_FAVORITE_ID)));
                   String first = "", second = "", third = "";
                   int i = 0;
                   if (videos.moveToFirst()) {
                       do {
                           // Example: video paths 12, rest, 40 and 7 give first "12", second
                           // "rest" and third "40"; the fourth row only advances i.
                           if (i == 0) {
                               first = videos.getString(videos.getColumnIndex(TABLE_VIDEOS_LIST_PATH));
                           }
                           if (i == 1) {
                               second = videos.getString(videos.getColumnIndex(TABLE_VIDEOS_LIST_PATH));
                           }
                           if (i == 2) {
                               third = videos.getString(videos.getColumnIndex(TABLE_VIDEOS_LIST_PATH));
                           }
                           i++;
                       } while (videos.moveToNext());
                       // The model takes the favorite's name and id plus the three preview paths,
                       // and is built only after at least one video row was read.
                       FavoritesModel favoritesModel = new FavoritesModel(cursor.getString(cursor.getColumnIndex(TABLE_FAVORITE_NAME)), cursor.getString(cursor.getColumnIndex(TABLE_FAVORITE_FAVORITE_ID)), first, second, third);
                       FavoriteList.add(favoritesModel);
                   }
                   videos.close();
               }else {
                   // Same steps as the Shuffle branch above, with type Workout.
                   Cursor videos = GetVideoDetails(Con, "Workout", cursor.getString(cursor.getColumnIndex(TABLE_FAVORITE_FAVORITE_ID)));
                   String first = "", second = "", third = "";
                   int i = 0;
                   if (videos.moveToFirst()) {
                       do {
                           if (i == 0) {
                               first = videos.getString(videos.getColumnIndex(TABLE_VIDEOS_LIST_PATH));
                           }
                           if (i == 1) {
                               second = videos.getString(videos.getColumnIndex(TABLE_VIDEOS_LIST_PATH));
                           }
                           if (i == 2) {
                               third = videos.getString(videos.getColumnIndex(TABLE_VIDEOS_LIST_PATH));
                           }
                           i++;
                       } while (videos.moveToNext());
                       FavoritesModel favoritesModel = new FavoritesModel(cursor.getString(cursor.getColumnIndex(TABLE_FAVORITE_NAME)), cursor.getString(cursor.getColumnIndex(TABLE_FAVORITE_FAVORITE_ID)), first, second, third);
                       FavoriteList.add(favoritesModel);
                   }
                   videos.close();
               }
           }while (cursor.moveToNext());
       }
       cursor.close();
       Dels.close();
       return FavoriteList;
   }

    /**
     * Returns the video rows of one favorite and type as workout models. Each non-rest row gets
     * its equipment from the ex table of DatabaseHelper2, found by using the row's path as the ex
     * id. FavoriteId is spliced into the SQL unquoted, while type is bound.
     */
    public static ArrayList<WorkoutListModel> GetSelectedFavoriteList(Context Con,String FavoriteId,String type){
        ArrayList<WorkoutListModel> workoutListModels = new ArrayList<WorkoutListModel>();
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        DatabaseHelper2 DLS = new DatabaseHelper2(Con);
        String selectQuery = "select * from "+TABLE_VIDEOS_LIST+" where "+TABLE_VIDEOS_LIST_FAVORITE_ID+"="+FavoriteId+" AND "+TABLE_VIDEOS_LIST_TYPE+"=?";
        Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, new String[]{type});
        if(cursor.moveToFirst()){
            do {
                String equipment = "";
                // Rows whose path is "rest", in any case, are not looked up in ex, so their
                // equipment stays the empty string.
                if(!cursor.getString(cursor.getColumnIndex(TABLE_VIDEOS_LIST_PATH)).equalsIgnoreCase("rest")) {
                    String query = "select EQUIPMENT from ex where id = " + cursor.getString(cursor.getColumnIndex(TABLE_VIDEOS_LIST_PATH));
                    // DLS stays open across the whole loop and is closed once after it, while each
                    // per-row cursor is closed straight away.
                    Cursor cur = DLS.getWritableDatabase().rawQuery(query, null);
                    cur.moveToFirst();
                    // Equipment is normalised to lower case with spaces turned into underscores,
                    // so "Pull Up Bar" becomes "pull_up_bar". SelectEquipment returns the raw text
                    // instead.
                    equipment = cur.getString(cur.getColumnIndex("EQUIPMENT")).toLowerCase().replace(" ","_");
                    cur.close();
                }
                // isLocked and isRestday are stored as text. Boolean.parseBoolean makes only
                // "true", in any case, true; anything else, null included, becomes false.
                WorkoutListModel workoutListModel = new WorkoutListModel(cursor.getString(cursor.getColumnIndex(TABLE_VIDEOS_LIST_NAME)), cursor.getString(cursor.getColumnIndex(TABLE_VIDEOS_LIST_LENGTH)), cursor.getString(cursor.getColumnIndex(TABLE_VIDEOS_LIST_PATH)), cursor.getString(cursor.getColumnIndex(TABLE_VIDEOS_LIST_ANATOMY)), Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(TABLE_VIDEOS_LIST_IS_LOCKED))), Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(TABLE_VIDEOS_LIST_IS_REST))),equipment);
                workoutListModels.add(workoutListModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        Dels.close();
        DLS.close();
        return workoutListModels;
    }

    /**
     * Returns the SIDE value of the ex row whose ID equals Path. It returns "1" when Path is
     * "rest" in any case, without opening a helper, or when no such row exists. Path is spliced
     * into the SQL unquoted.
     */
    public static String GetVideoSide(Context Con, String Path){
       String side = "1";
       if(Path.equalsIgnoreCase("rest")){
           return side;
       }else {
           DatabaseHelper2 Dels = new DatabaseHelper2(Con);
           String selectQuery = "select SIDE from ex where ID=" + Path;
           Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
           if (cursor.moveToFirst()) {
               side = cursor.getString(cursor.getColumnIndex("SIDE"));
           }
           cursor.close();
           Dels.close();
       }
        return side;
    }

    /**
     * The returned cursor closes the helper it was read through when it is closed itself.
     */
    private static Cursor ClosingHelper(Cursor cursor, final SQLiteOpenHelper helper){
        return new CursorWrapper(cursor){
            @Override
            public void close(){
                // Closing the cursor first and then the helper releases the cursor while its
                // database is still open.
                super.close();
                helper.close();
            }
        };
    }

    private static Cursor GetVideoDetails(Context Con,String type,String favoriteId){
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        // The caller owns the returned cursor and must close it, which closes the helper too.
        // favoriteId goes into the SQL text unquoted.
        String selectQuery = "select * from "+TABLE_VIDEOS_LIST+" where "+TABLE_VIDEOS_LIST_TYPE+"=? AND "+TABLE_VIDEOS_LIST_FAVORITE_ID+"="+favoriteId;
        return ClosingHelper(Dels.getWritableDatabase().rawQuery(selectQuery, new String[]{type}), Dels);
    }

    /**
     * Tells whether any VideosList row of any type carries FavoriteId. It does not look at the
     * Favorite table, so a favorite with no video rows reads as absent.
     */
    public static boolean CheckFavoriteExist(Context Con, String FavoriteId){
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        String selectQuery = "select * from "+TABLE_VIDEOS_LIST+" where "+TABLE_VIDEOS_LIST_FAVORITE_ID+"="+FavoriteId;
        Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            cursor.close();
            Dels.close();
            return true;
        }
        cursor.close();
        Dels.close();
        return false;
    }

    /**
     * Appends one VideosList row for a favorite. Every call adds a row, even for a path already
     * stored under that favorite, and the favorite list methods return each such row.
     */
    public static void InsertVideoDetails(Context Con, String Name, String Length, String Path, String anatomy, String FavoriteId, String type, String isRestDay, String isLocked){
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        Hashtable<String,String> Qury = null;
        Qury = new Hashtable<String,String>();
        Qury.put(TABLE_VIDEOS_LIST_NAME,Name);
        Qury.put(TABLE_VIDEOS_LIST_LENGTH,Length);
        Qury.put(TABLE_VIDEOS_LIST_PATH,Path);
        Qury.put(TABLE_VIDEOS_LIST_ANATOMY,anatomy);
        Qury.put(TABLE_VIDEOS_LIST_FAVORITE_ID,FavoriteId);
        Qury.put(TABLE_VIDEOS_LIST_IS_REST,isRestDay);
        Qury.put(TABLE_VIDEOS_LIST_IS_LOCKED,isLocked);
        Qury.put(TABLE_VIDEOS_LIST_TYPE,type);
        InsertData(Con,Qury,TABLE_VIDEOS_LIST);
        Dels.close();
    }

    /**
     * Removes the favorite row and all of its VideosList rows, matching favorite_id as a bound
     * string in both tables.
     */
    public static void DeleteFavorite(Context Con,String FavoriteId){
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        Dels.getWritableDatabase().delete(TABLE_FAVORITE,TABLE_FAVORITE_FAVORITE_ID+"=?",new String[]{FavoriteId});
        Dels.getWritableDatabase().delete(TABLE_VIDEOS_LIST,TABLE_VIDEOS_LIST_FAVORITE_ID+"=?",new String[]{FavoriteId});
        Dels.close();
    }

    /**
     * Writes all fifteen alarm settings as one row: edits id 1 when any row exists and inserts
     * otherwise. Every argument goes into a Hashtable, so a null one throws NullPointerException
     * before the database is opened.
     */
    public static void updateAlarmReminderSettings(Context Con,String breakfastTime,String breakfastActivated,String snack1Time,String snack1Activated,
                                                   String lunchTime,String lunchActivated,String snack2Time,String snack2Activated,
                                                   String dinnerTime,String dinnerActivated,String snack3Time,String snack3Activated,
                                                   String bedtimeTime,String bedtimeActivated,String axSupplement){
        Hashtable<String,String> Qury = null;
        Qury = new Hashtable<String,String>();
        Qury.put(TABLE_ALARM_REMINDER_SETTINGS_BREAKFAST_TIME, breakfastTime);
        Qury.put(TABLE_ALARM_REMINDER_SETTINGS_BREAKFAST_ACTIVATED, breakfastActivated);
        Qury.put(TABLE_ALARM_REMINDER_SETTINGS_SNACK1_TIME, snack1Time);
        Qury.put(TABLE_ALARM_REMINDER_SETTINGS_SNACK1_ACTIVATED, snack1Activated);
        Qury.put(TABLE_ALARM_REMINDER_SETTINGS_LUNCH_TIME, lunchTime);
        Qury.put(TABLE_ALARM_REMINDER_SETTINGS_LUNCH_ACTIVATED, lunchActivated);
        Qury.put(TABLE_ALARM_REMINDER_SETTINGS_SNACK2_TIME, snack2Time);
        Qury.put(TABLE_ALARM_REMINDER_SETTINGS_SNACK2_ACTIVATED, snack2Activated);
        Qury.put(TABLE_ALARM_REMINDER_SETTINGS_DINNER_TIME, dinnerTime);
        Qury.put(TABLE_ALARM_REMINDER_SETTINGS_DINNER_ACTIVATED, dinnerActivated);
        Qury.put(TABLE_ALARM_REMINDER_SETTINGS_SNACK3_TIME, snack3Time);
        Qury.put(TABLE_ALARM_REMINDER_SETTINGS_SNACK3_ACTIVATED, snack3Activated);
        Qury.put(TABLE_ALARM_REMINDER_SETTINGS_BEDTIME_TIME, bedtimeTime);
        Qury.put(TABLE_ALARM_REMINDER_SETTINGS_BEDTIME_ACTIVATED, bedtimeActivated);
        Qury.put(TABLE_ALARM_REMINDER_SETTINGS_AX_SUPPLEMENT, axSupplement);

        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        String selectQuery = "select * from "+TABLE_ALARM_REMINDER_SETTINGS;
        Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            Edit(Con, Qury, "id", "1", TABLE_ALARM_REMINDER_SETTINGS);
        }else {
            InsertData(Con, Qury, TABLE_ALARM_REMINDER_SETTINGS);
        }
        cursor.close();
        Dels.close();
    }

    public static Cursor GetAlarmReminderSettings(Context Con){
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        String selectQuery = "select * from "+TABLE_ALARM_REMINDER_SETTINGS;
        Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
        // The cursor is returned already on its first row and the caller must close it, which
        // closes the helper too. Null means no settings row exists yet.
        if(cursor.moveToFirst()){
            return  ClosingHelper(cursor, Dels);
        }else {
            cursor.close();
            Dels.close();
            return null;
        }
    }

    /**
     * Stores the shuffle level in a single row. When no row exists yet, the row is created holding
     * "1" rather than level; later calls write level to id 1.
     */
    public static void InsertShuffleLevel(Context Con,String level){
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        String selectQuery = "select * from "+TABLE_SHUFFLE_LEVEL;
        Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
        Hashtable<String,String> Qury = new Hashtable<String, String>();
        if(cursor.moveToFirst()){
           Qury.put(TABLE_SHUFFLE_LEVEL_LEVEL,level);
           Edit(Con,Qury,"id","1",TABLE_SHUFFLE_LEVEL);
        }else {
            Qury.put(TABLE_SHUFFLE_LEVEL_LEVEL,"1");
            InsertData(Con,Qury,TABLE_SHUFFLE_LEVEL);
        }
        cursor.close();
        Dels.close();
    }

    /**
     * Returns the stored shuffle level text, or "1" when no row exists, the same value
     * InsertShuffleLevel writes when it creates the row.
     */
    public static String GetShuffleLevel(Context Con){
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        String selectQuery = "select * from "+TABLE_SHUFFLE_LEVEL;
        Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            String level = cursor.getString(cursor.getColumnIndex(TABLE_SHUFFLE_LEVEL_LEVEL));
            cursor.close();
            Dels.close();
            return level;
        }
        cursor.close();
        Dels.close();
        return "1";
    }

    /**
     * Newlines in equipment become spaces before the lookup, matching how UpdateEquipmentSelection
     * stores names, so "Pull Up\nBar" is looked up as "Pull Up Bar". Only is_selected "1" counts
     * as selected, and an unknown name gives false.
     */
    public static boolean CheckEquipmentIsSelected(Context Con,String equipment){
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        equipment = equipment.replace("\n"," ");
        String selectQuery = "select * from "+TABLE_SHUFFLE_EQUIPMENT+" where "+TABLE_SHUFFLE_EQUIPMENT_EQUIPMENT+"=?";
        Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, new String[]{equipment});
        if(cursor.moveToFirst()){
           String isSelected = cursor.getString(cursor.getColumnIndex(TABLE_SHUFFLE_EQUIPMENT_IS_SELECTED));
           if(isSelected.equalsIgnoreCase("1")){
               cursor.close();
               Dels.close();
               return true;
           }else {
               cursor.close();
               Dels.close();
               return false;
           }
        }
        cursor.close();
        Dels.close();
        return false;
    }

    /**
     * Toggles the selection of one equipment name. An existing row flips: "0" becomes "1" and any
     * other value becomes "0". An unknown name is inserted with "0", except Bodyweight, which
     * starts at "1".
     */
    public static void UpdateEquipmentSelection(Context Con,String equipment){
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        // This runs before the toggle on every call. It only updates a Bodyweight row that already
        // exists and never inserts one.
        Dels.getWritableDatabase().execSQL("UPDATE ShuffleEquipment set is_selected= 1 where equipment = 'Bodyweight'");
        equipment = equipment.replace("\n"," ");
        String selectQuery = "select * from "+TABLE_SHUFFLE_EQUIPMENT+" where "+TABLE_SHUFFLE_EQUIPMENT_EQUIPMENT+"=?";
        Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, new String[]{equipment});
        Hashtable<String,String> Qury = new Hashtable<String, String>();
        if(cursor.moveToFirst()){
            if(cursor.getString(cursor.getColumnIndex(TABLE_SHUFFLE_EQUIPMENT_IS_SELECTED)).equalsIgnoreCase("0")){
                Qury.put(TABLE_SHUFFLE_EQUIPMENT_IS_SELECTED,"1");
            }else{
                Qury.put(TABLE_SHUFFLE_EQUIPMENT_IS_SELECTED,"0");
            }
            // The update matches on the normalised name, bound as an argument.
            Edit(Con,Qury,TABLE_SHUFFLE_EQUIPMENT_EQUIPMENT,equipment,TABLE_SHUFFLE_EQUIPMENT);
        }else {
            Qury.put(TABLE_SHUFFLE_EQUIPMENT_EQUIPMENT,equipment);
            if(!equipment.equalsIgnoreCase("Bodyweight")){
                Qury.put(TABLE_SHUFFLE_EQUIPMENT_IS_SELECTED,"0");
            }else{
                Qury.put(TABLE_SHUFFLE_EQUIPMENT_IS_SELECTED,"1");
            }
            InsertData(Con,Qury,TABLE_SHUFFLE_EQUIPMENT);
        }
        cursor.close();
        Dels.close();
    }

    /**
     * Builds a SQL where fragment for the ex table. It always starts with Bodyweight and adds each
     * selected equipment with OR, so a single selected row "Dumbbells" gives
     * EQUIPMENT='Bodyweight' OR EQUIPMENT='Dumbbells'. The result is SQL text with names quoted as
     * stored, not a set of bound arguments.
     */
    public static String SelectedEquipments(Context Con){
        String equipments = "EQUIPMENT='Bodyweight'";
        DatabaseHelper4 Dels = new DatabaseHelper4(Con);
        String selectQuery = "select * from "+TABLE_SHUFFLE_EQUIPMENT+" where "+TABLE_SHUFFLE_EQUIPMENT_IS_SELECTED+"='1'";
        Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
        if(cursor.moveToFirst()){
            do{
                String equip = cursor.getString(cursor.getColumnIndex(TABLE_SHUFFLE_EQUIPMENT_EQUIPMENT));
                equip = equip.replace("\n"," ");
                if(equip!=null && !equip.isEmpty() && !equip.equalsIgnoreCase("null")){
                    if(equipments.equalsIgnoreCase("EQUIPMENT=")){
                        equipments = equipments+"'"+equip+"'";
                    }else{
                        equipments = equipments+" OR EQUIPMENT='"+equip+"'";
                    }
                }
            }while (cursor.moveToNext());
        }
        cursor.close();
        Dels.close();
        return equipments;
    }

    /**
     * Returns every ex row ordered by NAME. The caller must close the cursor, which also closes
     * its DatabaseHelper2.
     */
    public static Cursor GetAllEX(Context Con){
        DatabaseHelper2 Dels = new DatabaseHelper2(Con);
        String selectQuery = "select * from ex ORDER BY NAME";
        Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
        return ClosingHelper(cursor, Dels);
    }

    /**
     * Returns the Breakfast value of every row of the meal table in DatabaseHelper1, in table
     * order. A row holding NULL adds null to the list.
     */
    public static ArrayList<String> GetBreakfastList(Context Con) {
        ArrayList<String> foodlist = new ArrayList<String>();
        DatabaseHelper1 dels = new DatabaseHelper1(Con);
        dels.openDataBase();
        String selectQuery = "select Breakfast from \"6Pack\"";
        Cursor cursor = dels.getWritableDatabase().rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                foodlist.add(cursor.getString(cursor.getColumnIndex("Breakfast")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        dels.close();
        return foodlist;
    }

    /**
     * Same as GetBreakfastList, but for the Lunch column.
     */
    public static ArrayList<String> GetLunchList(Context Con) {
        ArrayList<String> foodlist = new ArrayList<String>();
        DatabaseHelper1 dels = new DatabaseHelper1(Con);
        String selectQuery = "select Lunch from \"6Pack\"";
        Cursor cursor = dels.getWritableDatabase().rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                foodlist.add(cursor.getString(cursor.getColumnIndex("Lunch")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        dels.close();
        return foodlist;
    }

    /**
     * Same as GetBreakfastList, but for the Dinner column.
     */
    public static ArrayList<String> GetDinnerList(Context Con) {
        ArrayList<String> foodlist = new ArrayList<String>();
        DatabaseHelper1 dels = new DatabaseHelper1(Con);
        String selectQuery = "select Dinner from \"6Pack\"";
        Cursor cursor = dels.getWritableDatabase().rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                foodlist.add(cursor.getString(cursor.getColumnIndex("Dinner")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        dels.close();
        return foodlist;
    }

    /**
     * Picks one of three snack columns at random on each call and returns every value in it.
     */
    public static ArrayList<String> GetSnackList(Context Con) {
        Random randomGenerator = new Random();
        // nextInt(3) yields 0, 1 or 2, so adding one selects Snack1 to Snack3; for example, 1
        // becomes Snack2.
        int snack_count = randomGenerator.nextInt(3);
        snack_count = snack_count + 1;
        String snack_number = "Snack" + snack_count;
        ArrayList<String> foodlist = new ArrayList<String>();
        DatabaseHelper1 dels = new DatabaseHelper1(Con);
        String selectQuery = "select " + snack_number + " from \"6Pack\"";
        Cursor cursor = dels.getWritableDatabase().rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                foodlist.add(cursor.getString(cursor.getColumnIndex(snack_number)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        dels.close();
        return foodlist;
    }

    /**
     * Returns at most one row: the days row with the lowest id whose passed is 0, which the
     * methods below treat as the current day. When every day is passed the cursor is empty, and
     * the caller must close it to close the helper.
     */
    private static Cursor CurrentDayQuery(Context Con) {
        DatabaseHelper2 DBH2 = new DatabaseHelper2(Con);
        String getCurrentDayQuery = "SELECT * FROM " + "days" + " WHERE " + "passed" + " = 0 ORDER BY id LIMIT 1";
        Cursor cursor = DBH2.getWritableDatabase().rawQuery(getCurrentDayQuery, null);
        return ClosingHelper(cursor, DBH2);
    }

    /**
     * Returns one row holding the highest id among passed days. Being an aggregate, it yields a
     * row even when no day is passed, with a null id.
     */
    private static Cursor CurrentCompletedDayQuery(Context Con) {
        DatabaseHelper2 DBH2 = new DatabaseHelper2(Con);
        String getCurrentCompletedDayQuery = "SELECT max(id) as id FROM " + "days" + " WHERE " + "passed" + " = 1 ORDER BY id LIMIT 1";
        Cursor cursor = DBH2.getWritableDatabase().rawQuery(getCurrentCompletedDayQuery, null);
        return ClosingHelper(cursor, DBH2);
    }

    /**
     * Returns training_Namber of the current day, or 1 when every day is passed.
     */
    private static int GetCurrentDay(Context Con) {
        int day = 1;
        Cursor cursor = CurrentDayQuery(Con);
        if (cursor.moveToFirst()) {
            // Integer.parseInt throws if training_Namber is not integer text.
            day = Integer.parseInt(cursor.getString(cursor.getColumnIndex("training_Namber")));
        }
        cursor.close();
        return day;
    }

    /**
     * Returns training_Namber of the days row whose id is day_no, or 1 when no such row exists.
     * day_no is spliced into the SQL unquoted.
     */
    public static int GetTrainingNumber(Context Con,String day_no){
        DatabaseHelper2 DBH2 = new DatabaseHelper2(Con);
        String selectQuery = "select training_Namber from days where id="+day_no;
        Cursor cursor = DBH2.getWritableDatabase().rawQuery(selectQuery, null);
        int day = 1;
        if (cursor.moveToFirst()) {
            day = Integer.parseInt(cursor.getString(cursor.getColumnIndex("training_Namber")));
        }
        cursor.close();
        DBH2.close();
        return day;
    }

    /**
     * Returns the id of the first unpassed day, or 1 when every day is passed.
     */
    public static int GetCurrentDayID(Context Con) {
        int dayID = 1;
        Cursor cursor = CurrentDayQuery(Con);
        if (cursor.moveToFirst()) {
            dayID = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
        }
        cursor.close();
        return dayID;
    }

    /**
     * Returns the highest id among passed days, or 0 when the current day id is 1.
     */
    public static int GetCurrentCompletedDayID(Context Con){
        int dayID = 0;
        Cursor cursor = CurrentCompletedDayQuery(Con);
        // GetCurrentDayID opens a second helper while this cursor is open and closes it before
        // returning.
        if(cursor.moveToFirst()&&GetCurrentDayID(Con)!=1) {
            dayID = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
        }
        cursor.close();
        return dayID;
    }

    /**
     * A current day whose training_Namber is "0" is a rest day. With every day passed the answer
     * is false.
     */
    public static boolean IsRestDay(Context Con) {
        Cursor cursor = CurrentDayQuery(Con);
        boolean isRest = false;
        if (cursor.moveToFirst()) {
            if (cursor.getString(cursor.getColumnIndex("training_Namber")).equalsIgnoreCase("0")) {
                isRest = true;
            }
        }
        cursor.close();
        return isRest;
    }

    /**
     * Marks one days row as passed by its id, through EditDays.
     */
    public static void UpdateDaysTabel(Context Con, int dayid) {
        DatabaseHelper2 DBH2 = new DatabaseHelper2(Con);
        Hashtable<String, Integer> params = new Hashtable<String,Integer>();
        params.put("passed", 1);
        EditDays(Con, params, "id", "" + dayid, "days");
        DBH2.close();
    }

    /**
     * Clears passed on every passed day at once, so the lowest id in days becomes the current day
     * again.
     */
    public static void ResetDaysTable(Context Con) {
        DatabaseHelper2 DBH2 = new DatabaseHelper2(Con);
        Hashtable<String, Integer> params = new Hashtable<String,Integer>();
        params.put("passed", 0);
        EditDays(Con, params, "passed", "1", "days");
        DBH2.close();
    }

    /**
     * Returns the ex row with the given ID. The caller must close the cursor, which closes its
     * helper; ExID is spliced into the SQL unquoted.
     */
    public static Cursor GetTodayWorkout(Context Con,String ExID){
        DatabaseHelper2 DBH2 = new DatabaseHelper2(Con);
        String selectQuery = "select * from ex where ID="+ExID;
        Cursor cursor = DBH2.getWritableDatabase().rawQuery(selectQuery, null);
        return ClosingHelper(cursor, DBH2);
    }

    /**
     * Moves the current day by rewriting passed one row at a time. Going forward, ids from fromDay
     * up to toDay minus one are marked passed, so toDay becomes the first unpassed day; 3 to 6
     * marks 3, 4 and 5. Otherwise ids from fromDay down to toDay, inclusive, are cleared; 6 to 3
     * clears 6, 5, 4 and 3, and equal values clear just that one id.
     */
    public static void ChangeDayLabel(Context Con, int fromDay, int toDay){
        DatabaseHelper2 DBH2 = new DatabaseHelper2(Con);
        if(fromDay<toDay){
            Hashtable<String,Integer> params = new Hashtable<String,Integer>();
            // Each step is a separate update through EditDays, which opens and closes its own
            // helper.
            do{
                params.put("passed",1);
                EditDays(Con,params,"id",""+fromDay,"days");
                fromDay++;
            }while(fromDay<toDay);
        }else{
            Hashtable<String,Integer> params = new Hashtable<String,Integer>();
            do{
                params.put("passed",0);
                EditDays(Con,params,"id",""+fromDay,"days");
                fromDay--;
            }while(fromDay>=toDay);
        }
        DBH2.close();
    }

    /**
     * Returns the SOUND60 path when duration is 60 and the SOUND30 path for any other duration, so
     * 45 selects SOUND30; both are aliased to SOUND. It returns null when no ex row matches or
     * when any exception is thrown, and ex_id is spliced into the SQL unquoted.
     */
    public static String SelectSound(Context Con, String ex_id, long duration) {
        Log.e("DBOP", Con.toString());
        String selectQuery = null;
        String path = null;
        try {
            DatabaseHelper2 Dels = new DatabaseHelper2(Con);
            if (duration == 30) {
                selectQuery = "select SOUND30 as SOUND from ex where id=" + ex_id;
            } else if (duration == 60) {
                selectQuery = "select SOUND60 as SOUND from ex where id=" + ex_id;
            } else {
                selectQuery = "select SOUND30 as SOUND from ex where id=" + ex_id;
            }
            Log.d("PLUG", selectQuery);
            Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex("SOUND"));
            }
            cursor.close();
            Dels.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Returns the X2 value of the ex row with the given ID, or null when there is no such row or
     * the query throws.
     */
    public static String Select2SideSound(Context Con, String ex_id) {
        String selectQuery = null;
        String path = null;
        try {
            DatabaseHelper2 Dels = new DatabaseHelper2(Con);
            selectQuery = "select X2 from ex where ID=" + ex_id;
            Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex("X2"));
            }
            cursor.close();
            Dels.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Returns the raw EQUIPMENT text of one ex row, or null when no row matches. Unlike the sound
     * lookups, it catches no exceptions.
     */
    public static String SelectEquipment(Context Con, String ex_id) {
        DatabaseHelper2 Dels = new DatabaseHelper2(Con);
        String selectQuery = "select EQUIPMENT from ex where ID=" + ex_id;
        Cursor cursor = Dels.getWritableDatabase().rawQuery(selectQuery, null);
        String equip = null;
        if (cursor.moveToFirst()) {
            equip = cursor.getString(cursor.getColumnIndex("EQUIPMENT"));
        }
        cursor.close();
        Dels.close();
        return equip;
    }
}
