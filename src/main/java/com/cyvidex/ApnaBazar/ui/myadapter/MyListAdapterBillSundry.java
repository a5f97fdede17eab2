/*
 * Displays a voucher's bill sundries and works out the voucher total from them. totalcalculate
 * walks the list in order and gives each sundry a base of the items total plus everything applied
 * before it. It computes percentage sundries from that base and sums the results into totalVchAmt
 * and totaltaxableamt. It then writes the formatted total into the passed TextView and, when the
 * context is an OrderActivity, into that activity's voucher amount fields. Deleting a row
 * recalculates the totals, since later sundries depend on earlier ones.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvidex.ApnaBazar.OrderActivity;
import com.cyvidex.ApnaBazar.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Adapter class to fill the bill sundry list.
 */

public class MyListAdapterBillSundry extends ArrayAdapter<String> {

	private List<ListViewBillSundry> listViewItemDtoList=null;

	private TextView tvTotQty;
	/**
	 * ItemsTotalAmount is the items total that every sundry builds on; totaltaxableamt is that
	 * total plus only the sundries counted as taxable.
	 */
	public Double ItemsTotalAmount , totaltaxableamt;
	public String AmtDeci;
	public String NettAmount;
	/**
	 * A value above zero hides the delete icon on every row.
	 */
	public int mvchcode=0;

	private final Activity context;
	public Double totalVchAmt=0.0;

	public MyListAdapterBillSundry(Activity context , List<ListViewBillSundry> listViewItemDtoList , TextView t , Double BillAppAmt , String aAmtDeci) {
		super(context, R.layout.mylist);
		this.context = context;
		this.listViewItemDtoList = listViewItemDtoList;
		this.tvTotQty = t;
		this.ItemsTotalAmount = BillAppAmt;
		this.AmtDeci = aAmtDeci;

		totaltaxableamt=0.0;
		totalVchAmt = 0.0;

	}

	public ListViewBillSundry getiData(int i) {
		return listViewItemDtoList.get(i);
	}

	@Override
	public int getCount() {
		if (listViewItemDtoList != null) {
			return listViewItemDtoList.size();
		} else {
			return 0;
		}
	}


	public void totalcalculate() {
		totalVchAmt=0.0;
		totaltaxableamt=0.0;;
		// AmtDeci is appended to the number pattern, so it sets the decimal part of every
		// formatted amount.
		DecimalFormat formatter = new DecimalFormat("##,##,##,##0" + AmtDeci);
		try {
			Double totalitemtax = 0.0;
			Double taxableitemtax = 0.0;

			for(int i=0;i<listViewItemDtoList.size();i++) {

				try
				{
					// Each sundry's applicable amount includes all sundries before it; if the sum
					// throws, 1000.0 is stored instead.
					listViewItemDtoList.get(i).setBillSunApplicableAmt(this.ItemsTotalAmount + totalitemtax);
				}catch (Exception e){
					listViewItemDtoList.get(i).setBillSunApplicableAmt(1000.0);
				}

				// Type "1" sundries are percentages whose amount is recomputed from the base, e.g.
				// 5 % on an items total of 1000 with nothing before it gives 50. With D2 "6" the
				// base uses only the taxable running sum; otherwise it uses the full running sum.
				if (listViewItemDtoList.get(i).getBillSunType().equals("1")) {
					Double taxPer = 0.0;
					Double taxableamt1 = 0.0;
					Double taxamount = 0.0;

					try {
						taxPer = Double.valueOf(listViewItemDtoList.get(i).getBillSunPercatnge().replace(",", ""));

						if (listViewItemDtoList.get(i).getBillSunD2().equals("6"))
						{
							taxableamt1 = this.ItemsTotalAmount + taxableitemtax;
							taxamount = taxableamt1 * taxPer / 100;
						} else
						{
							taxableamt1 = this.ItemsTotalAmount + totalitemtax;
							taxamount = taxableamt1 * taxPer / 100;
						}

					} catch (Exception e) {
					}

					listViewItemDtoList.get(i).setBillSunAmount(String.valueOf(taxamount));
				}


				String taxString = listViewItemDtoList.get(i).getBillSunAmount().replace(",", "");
				Double tax = 0.0 ;

				// An empty amount counts as zero.
				if (!taxString.isEmpty()) {
					tax = Double.valueOf(taxString);
				}

				// Types 51-53 count towards the voucher total but not the taxable amount
				if( listViewItemDtoList.get(i).getBillSunD1().equals("51") ||  listViewItemDtoList.get(i).getBillSunD1().equals("52") ||
						listViewItemDtoList.get(i).getBillSunD1().equals("53"))
				{

					// Nature "Add" raises the running sums; any other nature lowers them.
					if(listViewItemDtoList.get(i).getBillNature().equals("Add"))
					{
						totalitemtax += tax;
					}
					else
					{
						totalitemtax -= tax;
					}
				}
				else
				{
					if(listViewItemDtoList.get(i).getBillNature().equals("Add"))
					{
						totalitemtax +=tax;
						taxableitemtax += tax;
					}
					else
					{
						totalitemtax -=tax;
						taxableitemtax -= tax;
					}
				}
			}
			// Example: items 1000, then a 5 % taxable Add sundry (50), then a fixed 20 deduction
			// of type 51, gives totalVchAmt 1030 and totaltaxableamt 1050.
			totalVchAmt = totalitemtax + this.ItemsTotalAmount;
			totaltaxableamt = taxableitemtax + this.ItemsTotalAmount;

			tvTotQty.setText("Total Amount : " + formatter.format(totalVchAmt).toString() + " ");

			NettAmount = formatter.format(totalVchAmt).toString();

		} catch (Exception ex) {
			// Any failure zeroes the voucher total and shows zero with the decimal suffix.
			totalVchAmt = 0.0;
			tvTotQty.setText("Total Amount : 0"+AmtDeci);
			NettAmount = "0"+AmtDeci;
		}
		try {
			// This only takes effect when the context is an OrderActivity; otherwise the cast
			// failure is ignored.
			OrderActivity o1 = (OrderActivity) context;
			o1.VoucherAmt = totalVchAmt;
			o1.VoucherAmtString = formatter.format(totalVchAmt).toString();
		}catch (Exception a){}

		this.notifyDataSetChanged();

	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater layoutInflater = context.getLayoutInflater();
		View customView = layoutInflater.inflate(R.layout.mylistplacebillsundry, null, true);
		final ImageView vdel = (ImageView) customView.findViewById(R.id.lbldel);
		TextView vItemname = (TextView) customView.findViewById(R.id.txtItemName);
		TextView vnature = (TextView) customView.findViewById(R.id.txtNature);
		TextView vStallment = (TextView) customView.findViewById(R.id.lblTaxPercent);
		TextView vamtx = (TextView) customView.findViewById(R.id.lblamt);
		ListViewBillSundry listViewItemDto = listViewItemDtoList.get(position);
		if(mvchcode>0)
		{
			vdel.setVisibility(View.INVISIBLE);
		}
		final LinearLayout l= (LinearLayout) customView.findViewById(R.id.linearlayout1);
		final LinearLayout l2= (LinearLayout) customView.findViewById(R.id.linearlayout2);

		if (position % 2 == 0)
		{
			l.setBackgroundColor(Color.rgb(250, 241, 240));
			l2.setBackgroundColor(Color.rgb(250, 241, 240));
		}
		else
		{
			l.setBackgroundColor(Color.rgb(255, 255, 255));
			l2.setBackgroundColor(Color.rgb(255, 255, 255));
		}

		vItemname.setText(listViewItemDto.getBillSunName());
		if(listViewItemDto.getBillSunPercatnge().toString().trim().length()>0) {
			vStallment.setText(listViewItemDto.getBillSunPercatnge() + " %");
		}else{
			vStallment.setText("");
		}
		vamtx.setText(listViewItemDto.getBillSunAmount());
		if (listViewItemDto.getBillNature().equals("Add")) {
			vnature.setText("(+)");
		} else {
			vnature.setText("(-)");
		}
		vdel.setTag(position);
		vdel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The tag holds the row position and is cast to int, so remove deletes by index
				// rather than by object; the totals are then recalculated because later bases
				// shift.
				Integer ss = Integer.valueOf(vdel.getTag().toString());
				listViewItemDtoList.remove((int) ss);
				notifyDataSetChanged();
				totalcalculate();
			}
		});
		return customView;
	}


}
