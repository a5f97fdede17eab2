/*
 * Lists the pricing rows stored for one item, as category, sale price, MRP and discount, under a
 * header row. The item is picked by the BCCode and I9 extras. The rows are read from the
 * MasterSupport table through DataBaseHandlerSQL, converted to display strings and handed to
 * MyListAdapterItemPricing. AmtDeci from the extras sets the decimal part of each amount's format.
 */
package com.cyvidex.ApnaBazar;

import android.database.Cursor;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ListViewItemPricing;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterItemPricing;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ItemWisePricing extends AppCompatActivity {
    String BCCode, I9, STitle, AmtDeci;
    ListView list;
    MyListAdapterItemPricing adapter;
    final List<ListViewItemPricing> initItemList = new ArrayList<ListViewItemPricing>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_wise_pricing);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        list = (ListView) findViewById(R.id.listReport);

        // The header is added before setAdapter is called, which older ListView versions require.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.mylistitmprcng, list, false);
        list.addHeaderView(header);

        Bundle extras = getIntent().getExtras();
        BCCode = extras.getString("BCCode");
        I9 = extras.getString("I9");
        STitle = extras.getString("STitle");
        AmtDeci = extras.getString("AmtDeci");
        setTitle(STitle);

        DataBaseHandlerSQL mydb;
        try {
            mydb = new DataBaseHandlerSQL(getApplicationContext());
            // BCCode and I9 are placed into the SQL text as given. Rows come back ordered by I1,
            // and each becomes one list entry.
            Cursor cursor = mydb.ExecuteQuery("Select * From  MasterSupport Where MasterCode=" + BCCode + " and I2=" + I9 + " Order By I1");
            // Reads exactly getCount rows, moving the cursor forward after each. An exception
            // part-way shows the toast, and the list still shows the rows already added.
            for (Integer i = 0; i < cursor.getCount(); i++) {
                ListViewItemPricing itm = new ListViewItemPricing();
                itm.setCategory(ASCIIToChar(mydb.GetFld(cursor, "I1")));
                itm.setSalePrice(FormatInr(mydb.GetFld(cursor, "D1"), AmtDeci));
                itm.setMRP(FormatInr(mydb.GetFld(cursor, "D3"), AmtDeci));
                itm.setDiscount(FormatInr(mydb.GetFld(cursor, "D2"), AmtDeci));
                initItemList.add(itm);
                cursor.moveToNext();
            }
            mydb.CloseCursor(cursor);
        }catch (Exception e){
            Toast.makeText(this, "Unable to load item pricing.", Toast.LENGTH_LONG).show();
        }

        adapter = new MyListAdapterItemPricing(this, initItemList);
        list.setAdapter(adapter);
    }

    /**
     * Treats the text as an integer, subtracts 36 and returns that single character. "101" becomes
     * code 65, 'A'. Non-numeric text returns "".
     */
    public static String ASCIIToChar(String ASCIICode) {
        String retval = "";
        try {
            Integer i = 0;
            i = Integer.valueOf(ASCIICode);
            retval = String.valueOf((char) ((i) - 36));
        } catch (Exception ex) {
        }
        return retval;
    }

    /**
     * Deci is appended to the pattern as its decimal part. With Deci ".00", "1,234.5" has its
     * commas removed and formats as "1,234.50". If parsing fails, the result is "0" + Deci, such
     * as "0.00".
     */
    private String FormatInr(String mValue,String Deci) {
        String strFormatedAmt = "0" +Deci;
        DecimalFormat formatter = new DecimalFormat("##,##,##,##0" + Deci);
        try {
            mValue = mValue.replace(",", "");
            Double dAmount = 0.0;
            dAmount = Double.valueOf(mValue);
            strFormatedAmt = formatter.format((dAmount)).toString();
        } catch (Exception e) {
        }
        return strFormatedAmt;
    }
}
