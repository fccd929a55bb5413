/*
 * Renders account rows for a spinner by reading the redemptions list of the OfferListAdapter
 * subclass, so it only works when the concrete adapter is an OfferListAdapter. The closed view
 * shows the account at selectedPosition. Each drop-down row shows member number, masked account
 * number, a name and an offer count, with a radio mark on the selected row. Clicking a drop-down
 * row first tells the OfferRedemptionScreen listener, then replays the click on the parent
 * ListView. getItem and getItemId carry no data, so callers work with positions.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.common.DeviceCapabilities;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.useroffers.AccountOfferRedemption;
import com.banking.bankinglibrary.utils.Utils;

import components.ItemClickListener;
import screens.OfferRedemptionScreen;

/**
 * Custom Adapter for Accounts based on Spinner.
 */
public abstract class AccountSpinnerAdapter extends BaseAdapter {

	/**
	 * Index into redemptions. In the drop-down, -1 means no row is checked. getView indexes the
	 * list with it unchecked, so it must be a valid index whenever the closed view is drawn.
	 */
	public int selectedPosition;
	public Context context;
	/**
	 * Must be an OfferRedemptionScreen, because the row click handler casts it to that type.
	 */
	public ItemClickListener selectionListener;
	public AccountSpinnerAdapter(Context contextParam) {
		context = contextParam;
	}
	@Override
	public final View getDropDownView(final int position, View cvToReuse, ViewGroup p) {

		AccountOfferRedemption row = ((OfferListAdapter) this).redemptions.get(position);
    	Account account= row.getAccount();
        if (cvToReuse == null)
        {
        	cvToReuse = LayoutInflater.from(context).inflate(R.layout.pr_spinner_dialog_row, null);
        }
        
        // The label is member number plus colon (only when not blank), masked account number, a
        // space, then nickname or description. For example, member "123" and nickname "Savings"
        // give "123:" + masked number + " Savings".
        StringBuilder valueBuilder=new StringBuilder();
        
        String mainMemberNumber = account.getDisplayPrimaryMemberNumber();
        
        //   Add the primary member number if available
        if(!Utils.isBlank(mainMemberNumber)){
        	valueBuilder.append(mainMemberNumber).append(":");
        }
        
        //   afterward show the account number
        valueBuilder.append(Utils.maskValue(account.getDisplayAccNumber()));
        
        //   add a space to seperate from account description
        valueBuilder.append(" ");
        
        String account_desc=account.getDescription();
		String nickName=account.getNickName();
		
		// The nickname wins only if it is non-blank after trimming. Otherwise the description is
		// used.
		if(nickName!=null && nickName.trim().length()>0){
			valueBuilder.append(nickName);
		}else{
			valueBuilder.append(account_desc);
		}
        
		String accountListName=valueBuilder.toString();
		
        TextView tvAccount 			= (TextView) cvToReuse.findViewById(R.id.spinner_account);
        TextView tvAccountNumber 	= (TextView) cvToReuse.findViewById(R.id.spinner_accountNumber);
        TextView tvAccountOffers = (TextView) cvToReuse.findViewById(R.id.spinner_offers);
       
        // The separate number view stays hidden because the number is already inside the combined
        // label.
        tvAccountNumber.setVisibility(View.GONE);
       	tvAccount.setText(accountListName);
       	String offersCountText= OfferListAdapter.offerCountText(row);
        tvAccountOffers.setText(offersCountText);
     
   
        RadioButton listRadio = (RadioButton) cvToReuse.findViewById(R.id.listRadio);
        // The radio only shows state. Clicks are handled by the row's own listener below.
        listRadio.setClickable(false);
        // The checked state is set in both branches because a recycled row keeps whatever state it
        // was last given.
        if(selectedPosition != -1 && position == selectedPosition)
        {
        	listRadio.setChecked(true);
        }
        else
        	listRadio.setChecked(false);
      
        // The position is stored as the tag so the click listener can tell which row was tapped.
        cvToReuse.setTag(position);
       
    	// Order matters: the screen is notified of the position first, then the click is replayed
    	// on the parent, which must be a ListView, using the tag as position and the view id as
    	// id.
    	cvToReuse.setOnClickListener(new View.OnClickListener() {
			
			/**
			 * Listener for the Account List Drop Down View
			 */
			@Override
			public void onClick(View v) {
				
				//	Invoke the Account Selection listener
				((OfferRedemptionScreen) selectionListener).onAccountSelected((Integer)v.getTag());
				
				//Perform the click on the list item
				((ListView) v.getParent()).performItemClick(null, (Integer)v.getTag(), v.getId());
				
			}
		});
        return cvToReuse;
	}
    
    @Override
	public final View getView(int position, View cvToReuse, ViewGroup viewgroup) {
		if(cvToReuse == null){
			boolean ifsVisible = IFSActivityController.isVisible;
			// Tablets and phones use different layouts for the closed spinner.
			if(DeviceCapabilities.isTablet())
				cvToReuse = LayoutInflater.from(context).inflate(R.layout.pr_spinner_layout_tab, null);
			else
				cvToReuse = LayoutInflater.from(context).inflate(R.layout.pr_spinner_layout, null);
		}
		TextView tvAccountName = (TextView)cvToReuse.findViewById(R.id.Txt_AccountName);
		
		 // The closed spinner shows only the nickname or description of the selected account,
		 // without member or account number.
		 String nickName=((OfferListAdapter) this).redemptions.get(selectedPosition).getAccount().getNickName();
		 if(nickName!=null && nickName.trim().length()>0){
			 tvAccountName.setText(nickName);
		 }else{
			 tvAccountName.setText(((OfferListAdapter) this).redemptions.get(selectedPosition).getAccount().getDescription());
		 }
		
		 String offersCountText= OfferListAdapter.offerCountText(((OfferListAdapter) this).redemptions.get(selectedPosition));
		 TextView tvOfferCount = (TextView)cvToReuse.findViewById(R.id.txt_pr_offer_count);
		 tvOfferCount.setText(offersCountText);
		return cvToReuse;
	}
    
	/**
     * Methods not applicable or required in the current context
     */
    @Override
	public final Object getItem(int index)
    {
    	// No item objects are exposed. Data is reached through redemptions by position.
    	return null;
    }
    
    @Override
	public final long getItemId(int index)
    {
    	return 0;
    }
   
}
