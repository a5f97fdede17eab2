/*
 * Keeps the app's local SQLite database of synced accounts, products, misc and bill-sundry
 * masters, configuration, targets and locally entered vouchers, and also opens a per-company
 * SQLite file, whose path comes from shared preferences, to read and add Master1 rows. Query
 * methods typically open a database, run a statement and either return a value or copy results
 * into the public fields (B…, C…, CNFG…, the Mast… lists, RecordCount), which the caller reads
 * straight after the call because the next call may overwrite them. InsertOrder saves a voucher
 * into AB_Orders and its child tables under one ID and CardId. GetOrderItems and
 * GetOrderBillSundry reload it, GetOrderJson exports it while its Status is not 'Post', and
 * UpdateVoucher posts it. The voucher, user, invoice, category, target and configuration tables
 * are made by the Create… methods rather than onCreate, so those must run first. Many methods
 * catch exceptions and hand back the exception text in place of a result.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.chilkatsoft.CkJsonObject;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewBillSundry;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewBillingProducts;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewOrderList;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewProducts;
import com.cyvidex.ApnaBazar.ui.myadapter.UDT_voucher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses SQLiteOpenHelper for the app's own database file and also works directly on a second
 * company database file. Each instance carries many public result fields, and a later call
 * overwrites what an earlier one left in the same slot, so results stay readable until the next
 * call that writes those fields.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on the next open, which drops the
     * tables listed there, including AB_Orders, and so discards every stored voucher.
     */
    private static final int DATABASE_VERSION = 28;
    private static final String DATABASE_NAME = "ApnaBazar";
    private static final String TABLE_NAME = "tb_products";
    /**
     * Context used for SharedPreferences lookups (company path, saved queries), Toast messages and
     * for constructing DataBaseHandlerSQL helpers.
     */
    private Context mcontext = null;
    /**
     * Row count of the last cursor a query method opened; GetMiscmasters and GetTaxSummary instead
     * leave it at the size of the list they return, and GetAccountCount returns it.
     */
    public int RecordCount;
    /**
     * Shared output slots: GetParam fills B1–B3 with Y/N, GetItemParameters B1–B6, GetMUserRights
     * B1–B50, GetInvDesign B1–B32 and GetItemAltDetails B31–B34, while several list readers reuse
     * B1 and B2 for counts or errors.
     */
    public String B1, B2,B3, B4, B5,B6,B7,B8,B9,B10,B11,B12,B13,B14,B15,B16,B17,B18,B19,B20,B21,B22,B23,B24,B25,B26,B27,B28,B29,B30;
    public String B31,B32,B33,B34,B35,B36,B37,B38,B39,B40,B41,B42,B43,B44,B45,B46,B47,B48,B49,B50;
    public String M1,M2;
    /**
     * Starts as "1" and is replaced by the session card id each time getExteranlDbPath runs, which
     * the company-file methods call before opening that file.
     */
    public String CardID="1";
    /**
     * Filled by GetCompCnfg from the AB_ProdCat row: CN from column CN, IH1–IH10 from C1–C10 and
     * IC1–IC10 from C11–C20.
     */
    public String CN,IH1,IH2,IH3,IH4,IH5,IH6,IH7,IH8,IH9,IH10;
    public String IC1,IC2,IC3,IC4,IC5,IC6,IC7,IC8,IC9,IC10;
    /**
     * CNFGD1–CNFGD3, CNFGM1–CNFGM4 and CNFGC1–CNFGC10 hold the AB_CNFG1 row read by GetConfig1,
     * reset to "0", "" and "N" before each read.
     */
    public String CNFGD1,CNFGD2,CNFGD3;
    public String CNFGM1,CNFGM2,CNFGM3,CNFGM4;
    /**
     * PrintName and LastError are set by GetAccountInfo; GetParam also stores its query text in
     * LastError.
     */
    public String PrintName,LastError;
    /**
     * Integer values read by GetItemParameters from the first three selected columns; each is
     * reset to 0 first.
     */
    public Integer D1,D2,D3;
    /**
     * Parallel lists: the account, product, material-centre and group readers fill these alongside
     * the name list they return, so index i in each list describes the i-th returned name,
     * including the placeholder entry some of them put first.
     */
    public ArrayList MasterCode,MastAlias,MastClsng,MastERPCode,MastOpng,MastOpngPrev,MastEmail;
    /**
     * One Boolean per returned name, set by GetAccountsGroup(String, String) and GetMastGroup to
     * mark codes present in the caller's comma-separated selection.
     */
    public ArrayList IsSelected;
    public String CNFGC1,CNFGC2,CNFGC3,CNFGC4,CNFGC5,CNFGC6,CNFGC7,CNFGC8,CNFGC9,CNFGC10;
    /**
     * Generic result slots: the transport, shipping, optional-field and separate-billing readers
     * blank them and fill from C1 onward; GetConfig2 uses C4 and C5.
     */
    public String C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20;
    /**
     * GetTaxSummary replaces AL1–AL3 with per-rate sums parallel to its returned list.
     */
    public ArrayList AL1,AL2,AL3,AL4;

    /**
     * SQLiteOpenHelper opens or creates the file lazily on the first getReadableDatabase or
     * getWritableDatabase call, so construction itself touches no database.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mcontext = context;
    }

    /**
     * Runs when SQLiteOpenHelper creates the file, and again from onUpgrade. It builds just the
     * five synced-master tables; the order, user, invoice, category, target and configuration
     * tables come from the Create… methods.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("DROP TABLE IF EXISTS AB_Accounts");
        // Numeric columns here are declared Float, so SQLite gives them REAL affinity and numeric
        // text stored through ContentValues reads back from getString with a decimal part, e.g.
        // "5" as "5.0"; ID is declared int and reads back as "5".
        db.execSQL("Create table AB_Accounts ("
                + "ID int, ErpCode Float, Cardid Float, Name varchar(40), Alias Varchar(40), PrintName Varchar(40), "
                + "C1 Varchar(40), C2 Varchar(40), C3 Varchar(40), C4 Varchar(40), C5 Varchar(40), C6 Varchar(40), C7 Varchar(40), "
                + "C8 Varchar(40), C9 Varchar(40), C10 Varchar(40), C11 Varchar(40), C12 Varchar(40), C13 Varchar(40), "
                + "C14 Varchar(40), C15 Varchar(40), C16 Varchar(40), C17 Varchar(40), C18 Varchar(40), C19 Varchar(40), C20 Varchar(40), "
                + "lastupdated datetime,GrpCode Float,MStatus Text )");

        db.execSQL("DROP TABLE IF EXISTS AB_Products");
        db.execSQL("Create table AB_Products ("        //  A1- Alt Units ,A2-Con.Fact ,A3- Con.Type
                + "ID int , ErpCode Float, Cardid Float, Name varchar(40), Alias Varchar(40), PrintName Varchar(40), "
                + "C1 Varchar(40), C2 Varchar(40), C3 Varchar(40), C4 Varchar(40), C5 Varchar(40), C6 Varchar(40), C7 Varchar(40), "
                + "C8 Varchar(40), C9 Varchar(40), C10 Varchar(40), C11 Varchar(40), C12 Varchar(40), C13 Varchar(40), "
                + "C14 Varchar(40), C15 Varchar(40), C16 Varchar(40), C17 Varchar(40), C18 Varchar(40), C19 Varchar(40), C20 Varchar(40), "
                + "lastupdated datetime ,GrpCode Float,CatCode Float,MStatus Text,A1 Text,A2 Float,A3 Float )");

        db.execSQL("DROP TABLE IF EXISTS AB_ParamConfig ");
        // Holds rows written by insertProductsParam; it is a local table, distinct from
        // AB_ParaConfig that GetItemParameters reads in the company file.
        db.execSQL("Create Table AB_ParamConfig (CardID Float,GrpCode Float,D1 Float,D2 Float,D3 Float,C1 Text,C2 Text,C3 Text,P1 Text,P2 Text,P3 Text)");

        db.execSQL("DROP TABLE IF EXISTS AB_Misc ");
        // AB_Misc rows come from insertmiscdata; GetMastName, GetSaleTypeCnfg and
        // GetItemTaxCategory look them up by ErpCode, Name and MasterType.
        db.execSQL("Create Table AB_Misc  ( CardId Float,ErpCode Float,MasterType Float,Name Text,M1 Text)   ");

        // AB_BillSundry is not in onUpgrade's drop list, so this drop is what lets the create
        // succeed when onUpgrade rebuilds the schema.
        db.execSQL("DROP TABLE IF EXISTS AB_BillSundry ");
        db.execSQL("Create Table AB_BillSundry  ( Cardid Float,ErpCode Float,Name Text,Alias Text,C1 Text,C2 Text,C3 Text,D1 Text,D2 Text)   ");

    }

    /**
     * Drops each table in this list, including the order tables, then rebuilds through onCreate,
     * whatever the two version numbers are. The order, transport, shipping, separate-billing,
     * optional-field, user and category tables stay absent until CreateOrdersTB, CreateUserTb and
     * CreateProdCatTb run again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("Drop Table IF EXISTS AB_Misc");
        db.execSQL("DROP TABLE IF EXISTS AB_Orders");
        db.execSQL("DROP TABLE IF EXISTS AB_Orders2");
        db.execSQL("DROP TABLE IF EXISTS AB_Orders3");
        db.execSQL("DROP TABLE IF EXISTS AB_Accounts");
        db.execSQL("DROP TABLE IF EXISTS AB_Products");
        db.execSQL("DROP TABLE IF EXISTS AB_VchOF");
        db.execSQL("DROP TABLE IF EXISTS AB_ParamConfig");
        db.execSQL("DROP TABLE IF EXISTS AB_MUser");
        db.execSQL("DROP TABLE IF EXISTS AB_ProdCat");
        db.execSQL("DROP TABLE IF EXISTS AB_Transport");
        db.execSQL("DROP TABLE IF EXISTS AB_Shipping");
        db.execSQL("DROP TABLE IF EXISTS AB_SeprateBilling");
        onCreate(db);
    }

    /**
     * Empties AB_Accounts, so a following run of insertAccounts calls rebuilds the table without
     * old rows mixed in.
     */
    public void DeleteAccountsData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Delete from AB_Accounts    ");
    }

    /**
     * Clears AB_Misc and AB_BillSundry together, the two tables refilled by insertmiscdata and
     * insertBillSundata.
     */
    public void DeleteMiscData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Delete from AB_Misc  ");
        db.execSQL("Delete from  AB_BillSundry  ");
    }

    /**
     * Removes every synced product row; insertProducts or insertProducts2 repopulate the table.
     */
    public void DeleteProductsData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Delete from AB_Products");
    }

    /**
     * Clears the parameter rows that insertProductsParam appends.
     */
    public void DeleteProductsParamData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Delete from AB_ParamConfig   ");
    }

    /**
     * Removes a voucher from the header, line, bill-sundry and optional-field tables by ID for
     * every card. Its AB_Transport, AB_Shipping and AB_SeprateBilling rows remain until
     * InsertOrder reuses the same ID and CardId, which deletes them.
     */
    public void DeleteVoucher(String ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Delete from AB_Orders  Where ID=?", new Object[]{ID});
        db.execSQL("Delete from AB_Orders2  Where ID=?", new Object[]{ID});
        db.execSQL("Delete from AB_Orders3  Where ID=?", new Object[]{ID});
        db.execSQL("Delete from AB_VchOF  Where ID=?", new Object[]{ID});
    }

    /**
     * Marks the voucher posted. Status becomes 'Post', which removes it from GetOrderDet and
     * GetOrderJson results. EStatus receives VchCode for GetExportStatus, and ErpVchCode is
     * written as the fixed value 100.
     */
    public void UpdateVoucher(String ID, String VchCode) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Update AB_Orders Set Status='Post',EStatus=?,ErpVchCode='" + "100" + "'  Where  ID=?", new Object[]{String.valueOf(VchCode), ID});
    }

    /**
     * The CREATE fails when AB_MUser already exists and that error is swallowed; the following
     * DELETE then empties the table, so after the call it exists with no rows in both cases.
     */
    public void CreateUserTb() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            // Column order CardId, C1…C50 is relied on by GetMUserRights, which reads SELECT * by
            // position and maps positions 1–50 to B1–B50.
            db.execSQL("Create Table AB_MUser (CardId int,C1 char,C2 Char,C3 Char,C4 Char,C5 Char,C6 Char,C7 Char,C8 Char,C9 Char,C10 Char,C11 Char,C12 Char,C13 Char,C14 Char,C15 Char,C16 Char,C17 Char,C18 Char,C19 Char,C20 Char,C21 Char,C22 Char,C23 Char,C24 Char,C25 Char,C26 Char,C27 Char,C28 Char,C29 Char,C30 Char,C31 char,C32 Char,C33 Char,C34 Char,C35 Char,C36 Char,C37 Char,C38 Char,C39 Char,C40 Char,C41 char,C42 Char,C43 Char,C44 Char,C45 Char,C46 Char,C47 Char,C48 Char,C49 Char,C50 Char)   ");
        } catch (Exception e) {

        }

        try {

            db.execSQL(" Delete From AB_MUser");

        } catch (Exception e) {

        }

        db.close();
    }

    /**
     * Drops and recreates AB_InvDesign, so every stored layout is lost; InsertInvoiceTb refills
     * it.
     */
    public void CreateInvoiceTb() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL("Drop Table IF EXISTS AB_InvDesign");
            // GetInvDesign reads this table with SELECT * by index: position 0 CardId, 1–20 the C
            // columns, 21–32 the B columns, 33–34 D1 and D2. Inserting a column before D2 would
            // shift that mapping.
            db.execSQL("Create Table AB_InvDesign (CardId int,C1 Text,C2 Text,C3 Text,C4 Text,C5 Text,C6 Text,C7 Text,C8 Text,C9 Text,C10 Text,C11 Text,C12 Text,C13 Text,C14 Text,C15 Text,C16 Text,C17 Text,C18 Text,C19 Text,C20 Text,B1 Char,B2 Char,B3 Char,B4 Char,B5 Char,B6 Char,B7 Char,B8 Char,B9 Char,B10 Char,B11 Text,B12 Text,D1 Text,D2 Text )   ");

        } catch (Exception e) {

        }
        db.close();
    }

    /**
     * Recreates three empty tables in one try block; if one statement fails, those after it are
     * skipped. They are filled by insertSalesTarget, insertSalesMan and insertmonthlySalesTarget.
     */
    public void CreateSalesTargetTb() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL("Drop Table IF EXISTS AB_SalesTarget");
            db.execSQL("Create Table AB_SalesTarget  ( D1 Float,D2 Float,D3 Float,D4 Float,D5 Float )   ");

            db.execSQL("Drop Table IF EXISTS AB_SalesMan");
            db.execSQL("Create Table AB_SalesMan  ( Name varchar(40),ErpCode varchar(40),MobileNo varchar(40)  )   ");

            db.execSQL("Drop Table IF EXISTS AB_Target");
            // Twelve D columns per Code; GetSalesmanWiseMontlyTarget picks one by building the
            // column name D1…D12 from a month number.
            db.execSQL("Create Table AB_Target  ( Code varchar(40),D1 Float,D2 Float,D3 Float,D4 Float,D5 Float,D6 Float,D7 Float,D8 Float,D9 Float,D10 Float,D11 Float,D12 Float   )   ");

        } catch (Exception e) {

        }
        db.close();
    }

    /**
     * Creates AB_ProdCat when absent; an existing table makes the CREATE fail silently and keeps
     * its rows, which InsertCompTb replaces per CardId.
     */
    public void CreateProdCatTb() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL("Create Table AB_ProdCat (CardId int,CN Varchar(2),C1 Varchar(40),C2 Varchar(40),C3 Varchar(40),C4 Varchar(40),C5 Varchar(40),C6 Varchar(40),C7 Varchar(40),C8 Varchar(40),C9 Varchar(40),C10 Varchar(40),C11 Varchar(40),C12 Varchar(40),C13 Varchar(40),C14 Varchar(40),C15 Varchar(40),C16 Varchar(40),C17 Varchar(40),C18 Varchar(40),C19 Varchar(40),C20 Varchar(40)) ");

        } catch (Exception e) {

        }
        db.close();
    }

    /**
     * Returns "" when both blocks succeed, otherwise the text of the last exception. In the first
     * block the statements run in order and the first failure skips the rest, for example
     * AB_Orders already existing. The later tables are therefore made when all earlier ones were
     * missing.
     */
    public String CreateOrdersTB() {
        SQLiteDatabase db = this.getWritableDatabase();
        String sReturn = "";
        try {
            // Status, EStatus and ErpVchCode are left empty by InsertOrder and set by
            // UpdateVoucher; a NULL or non-'Post' Status marks a voucher as still to be sent.
            db.execSQL("Create table AB_Orders (ID int NOT NULL, Cardid Float, AutoNo Float, VchNo varchar(40), OrderDate Date, Actid Float, erpvchcode Float, erpvchno varchar(25), status varchar(20), VchType Float, Narration Varchar(40), Amount Float, CashCode Float, VoucherDate DateTime,Img  text,MobileUser  Float ,ApprovalStatus  Float ,ApprovalRemarks Text,ApprovedBy Text,CM1 Float,CM2 Float,EStatus Text,Category Float   ) ");
            // Line rows keyed by ID and Cardid, with SrNo giving their order. paramdata, batchdata
            // and serialnodata are written alongside the M1–M3 columns added below, and
            // GetOrderItems reads both sets.
            db.execSQL("Create table AB_Orders2 (ID int , Cardid Float, VchNo varchar(40), OrderDate Date, Actid Float, itemid Float, qty Float, price Float, amount Float, d1 Float, SrNo Float,DiscPer Float ,ListPrice Float, GSTRate Float,GSTAmt Float,GSTType Float,TaxAmt Float,paramdata Text,batchdata Text,serialnodata Text,dcenabled Text,dc1 Text,dc2 Text,dc3 Text,dc4 Text,dc5 Text,dc6 Text,dc7 Text,dc8 Text,dc9 Text,dc10 Text,dc11 Text,dc12 Text,dc13 Text,dc14 Text,dc15 Text,dc16 Text,dc17 Text,dc18 Text,dc19 Text,dc20 Text,CD1 Text,AF Text,QtyAltUnit Text,PriceAltUnit Text,BilledUnit Text,E1 Text,E2 Text,E3 Text,E4 Text,Category Float  )   ");
            // Bill-sundry lines of a voucher. MasterCode and Value1–Value4 come from the
            // ListViewBillSundry getters in InsertOrder, and C1–C3 take the nature, narration and
            // name getters.
            db.execSQL("Create Table AB_Orders3  (ID Float,CardID Float,SrNo Float,MasterCode Float,Value1 Float,Value2 Float,Value3 Float,Value4 Float,D1 Float,D2 Float,C1 Text,C2 Text,C3 Text)");

            db.execSQL("Create Table AB_Transport (ID int,CardID Float,Transport Text,GrDate Text,GrNo Text,VehicleNo Text,Station Text)");
            db.execSQL("Create Table AB_Shipping (ID int ,Cardid Float,M1 Text,M2 Text,M3 Text,M4 Text,M5 Text,M6 Text,M7 Text,M8 Text,M9 Text,M10 Text,M11 Text,M12 Text,M13 Text ) ");
            db.execSQL("Create Table AB_SeprateBilling (ID int ,Cardid Float,CM1 Float,CM2 Float,CM3 Float,CM4 Float,CM5 Float, D1 Float, D2 Float, D3 Float, D4 Float, D5 Float, D6 Float) ");
            db.execSQL("Create Table AB_VchOF (ID int ,Cardid Float,OF1 Text,OF2 Text,OF3 Text,OF4 Text,OF5 Text,OF6 Text,OF7 Text,OF8 Text,OF9 Text,OF10 Text,OF11 Text,OF12 Text,OF13 Text,OF14 Text,OF15 Text,OF16 Text,OF17 Text,OF18 Text,OF19 Text,OF20 Text ) ");
        } catch (Exception e) {
            sReturn = e.toString();
        }

        try {

            // These four columns exist only through ALTER; InsertOrder writes Erpcode and M1–M3
            // and GetOrderItems selects them. The first ALTER throws once the column exists, which
            // skips the other three.
            db.execSQL("Alter Table AB_Orders2 Add  Erpcode Float");
            db.execSQL("Alter Table AB_Orders2 Add  M1 text");
            db.execSQL("Alter Table AB_Orders2 Add  M2 text");
            db.execSQL("Alter Table AB_Orders2 Add  M3 text");

        } catch (Exception e) {
            sReturn = e.toString();
        }


        db.close();
        return sReturn;
    }

    /**
     * Drops and recreates AB_Tax_Summary, giving an empty table for a fresh round of
     * insertTempGstInfo calls that GetTaxSummary then aggregates.
     */
    public void CreatTempGSTtb() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL("DROP TABLE IF EXISTS AB_Tax_Summary ");
            db.execSQL("Create Table AB_Tax_Summary (D1 Double,D2 Double,D3 Double,D4 Double,D5 Double,D6 Double)   ");

        } catch (Exception e) {

        }
        db.close();
    }

    /**
     * Recreates AB_CNFG1 and AB_CNFG2 in separate try blocks, so a failure in one still lets the
     * other be rebuilt; InsertConfig1 and InsertConfig2 fill them.
     */
    public void CreatConfiguration() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL("DROP TABLE IF EXISTS AB_CNFG1 ");
            // GetConfig1 reads SELECT * by position, so the order D1, D2, D3, C1–C10, M1–M4 maps
            // onto CNFGD1–3, CNFGC1–10 and CNFGM1–4.
            db.execSQL("Create Table AB_CNFG1 (D1 Double,D2 Double,D3 Double,C1 Text,C2 Text,C3 Text,C4 Text,C5 Text,C6 Text,C7 Text,C8 Text,C9 Text,C10 Text,M1 Text,M2 Text,M3 Text,M4 Text)   ");
        } catch (Exception e) {

        }

        try {

            db.execSQL("DROP TABLE IF EXISTS AB_CNFG2 ");
            db.execSQL("Create Table AB_CNFG2 (D1 Double,D2 Double,D3 Double,D4 Double,D5 Double)");

        } catch (Exception e) {

        }
        db.close();
    }

    /**
     * Next AutoNo for one card and voucher type: Max(AutoNo) is read as text, parsed as an integer
     * and incremented. With no matching row Max is NULL and the result is 1. The numbering is per
     * CardID and VchType, unlike GetMaxVchCode, which spans the whole table.
     */
    public Integer GetMaxAutoNo(String CompCode, String VchType) {
        String qry = "";
        String sReturn = "";
        try {
            qry = " SELECT Max(AutoNo) as mVchCode FROM AB_Orders  Where   CardID=?  and  VchType=?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(CompCode), String.valueOf(VchType)});

            cursor.moveToFirst();
            sReturn = cursor.getString(0);
            if (sReturn == null) {
                sReturn = "1";
            } else {
                sReturn = Integer.valueOf(Integer.valueOf(sReturn) + 1).toString();
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            sReturn = e.toString();
        }
        return Integer.valueOf(sReturn);
    }



    /**
     * Next voucher ID across all cards: Max(ID)+1, or "1" on an empty table; a highest ID of 41
     * gives "42". InsertOrder uses it for new vouchers; on error the exception text comes back
     * instead of a number.
     */
    public String GetMaxVchCode() {
        String qry = "";
        String sReturn = "";
        try {
            qry = " SELECT Max(ID) as mVchCode FROM AB_Orders  ";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(qry, null);

            cursor.moveToFirst();
            sReturn = cursor.getString(0);
            if (sReturn == null) {
                sReturn = "1";
            } else {
                sReturn = Integer.valueOf(Integer.valueOf(sReturn) + 1).toString();
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            sReturn = e.toString();
        }
        return sReturn;
    }

    /**
     * Name of the first AB_Misc row whose ErpCode matches; an empty result makes getString throw
     * and the exception text comes back in place of a name.
     */
    public String GetMastName(final String ID) {
        String qry = "";
        String Name = "";
        try {
            qry = " Select Name from   AB_Misc   Where  ERPCode=?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(ID)});
            cursor.moveToFirst();
            Name = cursor.getString(0);
            cursor.close();
            db.close();
        } catch (Exception e) {
            Name = e.toString();
        }

        return Name;
    }

    /**
     * Looks up Code in the company file's Master1 by exact Name and MasterType; any failure,
     * including no match or an unset company path, yields "0".
     */
    public String GetMastCode(final String Name, String MasterType) {
        String Code = "0";
        try {
            String Path = getExteranlDbPath();
            String qry = " Select Code from   Master1   Where  Name=? and MasterType=?";
            SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(Name), String.valueOf(MasterType)});
            cursor.moveToFirst();
            Code = cursor.getString(0);
            cursor.close();
            db.close();
        } catch (Exception e) {
            Code = "0";
        }

        return Code;
    }

    /**
     * ErpCode of the synced product with this local ID, or exception text when the ID is absent.
     */
    public String GetERPCode(final String ID) {
        String qry = "";
        String sReturn = "";
        try {
            qry = " Select ERPCode from   AB_Products   Where  ID=?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(ID)});
            cursor.moveToFirst();
            sReturn = cursor.getString(0);
            cursor.close();
            db.close();
        } catch (Exception e) {
            sReturn = e.toString();
        }

        return sReturn;
    }

    /**
     * Code is spliced into the SQL text, so it has to be plain numeric text. The query runs
     * through DataBaseHandlerSQL.ExecuteQueryReturn, and if that throws the result is "Blank"
     * followed by the code.
     */
    public String GetAccountName(final String Code) {
        String sReturn = "";
        try {
            String qry = " Select Name from   Master1   Where  Code=" + Code;
            sReturn = new DataBaseHandlerSQL(mcontext).ExecuteQueryReturn(qry);
        } catch (Exception e) {
            sReturn = "Blank" + Code;
        }
        return sReturn;
    }

    /**
     * True when the company Master1 has a row of the given MasterType whose Name equals MasName,
     * or whose non-empty Alias equals it; the Length check keeps an empty MasName from matching
     * through a blank alias. Returns false with no path or on error.
     */
    public Boolean IsMasterExist(final String CompCode, final String MasName, final String Code, final String Type) {
        String qry = "";
        String sReturn = "";
        Boolean IsExist = false;
        String Path = getExteranlDbPath();
        if (Path.length() == 0) return IsExist;
        try {
            String n = MasName.toString();
            qry = " Select Code from    Master1  Where MasterType=?  and   ( Name = ?  Or  (  Length(Alias)>0  and Alias = ?   )  ) ";
            SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(Type), n, n});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                IsExist = true;
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            IsExist = false;
        }
        return IsExist;
    }

    /**
     * Code of the Master1 row with this MasterType and exact name: "" when no company path is set,
     * and "0" when the lookup throws, including when nothing matches.
     */
    public String GetGroupCode(String CompCode, String MastGroup, String Type) {
        String qry = "";
        String sReturn = "";
        String Path = getExteranlDbPath();
        if (Path.length() == 0) return "";
        try {

            qry = " Select Code from   Master1   Where  MasterType=? and  name= ? ";

            SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(Type), MastGroup.toString()});
            cursor.moveToFirst();
            sReturn = cursor.getString(0);
            cursor.close();
            db.close();
        } catch (Exception e) {
            sReturn = "0";
        }

        return sReturn;
    }


    /**
     * Sets B1–B3 from Master1 columns D11–D13 of the row with this Code; GetYN turns "-1" into "Y"
     * and anything else into "N". B1–B3 stay "N" when there is no path or the row is missing.
     * LastError receives the query unless the method returned early for a missing path.
     */
    public String GetParam(String CompCode, String Code) {
        String qry = "";B1="N";B2="N";B3="N";
        String sReturn = "";
        String Path ="";
        try {

            qry = " Select D11,D12,D13 from   Master1   Where     Code=?";
            Path = getExteranlDbPath();
            if (Path.length() == 0) return "";
            SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            try {
                Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(Code)});
                cursor.moveToFirst();
                B1=GetYN(cursor.getString(0));
                B2=GetYN(cursor.getString(1));
                B3=GetYN(cursor.getString(2));
                cursor.close();
                db.close();
                sReturn=qry;
            } catch (Exception e) {
                // errors while reading are reported together with the query
                sReturn = qry + e.toString();
            }
        } catch (Exception e) {
            sReturn = e.toString();
        }
        LastError=qry;
        return sReturn;
    }
    /**
     * Exact text comparison with "-1"; other text, blanks included, gives "N". A null value throws
     * NullPointerException, which GetParam's inner catch absorbs while keeping the slots already
     * set.
     */
    private String GetYN(String Value){String s="N";
        if (Value.equals("-1")){ s="Y";}
        return s;
    }
    /**
     * M1 of the first AB_Misc row with MasterType 18 or 19 and this exact Name, or exception text
     * when none matches.
     */
    public String GetSaleTypeCnfg(String Name) {
        String qry = "";
        String sReturn = "";

        try {

            qry = " Select M1 from   AB_Misc   Where  MasterType In (18,19)  And  Name=?";

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(Name)});
            cursor.moveToFirst();
            sReturn = cursor.getString(0);
            cursor.close();
            db.close();
        } catch (Exception e) {
            sReturn = e.toString();
        }

        return sReturn;
    }

    // **********************     trasport Option here  ****************
    public String GetTransportDetails(String ID) {
        // C1–C5 are blanked first. With no transport row for the voucher they stay "" and the
        // empty cursor's exception text is returned. Otherwise they hold Transport, GrDate, GrNo,
        // VehicleNo and Station, and "" is returned.
        String sReturn = "";
        C1 = "";
        C2 = "";
        C3 = "";
        C4 = "";
        C5 = "";
        try {
            String qry = " Select Transport,GrDate,GrNo,VehicleNO,Station from   AB_Transport   Where  ID=?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(ID)});
            cursor.moveToFirst();
            C1 = cursor.getString(0);
            C2 = cursor.getString(1);
            C3 = cursor.getString(2);
            C4 = cursor.getString(3);
            C5 = cursor.getString(4);
            cursor.close();
            db.close();
        } catch (Exception e) {
            sReturn = e.toString();
        }

        return sReturn;
    }
    /**
     * Maps AB_Shipping M1–M13 of the voucher to C1–C13, in the order InsertOrder wrote them from
     * the UDT_voucher Str… fields. A missing row leaves them blank and returns the error text.
     */
    public String GetShippingDetails(String ID) {
        String sReturn = "";
        C1 = "";
        C2 = "";
        C3 = "";
        C4 = "";
        C5 = "";
        C6 = "";
        C7 = "";
        C8 = "";
        C9 = "";
        C10 = "";
        C11 = "";
        C12 = "";
        C13 = "";
        try {
            String qry = " Select M1,M2,M3,M4,M5,M6,M7,M8,M9,M10,M11,M12,M13 from   AB_Shipping   Where  ID=?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(ID)});
            cursor.moveToFirst();
            C1 = cursor.getString(0);
            C2 = cursor.getString(1);
            C3 = cursor.getString(2);
            C4 = cursor.getString(3);
            C5 = cursor.getString(4);
            C6 = cursor.getString(5);
            C7 = cursor.getString(6);
            C8 = cursor.getString(7);
            C9 = cursor.getString(8);
            C10 = cursor.getString(9);
            C11 = cursor.getString(10);
            C12 = cursor.getString(11);
            C13 = cursor.getString(12);
            cursor.close();
            db.close();
        } catch (Exception e) {
            sReturn = e.toString();
        }

        return sReturn;
    }
    /**
     * Maps the AB_VchOF fields OF1–OF20 of the voucher to C1–C20; they stay blank when the voucher
     * was saved without optional fields.
     */
    public String GetOptionalFielld(String ID) {
        String sReturn = "";
        C1 = "";
        C2 = "";
        C3 = "";
        C4 = "";
        C5 = "";
        C6 = "";
        C7 = "";
        C8 = "";
        C9 = "";
        C10 = "";
        C11 = "";
        C12 = "";
        C13 = "";
        C14 = "";
        C15 = "";
        C16 = "";
        C17 = "";
        C18 = "";
        C19 = "";
        C20 = "";
        try {
            String qry = " Select OF1,OF2,OF3,OF4,OF5,OF6,OF7,OF8,OF9,OF10,OF11,OF12,OF13,OF14,OF15,OF16,OF17,OF18,OF19,OF20 from   AB_VchOF   Where  ID=?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(ID)});
            cursor.moveToFirst();
            C1 = cursor.getString(0);
            C2 = cursor.getString(1);
            C3 = cursor.getString(2);
            C4 = cursor.getString(3);
            C5 = cursor.getString(4);
            C6 = cursor.getString(5);
            C7 = cursor.getString(6);
            C8 = cursor.getString(7);
            C9 = cursor.getString(8);
            C10 = cursor.getString(9);
            C11 = cursor.getString(10);
            C12 = cursor.getString(11);
            C13 = cursor.getString(12);
            C14 = cursor.getString(13);
            C15 = cursor.getString(14);
            C16 = cursor.getString(15);
            C17 = cursor.getString(16);
            C18 = cursor.getString(17);
            C19 = cursor.getString(18);
            C20 = cursor.getString(19);
            cursor.close();
            db.close();
        } catch (Exception e) {
            sReturn = e.toString();
        }

        return sReturn;
    }
    /**
     * Loads the separate-billing row of a voucher: CM1–CM5 land in C1–C5 and D1–D5 in C6–C10, the
     * settlement codes and amounts InsertOrder stored from UDT_voucher.
     */
    public String GetSeperateBilling(String ID) {
        String sReturn = "";
        C1 = "";
        C2 = "";
        C3 = "";
        C4 = "";
        C5 = "";
        C6 = "";
        C7 = "";
        C8 = "";
        C9 = "";
        C10 = "";
        C11 = "";
        C12 = "";
        C13 = "";
        try {
            String qry = " Select CM1,CM2,CM3,CM4,CM5,D1,D2,D3,D4,D5 from   AB_SeprateBilling   Where  ID=?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(ID)});
            cursor.moveToFirst();
            C1 = cursor.getString(0);
            C2 = cursor.getString(1);
            C3 = cursor.getString(2);
            C4 = cursor.getString(3);
            C5 = cursor.getString(4);
            C6 = cursor.getString(5);
            C7 = cursor.getString(6);
            C8 = cursor.getString(7);
            C9 = cursor.getString(8);
            C10 = cursor.getString(9);
            C11 = cursor.getString(10);
            C12 = cursor.getString(11);
            C13 = cursor.getString(12);
            cursor.close();
            db.close();
        } catch (Exception e) {
            sReturn = e.toString();
        }

        return sReturn;
    }

    /**
     * The argument is compared with a product's Erpcode. That product's C5 becomes a LIKE pattern
     * against AB_Misc names of MasterType 5, and the first match's M1 is returned. LIKE ignores
     * ASCII case and treats % and _ in C5 as wildcards. On failure the query and error come back,
     * separated by a newline.
     */
    public String GetItemTaxCategory(String VchCode) {
        String qry1 = "";
        String Code = "";
        try {

            qry1 = "Select   M1  From AB_Misc  Where  MasterType=5 and   Name Like (  Select C5 From AB_Products  Where  Erpcode=?)";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(qry1, new String[]{String.valueOf(VchCode)});
            cursor.moveToFirst();
            Code = cursor.getString(0);
            cursor.close();
            db.close();
        } catch (Exception e) {
            Code = qry1 + "\n" + e.toString();
        }

        return Code;
    }

    /**
     * Column C3 of the synced product with this local ID; exception text when the ID is absent.
     */
    public String GetItemMRP(String Code) {
        String MRP = "";
        try {
            String qry = " Select C3,ID from   AB_Products   Where  ID=?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(Code)});
            cursor.moveToFirst();
            MRP = cursor.getString(0);
            cursor.close();
            db.close();
        } catch (Exception e) {
            MRP = e.toString();
        }
        return MRP;
    }


    /**
     * Column C1 of the company Master1 row with MasterType 5 and this exact Name; "" when no
     * company path is set.
     */
    public String GetTaxPercentage(String Name) {
        String GstPer = "";
        try {
            String Path = getExteranlDbPath();
            if (Path.length() == 0) return "";
            String qry = " Select C1 From Master1   Where MasterType=5 and   Name=?";
            SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(Name)});
            cursor.moveToFirst();
            GstPer = cursor.getString(0);
            cursor.close();
            db.close();
        } catch (Exception e) {
            GstPer = e.toString();
        }
        return GstPer;
    }

    /**
     * Column C1 of the company Master1 row with this Code; CreateAccounts stores its Address3
     * argument in C1. Returns "" without a path, and the query plus error on failure.
     */
    public String GetAccountMobile(String Code) {
        String qry1 = "";
        String Mobile = "";
        try {
            qry1 = " Select C1 From Master1 Where Code=?";
            String Path = getExteranlDbPath();
            if (Path.length() == 0) return "";
            SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor cursor = db.rawQuery(qry1, new String[]{String.valueOf(Code)});
            cursor.moveToFirst();
            Mobile = cursor.getString(0);
            cursor.close();
            db.close();
        } catch (Exception e) {
            Mobile = qry1 + "\n" + e.toString();
        }
        return Mobile;
    }

    /**
     * Copies product columns C2, A1, A2 and A3 into B31–B34 for the product with this local ID.
     * For rows from insertProducts, A1 falls back to C2 and A2/A3 to "1" when the feed sent null.
     * Rows from insertProducts2 have no A values, so those slots come back null.
     */
    public String GetItemAltDetails(String Code) {
        String sReturn = "";
        B31 = "";
        B32 = "";
        B33 = "";
        B34 = "";
        try {
            String qry = " Select C2,A1,A2,A3 from   AB_Products   Where  ID=?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(Code)});
            cursor.moveToFirst();
            B31 = cursor.getString(0);
            B32 = cursor.getString(1);
            B33 = cursor.getString(2);
            B34 = cursor.getString(3);
            cursor.close();
            db.close();
        } catch (Exception e) {
            sReturn = e.toString();
        }

        return sReturn;
    }

    /**
     * Saves a voucher as a full replacement. Every row of this ID and CompCode is deleted from the
     * seven voucher tables. Then the header, the optional transport, shipping, settlement and
     * optional-field rows, the item lines and the bill-sundry lines are inserted. Returns
     * "Success", or "0 -  " followed by the exception text.
     */
    public String InsertOrder(final UDT_voucher TextFields, String VchID, final String CompCode, final String AutoNo, final String VchNo, final String OrderDate, final String Actid, final String VchType, final String Narration, final String Amount, final String CashCode, final String VoucharDate, final String Img, final String MobileUser, final String CM1, final String CM2, final String Category, final List<ListViewProducts> lViewProd, final List<ListViewBillSundry> lBillsundry) {
        String sReturn = "";
        try {
            // A VchID of "0" means a new voucher, which gets GetMaxVchCode's next ID, e.g. 42 when
            // the highest stored ID is 41. A non-zero VchID edits that voucher in place.
            if (VchID.equals("0")) {
                VchID = GetMaxVchCode();
            }
            // The deletes are scoped by CardId as well as ID, so rows with the same ID under
            // another card are untouched. None of this runs in a transaction, so an exception
            // later in the method leaves the deletes and any inserts already done.
            SQLiteDatabase dbDelete = this.getWritableDatabase();
            dbDelete.execSQL("Delete From AB_Orders Where CardId=?  and id=?", new Object[]{CompCode, VchID});
            dbDelete.execSQL("Delete From AB_Orders2 Where CardId=?  and id=?", new Object[]{CompCode, VchID});
            dbDelete.execSQL("Delete From AB_Orders3 Where CardId=?  and id=?", new Object[]{CompCode, VchID});
            dbDelete.execSQL("Delete From AB_SeprateBilling  Where CardId=?  and id=?", new Object[]{CompCode, VchID});
            dbDelete.execSQL("Delete From AB_Shipping  Where CardId=?  and id=?", new Object[]{CompCode, VchID});
            dbDelete.execSQL("Delete From AB_Transport Where CardId=?  and id=?", new Object[]{CompCode, VchID});
            dbDelete.execSQL("Delete From AB_VchOF Where CardId=?  and id=?", new Object[]{CompCode, VchID});

            // Status, EStatus, ErpVchCode and the approval columns are not set. A saved or
            // re-saved voucher therefore starts with a NULL Status and is picked up by GetOrderDet
            // and GetOrderJson until UpdateVoucher posts it.
            ContentValues values = new ContentValues();
            values.put("ID", VchID);
            values.put("CardId", CompCode);
            values.put("AutoNo", AutoNo);
            values.put("VchNo", VchNo);
            values.put("OrderDate", OrderDate);
            values.put("Actid", Actid);
            values.put("VchType", VchType);
            values.put("Narration", Narration);
            values.put("Amount", Amount);
            values.put("CashCode", CashCode);
            values.put("VoucherDate", VoucharDate);
            values.put("Img", Img);
            values.put("CM1", CM1);
            values.put("CM2", CM2);
            values.put("Category", Category);
            values.put("MobileUser", MobileUser);

            // SQLiteDatabase.insert returns -1 for a row it could not store rather than throwing;
            // these return values are not read, so "Success" reflects only that no exception
            // occurred.
            SQLiteDatabase db = this.getWritableDatabase();
            db.insert("AB_Orders", null, values);

            // Each optional block runs when its UDT_voucher flag equals "Y". The flag must be
            // non-null, since equals is called on it, and a NullPointerException would end the
            // save after the header insert.
            if (TextFields.TransportEnables.equals("Y")) {
                ContentValues values3 = new ContentValues();
                values3.put("ID", VchID);
                values3.put("CardId", CompCode);
                values3.put("Transport", TextFields.Transport);
                values3.put("GrDate", TextFields.GrDate);
                values3.put("GrNo", TextFields.GrNo);
                values3.put("VehicleNo", TextFields.VehicleNo);
                values3.put("Station", TextFields.Station);
                db.insert("AB_Transport", null, values3);
            }
            if (TextFields.ShippingEnables.equals("Y")) {
                ContentValues values3 = new ContentValues();
                values3.put("ID", VchID);
                values3.put("CardId", CompCode);
                values3.put("M1", TextFields.StrPartyname);
                values3.put("M2", TextFields.StrAddress1);
                values3.put("M3", TextFields.StrAddress2);
                values3.put("M4", TextFields.StrAddress3);
                values3.put("M5", TextFields.StrAddress4);
                values3.put("M6", TextFields.Strmobile);
                values3.put("M7", TextFields.Stremail);
                values3.put("M8", TextFields.StrITPan);
                values3.put("M9", TextFields.StrGSTNo);
                values3.put("M10", TextFields.StrAadhar);
                values3.put("M11", TextFields.StrRepBasis);
                values3.put("M12", TextFields.StrGSTType);
                values3.put("M13", TextFields.StrState);
                db.insert("AB_Shipping", null, values3);
            }
            // Settlement codes go to CM1–CM5 and amounts to D1–D5 of AB_SeprateBilling;
            // GetOrderJson sends them as sdcm1–sdcm5 and sdd1–sdd5 with settlementdet "Y".
            if (TextFields.SettlementEnables.equals("Y")) {
                ContentValues values3 = new ContentValues();
                values3.put("ID", VchID);
                values3.put("CardId", CompCode);
                values3.put("CM1", TextFields.CashCode);
                values3.put("CM2", TextFields.CCode1);
                values3.put("CM3", TextFields.CCode2);
                values3.put("CM4", TextFields.CCode3);
                values3.put("CM5", TextFields.CChequeCode);
                values3.put("D1", TextFields.CashAmt);
                values3.put("D2", TextFields.CCAmt1);
                values3.put("D3", TextFields.CCAmt2);
                values3.put("D4", TextFields.CCAmt3);
                values3.put("D5", TextFields.CChequeAmt);
                db.insert("AB_SeprateBilling", null, values3);
            }
            // Keys Of1–Of20 are written into columns declared OF1–OF20; SQLite column names are
            // case-insensitive, so they match.
            if (TextFields.OfEnable.equals("Y")) {
                ContentValues values3 = new ContentValues();

                values3.put("ID", VchID);
                values3.put("CardId", CompCode);
                values3.put("Of1", TextFields.Of1);
                values3.put("Of2", TextFields.Of2);
                values3.put("Of3", TextFields.Of3);
                values3.put("Of4", TextFields.Of4);
                values3.put("Of5", TextFields.Of5);
                values3.put("Of6", TextFields.Of6);
                values3.put("Of7", TextFields.Of7);
                values3.put("Of8", TextFields.Of8);
                values3.put("Of9", TextFields.Of9);
                values3.put("Of10", TextFields.Of10);
                values3.put("Of11", TextFields.Of11);
                values3.put("Of12", TextFields.Of12);
                values3.put("Of13", TextFields.Of13);
                values3.put("Of14", TextFields.Of14);
                values3.put("Of15", TextFields.Of15);
                values3.put("Of16", TextFields.Of16);
                values3.put("Of17", TextFields.Of17);
                values3.put("Of18", TextFields.Of18);
                values3.put("Of19", TextFields.Of19);
                values3.put("Of20", TextFields.Of20);
                db.insert("AB_VchOF", null, values3);
            }
            ListViewProducts gData;
            ContentValues values2;
            // Lines get SrNo 1, 2, 3… in list order, and GetOrderItems and GetOrderJson sort by
            // SrNo, so an edited voucher reloads in the order it was saved.
            for (Integer i = 0; i < lViewProd.size(); i++) {
                gData = lViewProd.get(i);
                values2 = new ContentValues();
                values2.put("ID", VchID);
                values2.put("CardId", CompCode);
                values2.put("VchNo", VchNo);
                values2.put("OrderDate", OrderDate);
                values2.put("Actid", Actid);
                values2.put("itemid", gData.getProductID());
                values2.put("qty", gData.getProductQty());
                // price holds the discounted price and ListPrice the price before discount;
                // GetOrderJson sends them as price and listprice.
                values2.put("price", gData.getProductPriceAfterDiscount());
                values2.put("amount", gData.getProductAmt());
                values2.put("d1", "0");
                values2.put("SrNo", String.valueOf(i + 1));
                values2.put("DiscPer", gData.getProductDiscount());
                values2.put("ListPrice", gData.getProductPrice());
                values2.put("GSTRate", gData.getProductGSTRate());
                values2.put("GSTAmt", gData.getProductGSTAmt());

                values2.put("GSTType", gData.getProductGSTType());
                // TaxAmt receives the amount after GST. GetOrderJson sends this column for both
                // amount and taxamt, while GetOrderItems reads back the amount column written
                // above.
                values2.put("TaxAmt", gData.getProductAmtAfterGst());
                // Param, batch and serial data are stored twice, in M1–M3 and in paramdata,
                // batchdata and serialnodata. GetOrderItems sets them from both, and the second
                // set, read later, is what the product object keeps.
                values2.put("M1", gData.getParamData());
                values2.put("M2", gData.getBatchData());
                values2.put("M3", gData.getSerialNoData());

                values2.put("ErpCode", gData.getProductERPCode());
                values2.put("paramdata", gData.getParamData());
                values2.put("batchdata", gData.getBatchData());
                values2.put("serialnodata", gData.getSerialNoData());
                values2.put("dcenabled", gData.getDcEnabled());
                values2.put("dc1", gData.getDc1());
                values2.put("dc2", gData.getDc2());
                values2.put("dc3", gData.getDc3());
                values2.put("dc4", gData.getDc4());
                values2.put("dc5", gData.getDc5());
                values2.put("dc6", gData.getDc6());
                values2.put("dc7", gData.getDc7());
                values2.put("dc8", gData.getDc8());
                values2.put("dc9", gData.getDc9());
                values2.put("dc10", gData.getDc10());
                values2.put("dc11", gData.getDc11());
                values2.put("dc12", gData.getDc12());
                values2.put("dc13", gData.getDc13());
                values2.put("dc14", gData.getDc14());
                values2.put("dc15", gData.getDc15());
                values2.put("dc16", gData.getDc16());
                values2.put("dc17", gData.getDc17());
                values2.put("dc18", gData.getDc18());
                values2.put("dc19", gData.getDc19());
                values2.put("dc20", gData.getDc20());

                // The alternate-unit values and E1–E4 are read back by GetOrderItems at positions
                // 42–49 of its query.
                values2.put("AF", gData.getDAF());
                values2.put("QtyAltUnit", gData.getProductAltQty());
                values2.put("PriceAltUnit", gData.getProductAltPrice());
                values2.put("BilledUnit", gData.getProductUnit());
                values2.put("Category", gData.getCategoryCode());

                values2.put("E1", gData.getProductMainUnit());
                values2.put("E2", gData.getProductAltUnit());
                values2.put("E3", gData.getProductConFactor());
                values2.put("E4", gData.getProductConType());
                // Key "cd1" fills column CD1; GetOrderJson URL-encodes it as cd1.
                values2.put("cd1", gData.getProductCashDiscount());

                db.insert("AB_Orders2", null, values2);
            }
            ListViewBillSundry gBillSundry;
            ContentValues values2b;
            // Bill-sundry lines are numbered from 1 in their own sequence. Value4 takes
            // getBillSunType, which GetOrderBillSundry compares with "1" to decide whether Value1
            // is shown as a percentage.
            for (Integer i = 0; i < lBillsundry.size(); i++) {
                gBillSundry = lBillsundry.get(i);
                values2b = new ContentValues();
                values2b.put("ID", VchID);
                values2b.put("CardId", CompCode);
                values2b.put("SrNo", Integer.valueOf(i + 1));
                values2b.put("MasterCode", gBillSundry.getBillSunID());
                values2b.put("Value1", gBillSundry.getBillSunPercatnge());
                values2b.put("Value2", gBillSundry.getBillSunAmount());
                values2b.put("Value3", gBillSundry.getBillSunApplicableAmt());
                values2b.put("Value4", gBillSundry.getBillSunType());
                values2b.put("C1", gBillSundry.getBillNature());
                values2b.put("C2", gBillSundry.getBillSunNarration());
                values2b.put("C3", gBillSundry.getBillSunName());
                values2b.put("D1", gBillSundry.getBillSunD1());
                values2b.put("D2", gBillSundry.getBillSunD2());
                db.insert("AB_Orders3", null, values2b);
            }

            // Closes the helper's shared connection; a later getWritableDatabase or
            // getReadableDatabase on this helper opens it again.
            db.close();

            sReturn = "Success";

        } catch (Exception e) {
            sReturn = "0 -  " + e.toString();
        }
        return sReturn;
    }

    /**
     * Appends one tax row and returns the six values joined by two spaces. GetTaxSummary groups
     * these rows by D3 and sums D2, D5 and D6, so two rows with D3 18 and D2 100 and 200 yield one
     * entry 18 with 300 in AL1.
     */
    public String insertTempGstInfo(Double D1, Double D2, Double D3, Double D4, Double D5, Double D6) {
        String sReturn = "";
        try {

            sReturn = D1 + "  " + D2 + "  " + D3 + "  " + D4 + "  " + D5 + "  " + D6;
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("D1", D1);
            values.put("D2", D2);
            values.put("D3", D3);
            values.put("D4", D4);
            values.put("D5", D5);
            values.put("D6", D6);
            db.insert("AB_Tax_Summary", null, values);
            db.close();

        } catch (Exception e) {
            sReturn = e.toString();
        }
        return sReturn;
    }
    /**
     * Appends one target row; the returned text echoes D1–D3 alone. GetSalesmanWiseTarget matches
     * D1 against a code and D2 against the month, filters on D3 and D5, and sums D4.
     */
    public String insertSalesTarget(String D1, String D2, String D3,String D4,String D5) {
        String sReturn = "";
        try {

            sReturn = D1 + "  " + D2 + "  " + D3;
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("D1", D1);
            values.put("D2", D2);
            values.put("D3", D3);
            values.put("D4", D4);
            values.put("D5", D5);
            db.insert("AB_SalesTarget", null, values);
            db.close();

        } catch (Exception e) {
            sReturn = e.toString();
        }
        return sReturn;
    }

    /**
     * Appends one AB_Target row for Code with twelve amounts in D1–D12; calling it twice for a
     * Code leaves two rows for that Code.
     */
    public String insertmonthlySalesTarget(String Code,String D1, String D2, String D3,String D4,String D5,String D6,String D7,String D8,String D9,String D10,String D11,String D12) {
        String sReturn = "";
        try {

            sReturn = D1 + "  " + D2 + "  " + D3;
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("Code", Code);
            values.put("D1", D1);
            values.put("D2", D2);
            values.put("D3", D3);
            values.put("D4", D4);
            values.put("D5", D5);

            values.put("D6", D6);
            values.put("D7", D7);
            values.put("D8", D8);
            values.put("D9", D9);
            values.put("D10", D10);
            values.put("D11", D11);
            values.put("D12", D12);
            db.insert("AB_Target", null, values);
            db.close();

        } catch (Exception e) {
            sReturn = e.toString();
        }
        return sReturn;
    }
    /**
     * Appends a salesman row and returns the three values followed by "Save"; on failure the error
     * text alone is returned.
     */
    public String insertSalesMan(String D1, String D2, String D3) {
        String sReturn = "";
        try {

            sReturn = D1 + "  " + D2 + "  " + D3;
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("Name", D1);
            values.put("ErpCode", D2);
            values.put("MobileNo", D3);
            db.insert("AB_SalesMan", null, values);
            db.close();
            sReturn=sReturn+"Save";
        } catch (Exception e) {
            sReturn= e.toString();
        }
        return sReturn;
    }
    /**
     * Replaces the rights row for CardId: the delete removes any earlier row, then C1–C50 are
     * inserted in column order for GetMUserRights to read back as B1–B50. Needs AB_MUser from
     * CreateUserTb and returns "" on success.
     */
    public String InsertUserTb(String CardId, String C1, String C2, String C3, String C4, String C5, String C6, String C7, String C8, String C9, String C10, String C11, String C12, String C13, String C14, String C15, String C16, String C17, String C18, String C19, String C20, String C21, String C22, String C23, String C24, String C25, String C26, String C27, String C28, String C29, String C30, String C31, String C32, String C33, String C34, String C35, String C36, String C37, String C38, String C39, String C40, String C41, String C42, String C43, String C44, String C45, String C46, String C47, String C48, String C49, String C50) {

        String ReturnMsg = "";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("Delete From AB_MUser Where CardId=?", new Object[]{CardId});
            ContentValues cv = new ContentValues();
            cv.put("CardId", CardId);
            cv.put("C1", C1);
            cv.put("C2", C2);
            cv.put("C3", C3);
            cv.put("C4", C4);
            cv.put("C5", C5);
            cv.put("C6", C6);
            cv.put("C7", C7);
            cv.put("C8", C8);
            cv.put("C9", C9);
            cv.put("C10", C10);
            cv.put("C11", C11);
            cv.put("C12", C12);
            cv.put("C13", C13);
            cv.put("C14", C14);
            cv.put("C15", C15);
            cv.put("C16", C16);
            cv.put("C17", C17);
            cv.put("C18", C18);
            cv.put("C19", C19);
            cv.put("C20", C20);
            cv.put("C21", C21);
            cv.put("C22", C22);
            cv.put("C23", C23);
            cv.put("C24", C24);
            cv.put("C25", C25);
            cv.put("C26", C26);
            cv.put("C27", C27);
            cv.put("C28", C28);
            cv.put("C29", C29);
            cv.put("C30", C30);
            cv.put("C31", C31);
            cv.put("C32", C32);
            cv.put("C33", C33);
            cv.put("C34", C34);
            cv.put("C35", C35);
            cv.put("C36", C36);
            cv.put("C37", C37);
            cv.put("C38", C38);
            cv.put("C39", C39);
            cv.put("C40", C40);
            cv.put("C41", C41);
            cv.put("C42", C42);
            cv.put("C43", C43);
            cv.put("C44", C44);
            cv.put("C45", C45);
            cv.put("C46", C46);
            cv.put("C47", C47);
            cv.put("C48", C48);
            cv.put("C49", C49);
            cv.put("C50", C50);

            db.insert("AB_MUser", null, cv);
            db.close();
        } catch (Exception e) {
            ReturnMsg = e.toString();
        }
        return ReturnMsg;
    }

    /**
     * Stores one invoice layout keyed by CardId, D1 and D2. The parameters named C1–C17 and B1–B12
     * hide the class fields of the same names, so the stored values are the arguments. C18–C20 are
     * not supplied and stay NULL.
     */
    public String InsertInvoiceTb(String CardId, String D1, String D2, String C1, String C2, String C3, String C4, String C5, String C6, String C7, String C8, String C9, String C10, String C11, String C12, String C13, String C14, String C15, String C16, String C17, String B1, String B2, String B3, String B4, String B5, String B6, String B7, String B8, String B9, String B10, String B11, String B12) {

        String ReturnMsg = "";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("CardId", CardId);
            cv.put("D1", D1);
            cv.put("D2", D2);
            cv.put("C1", C1);
            cv.put("C2", C2);
            cv.put("C3", C3);
            cv.put("C4", C4);
            cv.put("C5", C5);
            cv.put("C6", C6);
            cv.put("C7", C7);
            cv.put("C8", C8);
            cv.put("C9", C9);
            cv.put("C10", C10);
            cv.put("C11", C11);
            cv.put("C12", C12);
            cv.put("C13", C13);
            cv.put("C14", C14);
            cv.put("C15", C15);
            cv.put("C16", C16);
            cv.put("C17", C17);
            cv.put("B1", B1);
            cv.put("B2", B2);
            cv.put("B3", B3);
            cv.put("B4", B4);
            cv.put("B5", B5);
            cv.put("B6", B6);
            cv.put("B7", B7);
            cv.put("B8", B8);
            cv.put("B9", B9);
            cv.put("B10", B10);
            cv.put("B11", B11);
            cv.put("B12", B12);

            // Deleting the same CardId, D1 and D2 key just before the insert keeps one layout per
            // key.
            db.execSQL("Delete From AB_InvDesign Where CardId=?  and D1=?   and D2=?", new Object[]{CardId, D1, D2});
            db.insert("AB_InvDesign", null, cv);
            db.close();
        } catch (Exception e) {
            ReturnMsg = e.toString();
        }
        return ReturnMsg;
    }


    /**
     * Fills a 10-slot array from the company Master1 row with code AccCode: slots 0–6 get C6, C7,
     * C8, C9, C1, C2 and C5, and slots 7–9 stay null. PrintName gets the row's PrintName, or keeps
     * PName when nothing is found. For a row created by CreateAccounts the slots hold Address4,
     * Narration, Mobile, Email, Address3, Address2 and the CrDr text.
     */
    public String[] GetAccountInfo(String PName, String AccCode, String stripTable) {
        String[] records = new String[10];
        records[0] = "";
        records[1] = "";
        records[2] = "";
        records[3] = "";
        records[4] = "";
        records[5] = "";
        records[6] = "";
        PrintName=PName;

        try {
            String qry = " SELECT  C6,C7,C8,C9,C1,C2,C5,PrintName  FROM Master1  where Code=?";
            String Path = getExteranlDbPath();
            if (Path.length() == 0) return records;
            SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(AccCode)});
            // RecordCount tells callers whether the code matched; with several matches the loop
            // leaves the last row's values.
            RecordCount = cursor.getCount();

            if (cursor.moveToFirst()) {

                do {
                    records[0] = cursor.getString(0);
                    records[1] = cursor.getString(1);
                    records[2] = cursor.getString(2);
                    records[3] = cursor.getString(3);
                    records[4] = cursor.getString(4);
                    records[5] = cursor.getString(5);
                    records[6] = cursor.getString(6);
                    PrintName=cursor.getString(7);
                    // LastError serves as a trace: it records the C5 value read, and the catch
                    // prefixes "=>" to it and appends the exception.
                    LastError="Cursor:"+cursor.getString(6);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
            db.close();


        } catch (Exception e) {
            LastError= "=>" +LastError+"-"+e.toString();
        }
        return records;
    }
    /**
     * Reads Name, C2, C1, C6, C7, C8, C9, C4 and C5 of the Master1 row into slots 0–8 through
     * GetString. Slot 9, and all slots when there is no path or no match, stay null. Errors are
     * shown in a Toast rather than returned.
     */
    public String[] GetAccountShippingInfo(String ACCode)
    {
        String[] records = new String[10];
        try {
            String Path = getExteranlDbPath();
            if (Path.length() == 0) return records;
            String qry = " SELECT Name,C2,C1,C6,C7,C8,C9,C4,C5  FROM Master1  where Code=?";
            SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(ACCode)});
            RecordCount = cursor.getCount();

            if (cursor.moveToFirst()) {
                do {
                    records[0] = GetString(cursor,0);
                    records[1] = GetString(cursor,1);
                    records[2] = GetString(cursor,2);
                    records[3] = GetString(cursor,3);
                    records[4] = GetString(cursor,4);
                    records[5] = GetString(cursor,5);
                    records[6] = GetString(cursor,6);
                    records[7] = GetString(cursor,7);
                    records[8] = GetString(cursor,8);

                }
                while (cursor.moveToNext());
            }
            cursor.close();
            db.close();


        } catch (Exception e) {
            Toast.makeText(mcontext,"error"+e.toString(),Toast.LENGTH_SHORT).show();
        }

        return records;
    }
    /**
     * Returns "" when getString throws, for instance for a column index out of range; a NULL
     * column value comes back as null, not "".
     */
    private String GetString(Cursor cursor ,Integer Index)
    {
        String Value="";
        try{
            Value=cursor.getString(Index);}
        catch (Exception e)
        {

        }
        return Value;
    }
    /**
     * Builds one AB_ProdCat row: sts1[0] becomes CN, sts1[1..10] C1–C10 and sts2[0..9] C11–C20, so
     * at i = 0 C1 takes sts1[1] and C11 takes sts2[0]. sts1 needs at least 11 entries and sts2 at
     * least 10. The delete runs after the loop, so a short list throws before the card's existing
     * row is removed.
     */
    public String InsertCompTb(String CardId, ArrayList sts1, ArrayList sts2) {
        String ReturnMsg = "";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("CardId", CardId);
            values.put("CN", sts1.get(0).toString());
            //== 10 Catergory
            for (Integer i = 0; i < 10; i++) {
                values.put("C" + String.valueOf(i + 1), sts1.get(i + 1).toString());
                values.put("C" + String.valueOf(i + 11), sts2.get(i).toString());
            }
            db.execSQL("Delete From AB_ProdCat Where CardId=?", new Object[]{CardId});
            db.insert("AB_ProdCat", null, values);
            db.close();
        } catch (Exception e) {
            ReturnMsg = e.toString();
        }
        return ReturnMsg;
    }

    /**
     * Rebuilds AB_CNFG1 from a JSON array: the table is emptied, then each element is turned into
     * text, parsed as an object and inserted. D1–D3 are required, and a missing one throws, which
     * stops the loop and leaves the rows inserted so far. The other keys default to "" through
     * getjsonString.
     */
    public String InsertConfig1(String GetAllRecords) {
        String ReturnMsg="";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("Delete From AB_CNFG1");

            JSONArray jsonArray = new JSONArray(GetAllRecords);
            for ( int i = 0; i < jsonArray.length(); i++) {

                JSONObject json = new JSONObject(jsonArray.getString(i));
                ContentValues values = new ContentValues();
                values.put("D1", json.getString("D1"));
                values.put("D2",json.getString("D2"));
                values.put("D3", json.getString("D3"));
                values.put("C1",getjsonString(json, "C1"));
                values.put("C2",getjsonString(json, "C2"));
                values.put("C3",getjsonString(json, "C3"));
                values.put("C4",getjsonString(json, "C4"));
                values.put("C5",getjsonString(json, "C5"));
                values.put("C6",getjsonString(json, "C6"));
                values.put("C7",getjsonString(json, "C7"));
                values.put("C8",getjsonString(json, "C8"));
                values.put("C9",getjsonString(json, "C9"));
                values.put("C10",getjsonString(json, "C10"));
                values.put("M1",getjsonString(json, "M1"));
                values.put("M2",getjsonString(json, "M2"));
                values.put("M3",getjsonString(json, "M3"));
                values.put("M4",getjsonString(json, "M4"));

                db.insert("AB_CNFG1", null, values);
            }
            db.close();

        } catch (Exception e) {
            ReturnMsg = e.toString();
        }

        return ReturnMsg;
    }

    /**
     * Same rebuild for AB_CNFG2, but every key goes through getjsonString, so missing keys become
     * "" instead of stopping the load.
     */
    public String InsertConfig2(String GetAllRecords) {
        String ReturnMsg = "";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("Delete From AB_CNFG2");
            JSONArray jsonArray = new JSONArray(GetAllRecords);
            for ( int i = 0; i < jsonArray.length(); i++) {

                JSONObject json = new JSONObject(jsonArray.getString(i));
                ContentValues values = new ContentValues();
                values.put("D1", getjsonString(json, "D1"));
                values.put("D2", getjsonString(json, "D2"));
                values.put("D3", getjsonString(json, "D3"));
                values.put("D4", getjsonString(json, "D4"));
                values.put("D5", getjsonString(json, "D5"));
                db.insert("AB_CNFG2", null, values);
            }
            db.close();

        } catch (Exception e) {
            ReturnMsg = e.toString();
        }
        return ReturnMsg;
    }


    /**
     * Missing keys give "". A JSON null comes back from JSONObject.getString as the text "null",
     * which is stored as is.
     */
    private String getjsonString(JSONObject json,String ColumnName){
        String sValue="";
        try{
            sValue=json.getString(ColumnName);
        }catch (Exception e)
        {

        }
        return sValue;
    }

    /**
     * Loads item parameter settings from AB_ParaConfig in the company file. GCodes is a
     * comma-separated code list spliced into IN ( ), so it must be non-empty numeric text. ORDER
     * BY Code DESC LIMIT 1 keeps the highest code among 0 and the listed ones, so a listed code
     * above 0 wins over the Code 0 row; e.g. GCodes "12,15" with rows 0 and 12 picks 12.
     */
    public void GetItemParameters(String CompCode, String GCodes) {
        try {
            D1=0;
            D2=0;
            D3=0;
            B1 = "";
            B2= "";
            B3= "";
            B4= "";
            B5= "";
            B6="";
            String Path = getExteranlDbPath();
            if (Path.length() == 0) return;
            String qry = " Select T1,T2,T3,C1,C2,C3,M1,M2,M3 From AB_ParaConfig  Where    Code=0 or   Code  In ( " + GCodes + ")   ORDER By Code DESC LIMIT 1";
            SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

            Cursor cursor = db.rawQuery(qry, null);

            RecordCount = cursor.getCount();

            if (cursor.moveToFirst()) {
                do {
                    // T1 and T2 are parsed with Integer.valueOf, so NULL or decimal text throws;
                    // the catch then puts the error text in B1 and later fields keep their reset
                    // values.
                    D1= Integer.valueOf(cursor.getString(0));
                    D2= Integer.valueOf(cursor.getString(1));
                    D3= Integer.valueOf(GetString(cursor,2));
                    // GetFld looks columns up by name, which works because the SELECT lists C1–C3
                    // and M1–M3 under those names; a NULL or empty value becomes "".
                    B1 = GetFld(cursor, "C1");
                    B2 = GetFld(cursor, "C2");
                    B3 = GetFld(cursor, "C3");
                    B4 = GetFld(cursor, "M1");
                    B5 = GetFld(cursor, "M2");
                    B6 = GetFld(cursor, "M3");
                }
                while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            B1 =e.toString();
        }
    }

    /**
     * Reads AB_CNFG1 rows with D2 = -1 and D1 equal to the company code into the CNFG fields by
     * position. With several matches the last one wins, and with none the defaults set above
     * remain. The return value is "0" in every case, so callers read the fields, not the result.
     */
    public String GetConfig1(String CompCode) {
        CNFGC1 = "N";
        CNFGC2 = "N";
        CNFGC3 = "N";
        CNFGC4 = "N";
        CNFGC5 = "N";
        CNFGC6 = "N";
        CNFGC7 = "N";
        CNFGC8 = "N";
        CNFGC9 = "N";
        CNFGC10 = "N";

        CNFGD1 = "0";
        CNFGD2 = "0";
        CNFGD3 = "0";
        CNFGM1 = "";
        CNFGM2 = "";
        CNFGM3 = "";
        CNFGM4 = "";
        try {

            String qry = " SELECT *  FROM AB_CNFG1   WHERE D2=-1 and  D1=?";

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(CompCode)});
            RecordCount = cursor.getCount();

            if (cursor.moveToFirst()) {

                do {
                    CNFGD1 = cursor.getString(0);
                    CNFGD2 = cursor.getString(1);
                    CNFGD3 = cursor.getString(2);
                    CNFGC1 = cursor.getString(3);
                    CNFGC2 = cursor.getString(4);
                    CNFGC3 = cursor.getString(5);
                    CNFGC4 = cursor.getString(6);
                    CNFGC5 = cursor.getString(7);
                    CNFGC6 = cursor.getString(8);
                    CNFGC7 = cursor.getString(9);
                    CNFGC8 = cursor.getString(10);
                    CNFGC9 = cursor.getString(11);
                    CNFGC10 = cursor.getString(12);
                    CNFGM1 = cursor.getString(13);
                    CNFGM2 = cursor.getString(14);
                    CNFGM3 = cursor.getString(15);
                    CNFGM4 = cursor.getString(16);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }

        return "0";
    }

    /**
     * Reads D3, D4 and D5 of the AB_CNFG2 row keyed by company code and Param, with a Param of "0"
     * looked up as -1; ("3", "0") queries D1=3 and D2=-1. D3 is returned and D4/D5 go to C4/C5,
     * with blank values turned into "0". With no row all three are "0".
     */
    public String GetConfig2(String CompCode, String Param) {
        String sReturn = "0";
        C4 = "0";
        C5 = "0";
        try {

            String qry = "SELECT D3,D4,D5 FROM AB_CNFG2   WHERE   D1=?  and    D2=?";
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(CompCode), ((Param.equals("0")) ? "-1" : Param)});
            RecordCount = cursor.getCount();

            if (cursor.moveToFirst()) {
                sReturn = "0";
                do {
                    sReturn = cursor.getString(0);
                    C4 = cursor.getString(1);
                    C5 = cursor.getString(2);
                    // A NULL D4 or D5 makes trim throw; the empty catch then keeps what was
                    // already assigned.
                    if (C4.trim().length() == 0) {
                        C4 = "0";
                    }
                    if (C5.trim().length() == 0) {
                        C5 = "0";
                    }
                }
                while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
        }

        return sReturn;
    }

    /**
     * Copies the card's AB_MUser row into B1–B50 by position, skipping position 0, which is
     * CardId. With no row the fields keep earlier values and "" is returned; on error the row
     * count and exception text are returned.
     */
    public String GetMUserRights(String CompCode) {
        String sReturn = "";
        try {
            String qry = " SELECT * FROM AB_MUser   WHERE CardId=?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(CompCode)});
            RecordCount = cursor.getCount();
            if (cursor.moveToFirst()) {
                do {
                    B1 = cursor.getString(1);B2 = cursor.getString(2);B3 = cursor.getString(3);B4 = cursor.getString(4);B5 = cursor.getString(5);
                    B6 = cursor.getString(6);B7 = cursor.getString(7);B8 = cursor.getString(8);B9 = cursor.getString(9);B10 = cursor.getString(10);
                    B11 = cursor.getString(11);B12 = cursor.getString(12);B13 = cursor.getString(13);B14 = cursor.getString(14);B15 = cursor.getString(15);
                    B16= cursor.getString(16);B17= cursor.getString(17);B18 = cursor.getString(18);B19 = cursor.getString(19);B20 = cursor.getString(20);
                    B21 = cursor.getString(21);B22 = cursor.getString(22);B23 = cursor.getString(23);B24 = cursor.getString(24);B25 = cursor.getString(25);
                    B26 = cursor.getString(26);B27 = cursor.getString(27);B28 = cursor.getString(28);B29 = cursor.getString(29);B30 = cursor.getString(30);
                    B31 = cursor.getString(31);B32 = cursor.getString(32);B33 = cursor.getString(33);B34 = cursor.getString(34);B35 = cursor.getString(35);
                    B36 = cursor.getString(36);B37 = cursor.getString(37);B38 = cursor.getString(38);B39 = cursor.getString(39);B40 = cursor.getString(40);
                    B41 = cursor.getString(41);B42 = cursor.getString(42);B43 = cursor.getString(43);B44 = cursor.getString(44);B45 = cursor.getString(45);
                    B46 = cursor.getString(46);B47 = cursor.getString(47);B48 = cursor.getString(48);B49 = cursor.getString(49);B50 = cursor.getString(50);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
            sReturn = RecordCount + e.toString();
        }
        return sReturn;
    }

    /**
     * Loads the invoice layout for CompCode, D1 and D2: positions 1–20 (the C columns) go to
     * B1–B20 and 21–32 (the B columns) to B21–B32. First B16/B17 get "Rupees"/"Paisa", B21–B30 "N"
     * except B25 "Y", and B31/B32 "", which callers see when no layout is stored. B1–B15 and
     * B18–B19 are not reset.
     */
    public String GetInvDesign(String CompCode, String D1, String D2) {
        B16 = "Rupees";
        B17 = "Paisa";
        B21 = "N";B22 = "N";B23 = "N";B24 = "N";B25 = "Y";B26 = "N";B27 = "N";B28 = "N";B29 = "N";B30 = "N";
        B31 = "";B32 = "";
        String funcReturn = "";

        try {
            String qry=" SELECT * FROM AB_InvDesign Where CardID=?  and D1=?  and D2=?";
            // B20 holds the query text until a row is read, when position 20 overwrites it.
            B20= qry;

            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(CompCode), String.valueOf(D1), String.valueOf(D2)});

            RecordCount = cursor.getCount();

            if (cursor.moveToFirst()) {
                do {

                    B1 = cursor.getString(1);B2 = cursor.getString(2);B3 = cursor.getString(3);B4 = cursor.getString(4);B5 = cursor.getString(5);
                    B6 = cursor.getString(6);B7 = cursor.getString(7);B8 = cursor.getString(8);B9 = cursor.getString(9);B10 = cursor.getString(10);
                    B11 = cursor.getString(11);B12 = cursor.getString(12);B13 = cursor.getString(13);B14 = cursor.getString(14);B15 = cursor.getString(15);
                    B16= cursor.getString(16);B17= cursor.getString(17);B18 = cursor.getString(18);B19 = cursor.getString(19);
                    B20 = cursor.getString(20);
                    B21 = cursor.getString(21);
                    B22 = cursor.getString(22);
                    B23 = cursor.getString(23);
                    B24 = cursor.getString(24);
                    B25 = cursor.getString(25);
                    B26 = cursor.getString(26);
                    B27 = cursor.getString(27);
                    B28 = cursor.getString(28);
                    B29 = cursor.getString(29);
                    B30 = cursor.getString(30);

                    B31 = cursor.getString(31);
                    B32 = cursor.getString(32);
                    // When B30 is "N", B31 is cleared; a NULL B30 throws here, and the catch
                    // records the error in B32.
                    if (B30.equals("N"))
                    {B31="";}
                    funcReturn="B20="+B20+" , B21="+B21+" , B22="+B22;
                }
                while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            // The returned text is a trace of B20–B22, "success", the row count and the query, not
            // a status code.
            funcReturn = funcReturn+"success"+RecordCount+qry;

        } catch (Exception e) {
            funcReturn = RecordCount + e.toString();
            B32=e.toString();
        }
        return funcReturn;
    }

    /**
     * Loads the AB_ProdCat row InsertCompTb wrote for the card: position 1 into CN, 2–11 into
     * IH1–IH10 and 12–21 into IC1–IC10. With no row these fields keep earlier values.
     */
    public String GetCompCnfg(String CompCode) {
        String sReturn = "";
        try {
            String qry = " SELECT * FROM AB_ProdCat   WHERE CardId=?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(CompCode)});

            RecordCount = cursor.getCount();

            if (cursor.moveToFirst()) {
                do {
                    CN = cursor.getString(1);
                    IH1 = cursor.getString(2);
                    IH2 = cursor.getString(3);
                    IH3 = cursor.getString(4);
                    IH4 = cursor.getString(5);
                    IH5 = cursor.getString(6);
                    IH6 = cursor.getString(7);
                    IH7 = cursor.getString(8);
                    IH8 = cursor.getString(9);
                    IH9 = cursor.getString(10);
                    IH10 = cursor.getString(11);
                    IC1 = cursor.getString(12);
                    IC2 = cursor.getString(13);
                    IC3 = cursor.getString(14);
                    IC4 = cursor.getString(15);
                    IC5 = cursor.getString(16);
                    IC6 = cursor.getString(17);
                    IC7 = cursor.getString(18);
                    IC8 = cursor.getString(19);
                    IC9 = cursor.getString(20);
                    IC10 = cursor.getString(21);

                }
                while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
            sReturn = RecordCount + e.toString();
        }
        return sReturn;
    }

    /**
     * Uses the caller's open database and leaves it open, returning Max(ERPCode)+1 for the card as
     * text. With no accounts for the card Max is NULL, NULL+1 stays NULL, and null is returned;
     * "1" comes back when the query throws.
     */
    public String GetAccountERPCode(SQLiteDatabase db, String CompCode) {
        String sReturn = "";
        try {
            String qry = " Select Max(ERPCode)+1 as ECode,Max(ID)+1 as ID from   AB_Accounts   Where  CardID=?";
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(CompCode)});
            cursor.moveToFirst();
            sReturn = cursor.getString(0);
            cursor.close();
        } catch (Exception e) {
            sReturn = "1";
        }

        return sReturn;
    }

    /**
     * Inserts a product with MasterType 1 into the company Master1, using the VatCode argument as
     * Code and the listed JSON keys for the other columns. Every key is read with getString, so a
     * missing one throws before the insert and nothing is written. getstringnum turns a JSON null
     * in A2, c16 or A3 into "1".
     */
    public String CreateProducts(String PName, String ProdGrp, String VatCode, JSONObject json) {
        String sReturn = "";
        try {
            String Path = getExteranlDbPath();
            if (Path.length() == 0) return "";

            SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            ContentValues cv = new ContentValues();
            cv.put("Code", VatCode);
            cv.put("Name", json.getString("name"));
            cv.put("Alias", json.getString("alias"));
            cv.put("PrintName", json.getString("printname"));
            cv.put("MasterType", "1");
            cv.put("Stamp", "0");
            cv.put("ParentGrp", json.getString("grpcode"));
            cv.put("CM1", "8");
            cv.put("CM2", json.getString("UnitCode"));
            cv.put("CM3", json.getString("TaxCatCode"));
            cv.put("CM4", json.getString("UnitCode2"));

            // c3 and c4 are written twice, to D1/D2 and C2/C3, and c10 three times, to BC1, BC2
            // and C14. GetProductBilling later passes C2 to setProductMRP and reads D4/D6 as
            // conversion values.
            cv.put("D1", json.getString("c3"));
            cv.put("D2", json.getString("c4"));
            cv.put("D4", getstringnum(json.getString("A2")));
            cv.put("D5", getstringnum(json.getString("c16")));

            cv.put("D6", getstringnum(json.getString("A3")));
            cv.put("D9", json.getString("c15"));
            cv.put("BCCode", "0");
            cv.put("C16", json.getString("c6"));
            cv.put("C1", "Tax Inculde in Selling Price");
            cv.put("C2", json.getString("c3"));
            cv.put("C3", json.getString("c4"));
            cv.put("C17", json.getString("c7"));
            cv.put("C15", json.getString("c16"));
            cv.put("BC1", json.getString("c10"));
            cv.put("BC2", json.getString("c10"));
            cv.put("C14", json.getString("c10"));
            cv.put("MStatus", json.getString("mStatus"));

            db.insert("Master1", null, cv);
            db.close();
        } catch (Exception e) {
            sReturn = e.toString();
        }
        return sReturn;
    }

    /**
     * Inserts an account with MasterType 6 into the company Master1, with Stamp 1, MStatus 1,
     * BCRType 2 and zeroed numeric columns; Amt goes to both D11 and D15. Returns "SAVE" on
     * success and also when no company path is set, in which case nothing is written; otherwise
     * the exception text.
     */
    public String CreateAccounts(String PartyName, String Card, String Code, String AccountName, String Alias, String PrnName, String Address1, String Address2, String Address3, String Address4, String Narration, String Mobile, String Email, String PartyArea, String Barcode, String Group, String CrDr, String Amt, String ItPan) {
        String sReturn = "SAVE";
        try {
            String Path = getExteranlDbPath();
            if (Path.length() == 0) return "SAVE";
            SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            ContentValues values = new ContentValues();
            values.put("Code", Code);
            values.put("Name", AccountName);
            values.put("Alias", Alias);
            values.put("MasterType", "6");
            values.put("Stamp", "1");
            values.put("MStatus", "1");
            values.put("BCCode", "0");
            values.put("PrintName", PrnName);
            values.put("ParentGrp", Group);
            values.put("C1", Address3);
            values.put("C2", Address2);
            values.put("C3", ItPan);
            values.put("C4", PartyArea);
            values.put("C5", CrDr);
            values.put("C6", Address4);
            values.put("C7", Narration);
            values.put("C8", Mobile);
            values.put("C9", Email);
            values.put("C10", "0.00");
            values.put("C11", "");
            values.put("C12", "");
            values.put("C13", "");
            values.put("C14", "");
            values.put("C15", "0.00");
            // BCRType 2 and D15 = Amt matter to GetAccountsMasters. An account created here is
            // left out when GrpCode1 is "cash", since that filter keeps BCRType '1', and a zero
            // Amt hides it when AppVchCode is "0".
            values.put("BCRType", Integer.valueOf(2));
            values.put("D11", Amt);
            values.put("D12", Integer.valueOf(0));
            values.put("D13", Integer.valueOf(0));
            values.put("D14", Integer.valueOf(0));
            values.put("D15", Amt);
            values.put("BC1", Barcode);
            values.put("BC2", Barcode);
            values.put("BC3", Barcode);
            values.put("CM1", Integer.valueOf(0));
            values.put("CM2", Integer.valueOf(0));
            values.put("CM3", Integer.valueOf(0));
            values.put("CM4", Integer.valueOf(0));
            values.put("CM5", Integer.valueOf(0));
            values.put("D1", Integer.valueOf(0));
            values.put("D2", Integer.valueOf(0));
            values.put("D3", Integer.valueOf(0));
            values.put("D4", Integer.valueOf(0));
            values.put("D5", Integer.valueOf(0));
            values.put("D6", Integer.valueOf(0));
            values.put("D7", Integer.valueOf(0));
            values.put("D8", Integer.valueOf(0));
            values.put("D9", Integer.valueOf(0));
            values.put("D10", Integer.valueOf(0));
            values.put("ICount", Integer.valueOf(0));
            db.insert("Master1", null, values);
            db.close();
        } catch (Exception e) {
            sReturn = e.toString();
        }
        return sReturn;
    }
    /**
     * Appends one AB_Misc row; a missing key throws before the insert, so nothing is stored. The
     * lower-case key "name" fills column Name because SQLite column names ignore case.
     */
    public String insertmiscdata(JSONObject json) {
        String sReturn = "";
        try {


            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
                values.put("CardId", json.getString("CardId"));
                values.put("ErpCode", json.getString("ErpCode"));
                values.put("MasterType", json.getString("MasterType"));
                values.put("name", json.getString("name"));
                values.put("M1", json.getString("M1"));
                db.insert("AB_Misc", null, values);
            db.close();
        } catch (Exception e) {
            sReturn = e.toString();
        }
        return sReturn;
    }
    /**
     * Appends one AB_BillSundry row from the JSON keys; any missing key throws before the insert
     * and the error text is returned.
     */
    public String insertBillSundata(JSONObject json) {
        String sReturn = "";
        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
                values.put("Cardid", json.getString("Cardid"));
                values.put("ErpCode", json.getString("ErpCode"));
                values.put("Name", json.getString("Name"));
                values.put("Alias", json.getString("Alias"));
                values.put("C1", json.getString("C1"));
                values.put("C2", json.getString("C2"));
                values.put("C3", json.getString("C3"));
            values.put("D1", json.getString("D1"));
            values.put("D2", json.getString("D2"));

            db.insert("AB_BillSundry", null, values);
            db.close();
        } catch (Exception e) {
            sReturn = e.toString();
        }
        return sReturn;
    }
    /**
     * Appends one synced account row. Every listed key must be present; JSONObject.getString turns
     * a JSON null into the text "null", which is stored as is except for C18.
     */
    public String insertAccounts(JSONObject json) {
        String sReturn = "";
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("ID", json.getString("ID"));
            values.put("ErpCode", json.getString("ErpCode"));
            values.put("Cardid", json.getString("Cardid"));
            values.put("Name", json.getString("Name"));
            values.put("Alias", json.getString("Alias"));
            values.put("PrintName", json.getString("PrintName"));
            values.put("C1", json.getString("C1"));
            values.put("C2", json.getString("C2"));
            values.put("C3", json.getString("C3"));
            values.put("C4", json.getString("C4"));
            values.put("C5", json.getString("C5"));
            values.put("C6", json.getString("C6"));
            values.put("C7", json.getString("C7"));
            values.put("C8", json.getString("C8"));
            values.put("C9", json.getString("C9"));
            values.put("C10", json.getString("C10"));
            values.put("C11", json.getString("C11"));
            values.put("C12", json.getString("C12"));
            values.put("C13", json.getString("C13"));
            values.put("C14", json.getString("C14"));
            values.put("C15", json.getString("C15"));
            values.put("C16", json.getString("C16"));
            values.put("C17", json.getString("C17"));
            // C18 becomes "0.00 Dr", the text GetCrDr produces for a zero balance, when it is JSON
            // null or blank; a null C18 arrives as "null" and is stored as "0.00 Dr".
            String Crval=json.getString("C18");if (Crval.equals("null")){Crval="0.00 Dr";}
            if (Crval.trim().length()==0){Crval="0.00 Dr";}
            values.put("C18", Crval);
            values.put("C19", json.getString("C19"));
            values.put("C20", json.getString("C20"));
            values.put("GrpCode", json.getString("GrpCode"));
            values.put("MStatus", json.getString("MStatus"));

            db.insert("AB_Accounts", null, values);
            db.close();
        } catch (Exception e) {
            sReturn = e.toString();
        }
        return sReturn;
    }

    /**
     * Appends one synced product row with the alternate-unit columns A1–A3 filled through
     * getstring and getstringnum, so a JSON null A1 takes the C2 value and a null A2 or A3 becomes
     * "1".
     */
    public String insertProducts(JSONObject json) {
        String sReturn = "";
        try {


            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("ID", json.getString("ID"));
            values.put("ErpCode", json.getString("ErpCode"));
            values.put("Cardid", json.getString("Cardid"));
            values.put("Name", json.getString("Name"));
            values.put("Alias", json.getString("Alias"));
            values.put("PrintName", json.getString("PrintName"));
            values.put("C1", json.getString("C1"));
            values.put("C2", json.getString("C2"));
            values.put("C3", json.getString("C3"));
            values.put("C4", json.getString("C4"));
            values.put("C5", json.getString("C5"));
            values.put("C6", json.getString("C6"));
            values.put("C7", json.getString("C7"));
            values.put("C8", json.getString("C8"));
            values.put("C9", json.getString("C9"));
            values.put("C10", json.getString("C10"));
            values.put("C11", json.getString("C11"));
            values.put("C12", json.getString("C12"));
            values.put("C13", json.getString("C13"));
            values.put("C14", json.getString("C14"));
            values.put("C15", json.getString("C15"));
            values.put("C16", json.getString("C16"));
            values.put("C17", json.getString("C17"));
            values.put("C18", json.getString("C18"));
            values.put("C19", json.getString("C19"));
            values.put("C20", json.getString("C20"));
            values.put("GrpCode", json.getString("GrpCode"));
            values.put("CatCode", json.getString("CatCode"));
            values.put("MStatus", json.getString("MStatus"));
            values.put("A1", getstring(json.getString("A1"),json.getString("C2")));   // Alternate Unit Code
            values.put("A2", getstringnum(json.getString("A2")));    // Conversion Factor
            values.put("A3", getstringnum(json.getString("A3")));   // Conversion Type Multipler/Diviosion

            db.insert("AB_Products", null, values);
            db.close();
        } catch (Exception e) {
            sReturn = e.toString();
        }
        return sReturn;
    }
    /**
     * Substitutes DefaultValue for the literal text "null" alone; Value must not be null, since
     * equals is called on it.
     */
    private String getstring(String Value ,String DefaultValue)
    {String sReturn=Value;
        if (Value.equals("null")){sReturn=DefaultValue;} return sReturn;
    }
    /**
     * Maps the literal "null" to "1"; other text, including "", passes through unchanged.
     */
    private String getstringnum(String Value )
    {String sReturn=Value;
        if (Value.equals("null")){sReturn="1";} return sReturn;
    }

    /**
     * Same insert as insertProducts but from a Chilkat CkJsonObject via stringOf. A1–A3 are not
     * set, so those columns stay NULL for rows added this way.
     */
    public String insertProducts2(CkJsonObject json,String CompCode) {
        String sReturn = "";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("ID", json.stringOf("ID"));
            values.put("ErpCode", json.stringOf("ErpCode"));
            values.put("Cardid", json.stringOf("Cardid"));
            values.put("Name", json.stringOf("Name"));
            values.put("Alias", json.stringOf("Alias"));
            values.put("PrintName", json.stringOf("PrintName"));
            values.put("C1", json.stringOf("C1"));
            values.put("C2", json.stringOf("C2"));
            values.put("C3", json.stringOf("C3"));
            values.put("C4", json.stringOf("C4"));
            values.put("C5", json.stringOf("C5"));
            values.put("C6", json.stringOf("C6"));
            values.put("C7", json.stringOf("C7"));
            values.put("C8", json.stringOf("C8"));
            values.put("C9", json.stringOf("C9"));
            values.put("C10", json.stringOf("C10"));
            values.put("C11", json.stringOf("C11"));
            values.put("C12", json.stringOf("C12"));
            values.put("C13", json.stringOf("C13"));
            values.put("C14", json.stringOf("C14"));
            values.put("C15", json.stringOf("C15"));
            values.put("C16", json.stringOf("C16"));
            values.put("C17", json.stringOf("C17"));
            values.put("C18", json.stringOf("C18"));
            values.put("C19", json.stringOf("C19"));
            values.put("C20", json.stringOf("C20"));
            values.put("GrpCode", json.stringOf("GrpCode"));
            values.put("CatCode", json.stringOf("CatCode"));
            values.put("MStatus", json.stringOf("MStatus"));
            db.insert("AB_Products", null, values);
            db.close();
        } catch (Exception e) {
            sReturn = e.toString();
        }
        return sReturn;
    }



    /**
     * Sets C10 of every AB_Products row with the given ErpCode to Qty; with no match nothing
     * changes and "" is still returned.
     */
    public String UpDateItemWiseStock(JSONObject json)
    {
        String sReturn="";
        try{

            String Erpcode=    json.getString("ErpCode");
            String Qty=    json.getString("Qty");
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("Update AB_Products Set C10=? Where ErpCode=?", new Object[]{Qty, Erpcode});

        }catch (Exception e)
        {
            sReturn=e.toString();
        }
        return sReturn;
    }

    /**
     * Appends one AB_ParamConfig row; all eleven keys are required, and a missing one throws
     * before the insert.
     */
    public String insertProductsParam(JSONObject json) {
        String sReturn = "";
        try {


            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("CardID", json.getString("CardID"));
            values.put("GrpCode", json.getString("GrpCode"));
            values.put("P1", json.getString("P1"));
            values.put("P2", json.getString("P2"));
            values.put("P3", json.getString("P3"));
            values.put("C1", json.getString("C1"));
            values.put("C2", json.getString("C2"));
            values.put("C3", json.getString("C3"));
            values.put("D1", json.getString("D1"));
            values.put("D2", json.getString("D2"));
            values.put("D3", json.getString("D3"));

            db.insert("AB_ParamConfig", null, values);
            db.close();
        } catch (Exception e) {
            sReturn = e.toString();
        }
        return sReturn;
    }



    /**
     * Counts rows by opening a cursor over the whole table; there is no try block, so an error
     * such as a missing table reaches the caller.
     */
    public Integer GetAccountCount() {
        RecordCount = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from AB_Accounts", null);
        RecordCount = cursor.getCount();
        cursor.close();
        db.close();
        return RecordCount;



        }

    /**
     * Builds the JSON for one unposted voucher of the card: header fields, optional settlement,
     * shipping, transport and optional-field blocks, an Items array and a BillSundry array. A
     * posted or unknown ID yields an empty array. On failure B1 also receives the exception text.
     */
    public JSONArray GetOrderJson(String CompCode,String CurrencyCode, String VchID) throws JSONException {
        Cursor orderCursor = null;
        JSONArray jarray = new JSONArray();
        B1="";
        JSONObject jOrder = new JSONObject();
        JSONArray jItems = new JSONArray();
        SQLiteDatabase db = null;
        try {

            // The Status test treats NULL as unposted; vouchers posted by UpdateVoucher are
            // skipped, so exporting again after a post returns nothing.
            String qry = "SELECT ID,ActID,OrderDate,VchType,narration,mobileuser,Amount,CashCode,CM1,CM2,Category FROM `AB_Orders`  where  ID= ? and  Cardid=?   and    ( Status<>'Post'  or  Status Is Null  )   ";
            RecordCount = 0;
            db = this.getReadableDatabase();
            orderCursor = db.rawQuery(qry, new String[]{String.valueOf(VchID), String.valueOf(CompCode)});

            RecordCount = orderCursor.getCount();
            Integer iSno = 1;
            if (orderCursor.moveToFirst()) {

                do {

                    // OrderDate must be stored as yyyy/MM/dd. It is parsed with that pattern and
                    // sent as yyyy-MM-dd, and text in another format throws ParseException, which
                    // ends up in the Error entry.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    Long milliSeconds = sdf.parse(orderCursor.getString(2)).getTime();
                    CharSequence dateFormat = DateFormat.format("yyyy-MM-dd", milliSeconds);

                    //  ********  For Prefix & Suffix **********
                    String Prefix="";String Suffix="";
                    // Prefix and suffix come through DataBaseHandlerSQL from Cnfg rows with
                    // RecType 11 for this voucher type and currency -1 or CurrencyCode, both
                    // spliced into the SQL. If that lookup throws, both stay "" and the export
                    // continues.
                    try{
                        DataBaseHandlerSQL db2 =new DataBaseHandlerSQL(mcontext);
                        qry = "Select  C7 from Cnfg Where RecType=11  and D2 In (-1,"+CurrencyCode+")  and D1=" + orderCursor.getString(3) + "   Order By D2 Desc" ;
                        Prefix=db2.ExecuteQueryReturn(qry) ;
                        qry = "Select  C8 from Cnfg Where RecType=11  and D2 In (-1,"+CurrencyCode+")  and D1="+orderCursor.getString(3)+"   Order By D2 Desc";
                        Suffix =db2.ExecuteQueryReturn(qry);
                    }
                    catch (Exception e)
                    {

                    }

                    jOrder.put("offlineID", orderCursor.getString(0));
                    jOrder.put("actcode", orderCursor.getString(1));
                    jOrder.put("odate", dateFormat.toString());

                    jOrder.put("prefix", Prefix.toString());
                    jOrder.put("suffix", Suffix.toString());

                    jOrder.put("vchtype", orderCursor.getString(3));
                    jOrder.put("narration", orderCursor.getString(4));
                    jOrder.put("mobileuser", orderCursor.getString(5));
                    // amount goes through getDblValue, which strips commas and rewrites the
                    // number, e.g. "1,250.00" becomes "1250.0".
                    jOrder.put("amount", getDblValue(orderCursor.getString(6)));
                    jOrder.put("cashcode", orderCursor.getString(7));
                    jOrder.put("cm1", orderCursor.getString(8));
                    jOrder.put("cm2", orderCursor.getString(9));
                    jOrder.put("CategoryCode", orderCursor.getString(10));

                    String SQLSeperatedBillingAddress = "SELECT CM1,Cm2,Cm3,Cm4,Cm5,D1,D2,D3,D4,D5 " +
                            "FROM `AB_SeprateBilling`  where Cardid=?  and ID=? ";
                    Cursor SeperateBillingCursor = db.rawQuery(SQLSeperatedBillingAddress, new String[]{String.valueOf(CompCode), orderCursor.getString(0)});

                    // Each optional block is added when its table has a row for this voucher.
                    // Settlement, shipping and optional fields also set a flag key to "Y";
                    // transport adds its five fields without a flag.
                    if (SeperateBillingCursor.getCount() > 0) {

                        if (SeperateBillingCursor.moveToFirst()) {
                            jOrder.put("settlementdet", "Y");
                            jOrder.put("sdcm1", SeperateBillingCursor.getString(0));
                            jOrder.put("sdcm2", SeperateBillingCursor.getString(1));
                            jOrder.put("sdcm3", SeperateBillingCursor.getString(2));
                            jOrder.put("sdcm4", SeperateBillingCursor.getString(3));
                            jOrder.put("sdcm5", SeperateBillingCursor.getString(4));
                            jOrder.put("sdd1", SeperateBillingCursor.getString(5));
                            jOrder.put("sdd2", SeperateBillingCursor.getString(6));
                            jOrder.put("sdd3", SeperateBillingCursor.getString(7));
                            jOrder.put("sdd4", SeperateBillingCursor.getString(8));
                            jOrder.put("sdd5", SeperateBillingCursor.getString(9));

                        }
                    }
                    String SQLShippingInfo = "SELECT M1,M2,M3,M4,M5,M6,M7,M8,M9,M10,M11,M12,M13 " +
                            "FROM `AB_Shipping`  where Cardid=?  and ID=? ";
                    Cursor ShippingCursor = db.rawQuery(SQLShippingInfo, new String[]{String.valueOf(CompCode), orderCursor.getString(0)});

                    if (ShippingCursor.getCount() > 0) {

                        if (ShippingCursor.moveToFirst()) {
                            jOrder.put("shippingdet", "Y");
                            jOrder.put("M1", ShippingCursor.getString(0));
                            jOrder.put("M2", ShippingCursor.getString(1));
                            jOrder.put("M3", ShippingCursor.getString(2));
                            jOrder.put("M4", ShippingCursor.getString(3));
                            jOrder.put("M5", ShippingCursor.getString(4));
                            jOrder.put("M6", ShippingCursor.getString(5));
                            jOrder.put("M7", ShippingCursor.getString(6));
                            jOrder.put("M8", ShippingCursor.getString(7));
                            jOrder.put("M9", ShippingCursor.getString(8));
                            jOrder.put("M10", ShippingCursor.getString(9));

                            jOrder.put("M11", ShippingCursor.getString(10));
                            jOrder.put("M12", ShippingCursor.getString(11));
                            jOrder.put("M13", ShippingCursor.getString(12));


                        }
                    }

                    String SQLTransectionDetails = "SELECT Transport,GrDate,GrNo,VehicleNo,Station    FROM `AB_Transport`  where Cardid=?  and ID=? ";
                    Cursor TransPortCursor = db.rawQuery(SQLTransectionDetails, new String[]{String.valueOf(CompCode), orderCursor.getString(0)});

                    if (TransPortCursor.getCount() > 0) {

                        if (TransPortCursor.moveToFirst()) {
                            jOrder.put("transport", TransPortCursor.getString(0));
                            jOrder.put("grdate", TransPortCursor.getString(1));
                            jOrder.put("grno", TransPortCursor.getString(2));
                            jOrder.put("vehicleno", TransPortCursor.getString(3));
                            jOrder.put("station", TransPortCursor.getString(4));
                        }
                    }
                    String SQLVchOFDetails = "SELECT Of1,Of2,Of3,OF4,OF5,OF6,OF7,OF8,OF9,oF10,Of11,Of12,Of13,OF14,OF15,OF16,OF17,OF18,OF19,oF20    " +
                            "FROM AB_VchOF  where Cardid=?  and ID=? ";


                    Cursor VchOFCursor = db.rawQuery(SQLVchOFDetails, new String[]{String.valueOf(CompCode), orderCursor.getString(0)});

                    if (VchOFCursor.getCount() > 0) {

                        if (VchOFCursor.moveToFirst()) {
                            jOrder.put("OfDet", "Y");
                            jOrder.put("OF1", VchOFCursor.getString(0));
                            jOrder.put("OF2", VchOFCursor.getString(1));
                            jOrder.put("OF3", VchOFCursor.getString(2));
                            jOrder.put("OF4", VchOFCursor.getString(3));
                            jOrder.put("OF5", VchOFCursor.getString(4));
                            jOrder.put("OF6", VchOFCursor.getString(5));
                            jOrder.put("OF7", VchOFCursor.getString(6));
                            jOrder.put("OF8", VchOFCursor.getString(7));
                            jOrder.put("OF9", VchOFCursor.getString(8));
                            jOrder.put("OF10", VchOFCursor.getString(9));

                            jOrder.put("OF11", VchOFCursor.getString(10));
                            jOrder.put("OF12", VchOFCursor.getString(11));
                            jOrder.put("OF13", VchOFCursor.getString(12));
                            jOrder.put("OF14", VchOFCursor.getString(13));
                            jOrder.put("OF15", VchOFCursor.getString(14));
                            jOrder.put("OF16", VchOFCursor.getString(15));
                            jOrder.put("OF17", VchOFCursor.getString(16));
                            jOrder.put("OF18", VchOFCursor.getString(17));
                            jOrder.put("OF19", VchOFCursor.getString(18));
                            jOrder.put("OF20", VchOFCursor.getString(19));


                        }
                    }


                    // The line query is read by position: 2 qty, 3 price, 5–10 discount, list
                    // price and the GST values, 13–15 param/batch/serial data, 16 dcenabled, 17–36
                    // dc1–dc20, 37 cd1, 38–42 alternate quantity, alternate price, unit, AF and
                    // Category. Column 10 (TaxAmt) is sent as both amount and taxamt.
                    String qry2 = "SELECT SrNo,itemid,qty,price,amount,DiscPer,ListPrice,GSTRate,GSTAmt,GSTType,TaxAmt,(SELECT name from  AB_Products where AB_Products.Id=itemid) as itemname,(SELECT c2 from AB_Products where AB_Products.Id=itemid) as itemunit,paramdata  ,batchdata ,serialnodata,dcenabled ,dc1,dc2,dc3,dc4,dc5,dc6,dc7,dc8,dc9,dc10,dc11,dc12,dc13,dc14,dc15,dc16,dc17,dc18,dc19,dc20,cd1,QtyAltUnit,PriceAltUnit,BilledUnit,AF,Category " +
                            "FROM `AB_Orders2`  where Cardid=?  and ID=?  Order by SrNo";
                    Cursor logicalCursor = db.rawQuery(qry2, new String[]{String.valueOf(CompCode), orderCursor.getString(0)});
                    if (logicalCursor.moveToFirst()) {
                        do {
                            JSONObject jlogicalEntry = new JSONObject();
                            // sno counts from 1, and iSno is not reset before the bill-sundry
                            // loop, so with three items the items get 1–3 and the bill sundries
                            // continue at 4, 5…
                            jlogicalEntry.put("sno", String.valueOf(iSno));
                            jlogicalEntry.put("itemid", logicalCursor.getString(1));
                            jlogicalEntry.put("price", getDblValue(logicalCursor.getString(3)));
                            jlogicalEntry.put("qty", getDblValue(logicalCursor.getString(2)));
                            jlogicalEntry.put("amount", getDblValue(logicalCursor.getString(10)));
                            jlogicalEntry.put("discper", getDblValue(logicalCursor.getString(5)));
                            jlogicalEntry.put("listprice", getDblValue(logicalCursor.getString(6)));
                            jlogicalEntry.put("gstrate", getDblValue(logicalCursor.getString(7)));
                            jlogicalEntry.put("gstamt", getDblValue(logicalCursor.getString(8)));
                            jlogicalEntry.put("gsttype", getDblValue(logicalCursor.getString(9)));
                            jlogicalEntry.put("taxamt", getDblValue(logicalCursor.getString(10)));

                            jlogicalEntry.put("paramdata", logicalCursor.getString(13));
                            jlogicalEntry.put("batchdata", logicalCursor.getString(14));
                            jlogicalEntry.put("serialnodata", logicalCursor.getString(15));
                            jlogicalEntry.put("dcenabled", logicalCursor.getString(16));
                            // The dc fields, cd1, unit, af and the category code are URL-encoded
                            // with getrealurl, so a space becomes "+" and non-ASCII text becomes
                            // %XX bytes. A NULL column value makes getrealurl throw and the export
                            // ends in the Error entry.
                            jlogicalEntry.put("dc1", getrealurl(logicalCursor.getString(17)));
                            jlogicalEntry.put("dc2", getrealurl(logicalCursor.getString(18)));
                            jlogicalEntry.put("dc3", getrealurl(logicalCursor.getString(19)));
                            jlogicalEntry.put("dc4", getrealurl(logicalCursor.getString(20)));
                            jlogicalEntry.put("dc5", getrealurl(logicalCursor.getString(21)));
                            jlogicalEntry.put("dc6", getrealurl(logicalCursor.getString(22)));
                            jlogicalEntry.put("dc7", getrealurl(logicalCursor.getString(23)));
                            jlogicalEntry.put("dc8", getrealurl(logicalCursor.getString(24)));
                            jlogicalEntry.put("dc9", getrealurl(logicalCursor.getString(25)));
                            jlogicalEntry.put("dc10", getrealurl(logicalCursor.getString(26)));
                            jlogicalEntry.put("dc11", getrealurl(logicalCursor.getString(27)));
                            jlogicalEntry.put("dc12", getrealurl(logicalCursor.getString(28)));
                            jlogicalEntry.put("dc13", getrealurl(logicalCursor.getString(29)));
                            jlogicalEntry.put("dc14", getrealurl(logicalCursor.getString(30)));
                            jlogicalEntry.put("dc15", getrealurl(logicalCursor.getString(31)));
                            jlogicalEntry.put("dc16", getrealurl(logicalCursor.getString(32)));
                            jlogicalEntry.put("dc17", getrealurl(logicalCursor.getString(33)));
                            jlogicalEntry.put("dc18", getrealurl(logicalCursor.getString(34)));
                            jlogicalEntry.put("dc19", getrealurl(logicalCursor.getString(35)));
                            jlogicalEntry.put("dc20", getrealurl(logicalCursor.getString(36)));
                            jlogicalEntry.put("cd1", getrealurl(logicalCursor.getString(37)));
                            // Alternate quantity and price are normalised by getDblValue before
                            // encoding, e.g. "2,000" becomes "2000.0".
                            jlogicalEntry.put("qtyA", getrealurl(getDblValue(logicalCursor.getString(38))));
                            jlogicalEntry.put("priceA", getrealurl(getDblValue(logicalCursor.getString(39))));
                            jlogicalEntry.put("unit", getrealurl(logicalCursor.getString(40)));
                            jlogicalEntry.put("af", getrealurl(logicalCursor.getString(41)));
                            jlogicalEntry.put("d3", getrealurl(logicalCursor.getString(42)));
                            jItems.put(jlogicalEntry);
                            iSno = iSno + 1;
                        }
                        while (logicalCursor.moveToNext());
                        logicalCursor.close();
                    }

                    jOrder.put("Items", jItems);
                    // A fresh array is started so the bill-sundry entries do not join the Items
                    // array already attached.
                    jItems = new JSONArray();

                    // Bill-sundry entries take MasterCode as BsCode, Value1–Value4 as numbers and
                    // C1/C2 as BsC1/BsC2; C3, D1 and D2 are not sent.
                    qry2 = "SELECT MasterCode,Value1,Value2,Value3,Value4,C1,C2 " +
                            "FROM `AB_Orders3`  where Cardid=?  and ID=?  Order by SrNo";
                    logicalCursor = db.rawQuery(qry2, new String[]{String.valueOf(CompCode), orderCursor.getString(0)});
                    if (logicalCursor.moveToFirst()) {
                        do {
                            JSONObject jlogicalEntry = new JSONObject();
                            jlogicalEntry.put("SrNo", String.valueOf(iSno));
                            jlogicalEntry.put("BsCode", logicalCursor.getString(0));
                            jlogicalEntry.put("BsValue1", getDblValue(logicalCursor.getString(1)));
                            jlogicalEntry.put("BsValue2", getDblValue(logicalCursor.getString(2)));
                            jlogicalEntry.put("BsValue3", getDblValue(logicalCursor.getString(3)));
                            jlogicalEntry.put("BsValue4", getDblValue(logicalCursor.getString(4)));
                            jlogicalEntry.put("BsC1", logicalCursor.getString(5));
                            jlogicalEntry.put("BsC2", logicalCursor.getString(6));
                            jItems.put(jlogicalEntry);
                            iSno = iSno + 1;
                        }
                        while (logicalCursor.moveToNext());
                        logicalCursor.close();
                    }
                    jOrder.put("BillSundry", jItems);
                    jarray.put(jOrder);
                }
                while (orderCursor.moveToNext());

            }

        } catch (Exception e) {
            // the error entry is appended after the orders read so far
            JSONObject jOrder1 = new JSONObject();
            jOrder1.put("Error", e.toString());
            jarray.put(jOrder1);
            B1 = e.toString();

        }
        // Closing runs after both normal and error paths; if the cursor or database was never
        // opened, the resulting NullPointerException is swallowed.
        try {
            orderCursor.close();
            db.close();
        } catch (Exception e) {

        }
        return jarray;
    }

    /**
     * Form-encodes text as UTF-8 (space to "+", reserved characters to %XX). Just
     * UnsupportedEncodingException is caught; a null argument throws NullPointerException to the
     * caller.
     */
    public String getrealurl(String sValue) {
        String sReturn = "";
        try {
            sReturn = URLEncoder.encode(sValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            sReturn = "";
        }
        return sReturn;
    }

    /**
     * Strips thousands separators and reformats through Double: "1,234.50" becomes "1234.5",
     * unparsable text "0.0", and values of ten million and above use exponent form, so
     * "12,345,678" becomes "1.2345678E7". A null argument throws at replace, before the try.
     */
    private String getDblValue(String sValueWithComma) {
        Double salesInv = 0.00;
        sValueWithComma = sValueWithComma.replace(",", "");
        try {
            salesInv = Double.valueOf(sValueWithComma);
        } catch (Exception e) {

        }
        return String.valueOf(salesInv);
    }

    /**
     * SMonth picks the column by name, D1 to D12, so 3 reads D3. An out-of-range month, no row for
     * the code or any other error keeps "0.00"; a NULL amount returns null.
     */
    public String GetSalesmanWiseMontlyTarget(String CardCode, int SMonth) {
        String sReturn = "0.00";
        try {
            String qry = " Select  D" + SMonth + " as Amttt from  AB_Target Where Code=?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(CardCode)});
            cursor.moveToFirst();
            sReturn = cursor.getString(0);
            cursor.close();
            db.close();
        } catch (Exception e) {

        }

        return sReturn;
    }
    /**
     * Sums D4 of rows with D5=1, D3=9 and D1 = CardCode, minus D4 of rows with D5=1, D3=3 for that
     * code, minus D4 of D5=2 rows whose D1 = Number; Month is spliced in. 5000 under D3=9, 800
     * under D3=3 and 200 under D5=2 give 4000. With no matching rows SUM is NULL and null is
     * returned.
     */
    public String GetSalesmanWiseTarget(String CardCode, int Month, String Number) {
        String sReturn = "0";
        try {
            String qry = " Select Sum(D4) as Amttt from  "
                    + "( Select D4 from AB_SalesTarget Where D5=1 and D1=? and D2=" + Month + " and D3=9 "
                    + "Union ALL Select D4*-1 from AB_SalesTarget Where  D5=1 and D1=? and D2=" + Month + " and D3=3 "
                    + "    Union ALL Select D4*-1 from AB_SalesTarget Where  D5=2 and D1=? and D2=" + Month + "  "
                    + " ) as rpt";

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(CardCode), String.valueOf(CardCode), String.valueOf(Number)});
            cursor.moveToFirst();
            sReturn = cursor.getString(0);
            cursor.close();
            db.close();
        } catch (Exception e) {
            sReturn = e.toString();
        }

        return sReturn;
    }

    /**
     * EStatus as written by UpdateVoucher: null for a voucher not yet posted, and the exception
     * text when the ID is absent.
     */
    public String GetExportStatus(String ID) {
        String sReturn = "0";
        try {
            String qry = "  Select EStatus from AB_Orders Where  ID=?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(ID)});
            cursor.moveToFirst();
            sReturn = cursor.getString(0);
            cursor.close();
            db.close();
        } catch (Exception e) {
            sReturn = e.toString();
        }

        return sReturn;
    }

    /**
     * Copies amount into B1 and cashcode into B2 for the voucher with this ID; with no row they
     * stay "". Returns "" unless an error occurs.
     */
    public String GetReceipt(String ID) {
        String sReturn = "";
        B1 = "";
        B2 = "";
        B3 = "";
        try {
            String qry = " SELECT id,amount,cashcode,(SELECT name from AB_Accounts where AB_Accounts.Id=Actid) as actname,(SELECT name from AB_Accounts where AB_Accounts.Id=cashcode) as bankname FROM `AB_Orders` Where   id=?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(ID)});
            RecordCount = cursor.getCount();

            if (cursor.moveToFirst()) {
                do {
                    B1 = cursor.getString(1);
                    B2 = cursor.getString(2);
                    B3 = cursor.getString(2);
                }
                while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        } catch (Exception e) {
            sReturn = RecordCount + e.toString();
        }
        return sReturn;
    }

    /**
     * Rebuilds the product lines of a voucher from AB_Orders2 in SrNo order, matching on ID across
     * cards. Positions 11 and 12 both carry itemid, passed to
     * DataBaseHandlerSQL.GetMasterCode2Name for the name and an initial unit. Exceptions are not
     * caught. Afterwards B1 holds the line count and B2 the GST type of the last line.
     */
    public ArrayList<ListViewProducts> GetOrderItems(String ID, String Cursymbol, String Decimals) {
        String qry = "";
        ArrayList<ListViewProducts> alist = new ArrayList<ListViewProducts>();

        qry = " SELECT SrNo,itemid,qty,price,amount,DiscPer,ListPrice,GSTRate,GSTAmt,GSTType,TaxAmt, itemid as itemname, itemid as itemunit,M1,M2,M3,ERPCode,paramdata  ,batchdata ,serialnodata,dcenabled ,dc1,dc2,dc3,dc4,dc5,dc6,dc7,dc8,dc9,dc10,dc11,dc12,dc13,dc14,dc15,dc16,dc17,dc18,dc19,dc20,cd1,E1,E2,E3,E4,QtyAltUnit,PriceAltUnit,BilledUnit,AF ,Category    FROM `AB_Orders2`  where id=?    Order by SrNo ";
        RecordCount = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(ID)});
        DataBaseHandlerSQL db2 =new DataBaseHandlerSQL(mcontext);
        RecordCount = cursor.getCount();
        B1 = "Str";B2="";
        if (cursor.moveToFirst()) {

            do {

                ListViewProducts gData = new ListViewProducts();
                gData.setProductName(db2.GetMasterCode2Name(cursor.getString(11)), Cursymbol, Decimals);
                gData.setProductAmt(cursor.getString(4));
                gData.setProductQty(cursor.getString(2));
                // This unit is replaced by BilledUnit (position 48) further down, so the stored
                // billed unit is what the object ends with.
                gData.setProductUnit(db2.GetMasterCode2Name(cursor.getString(12)));
                gData.setProductID(cursor.getString(1));
                gData.setProductPriceAfterDiscount(cursor.getString(3));
                gData.setProductDiscount(cursor.getString(5));
                gData.setProductPrice(cursor.getString(6));
                gData.setProductGSTRate(cursor.getString(7));
                gData.setProductGSTAmt(cursor.getString(8));
                gData.setProductGSTType(cursor.getString(9));
                gData.setProductAmtAfterGst(cursor.getString(10));
                gData.setParamData(cursor.getString(13));
                gData.setBatchData(cursor.getString(14));
                gData.setSerialNoData(cursor.getString(15));
                gData.setProductERPCode(cursor.getString(16));
                // Positions 17–19 (paramdata, batchdata, serialnodata) overwrite the values just
                // set from M1–M3. InsertOrder stores the same data in both sets, so for vouchers
                // it saved the result matches either one.
                gData.setParamData(cursor.getString(17));
                gData.setBatchData(cursor.getString(18));
                gData.setSerialNoData(cursor.getString(19));
                gData.setDcEnabled(cursor.getString(20));
                gData.setDc1(cursor.getString(21));
                gData.setDc2(cursor.getString(22));
                gData.setDc3(cursor.getString(23));
                gData.setDc4(cursor.getString(24));
                gData.setDc5(cursor.getString(25));
                gData.setDc6(cursor.getString(26));
                gData.setDc7(cursor.getString(27));
                gData.setDc8(cursor.getString(28));
                gData.setDc9(cursor.getString(29));
                gData.setDc10(cursor.getString(30));
                gData.setDc11(cursor.getString(31));
                gData.setDc12(cursor.getString(32));
                gData.setDc13(cursor.getString(33));
                gData.setDc14(cursor.getString(34));
                gData.setDc15(cursor.getString(35));
                gData.setDc16(cursor.getString(36));
                gData.setDc17(cursor.getString(37));
                gData.setDc18(cursor.getString(38));
                gData.setDc19(cursor.getString(39));
                gData.setDc20(cursor.getString(40));
                gData.setProductCashDiscount(cursor.getString(41));

                gData.setProductMainUnit(cursor.getString(42));
                gData.setProductAltUnit(cursor.getString(43));
                gData.setProductConFactor(cursor.getString(44));
                gData.setProductConType(cursor.getString(45));
                gData.setProductAltQty(cursor.getString(46));
                gData.setProductAltPrice(cursor.getString(47));
                gData.setProductUnit(cursor.getString(48));
                gData.setDAF(cursor.getString(49));
                gData.setCategoryCode(cursor.getString(50));
                B2=gData.getProductGSTType();
                alist.add(gData);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        B1 = String.valueOf(alist.size());

        return alist;
    }

    /**
     * Rebuilds the bill-sundry lines of a voucher from AB_Orders3 in SrNo order. Value1 is kept as
     * the percentage when Value4 reads as the text "1", otherwise the percentage is blank. Value3
     * is parsed with Double.valueOf, so a NULL or non-numeric value throws to the caller. B1 ends
     * with the line count.
     */
    public ArrayList<ListViewBillSundry> GetOrderBillSundry(String ID, String Cursymbol) {
        String qry = "";
        ArrayList<ListViewBillSundry> alist = new ArrayList<ListViewBillSundry>();

        qry = " SELECT MasterCode,Value1,Value2,Value3,Value4,C1,C2,C3,D1,D2      FROM `AB_Orders3`  where id=?    Order by SrNo ";
        RecordCount = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(ID)});

        RecordCount = cursor.getCount();
        B1 = "Str";B2="";
        if (cursor.moveToFirst()) {

            do {

                ListViewBillSundry gData = new ListViewBillSundry();
                gData.setBillSunName(cursor.getString(7), Cursymbol);
                gData.setBillSunID(cursor.getString(0));
                if (cursor.getString(4).equals("1")) {
                    gData.setBillSunPercatnge(cursor.getString(1));
                } else {
                    gData.setBillSunPercatnge("");
                }
                gData.setBillSunAmount(cursor.getString(2));
                gData.setBillSunApplicableAmt(Double.valueOf(cursor.getString(3)));
                gData.setBillSunType(cursor.getString(4));
                gData.setBillNature(cursor.getString(5));
                gData.setBillSunNarration(cursor.getString(6));
                gData.setBillSunD1(cursor.getString(8));
                gData.setBillSunD2(cursor.getString(9));
                alist.add(gData);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        B1 = String.valueOf(alist.size());

        return alist;
    }

    /**
     * Formats with two decimals and comma grouping; DecimalFormat applies the last grouping size
     * in the pattern, three digits, so 1234567.5 gives "1,234,567.50". A null amount makes format
     * throw and "0.00" is returned.
     */
    public String FormatInr(Double dAmt) {
        String sReturn = "0.00";
        try {
                   DecimalFormat formatter = new DecimalFormat("##,##,##,##0.00");
                    sReturn = formatter.format(dAmt).toString();

        } catch (Exception e) {

        }
        return sReturn;

    }

    /**
     * Names of company Master1 rows of the given MasterType, sorted, after the prompt "---Select
     * <Caption>---" at index 0. Without a company path the list comes back empty, without the
     * prompt. RecordCount counts rows, not the prompt.
     */
    public ArrayList<String> GetItemDet(String CardID, String Type, String Caption) {
        String qry = "";
        ArrayList<String> alist = new ArrayList<String>();

        qry = " SELECT Name FROM Master1   WHERE MasterType=?     order by Name  ";
        RecordCount = 0;
        String Path = getExteranlDbPath();
        if (Path.length() == 0) return alist;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(Type)});

        alist.add("---Select " + Caption + "---");
        RecordCount = cursor.getCount();

        if (cursor.moveToFirst()) {
            do {
                alist.add(cursor.getString(0));

            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return alist;
    }

    /**
     * IDs of the card's vouchers not yet posted, using the same Status filter as GetOrderJson, so
     * each ID returned can be passed to it.
     */
    public ArrayList<String> GetOrderDet(String CompCode) {
        String qry = "";
        ArrayList<String> alist = new ArrayList<String>();

        qry = "SELECT ID  FROM `AB_Orders`  where Cardid=?   and    ( Status<>'Post'  or  Status Is Null  )   ";
        RecordCount = 0;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(CompCode)});
        RecordCount = cursor.getCount();

        if (cursor.moveToFirst()) {
            do {
                alist.add(cursor.getString(0));
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return alist;
    }

    /**
     * Sorted Master1 names for the MasterType passed as GrpCode, after the prompt "---Select
     * Group---"; an empty list when no company path is set.
     */
    public ArrayList<String> GetAccountsGroup(String GrpCode) {
        String qry = "";
        ArrayList<String> alist = new ArrayList<String>();

        qry = " SELECT Name FROM Master1   WHERE MasterType=? order by Name  ";
        RecordCount = 0;
        String Path = getExteranlDbPath();
        if (Path.length() == 0) return alist;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(GrpCode)});

        alist.add("---Select Group---");
        RecordCount = cursor.getCount();

        if (cursor.moveToFirst()) {
            do {
                alist.add(cursor.getString(0));
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return alist;
    }

    /**
     * The prompt is added before the path check, so the list has one entry even without a company
     * file. CompCode is spliced in as the MasterType, and unless MasterType is "0" it is spliced
     * in as a BcCode IN list. RecordCount ends as the list size including the prompt, so 5 names
     * give 6.
     */
    public ArrayList<String> GetMiscmasters(String CompCode, String MasterType) {
        String qry = "";
        ArrayList<String> alist = new ArrayList<String>();
        alist.add("<---Select--->");
        if (MasterType.equals("0")) {
            qry = "Select Name From Master1 Where MasterType=" + CompCode + "  Order By Name";
        } else {
            qry = "Select Name From Master1 Where MasterType=" + CompCode + "   and  BcCode In (" + MasterType + ") Order By Name";
        }
        RecordCount = 0;
        String Path = getExteranlDbPath();
        if (Path.length() == 0) return alist;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        Cursor cursor = db.rawQuery(qry, null);
        RecordCount = cursor.getCount();
        if (cursor.moveToFirst()) {
            do {
                alist.add(cursor.getString(0));
            }
            while (cursor.moveToNext());
        }
        RecordCount = alist.size();
        cursor.close();
        db.close();

        return alist;
    }

    /**
     * Groups AB_Tax_Summary by D3: the returned list holds the D3 values in order, and AL1, AL2
     * and AL3 the matching sums of D2, D5 and D6. RecordCount ends as the number of groups.
     */
    public ArrayList<String> GetTaxSummary() {
        String qry = "";
        ArrayList<String> alist = new ArrayList<String>();
        AL1 = new ArrayList<String>();
        AL2 = new ArrayList<String>();
        AL3 = new ArrayList<String>();

        RecordCount = 0;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor =null;
        qry = "Select D3,Sum(D2) as Taxableamt,Sum(D5) as gstamt,Sum(D6) as netamt From AB_Tax_Summary  Group By D3  Order By D3";
        cursor = db.rawQuery(qry, null);
        RecordCount = cursor.getCount();
        if (cursor.moveToFirst()) {
            do {
                alist.add(cursor.getString(0));
                AL1.add(cursor.getString(1));
                AL2.add(cursor.getString(2));
                AL3.add(cursor.getString(3));

            }
            while (cursor.moveToNext());
        }
        RecordCount = AL1.size();
        cursor.close();
        db.close();

        return alist;
    }
    /**
     * Lists company Master1 rows of MasterType 7 with a non-null alias and non-empty name,
     * excluding MStatus 2 and 3. Apprvfld is appended raw, so it must be empty or start with an
     * SQL connector such as " and". The parallel lists receive code (in both MasterCode and
     * MastERPCode), alias, the D15 balance through GetCrDr, c15, C4 and C8.
     */
    public ArrayList<String> GetAccountsGroupMasters(String CompCode, String CardID, String GrpCode1, String CreatLink, String GroupCode, String ApprovedFlag, String UnApprovalFlag, String AppVchCode, String Apprvfld, String PageVchCode) {
        String qry = "";
        ArrayList<String> alist = new ArrayList<String>();
         MasterCode= new ArrayList<String>();
         MastAlias= new ArrayList<String>();MastClsng= new ArrayList<String>();MastERPCode= new ArrayList<String>();
         MastOpng= new ArrayList<String>();MastOpngPrev= new ArrayList<String>();MastEmail= new ArrayList<String>();

        // A non-blank CreatLink becomes entry 0 with code "0" and blank extras, so the real rows
        // start at index 1 in every parallel list.
        if (CreatLink.trim().length() > 0) {
            alist.add(CreatLink);
            MasterCode.add("0");MastAlias.add("");MastClsng.add("");MastERPCode.add("0");MastOpng.add(" ");MastOpngPrev.add(" ");MastEmail.add("");
        }

        qry = " SELECT name,code,alias,D15,code,c15,C4,C8,m1 FROM Master1   WHERE MasterType=7 and Alias Not Null  and length(name)>0 "+Apprvfld+"      and  MStatus Not in (2,3)   order by name  ";
        RecordCount = 0;
        String Path = getExteranlDbPath();
        if (Path.length() == 0) return alist;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        Cursor cursor = db.rawQuery(qry, null);
        RecordCount = cursor.getCount();

        if (cursor.moveToFirst()) {
            do {
                alist.add(cursor.getString(0));MasterCode.add(cursor.getString(1));MastAlias.add(cursor.getString(2));MastClsng.add(GetCrDr(cursor.getString(3)));
                MastERPCode.add(cursor.getString(4)); MastOpng.add(cursor.getString(5)); MastEmail.add(cursor.getString(6));MastOpngPrev.add(cursor.getString(7));
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return alist;
    }
    /**
     * Lists company accounts (MasterType 6) with a non-null alias and non-empty name, filtered by
     * the WHERE fragments built below, and fills the parallel Mast lists like
     * GetAccountsGroupMasters. The final query is saved under "selectQuery" in the selectQuery
     * preferences before it runs.
     */
    public ArrayList<String> GetAccountsMasters(String CompCode, String CardID, String GrpCode1, String CreatLink, String GroupCode, String ApprovedFlag, String UnApprovalFlag, String AppVchCode, String Apprvfld, String PageVchCode,String ApproveButon) {
        String qry = "";
        ArrayList<String> alist = new ArrayList<String>();
        MasterCode= new ArrayList<String>();
        MastAlias= new ArrayList<String>();MastClsng= new ArrayList<String>();MastERPCode= new ArrayList<String>();
        MastOpng= new ArrayList<String>();MastOpngPrev= new ArrayList<String>();MastEmail= new ArrayList<String>();

        if (CreatLink.trim().length() > 0) {
            alist.add(CreatLink);
            MasterCode.add("0");MastAlias.add("");MastClsng.add("");MastERPCode.add("0");MastOpng.add(" ");MastOpngPrev.add(" ");MastEmail.add("");
        }
        // CardID is a comma-separated parent-group list spliced into ParentGrp IN ( ); empty means
        // no group filter.
        String sp="";if (CardID.length()>0){sp="  and ParentGrp in ("+CardID+")";}

        String CrDrLink="";
       // "cash" keeps BCRType '1'; any other non-blank GrpCode1 keeps '', '1' and '2'; a blank one
       // adds no filter.
       if (GrpCode1.equals("cash"))
       {     CrDrLink =" and   BCRType In ('1') ";}
       else{
           if (GrpCode1.trim().length()>0){CrDrLink =" and  BCRType In ('','1','2') ";}
       }
        String BalLink="";
        // With AppVchCode "0", accounts whose D15 balance is zero are left out.
        if (AppVchCode.equals("0")){BalLink =" and     D15<>0 ";}
        // GroupCode counts as "N" unless PageVchCode is "yes".
        if (!PageVchCode.equals("yes")){GroupCode="N";}
        if (ApproveButon.equals("yes")){
           CrDrLink=CrDrLink+" ";
        }

        // The MStatus exclusion depends on GroupCode and ApprovedFlag: Y/Y drops 5, 2 and 3; Y/N
        // drops 3; N/Y drops 2; anything else drops 2 and 3. A PageVchCode other than "yes" with
        // ApprovedFlag "Y" is treated as N/Y and hides MStatus 2 alone.
        if (GroupCode.equals("Y") && ApprovedFlag.equals("Y") )
        {
            qry = " SELECT name,code,alias,D15,code,c15,C4,C8 FROM Master1   WHERE MasterType=6 and Alias Not Null and length(name)>0  "+sp+CrDrLink+BalLink+Apprvfld+"     and  MStatus Not in (5,2,3)   order by name  ";
        }
        else if (GroupCode.equals("Y") && ApprovedFlag.equals("N")) {
            qry = " SELECT name,code,alias,D15,code,c15,C4,C8 FROM Master1   WHERE MasterType=6 and Alias Not Null and length(name)>0 "+sp+CrDrLink+BalLink+Apprvfld+"      and  MStatus Not in (3)   order by name  ";
        }
        else if (GroupCode.equals("N") && ApprovedFlag.equals("Y")) {
            qry = " SELECT name,code,alias,D15,code,c15,C4,C8 FROM Master1   WHERE MasterType=6 and Alias Not Null  and length(name)>0  "+sp+CrDrLink+BalLink+Apprvfld+"      and  MStatus Not in (2)   order by name  ";
        }else
        {qry = " SELECT name,code,alias,D15,code,c15,C4,C8 FROM Master1   WHERE MasterType=6 and Alias Not Null  and length(name)>0 "+sp+CrDrLink+BalLink+Apprvfld+"      and  MStatus Not in (2,3)   order by name  ";}

        SharedPreferences SelectQry = mcontext.getSharedPreferences("selectQuery", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = SelectQry.edit();
        editor.putString("selectQuery", qry);
        editor.commit();

        RecordCount = 0;
        String Path = getExteranlDbPath();
        if (Path.length() == 0) return alist;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        Cursor cursor = db.rawQuery(qry, null);
        RecordCount = cursor.getCount();

        if (cursor.moveToFirst()) {
            do {
                alist.add(cursor.getString(0));MasterCode.add(cursor.getString(1));MastAlias.add(cursor.getString(2));MastClsng.add(GetCrDr(cursor.getString(3)));
                MastERPCode.add(cursor.getString(4)); MastOpng.add(cursor.getString(5)); MastEmail.add(cursor.getString(6));MastOpngPrev.add(cursor.getString(7));
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return alist;
    }

    /**
     * Formats a balance with two decimals and grouping, positive as "Cr" and negative flipped to
     * positive as "Dr": "250.5" gives "250.50 Cr" and "-1500" gives "1,500.00 Dr". Zero, null or
     * unparsable text give "0.00 Dr".
     */
    public String GetCrDr(String p_Bal) {
        String value = "0.00 Dr";
        try {
            Double Bal=Double.valueOf(0);
            Bal = Double.valueOf(p_Bal);
            DecimalFormat formatter = new DecimalFormat("##,##,##,##0.00");
            if (Bal > 0) {

                value = formatter.format(Bal).toString() + " Cr";
            } else if (Bal < 0) {
                Bal = Bal * -1;
                value = formatter.format(Bal).toString() + " Dr";
            }

        } catch (Exception e) {

        }
        return value;
    }
    /**
     * Lists the card's vouchers of one type, highest ID first. The date is turned from yyyy/MM/dd
     * into dd-MM-yyyy and the account name is resolved through
     * DataBaseHandlerSQL.GetMasterCode2Name. A badly formatted date throws ParseException to the
     * caller.
     */
    public List<ListViewOrderList> GetOrders(String CardId, String OrderType) throws ParseException {
        String qry = "";
        List<ListViewOrderList> orderList = new ArrayList<ListViewOrderList>();
        MasterCode = new ArrayList<String>();
        MastAlias= new ArrayList<String>();

        qry = " SELECT id,vchno,OrderDate,Actid,Narration,MobileUser,ApprovalStatus,ApprovedBy,ApprovalRemarks,Cardid,Actid as actname,AutoNo,ErpVchCode,CM1,CM2,Category FROM `AB_Orders` Where Cardid=?  and  vchType=?    Order by id DESC" ;
        RecordCount = 0;
        B1 = "0";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(CardId), String.valueOf(OrderType)});
        RecordCount = cursor.getCount();
        DataBaseHandlerSQL db2 =new DataBaseHandlerSQL(mcontext);
        if (cursor.moveToFirst()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            do {
                ListViewOrderList gData = new ListViewOrderList();
                Long milliSeconds = sdf.parse(cursor.getString(2)).getTime();
                CharSequence dateFormat = DateFormat.format("dd-MM-yyyy", milliSeconds);
                gData.setDate(dateFormat.toString());
                gData.setOrderId(cursor.getString(0));
                gData.setAccountName(db2.GetMasterCode2Name(cursor.getString(10)));
                gData.setAutoNo(cursor.getString(11));
                gData.setNarration(cursor.getString(4));
                gData.setVchNo(cursor.getString(1));
                gData.setActid(cursor.getString(3));
                gData.setBusyVchCode(cursor.getString(12));
                gData.setSaleType(cursor.getString(13));
                gData.setMaterialCentre(cursor.getString(14));
                gData.setCategoryCode(cursor.getString(15));


                orderList.add(gData);
                if (cursor.getPosition() == 1) {
                    B1 = cursor.getString(11);
                }
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return orderList;
    }
    // path of the company database for the card selected in the session
    private String getExteranlDbPath(){
        // Two-step lookup: the session preferences "MYBFA" give the card id under "C1" (default
        // "1"), stored in CardID, and the preferences named "SqlLite_" plus that id give the path
        // under "P", so card 3 reads "SqlLite_3". An unset path yields "". GetMastCode,
        // MasterCode2Name and GetRoundOFF pass it straight to openDatabase, while the other
        // callers return early on it.
        SharedPreferences Session = mcontext.getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        CardID = Session.getString("C1", "1");
        SharedPreferences Transdet = mcontext.getSharedPreferences("SqlLite_" + CardID, Context.MODE_PRIVATE);
        return Transdet.getString("P", "");
    }
    /**
     * Lists company products (MasterType 1) with non-empty names in name order. CardID narrows by
     * a comma-separated ParentGrp list, and UnApprovalFlag is appended as a raw SQL fragment. A
     * non-blank GrpCode1 is put first with code "0". MasterCode and MastERPCode both receive Code,
     * and errors are swallowed, returning what was collected.
     */
    public ArrayList<String> GetProductMasters(String CompCode, String CardID, String GrpCode1, String CreatLink, String ApprovedFlag, String UnApprovalFlag) {
        String qry = "";
        ArrayList<String> alist = new ArrayList<String>();
         MasterCode = new ArrayList<String>();
         MastAlias = new ArrayList<String>();
         MastERPCode = new ArrayList<String>();
            if (GrpCode1.trim().length() > 0) {
                alist.add(GrpCode1);
                MasterCode.add("0");MastERPCode.add("0");
                MastAlias.add("");
            }
            String sp="";if (CardID.length()>0){sp="  and Parentgrp in ("+CardID+")";}
            if ((CreatLink.equals("Y") && ApprovedFlag.equals("Y"))  || (CreatLink.equals("Y") && ApprovedFlag.equals("N")))
            {

            }else if (CreatLink.equals("N") && ApprovedFlag.equals("Y")){
           }

        try {

           qry = " SELECT name,Code,alias,Code FROM  Master1   WHERE  MasterType=1  "+sp+UnApprovalFlag+"  and length(name)>0      order by name  ";
            RecordCount = 0;
            String Path = getExteranlDbPath();
            if (Path.length() == 0) return alist;
            SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor cursor = db.rawQuery(qry, null);
            RecordCount = cursor.getCount();
            if (cursor.moveToFirst()) {
                do {
                    alist.add(cursor.getString(0));MasterCode.add(cursor.getString(1));MastAlias.add(cursor.getString(2));MastERPCode.add(cursor.getString(3));
                }
                while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        } catch (Exception e) {

        }

        return alist;
    }
    /**
     * Lists MasterType 11 rows after an "---All---" entry whose code is CompCode itself. CompCode
     * "0" means no filter; otherwise it is spliced in as a BCCode IN list. Each row's BCCode, not
     * its Code, goes to MasterCode and MastERPCode.
     */
    public ArrayList<String> GetMCMasters(String CompCode, String CardID) {
        String qry = "";
        ArrayList<String> alist = new ArrayList<String>();
        MasterCode = new ArrayList<String>();
        MastAlias = new ArrayList<String>();
        MastERPCode = new ArrayList<String>();
        alist.add("---All---");MasterCode.add(CompCode);MastERPCode.add(CompCode);MastAlias.add("");
        try {
            qry = " SELECT name,BCCode,alias,BCCode FROM  Master1   WHERE  MasterType=11 "+((CompCode.equals("0"))?"":"   and  BCCode  In ("+CompCode+")  ")+"  and length(name)>0      order by name  ";
            RecordCount = 0;
            String Path = getExteranlDbPath();
            if (Path.length() == 0) return alist;
            SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor cursor = db.rawQuery(qry, null);
            RecordCount = cursor.getCount();
            if (cursor.moveToFirst()) {
                do {
                    alist.add(cursor.getString(0));MasterCode.add(cursor.getString(1));MastAlias.add(cursor.getString(2));MastERPCode.add(cursor.getString(3));
                }
                while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {

        }

        return alist;
    }
    /**
     * Reads a column by name and returns "" for a missing column (index -1 makes getString throw),
     * a NULL value or empty text.
     */
    public String GetFld(Cursor cursor, String Fld) {
        String RetValue = "";
        try {
            String s = "";

            int value = 0;
            try {
                value = cursor.getColumnIndex(Fld);
                s = cursor.getString(value);
            } catch (Exception e) {
                s = "";
            }
            try {
                if (s.length() != 0) {
                    RetValue = s;
                }
            } catch (Exception e) {

            }

        } catch (Exception e) {
        }
        return RetValue;
    }

    /**
     * Reads a code from the named column of the caller's cursor, then looks up that code's Name in
     * the company Master1 at the path from getExteranlDbPath.
     */
    public String MasterCode2Name(Cursor cursor, String Fld, String Path) {
        String RetValue = "";
        try {

            int value = cursor.getColumnIndex(Fld);
            // the code itself is returned when the name lookup fails
            RetValue = cursor.getString(value);
            String qry = "SELECT  Name From master1  " + "  Where    Code=?";
            RecordCount = 0;
            SQLiteDatabase db = SQLiteDatabase.openDatabase(getExteranlDbPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor cursor2 = db.rawQuery(qry, new String[]{String.valueOf(RetValue)});
            cursor2.moveToFirst();
            RetValue = cursor2.getString(0);
            cursor2.close();
            db.close();
        } catch (Exception e) {
        }

        return RetValue;
    }
    /**
     * Returns a cursor over the Master1 row with this code plus GName, the name of its parent
     * group, for the caller to read and close. Null when no company path is set; RecordCount holds
     * the row count.
     */
    public Cursor GetMaster1(String MasterCode){
        Cursor Csr=null;
        String qry = " SELECT *,(Select M1.Name From master1 as M1  Where M1.Code=Master1.ParentGrp) as GName FROM  Master1   WHERE  Code=?";
        RecordCount = 0;
        String Path = getExteranlDbPath();
        if (Path.length() == 0) return null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        Csr = db.rawQuery(qry, new String[]{String.valueOf(MasterCode)});
        RecordCount = Csr.getCount();

        db.close();
        return Csr;
    }


    /**
     * Distinct C1 and GrpCode pairs from synced accounts of the card passed as GroupCodes, ordered
     * by C1. IsSelected marks codes found in ParentGrpCode: the list is wrapped as "0,<list>,0" so
     * each code sits between commas. With "12,15", code 15 is found as ",15," and marked true,
     * while 5 is not.
     */
    public ArrayList<String> GetAccountsGroup(String GroupCodes, String ParentGrpCode)
    {
        String qry = "";
        ArrayList<String> alist = new ArrayList<String>();
        MasterCode = new ArrayList<String>();
        IsSelected = new ArrayList<Boolean>();

        qry = " SELECT C1,GrpCode FROM `AB_Accounts` Where Cardid=?  GROUP By C1,GrpCode  ORDER By C1  ";
        RecordCount = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(qry, new String[]{String.valueOf(GroupCodes)});
        RecordCount = cursor.getCount();
        if (cursor.moveToFirst()) {
            do {
                String GSelCodes = "0," + ParentGrpCode + ",0";

                alist.add(cursor.getString(0));
                MasterCode.add(cursor.getString(1));

                if (GSelCodes.indexOf("," + cursor.getString(1) + ",", 0) > 0) {
                    IsSelected.add(true);
                } else {
                    IsSelected.add(false);
                }

            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return alist;
    }
    /**
     * Company Master1 names and codes of one MasterType. BCCode is appended right after the
     * MasterType value, so it must be empty or an SQL fragment starting with a space and a
     * connector. Selection uses the same comma-wrapping test on CompCode1 as GetAccountsGroup.
     */
    public ArrayList<String> GetMastGroup(String CompCode, String CompCode1, String MasterType, String BCCode) {
        String qry = "";
        int RecNo = 1;
        ArrayList<String> alist = new ArrayList<String>();
         MasterCode = new ArrayList<String>();
        IsSelected = new ArrayList<Boolean>();
        qry = " SELECT Name,Code FROM `Master1` Where MasterType="+MasterType+BCCode+" Order By Name";
        RecordCount=0;
        String Path = getExteranlDbPath();
        if (Path.length() == 0) return alist;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        Cursor cursor = db.rawQuery(qry, null);
        RecordCount = cursor.getCount();
        if (cursor.moveToFirst()) {
            do {
                String GSelCodes = "0," + CompCode1 + ",0";

                alist.add(cursor.getString(0));
                MasterCode.add(cursor.getString(1));

                if (GSelCodes.indexOf("," + cursor.getString(1) + ",", 0) > 0) {
                    IsSelected.add(true);
                } else {
                    IsSelected.add(false);
                }
                RecNo = RecNo + 1;
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return alist;
    }
    /**
     * Reads a column as a double by name; a missing column gives 0.0.
     */
    public Double GetFldDbl(Cursor cursor, String Fld) {
        Double RetValue = 0.0;
        try {
            int value = 0;
            Double s = 0.0;
            try {
                value = cursor.getColumnIndex(Fld);
                s = cursor.getDouble(value);
            } catch (Exception e) {
                s = 0.0;
            }

            RetValue = s;
        } catch (Exception e) {

        }
        return RetValue;
    }

    /**
     * Finds the round-off bill sundry for the given nature. It first tries MasterType 14 rows
     * whose name starts with "round" (LIKE ignores ASCII case) and whose C1 is 'Additive' or
     * 'Subtractive', and if none exist, any MasterType 14 row with that C1. The last row read
     * fills the result, with type "2" and Amount as its amount. An unset path makes openDatabase
     * throw to the caller.
     */
    public ListViewBillSundry GetRoundOFF(String Nature, String Cursymbol, String Amount) {
        String qry = "";
        ListViewBillSundry gData = new ListViewBillSundry();

        qry = ((Nature.equals("Add"))? " Select * from master1 where MasterType=14 and  name like 'round%' and C1='Additive' Order By Name":" Select * from master1 where MasterType=14 and  name like 'round%' and C1='Subtractive' Order By Name  ");
        RecordCount = 0;
        String Path = getExteranlDbPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        Cursor cursor = db.rawQuery(qry, null);
        RecordCount = cursor.getCount();
        if (RecordCount==0)
        { qry = ((Nature.equals("Add"))? "Select * from master1 where MasterType=14   and C1='Additive' Order By Name":"Select * from master1 where MasterType=14   and C1='Subtractive' Order By Name ");
            cursor = db.rawQuery(qry, null);
            RecordCount = cursor.getCount();
        }


        if (cursor.moveToFirst()) {

            do {

                gData.setBillSunID(GetFld(cursor, "Code"));
                gData.setBillSunName(GetFld(cursor, "Name"), Cursymbol);
                gData.setBillSunAlias(GetFld(cursor, "Alias"));

                if (Nature.equals("Add")) {
                    gData.setBillNature("Add");
                    gData.setBillSunType("2");
                } else {
                    gData.setBillNature("Sub");
                    gData.setBillSunType("2");
                }
                gData.setBillSunPercatnge(GetFld(cursor, "C2"));
                gData.setBillSunD1(GetFld(cursor, "D1"));
                gData.setBillSunD2(GetFld(cursor, "D2"));
                gData.setBillSunAmount(Amount);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return gData;
    }

    /**
     * Lists every MasterType 14 row from the company file: C1 "Additive" gives nature "Add",
     * anything else "Sub"; C3 "Percentage" gives type "1", anything else "2". A NULL C1 or C3
     * throws to the caller. The type code is what InsertOrder later stores in Value4.
     */
    public ArrayList<ListViewBillSundry> GetBillSundry(String Cursymbol) {
        String qry = "";
        ArrayList<ListViewBillSundry> alist = new ArrayList<ListViewBillSundry>();
        qry = " SELECT Code,Name,Alias,C1,C2,C3, D1,D2  FROM Master1 Where MasterType=14  Order By name  ";
        RecordCount = 0;
        String Path = getExteranlDbPath();
        if (Path.length() == 0) return alist;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        Cursor cursor = db.rawQuery(qry, null);
        RecordCount = cursor.getCount();
        if (cursor.moveToFirst()) {
            do {
                ListViewBillSundry gData = new ListViewBillSundry();
                gData.setBillSunID(cursor.getString(0));
                gData.setBillSunName(cursor.getString(1), Cursymbol);
                gData.setBillSunAlias(cursor.getString(2));

                if (cursor.getString(3).equals("Additive")) {
                    gData.setBillNature("Add");
                } else {
                    gData.setBillNature("Sub");
                }
                gData.setBillSunPercatnge(cursor.getString(4));
                if (cursor.getString(5).equals("Percentage")) {
                    gData.setBillSunType("1");
                } else {
                    gData.setBillSunType("2");
                }
                gData.setBillSunD1(cursor.getString(6));
                gData.setBillSunD2(cursor.getString(7));
                alist.add(gData);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return alist;
    }
    /**
     * Loads billable products from the company file with their group name, unit name and stock for
     * one material centre, moving the progress dialog as rows are read. The WHERE clause is
     * assembled from MStatus, stock, group and search fragments, and PriceLevel names the Master1
     * column read as the sale price.
     */
    public ArrayList<ListViewBillingProducts> GetProductBilling(String CompCode, String GroupCode, String ApprovedFlag, String UnApprovalFlag, String Cursymbol, String Decimals, String StockOption, String Searchtag, String PriceLevel, String ShowStock, ProgressDialog mProgressDialog, String McCode, String BankName){
        String qry = "";
        ArrayList<ListViewBillingProducts> alist = new ArrayList<ListViewBillingProducts>();

        String sp=""; if (ApprovedFlag=="Y" && UnApprovalFlag=="Y"){sp=" and  Tb1.MStatus Not in (3,2,5) ";}
        else if (ApprovedFlag=="Y" && UnApprovalFlag=="N") { sp=" and  Tb1.MStatus Not in (3) ";}
        else if (ApprovedFlag=="Y" && UnApprovalFlag=="N") { sp=" and  Tb1.MStatus Not in (2) ";}
        else{sp=" and  Tb1.MStatus Not in (2,3,5) ";}

        String sa="";
        // StockOption "0" keeps items whose D14 and stock Value1 are both above zero, which also
        // drops items with no AB_Stock row.
        if (StockOption.equals("0")){sa=" and  Tb1.D14  >0    and AB_Stock.Value1>0 ";}
        Double McValue = 0.0;
        try {
            McValue = Double.valueOf(McCode);
        } catch (Exception e) {

        }
        // material centre 201 is used when no valid one is given
        if (McValue.doubleValue() == 0.0){McCode="201";}


        // The left join takes the AB_Stock row of this material centre matched on BcCode, and the
        // WHERE keeps items with no stock row or with one for that centre. GroupCode, Searchtag
        // and PriceLevel are spliced in raw: Searchtag must be empty or begin with a connector,
        // and PriceLevel must be a column name such as D2.
        if (GroupCode.trim().length()==0 ) {qry = "SELECT Tb1.Code,Tb1.name, Tbl2.name as C16,Tb1.C17, Tb1.cm3 as  C8,Tb1."+PriceLevel+" as saleprice,AB_Stock.Value1 as clbal, Tbl3.name as unit,Tb1.alias,Tb1.C2,Tb1.Code, Tb1.cm4 as A1,Tb1.D4 as A2,Tb1.D6 as A3,Tb1.D14 as clbal,AB_Stock.Value1 FROM Master1 as Tb1  Left Join Master1 as Tbl2 On Tb1.ParentGrp=Tbl2.Code  Left Join Master1 as Tbl3 On Tb1.Cm2=Tbl3.Code    Left Join AB_Stock  On AB_Stock.Erpcode=Tb1.BcCode and   AB_Stock.McCode="+McCode+"    WHERE ( AB_Stock.McCode is Null Or  AB_Stock.McCode="+McCode+")  and   Tb1.MasterType=1    " + sp + "" + sa + "" + Searchtag + "    Order By Tb1.name ";}
        else{qry = "SELECT Tb1.Code,Tb1.name, Tbl2.name as C16,Tb1.C17, Tb1.cm3 as  C8,Tb1."+PriceLevel+" as saleprice,AB_Stock.Value1 as clbal, Tbl3.name as unit,Tb1.alias,Tb1.C2,Tb1.Code, Tb1.cm4 as A1,Tb1.D4 as A2,Tb1.D6 as A3,Tb1.D14 as clbal,AB_Stock.Value1 FROM Master1 as Tb1  Left Join Master1 as Tbl2 On Tb1.ParentGrp=Tbl2.Code  Left Join Master1 as Tbl3 On Tb1.Cm2=Tbl3.Code    Left Join AB_Stock  On AB_Stock.Erpcode=Tb1.BcCode and   AB_Stock.McCode="+McCode+"    WHERE ( AB_Stock.McCode is Null Or  AB_Stock.McCode="+McCode+")  and   Tb1.MasterType=1    and Tb1.ParentGrp In ("+GroupCode+")   " + sp + "" + sa + "" + Searchtag + "      Order By Tb1.name ";}
        // Saves the product query and a bank lookup query in the "SQL" preferences before running;
        // the bank name is quoted into that stored text.
        SharedPreferences SelectQry = mcontext.getSharedPreferences("SQL", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = SelectQry.edit();
        editor.putString("selectQuery", qry.toString());
        editor.putString("Query2", "Select BcCode From Master1  Where MasterType=11 and Name='"+BankName+"'");
        editor.commit();

        RecordCount = 0;

        String Path = getExteranlDbPath();
        if (Path.length() == 0) return alist;

        SQLiteDatabase db = SQLiteDatabase.openDatabase(Path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        Cursor cursor = db.rawQuery(qry, null);

        RecordCount = cursor.getCount();

        // The dialog's maximum is the row count, and the progress moves by one per row.
        mProgressDialog.setMax(RecordCount);
        if (cursor.moveToFirst()) {

            int iPro=0;
            do {
                mProgressDialog.setProgress(iPro);
                ListViewBillingProducts gData = new ListViewBillingProducts();
                gData.setProductID(cursor.getString(0));
                gData.setProductName(cursor.getString(1), Cursymbol, Decimals);
                // Column 2 is the parent group's name and feeds both HSN and group; column 4 (cm3)
                // feeds the GST rate, column 3 (C17) the discount and column 9 (C2) the MRP.
                gData.setProductHsn(cursor.getString(2));
                gData.setProductGroup(cursor.getString(2));
                gData.setProductGstRate(cursor.getString(4));
                gData.setProductDiscount(cursor.getString(3));
                gData.setProductPrice(cursor.getString(5));

                if (ShowStock.equals("True")){
                    gData.setProductStock(cursor.getString(6));
                }
                else{
                    gData.setProductStock("--");
                }
                    gData.setProductUnit(cursor.getString(7));
                gData.setProductAlias(cursor.getString(8));
                gData.setProductMRP(cursor.getString(9));
                gData.setProductERPCode(cursor.getString(10));

                // Alternate price and main unit repeat the sale price and unit. A1–A3 come from
                // cm4, D4 and D6, which CreateProducts fills from UnitCode2, A2 and A3, with the
                // last two defaulting to "1".
                gData.setProductAltPrice(cursor.getString(5));
                gData.setProductMainUnit(cursor.getString(7));
                gData.setProductAltUnit(cursor.getString(11));
                gData.setProductConFactor(cursor.getString(12));
                gData.setProductConType(cursor.getString(13));
                alist.add(gData);

                iPro=iPro+1;

            }
            while (cursor.moveToNext());
        }
        cursor.close();

        db.close();
        return alist;
    }
}
