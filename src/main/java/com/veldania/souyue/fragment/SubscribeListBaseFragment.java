/*
 * Abstract base for list fragments that requires subclasses to supply an indicator title and gives
 * them a progress helper built around the view's loading element.
 */
package com.veldania.souyue.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.ui.FragmentProgressBarHelper;

@SuppressLint("ValidFragment")
public abstract class SubscribeListBaseFragment extends Fragment{
    
    protected FragmentProgressBarHelper fprogress;
    public abstract String getIndicatorTitle();
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
    	// The layout must contain R.id.fragment_loading, and fprogress is null until this runs.
    	fprogress = new FragmentProgressBarHelper(getActivity(),  view.findViewById(R.id.fragment_loading));
    	super.onViewCreated(view, savedInstanceState);
    }
    
}
