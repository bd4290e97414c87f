/*
 * Fragment that hosts a scanning preview. onCreateView inflates the layout, finds the preview view
 * plus the optional viewfinder and hidden views, then builds a CaptureController with itself as
 * listener. The activity-created, resume, pause and destroy callbacks are forwarded to that
 * controller, so it must exist before they run. Subclasses can override the layout and id getters
 * to use their own views, and override onResult to receive scan text, since the default does
 * nothing.
 */
package com.zxing;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import scanner.resources.Ids;
import scanner.resources.Layouts;

public class CaptureFragment extends Fragment implements ResultListener {

	//Capture Controller
	private CaptureController controller;
	
	//Preview View
	private SurfaceView previewView;
	
	//Viewfinder View
	private ViewfinderView viewfinderView;
	
	//Hidden View
	private View hiddenView;
	
	//ROOT View
	private View rootView;
	
	//-----------------------------------------------------------------------------------------------------	
	//	MAIN LOGIC
	//-----------------------------------------------------------------------------------------------------
	
	public void initCapture() {
		//Initialize Controller
		controller = new CaptureController(this, previewView, viewfinderView, hiddenView);
		
		//Attach Listener
		controller.setListener(this);		
	}
	
	/**
	 * Relies on rootView being set by onCreateView before this runs.
	 */
	public void initViews() {
		//preview view
		previewView = (SurfaceView) rootView.findViewById(getSurfaceViewId());
		
		//viewfinder view
		int viewfinderId = getViewfinderId();
		// An id of 0 skips the viewfinder, leaving viewfinderView null when it is handed to the
		// controller.
		if (viewfinderId != 0)
			viewfinderView = (ViewfinderView) rootView.findViewById(viewfinderId);

		//hidden view
		int hiddenId = getHiddenViewId();
		if (hiddenId != 0) {
			hiddenView = rootView.findViewById(hiddenId);
			// The hidden view starts out invisible.
			hiddenView.setVisibility(View.INVISIBLE);
		}
				
		//initialize capture
		initCapture();
	}

	//-----------------------------------------------------------------------------------------------------
	//	CONFIGURATION
	//-----------------------------------------------------------------------------------------------------
	public int getLayoutId() {
		return Layouts.capture;
	}
	
	public int getSurfaceViewId() {
		return Ids.previewView;
	}
	
	public int getViewfinderId() {
		return Ids.viewfinderView;
	}
	
	public int getHiddenViewId() {
		return Ids.hiddenView;
	}
	
	public boolean shouldInflate(int layoutId) {
		return true;
	}
	
	//-----------------------------------------------------------------------------------------------------
	//	LIFE CYCLE METHODS
	//-----------------------------------------------------------------------------------------------------	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		// getLayoutId is called twice here, so an override should return the same value each time.
		if (shouldInflate(getLayoutId()))
			rootView = inflater.inflate(getLayoutId(), container, false);
		
		//initialize views
		initViews();
		return rootView;
	}	
	
	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		
		//Capture Controller Lifecycle
		controller.onActivityCreated();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		//Capture Controller Lifecycle
		controller.onResume();
	}	
	
	@Override
	public void onPause() {
		super.onPause();
		
		//Capture Controller Lifecycle
		controller.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		//Capture Controller Lifecycle
		controller.onDestroy();
	}
	
	//-----------------------------------------------------------------------------------------------------
	//	RESULT LISTENER METHODS
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void onResult(String result) {
	}
}
