package com.valvinia.mobile.ui.nav;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.fragment.RoboFragment;

public class NavigationHandlerImpl implements NavigationHandler{
		
	public NavigationHandlerImpl(){
		init();
	}
	/**
	 * Keyed by the caller's fully qualified class name. Within a list, the first matching node
	 * wins, so order matters.
	 */
	Map<String, List<NavigationNode>> nodesMap = new HashMap<String, List<NavigationNode>>();

	private void init(){
		 // *** A *** //
		NavigationNode nodeAct           = new NavigationNode("com.example.nav.secondActivity", "next","success");
		NavigationNode nodeAct2          = new NavigationNode("com.example.nav.thirdActivity", "next","failed");
		
		List<NavigationNode> nodesAct    = new ArrayList<NavigationNode>();
		nodesAct.add(nodeAct);
		nodesAct.add(nodeAct2); 
		
		nodesMap.put("com.example.nav.MainActivity",nodesAct); //<from activity, its nods>
		
		// *** B *** //
		NavigationNode nodeAct3          = new NavigationNode("com.example.nav.thirdActivity", "onBackPressed");
		
		List<NavigationNode> nodesAct2   = new ArrayList<NavigationNode>();
		// redirectActivity takes precedence over toActivity when both are set.
		nodeAct3.setRedirectActivity("com.example.nav.MainActivity");
		nodesAct2.add(nodeAct3);
		
		nodesMap.put("com.example.nav.secondActivity", nodesAct2); //<from activity, its nods>
		
		 // *** A *** //
		NavigationNode node            = new NavigationNode("com.valvinia.mobile.ui.test.nav.FragB", "methodName","success");
		NavigationNode node2           = new NavigationNode("com.valvinia.mobile.ui.test.nav.FragC", "next","failed");
		List<NavigationNode> nodes     = new ArrayList<NavigationNode>();
		nodes.add(node);
		nodes.add(node2); 
		nodesMap.put("com.valvinia.mobile.ui.test.nav.FragA",nodes); //<from fragment, its nods>
		
		 // *** B *** //
		NavigationNode node3           = new NavigationNode("com.valvinia.mobile.ui.test.nav.FragD", "onBackPressed");
		
		List<NavigationNode> nodes2    = new ArrayList<NavigationNode>();
		nodes2.add(node3);
		
		nodesMap.put("com.valvinia.mobile.ui.test.nav.FragB", nodes2); //<from fragment, its nods>		
	}
	
	/**
	 * runs over all nods and returns required.
	 * @param callerObject - the object that requested the action
	 * @param methodName - the method that requested the action
	 * @return the required redirect if exist, else null
	 */
	public String getRedirectActivity(Object callerObject, String methodName, String result){
		
		// Looks up by runtime class, so a subclass does not inherit its parent's rules.
		List<NavigationNode> nodes = nodesMap.get(callerObject.getClass().getName());
		if(nodes != null){
			for(NavigationNode curNode : nodes){	
				// A null result matches any node with the same method, whatever its fromResult.
				if(curNode.getFromMethod().equals(methodName) && (result == null || curNode.getFromResult().equals(result)) ){
					return curNode.getRedirectActivity()!=null ? curNode.getRedirectActivity() : curNode.getToActivity();
				}
			}
		}
		return null;
	}

	/**
	 * The intent must carry FLAG_ACTIVITY_NEW_TASK, because it is started from the application
	 * context.
	 */
	@Override
	public void navigate(Activity currentActivity, Intent intent) {
		//our general action is to start the activity from our serialized intent
		currentActivity.getApplicationContext().startActivity(intent);
	}

	@Override
	public void navigate(Activity currentActivity, String methodName, String result) {
		
		String redirectActivity = getRedirectActivity(currentActivity,methodName,result);
		if(redirectActivity!=null){
			try {
				Intent intentAct = new Intent(currentActivity, Class.forName(redirectActivity));    
				// This flag is required when starting from the application context instead of the
				// activity.
				intentAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				currentActivity.getApplicationContext().startActivity(intentAct);	
				}
			catch (Exception e) {
				throw new IllegalStateException("Navigation to " + redirectActivity + " failed", e);
			}
		}
	}
	
	// fragment implementation:
	/**
	 * returns to the previous pressed fragment (on stack basis) 
	 * or navigates by the "onBackPressed" rule if the state is false
	 * @param
	 * boolean currentState - true if should go back in the stack, and false if this is a fragment action 
	 */
	@Override
	public void fragBack(RoboFragment roboFragment, int containerViewId, Boolean currentState) {
		
		// Unboxed here, so a null currentState throws NullPointerException.
		if(currentState){	
			FragmentManager fm = roboFragment.getFragmentManager();
			fm.popBackStack();
		}else{
			// The result is null, so the first "onBackPressed" node for this fragment class is
			// used, whatever its result.
			navigate(roboFragment,"onBackPressed", null , containerViewId);
		}
	}
	
	 /**
	  * stack method, fragment style
	  * @param roboFragment
	  * @param methodName
	  * @param result - can be null if we have no action result to handle
	  * @param containerViewId
	  */
	 @SuppressLint("ParserError")
	@Override
	public void navigate(RoboFragment roboFragment, String methodName, String result,int containerViewId) {
		
		String redirectActivity = getRedirectActivity(roboFragment, methodName, result);
		
		if(redirectActivity!=null){
			try{
					//rotating fragments:
					FragmentManager fm =  roboFragment.getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					Fragment curF = fm.findFragmentById(containerViewId);
					// Removing and replacing in one transaction; adding it to the back stack lets
					// fragBack's popBackStack restore the previous fragment.
					ft.remove(curF);
					// The target name must be a Fragment class with a public no-argument
					// constructor.
					Fragment f = (Fragment) Class.forName(redirectActivity).newInstance();
					ft.replace(containerViewId ,f);
					ft.addToBackStack("Trx2");
					ft.commit();
				}
			catch (Exception e) {
				throw new IllegalStateException("Navigation to " + redirectActivity + " failed", e);
			}
		}
	 }

}
