/*
 * Shows one store product's details from a map passed in as a fragment argument, and sends the buy
 * button either straight to the buy screen or through phone-number verification first. newInstance
 * stores the map in the arguments, onCreate reads it back, and onActivityCreated fills the
 * activity's views from it. The needsPhoneVerify flag, set while filling those views, decides in
 * onClick whether PhoneNumberVerify is started with request code 100. An OK result from that
 * activity writes the returned number into the same map before the buy fragment replaces this one.
 */
package com.ixrenix.monster.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.monster.R;
import com.ixrenix.monster.account.PhoneNumberVerify;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.DateFormatter;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.fd;
import com.tnkfactory.ad.ik;

import java.util.HashMap;

public class StoreItemDetailFragment extends Fragment implements View.OnClickListener{
    /**
     * Product fields keyed by server column names; read in setupViews and given a tel_no entry
     * after a successful verification.
     */
    private HashMap<String, Object> item = null;
    private fd imageLoader = null;
    /**
     * Set once in setupViews from ik.c on the item's tel_no; both the buy button label and onClick
     * depend on it, and it is not recomputed after verification.
     */
    private boolean needsPhoneVerify = false;
    
    public static StoreItemDetailFragment newInstance(HashMap<String, Object> itemObj){
        StoreItemDetailFragment frag = new StoreItemDetailFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable argument so onCreate can read the same product back, also when
        // the system recreates the fragment.
        args.putSerializable("vo_item", itemObj);
        frag.setArguments(args);
        return frag;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (HashMap<String, Object>) this.getArguments().getSerializable("vo_item");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.store_item_detail_layout, container, false);
    }
    
    /**
     * Finds views through the activity rather than this fragment's root, which is why it runs from
     * onActivityCreated, after onCreateView's layout is in place; the top bar views belong to the
     * activity.
     */
    private void setupViews(){
        imageLoader = new fd(getActivity());
        
        Button topBarBackBtn = (Button)getActivity().findViewById(R.id.top_bar_back_btn);
        TextView topBarTitleText = (TextView)getActivity().findViewById(R.id.top_bar_title_text);
        
        topBarBackBtn.setOnClickListener(this);
        
        ImageView itemImage = (ImageView)getActivity().findViewById(R.id.store_item_detail_product_info_image);
        TextView itemPrice = (TextView)getActivity().findViewById(R.id.store_item_detail_product_info_value_price);
        TextView itemProvider = (TextView)getActivity().findViewById(R.id.store_item_detail_product_info_value_provider);
        
        TextView itemDescTitleText = (TextView)getActivity().findViewById(R.id.store_item_detail_product_desc_title);
        TextView itemDescText = (TextView)getActivity().findViewById(R.id.store_item_detail_product_desc);

        LinearLayout detailBuyBtn = (LinearLayout)getActivity().findViewById(R.id.store_item_detail_bottom_buy_btn);
        detailBuyBtn.setOnClickListener(this);
        
        if(item != null){
            Logger.logVerbose("prdItem = "+item.toString());
            
            if(itemImage != null){
                // The map must hold updt_dt as a Long and, below, cur_pnt as a Double, or these
                // casts throw.
                imageLoader.a(itemImage, item.get("prd_cd"), ((Long)item.get("updt_dt")).longValue(), 0, "", R.drawable.empty_box);
            }
            
            double point = (Double) item.get("cur_pnt");
            // The point value is truncated to an int before it is stored, e.g. 1234.9 becomes
            // 1234.
            CoinPreferences.setLevel(getActivity().getApplicationContext(), (int) point);
            
            
            // The label is the point-unit string, a space, then the formatted pnt_amt; it is
            // reused on the buy button when no verification is needed.
            String itemPriceStr = getString(R.string.store_point_unit)+" "+DateFormatter.formatAmount(item.get("pnt_amt"));
            
            topBarTitleText.setText((String) item.get("prd_nm"));
            itemPrice.setText(itemPriceStr);
            itemProvider.setText((String) item.get("corp_nm"));

            itemDescText.setText((String) item.get("prd_desc"));
            
            needsPhoneVerify = ik.c((String) item.get("tel_no"));
            
            // With verification pending, the buy button shows the verify text and its price label
            // is left unset.
            if(needsPhoneVerify){
                TextView detailBuyBtnTitle = (TextView)getActivity().findViewById(R.id.store_item_detail_bottom_buy_btn_title);
                detailBuyBtnTitle.setText(R.string.store_detail_btn_buy_before_verify_text);
                
            }else{
                TextView detailBuyBtnPrice = (TextView)getActivity().findViewById(R.id.store_item_detail_bottom_buy_btn_price);
                detailBuyBtnPrice.setText(itemPriceStr);
            }
        }else{
            // With no product to show, the screen is left the same way the back button leaves it.
            getActivity().onBackPressed();
        }
    }
    
    /**
     * Swaps the buy screen into store_item_layout and puts the transaction on the back stack, so
     * pressing back returns to this detail screen.
     */
    public void showBuyFragment(HashMap<String, Object> clickedItem){
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.store_item_layout, StoreItemBuyFragment.newInstance(clickedItem), "STORE_ITEM_BUY_FRAGMENT");
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack("STORE_ITEM_BUY_FRAGMENT");
        ft.commit();
        
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        setupViews();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        Logger.logVerbose("requestCode"+requestCode+" / resultCode"+resultCode+" / data"+data);
        
        if (resultCode == Activity.RESULT_OK) {
            switch(requestCode){
                // result of the phone number verification started from onClick
                case 100:
                    String phoneNum = data.getStringExtra("tel_no");
                    Logger.logVerbose("onActivityResult phoneNum = "+phoneNum);
                    
                    // A null number, or one starting with "$$", keeps the user on this screen and
                    // the buy screen is not shown.
                    if(phoneNum != null && !phoneNum.startsWith("$$")){
                        // Written into the item map so the buy fragment receives the verified
                        // number.
                        item.put("tel_no", phoneNum);
                        
                        showBuyFragment(item);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.top_bar_back_btn:
                getActivity().onBackPressed();
                break;
                
            case R.id.store_item_detail_bottom_buy_btn:
                
                if(needsPhoneVerify){
                    Intent intent = new Intent(getActivity(), PhoneNumberVerify.class);
                    // CLEAR_TOP with SINGLE_TOP reuses a PhoneNumberVerify already in the task
                    // instead of stacking a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // tr_type must be an Integer in the map for this cast to succeed.
                    intent.putExtra("tr_type", (Integer)item.get("tr_type"));
                    // Request code 100 is the one onActivityResult checks for.
                    startActivityForResult(intent, 100);
                    
                }else{
                    showBuyFragment(item);
                }
                break;
        }
    }
    
    
    
}
