/*
 * Shows a company's postcode and address rows filled from a ContactUs passed to setData. Tapping
 * the address opens MapNavigationActivity with the address text and coordinates. The activity
 * opens only when the address, latitude and longitude are all non-empty.
 */
package com.veldania.souyue.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.trade.activity.MapNavigationActivity;
import com.veldania.souyue.trade.model.ContactUs;
import com.veldania.souyue.trade.ui.helper.IntentHelper;

public class CompanyAddressFragment extends Fragment implements View.OnClickListener{
    public static final String TAG = "ContactUsFragment";
    private View view;
    private TextView companyAddress;
    private RelativeLayout rl_postcode ;
    private RelativeLayout rl_address;
    private String title ;
    private String lat;
    private String lng;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.trade_company_address, null);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Only the address row gets a click handler; the postcode row is display-only.
     */
    private void initView(View view) {
        rl_postcode = (RelativeLayout) view.findViewById(R.id.rl_postcode);
        rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);
        companyAddress = (TextView) view.findViewById(R.id.tv_contact_address);
        rl_address.setOnClickListener(this);
    }

    /**
     * Uses views found in initView, so setData must be called after onCreateView. A null ContactUs
     * leaves the views and stored coordinates unchanged. Empty coordinates are stored as "" so the
     * click check treats missing and empty alike.
     */
    public void setData(ContactUs contactUs){
        if(contactUs != null){
            title = contactUs.companyName;
            lat = TextUtils.isEmpty(contactUs.lat) ? "" :contactUs.lat;
            lng = TextUtils.isEmpty(contactUs.lng) ? "" :contactUs.lng;
            rl_postcode.setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.tv_contact_postcode)).setText(contactUs.postCode);

            rl_address.setVisibility(View.VISIBLE);
            companyAddress.setText(contactUs.linkAddress);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_address:
                // The address is read back from the shown text and trimmed. A tap does nothing
                // until setData has supplied a non-empty address and both coordinates.
                String address = companyAddress.getText().toString().trim();
                if(!TextUtils.isEmpty(address) && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)){
                    Intent intent = new Intent(getActivity(), MapNavigationActivity.class);
                    intent.putExtra("address", address);
                    // The title extra is a fixed string resource, not the company name kept in the
                    // title field.
                    intent.putExtra("title",getString(R.string.btn_label_map));
                    intent.putExtra("latitude",lat);
                    intent.putExtra("longtitude",lng);
                    IntentHelper.startActivityWithAnim(getActivity(), intent);
                }
                break;
        }
    }

}
