package com.cyvidex.ApnaBazar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Line entry with discount and alternate unit: the ItemDetails2 screen, opened by Main7Activity,
 * Order2 and Main6Activity (when discount entry is on). Besides ItemDetails2's result it returns
 * the line's alternate-unit values, cess, category and cash discount, which those callers read
 * back. The Alt. Unit button opens ItemQtyAltUnit (request 33) to give the qty in either unit.
 */
public class ItemDetails extends ItemDetails2 {
    Button btn_altunit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getIntent().getExtras();
        MRP = bundle.getString("MRP", MRP);
        MoreExtras.putString("QtyAltUnit", bundle.getString("QtyAltUnit", "0.00"));
        MoreExtras.putString("AltPrice", bundle.getString("AltPrice", "0.00"));
        MoreExtras.putString("MainUnit", bundle.getString("MainUnit", ""));
        MoreExtras.putString("AltUnit", bundle.getString("AltUnit", ""));
        MoreExtras.putString("ConFactor", bundle.getString("ConFactor", "0"));
        MoreExtras.putString("ConType", bundle.getString("ConType", ""));
        MoreExtras.putString("Cess", bundle.getString("Cess", "0"));
        MoreExtras.putString("ACess", bundle.getString("ACess", "0"));
        MoreExtras.putString("CatCode", bundle.getString("CatCode", "0"));
        MoreExtras.putString("CD", bundle.getString("CD", ""));

        // A new line starts with the product's own discount; entering one needs EnableDisc "1".
        if (InputType.equals("1")) {
            lbldiscper.setText(bundle.getString("Disc", ""));
        }
        if (!"1".equals(bundle.getString("EnableDisc", "1"))) {
            lbldiscper.setEnabled(false);
        }

        btn_altunit = findViewById(R.id.btn_altunit);
        if (MoreExtras.getString("AltUnit").trim().length() > 0) {
            btn_altunit.setVisibility(View.VISIBLE);
        }
        btn_altunit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ItemQtyAltUnit.class);
                i.putExtra("ItemName", ItemName);
                i.putExtra("MainUnit", MoreExtras.getString("MainUnit"));
                i.putExtra("AltUnit", MoreExtras.getString("AltUnit"));
                i.putExtra("ConFactor", MoreExtras.getString("ConFactor"));
                i.putExtra("ConType", MoreExtras.getString("ConType"));
                i.putExtra("AltPrice", MoreExtras.getString("AltPrice"));
                i.putExtra("punit", punit);
                i.putExtra("QtyM", lblqty.getText().toString());
                i.putExtra("QtyA", MoreExtras.getString("QtyAltUnit"));
                startActivityForResult(i, 33);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // "SAVE" brings the qty in the chosen unit, its price, and the qty and price in the
        // alternate unit. Setting qty and price recomputes the line.
        if (requestCode == 33 && data != null && "SAVE".equals(data.getStringExtra("MESSAGE"))) {
            punit = data.getStringExtra("Unit");
            MoreExtras.putString("QtyAltUnit", data.getStringExtra("QtyA"));
            MoreExtras.putString("AltPrice", data.getStringExtra("PriceAlt"));
            lbllistprce.setText(data.getStringExtra("Price"));
            lblqty.setText(data.getStringExtra("Qty"));
        }
    }
}
