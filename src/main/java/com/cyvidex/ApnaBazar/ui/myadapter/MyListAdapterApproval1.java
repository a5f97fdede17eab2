/*
 * Shows approval entries in a list, one row per entry. Each row holds a nested list of product
 * lines built by MyListAdapterStock44, a checkbox and, at approval level "1", a salesman spinner.
 * The constructor stores the caller's list as both listViewItemDtoList and filteredData, and every
 * lookup goes through filteredData. The row controls write straight back into the entry objects:
 * the checkbox sets the checked flag and the spinner sets the salesman, so the caller reads these
 * decisions from its own list afterwards. Tapping the lilayout area opens OrderActivity for that
 * voucher.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvidex.ApnaBazar.MyListAdapterStock44;
import com.cyvidex.ApnaBazar.OrderActivity;
import com.cyvidex.ApnaBazar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyListAdapterApproval1 extends ArrayAdapter<String> {
	private File storageDir;
	private String CardID;

	private List<ListViewApproval1> listViewItemDtoList=null;
	private List<ListViewApproval1> filteredData = null;

	private final Activity context;
	/**
	 * Compared against "View" to choose the row layout, and against "1" to decide whether the
	 * salesman spinner is shown.
	 */
	private String ApprovalLevel;
	private String ItemWiseListing;
	/**
	 * Names offered by the spinner; getPosition also looks up each entry's current salesman in
	 * this list.
	 */
	private ArrayList<String> Salesman;



	public MyListAdapterApproval1(Activity context , List<ListViewApproval1> listViewItemDtoList , String aSaprovallevel , ArrayList<String> Salesman11) {
		super(context, R.layout.mylist);
		this.context = context;
		this.listViewItemDtoList = listViewItemDtoList;
		this.filteredData = listViewItemDtoList;
		this.ApprovalLevel = aSaprovallevel;
		this.Salesman = Salesman11;




	}

	@Override
	public int getCount() {
		// Counts filteredData, so it must be non-null; the constructor takes it from the caller's
		// list as is.
		return filteredData.size();
	}

	public ListViewApproval1 getiData(int i) {
		return filteredData.get(i);
	}



	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater layoutInflater = context.getLayoutInflater();
		View customView;
		if (ApprovalLevel.equals("View")){
			customView = layoutInflater.inflate(R.layout.mylistchooseproducts33, null, true);
		}else {
			customView = layoutInflater.inflate(R.layout.mylistchooseproducts3, null, true);
		}
		TextView vDate = (TextView) customView.findViewById(R.id.txtDate);
		TextView vVchNo = (TextView) customView.findViewById(R.id.txtVchNO);
		TextView vItemName = (TextView) customView.findViewById(R.id.txtItemName);
		TextView vAccountName = (TextView) customView.findViewById(R.id.txtActName);
		TextView vQty = (TextView) customView.findViewById(R.id.txtQty);
		TextView vStatus = (TextView) customView.findViewById(R.id.txtStatus);
		TextView vMobileUsers = (TextView) customView.findViewById(R.id.txtMobileUsers);
		try {
			final int pos1 = position;
			ListViewApproval1 listViewItemDto = filteredData.get(position);
			final CheckBox chkVcher = (CheckBox) customView.findViewById(R.id.chkVcher);

			final LinearLayout ll = (LinearLayout) customView.findViewById(R.id.lilayout);
			final LinearLayout ll2 = (LinearLayout) customView.findViewById(R.id.lilayout2);
			LinearLayout ll3 = (LinearLayout) customView.findViewById(R.id.linearlayout);
			ListView lv = (ListView) customView.findViewById(R.id.list);

			try {
				MyListAdapterStock44 m = new MyListAdapterStock44(context, listViewItemDto.getPQty(), listViewItemDto.getP1(), listViewItemDto.getP2(), listViewItemDto.getP3(), listViewItemDto.getBCN());
				lv.setAdapter(m);
				// Size the nested list so all its rows are shown without scrolling
				View listItem1 = view;
				int totalHeight1 = 0;
				// Each nested row is measured with an unspecified size so it reports its natural
				// height, and the sum becomes the nested list's fixed height, e.g. three rows of
				// 48 px give 144 px.
				for (int size1 = 0; size1 < m.getCount(); size1++) {
					listItem1 = m.getView(size1, listItem1, lv);
					if (size1 == 0) {
						listItem1.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
					}
					listItem1.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
							View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					totalHeight1 += listItem1.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params1 = lv.getLayoutParams();
				params1.height = totalHeight1;
				lv.requestLayout();

			} catch (Exception e) {
				// A failure in the nested list only shows the exception text; the rest of the row
				// is still filled.
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
			}

			try {
				// Every level other than "1" collapses the spinner container to zero size, so only
				// level "1" shows a salesman choice.
				if (!ApprovalLevel.equals("1")) {
					ViewGroup.LayoutParams params = ll3.getLayoutParams();
					params.height = 0;
					params.width = 0;
					ll3.setVisibility(View.INVISIBLE);
				} else {
					Spinner spinner = (Spinner) customView.findViewById(R.id.chckusers);
					final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, Salesman);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner.setAdapter(adapter);
					try {
						// getPosition finds the entry's stored salesman in Salesman; if selecting
						// it throws, the exception is ignored and the spinner keeps its default
						// selection.
						spinner.setSelection(adapter.getPosition(listViewItemDto.getSalesMan()));
					} catch (Exception e) {

					}

					spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
							String name = adapter.getItem(position).toString();
							// Writes the choice into the entry captured for this row, not into the
							// view, so it survives the row being rebuilt.
							listViewItemDto.setSalesMan(name);
						}

						@Override
						public void onNothingSelected(AdapterView<?> adapterView) {
						}
					});
				}
			} catch (Exception e) {
				// If spinner setup throws, the row is returned here without its texts, checkbox
				// state or click handlers.
				return customView;
			}

			try {
				// Entries whose SrNo is not "1" get both lilayout blocks shrunk to zero, so only
				// entries with SrNo "1" show them and can take the tap that opens the voucher.
				if (!listViewItemDto.getSrNo().equals("1")) {
					ViewGroup.LayoutParams params = ll.getLayoutParams();
					params.height = 0;
					params.width = 0;
					ll.setLayoutParams(params);

					params = ll2.getLayoutParams();
					params.height = 0;
					params.width = 0;
					ll2.setLayoutParams(params);
				}

				vDate.setText(listViewItemDto.getDate());
				vVchNo.setText(listViewItemDto.getvchno());
				vItemName.setText(listViewItemDto.getItemName());
				vAccountName.setText(listViewItemDto.getAccountname());
				vQty.setText(listViewItemDto.getQty());

				vStatus.setText(listViewItemDto.getStatus());
				vMobileUsers.setText(listViewItemDto.getMobileUsers());


				if (listViewItemDto.getChecked().equals(true)) {
					chkVcher.setChecked(true);
				}

				// Only entries with status "Pending" keep an enabled checkbox; other entries show
				// their stored state without allowing a change.
				if (!listViewItemDto.getStatus().equals("Pending")) {
					chkVcher.setEnabled(false);
				}

				final CheckBox finalChkVcher = chkVcher;
				chkVcher.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ListViewApproval1 cartItemDto = filteredData.get(pos1);
						// Stores the new state on the entry, then notifyDataSetChanged redraws
						// every row, rebuilding this checkbox from that flag.
						cartItemDto.setChecked(finalChkVcher.isChecked());
						notifyDataSetChanged();
					}
				});

				ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent();
						String vchno = filteredData.get(pos1).getvchno();
						// VchNo carries a labelled display string while VchString carries the bare
						// number; VoucherAct and VoucherActCode both receive the account name.
						String vchNoString = "Vch No     :   " + filteredData.get(pos1).getvchno();
						in = new Intent(getContext(), OrderActivity.class);
						in.putExtra("VchType", "12");
						in.putExtra("VchNo", vchNoString);
						in.putExtra("InputType", "2");
						in.putExtra("MVchNo", "");
						in.putExtra("VchString", vchno);
						in.putExtra("VoucherCode", filteredData.get(pos1).getID());
						in.putExtra("VoucherAct", filteredData.get(pos1).getAccountname());
						in.putExtra("VoucherActCode", filteredData.get(pos1).getAccountname());
						in.putExtra("VoucherDate", filteredData.get(pos1).getDate());
						in.putExtra("ImgUrl", "");
						in.putExtra("Narration", "");
						in.putExtra("setBusyVchCode", "0");

						in.putExtra("Transport", "");
						in.putExtra("GrDate", "");
						in.putExtra("GrNo", "");
						in.putExtra("VehicleNo", "");
						in.putExtra("Station", "");
						in.putExtra("ShippingDet", "");
						in.putExtra("SettlementDet", "");
						in.putExtra("VchOF", "");
						in.putExtra("Cm1", "0");
						in.putExtra("Cm2", "0");
						in.putExtra("HideButton", "Yes");

						// Request code 20 lets the activity's onActivityResult tell this result
						// apart from others.
						context.startActivityForResult(in, 20);
					}
				});


			} catch (Exception e) {
			}

		}catch (Exception e){

		}
		return customView;
	}


}
