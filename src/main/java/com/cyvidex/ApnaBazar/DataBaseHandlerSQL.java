/*
 * Wraps a SQLite database file whose path is stored per card in shared preferences. ExecuteQuery
 * keeps its connection open in dbDefualt and returns a cursor already on the first row. That
 * cursor can be read until CloseCursor or the next ExecuteQuery closes the connection. The
 * single-value lookups open, read and close their own connection. RecordCount is set by each query
 * method, and LastError by the two Execute methods. The GetFld, GetDouble and GetNullValue helpers
 * turn missing, null or unparsable values into empty strings or zero.
 */
package com.cyvidex.ApnaBazar;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseHandlerSQL {

    /**
     * The connection owned by ExecuteQuery. It stays open after that call because the returned
     * cursor reads through it.
     */
    public SQLiteDatabase dbDefualt;
    public Integer RecordCount = 0;
    private Context mcontext = null;
    public String CardID = "";
    public String LastError = "";


    public DataBaseHandlerSQL(Context context) {

        this.mcontext = context;

    }

    /**
     * Reads the card ID from MYBFA (key C1, default "1"), then the database path stored under P in
     * that card's SqlLite_ preferences. An empty string comes back when no path is stored or
     * reading fails, and every caller treats that as no database.
     */
    private String getExteranlDbPath() {

        String pathName = "";
        try {
            SharedPreferences prefs2 = mcontext.getSharedPreferences(
                    "MYBFA", Context.MODE_PRIVATE);
            this.CardID = prefs2.getString("C1", "1");
            SharedPreferences sqlliteprefs = mcontext.getSharedPreferences("SqlLite_" + this.CardID,
                    Context.MODE_PRIVATE);
            pathName = sqlliteprefs.getString("P", "");
        } catch (Exception ex) {

        }
        return pathName;
    }
    /**
     * Overwrites a single LedgerError entry on each call, so only the latest message is kept.
     * ExecuteQuery uses it to record which numbered step (1 to 9) it reached for the current
     * query. commit writes synchronously on the calling thread, and any failure is ignored.
     */
    public void SendErrorList(String logstrong) {
        try {

            SharedPreferences pref = mcontext.getSharedPreferences("ExeCuteQuery", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            editor.putString("LedgerError", logstrong); // Storing string

            editor.commit(); // commit changes

        } catch (Exception sex) {

        }
    }

    public Cursor ExecuteQuery(String Query) {
        Cursor mycursor = null;
        // RecordCount and LastError are reset first so values from an earlier call are not
        // reported.
        RecordCount = 0;
        String pathName = "";
        this.LastError = "";
        SendErrorList("1" + Query );
        try {
            pathName = getExteranlDbPath();
            SendErrorList("2" + Query );
            // With no stored path the method returns null before any open is attempted.
            if (pathName.length() == 0) {

                return null;
            }
            SendErrorList("3" + Query );
            // Closes the connection kept from the previous call, which also ends any cursor still
            // held from it. An exception here is recorded in LastError, and the open below still
            // runs.
            if (dbDefualt.isOpen() == true) {
                dbDefualt.close();

            }
            SendErrorList("4" + Query );
        } catch (Exception ex) {
            this.LastError = ex.toString();
        }
        try {
            SendErrorList("5" + Query );
            // The connection is not closed in this method, because the returned cursor reads
            // through it.
            dbDefualt = SQLiteDatabase.openDatabase(pathName, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);

            mycursor = dbDefualt.rawQuery(Query, null);
            SendErrorList("6" + Query );
            this.RecordCount = mycursor.getCount();
            SendErrorList("7" + Query );
            // Moving to the first row only when one exists lets callers read the first record at
            // once. With zero rows the cursor stays before the first row.
            if (this.RecordCount > 0) {
                mycursor.moveToFirst();

            }
        } catch (Exception ex) {
            SendErrorList("8" + Query );
            this.LastError = this.LastError + ex.toString();
        }
        // Step 9 is written even after a failure and carries LastError. The returned cursor is
        // null if the open or query threw before it was assigned.
        SendErrorList("9" + Query + "\n" + this.LastError);
        return mycursor;

    }
    public String ExecuteQueryReturn(String Query) {
        String Result = "";
        RecordCount = 0;
        // LastError is set to Error here and replaced only in the catch, where it gets the
        // exception text.
        LastError = "Error";
        String pathName = "";
        pathName = getExteranlDbPath();
        if (pathName.length() == 0) {

            return "";
        }

        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(pathName, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor mycursor;
            mycursor = db.rawQuery(Query, null);
            this.RecordCount = mycursor.getCount();
            if (this.RecordCount > 0) {
                mycursor.moveToFirst();
                // Only column 0 of the first row is returned; other rows and columns are ignored.
                Result = mycursor.getString(0);
            }

            mycursor.close();
            db.close();

            if (Result == null) {
                Result = "";
            }
        } catch (Exception ex) {
            LastError = ex.toString();
            // On failure the exception text itself is returned as the result, not an empty string.
            Result = ex.toString();
            if (db != null && db.isOpen()) db.close();
        }
        return Result;

    }

    /**
     * A missing column makes getColumnIndex return -1 and getString throw, which gives an empty
     * string. A SQL NULL or the literal text null also comes back empty.
     */
    public String GetFld(Cursor mc, String Fld) {
        String Result = "";
        try {
            Result = mc.getString(mc.getColumnIndex(Fld));
        } catch (Exception exex) {
            Result = "";
        }
        if (Result == null) {
            Result = "";
        }
        if (Result.equals("null")) {
            Result = "";
        }
        return Result;
    }
    /**
     * A missing column or a failed read gives 0.0, so a zero here cannot be told apart from an
     * absent field.
     */
    public Double GetFldDbl(Cursor mc, String Fld) {
        Double Result = 0.0;
        try {
            Result = mc.getDouble(mc.getColumnIndex(Fld));
        } catch (Exception exex) {
            Result = 0.0;
        }

        return Result;
    }

    public String GetMasterCode2ParentGrp(String MasterID) {
        // MasterID is joined into the SQL text as given, so it must already be a valid literal;
        // for example 15 gives ... Where Code=15. No matching row, or any failure, gives an empty
        // result.
        String qrystr = " SELECT ParentGrp FROM `Master1` Where Code="
                + MasterID + "";
        String pathName = "";
        pathName = getExteranlDbPath();
        if (pathName.length() == 0) {
            return "";
        }
        String Result = "";
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(pathName, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor mycursor;
            mycursor = db.rawQuery(qrystr, null);
            this.RecordCount = mycursor.getCount();

            if (mycursor.moveToFirst()) {
                Result = mycursor.getString(0);
            }
            mycursor.close();
            db.close();
        } catch (Exception ex) {
            if (db != null && db.isOpen()) db.close();
        }
        return Result;

    }
    /**
     * Works like the one-argument version but also filters on MasterType. With no match the result
     * is empty.
     */
    public String GetMasterCode2Name(String MasterID, String MasterType) {
        String qrystr = " SELECT Name FROM `Master1` Where Code="
                + MasterID + " and MasterType=" + MasterType;
        String pathName = "";
        pathName = getExteranlDbPath();
        if (pathName.length() == 0) {
            return "";
        }
        String Result = "";
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(pathName, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor mycursor;
            mycursor = db.rawQuery(qrystr, null);
            this.RecordCount = mycursor.getCount();

            if (mycursor.moveToFirst()) {
                Result = mycursor.getString(0);
            }
            mycursor.close();
            db.close();
        } catch (Exception ex) {
            if (db != null && db.isOpen()) db.close();
        }
        return Result;

    }

    public String GetMasterCode2Name(String MasterID) {
        String qrystr = " SELECT Name FROM `Master1` Where Code=" + MasterID;
        String pathName = "";
        pathName = getExteranlDbPath();
        if (pathName.length() == 0) {
            return "";
        }
        String Result = "";
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(pathName, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor mycursor;
            mycursor = db.rawQuery(qrystr, null);
            this.RecordCount = mycursor.getCount();

            if (mycursor.moveToFirst()) {
                Result = mycursor.getString(0);
            }
            mycursor.close();
            db.close();
        } catch (Exception ex) {
            if (db != null && db.isOpen()) db.close();
        }
        return Result;

    }

    /**
     * Looks the name up by the BCCode column instead of Code.
     */
    public String GetBusyCode2Name(String MasterID) {
        String qrystr = " SELECT Name FROM `Master1` Where BCCode="
                + MasterID + "";
        String pathName = "";
        pathName = getExteranlDbPath();
        if (pathName.length() == 0) {
            return "";
        }
        String Result = "";
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(pathName, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor mycursor;
            mycursor = db.rawQuery(qrystr, null);
            this.RecordCount = mycursor.getCount();

            if (mycursor.moveToFirst()) {
                Result = mycursor.getString(0);
            }
            mycursor.close();
            db.close();
        } catch (Exception ex) {
            if (db != null && db.isOpen()) db.close();
        }
        return Result;

    }
    /**
     * The connection and the cursor are closed in separate try blocks. A null or already closed
     * connection does not stop the cursor from being closed, and a null cursor is ignored.
     */
    public void CloseCursor(Cursor ExcecuteCursor) {
        try {
            if (dbDefualt.isOpen() == true) {
                dbDefualt.close();

            }
        } catch (Exception ex) {

        }
        try {
            ExcecuteCursor.close();
        } catch (Exception ex) {

        }
    }

    /**
     * Parses text such as "12.5" into 12.5. Null, empty or non-numeric input gives 0.0 instead of
     * an exception.
     */
    public Double GetDouble(String MyValue) {
        Double Result = 0.0;
        try {
            Result = Double.valueOf(MyValue);
        } catch (Exception ex) {
            Result = 0.0;
        }

        return Result;
    }
    /**
     * Null input throws inside the try and gives an empty string. The literal null and
     * whitespace-only text also become empty, while any other value is returned untrimmed; for
     * example " A " stays " A ".
     */
    public String GetNullValue(String Values) {
        String Result = "";
        try {
            if (Values.equals("null") == true || Values.trim().length() == 0) {
                Result = "";
            } else {
                Result = Values;
            }
        } catch (Exception ex) {
            Result = "";
        }
        return Result;
    }


}
