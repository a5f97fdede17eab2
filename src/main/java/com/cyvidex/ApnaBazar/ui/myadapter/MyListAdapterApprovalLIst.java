/*
 * Lists vouchers awaiting approval with a selection checkbox on each row. Each tick is stored on
 * the matching ListViewApprovalList entry, so the caller can read the selections from its own
 * list. Rows alternate between white and a light tint by position.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvidex.ApnaBazar.R;

import java.util.List;

public class MyListAdapterApprovalLIst extends ArrayAdapter<String> {

	private List<ListViewApprovalList> listViewItemDtoList=null;

	private final Activity context;

	public MyListAdapterApprovalLIst(Activity context , List<ListViewApprovalList> listViewItemDtoList) {
		super(context, R.layout.mylist);
		this.context = context;
		this.listViewItemDtoList = listViewItemDtoList;


	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked to build one.
		if (listViewItemDtoList != null) {
			return listViewItemDtoList.size();
		} else {
			return 0;
		}
	}

	public ListViewApprovalList getorderitem(Integer index) {
		return listViewItemDtoList.get(index);
	}


	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		LayoutInflater layoutInflater = context.getLayoutInflater();
		// A new row is inflated on every call; the recycled view is not reused.
		View customView = layoutInflater.inflate(R.layout.mylistapproval, null, true);
		CheckBox vchnox = (CheckBox) customView.findViewById(R.id.lblvchtype);
		TextView vchnameX = (TextView) customView.findViewById(R.id.lblcreatedby);
		TextView vchDatex = (TextView) customView.findViewById(R.id.lblorderdate);
		TextView vchamountx = (TextView) customView.findViewById(R.id.lblorderno);
		TextView vchaccountx = (TextView) customView.findViewById(R.id.lblaccount);
		ListViewApprovalList listViewItemDto = listViewItemDtoList.get(pos);
		vchnox.setText(listViewItemDto.getVchType());
		vchDatex.setText(listViewItemDto.getDate());
		vchamountx.setText(listViewItemDto.getVchNo());
		vchaccountx.setText(listViewItemDto.getAccountName());
		vchnameX.setText(listViewItemDto.getCreatedBy());

		vchnox.setChecked(listViewItemDto.getIsSelected());
		// The position is stored as the checkbox tag and read back in the click handler to find
		// the entry to update.
		vchnox.setTag(pos);
		LinearLayout ll;
		ll = customView.findViewById(R.id.linearlayout1);
		// Even positions are white and odd ones tinted, e.g. row 0 is white and row 1 is tinted.
		if (pos % 2 == 0)
		{
			ll.setBackgroundColor(Color.rgb(255, 255, 255));
		}
		else
		{
			ll.setBackgroundColor(Color.rgb(250, 241, 240));
		}

		vchnox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Integer selectedPosition = Integer.valueOf(vchnox.getTag().toString());
				ListViewApprovalList apprvalList = listViewItemDtoList.get(selectedPosition);
				// The entry keeps the selection, and notifyDataSetChanged then rebuilds the rows
				// from getIsSelected, so each checkbox matches its data.
				apprvalList.setIsSelected((vchnox.isChecked()));
				notifyDataSetChanged();
			}
		});
		return customView;
	}


}
