/*
 * Records fragment add, remove and replace operations in order, then replays them as a single
 * FragmentTransaction. Each builder method appends an Operation and returns this for chaining.
 * perform creates fragments by reflection, gives every new fragment the same arguments bundle,
 * applies any custom animations and commits. Recorded operations can be read back by index.
 */
package com.valvinia.commonbankappservices.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class PendingFragmentTransaction {
	
	/**
	 * Kept in insertion order. perform never clears the list, so calling it again replays every
	 * operation.
	 */
	List<Operation> operations = new ArrayList<Operation>();
	
	public PendingFragmentTransaction add(int target, Class<?> fragment) {
		Operation o = new Operation(Action.ADD);
		o.target = target;
		o.fragmentClass = fragment;
		operations.add(o);
		return this;
	}
	
	public PendingFragmentTransaction remove(int target) {
		Operation o = new Operation(Action.REMOVE);
		o.target = target;
		operations.add(o);
		return this;
	}	

	public PendingFragmentTransaction remove(int target,int animIn, int animOut) {
		Operation o = new Operation(Action.REMOVE);
		o.target = target;
		o.animIn = animIn;
		o.animOut = animOut;
		operations.add(o);
		return this;
	}	
	
	public PendingFragmentTransaction replace(int target, Class<?> fragment) {
		Operation o = new Operation(Action.REPLACE);
		o.target = target;
		o.fragmentClass = fragment;
		operations.add(o);
		return this;
	}
	
	public PendingFragmentTransaction replace(int target, Class<?> fragment, int animationIn,int animationOut,int animInFromStack, int animOutFromStack) {
		Operation o = new Operation(Action.REPLACE);
		o.target = target;
		o.fragmentClass = fragment;
		o.animIn = animationIn;
		o.animOut = animationOut;
		o.animInFromStack = animInFromStack;
		o.animOutFromStack = animOutFromStack;
		operations.add(o);
		return this;
	}	
	
	public int  perform(FragmentManager fm, boolean addToBackStack, String tag, Bundle args) {
		FragmentTransaction ft = fm.beginTransaction();
		// One back-stack entry, named by tag, covers the whole transaction.
		if ( addToBackStack ) ft.addToBackStack(tag);
		for ( Operation o : operations ) {
			try {
			switch (o.type) {
			case ADD:
				// newInstance needs an accessible no-argument constructor. Any failure is caught
				// below and printed, that operation is skipped, and the others are still
				// committed.
				Fragment frag = (Fragment) o.fragmentClass.newInstance();
				frag.setArguments(args);
				ft.add(o.target, frag);
				break;
				
			case REMOVE:
				// An animIn of zero means no animations were given: the two-argument remove leaves
				// all four values at zero, and the four-argument remove leaves the from-stack pair
				// at zero.
				if (o.animIn != 0)
					ft.setCustomAnimations(o.animIn, o.animOut, o.animInFromStack, o.animOutFromStack);
				// Removes whatever fragment occupies the target container when perform runs, not
				// when the operation was recorded.
				ft.remove(fm.findFragmentById(o.target));
				break;
				
			case REPLACE:
				frag = (Fragment) o.fragmentClass.newInstance();
				if (o.animIn != 0)
					ft.setCustomAnimations(o.animIn,o.animOut,o.animInFromStack, o.animOutFromStack);
				frag.setArguments(args);
				ft.replace(o.target, frag);
				break;
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns the commit id from FragmentTransaction.commit, which throws if the manager's
		// state has already been saved.
		return ft.commit();
	} 

	public Operation getOperationAt(int i) {
		return operations.get(i);
	}
	
	public enum Action {
		ADD,REMOVE,REPLACE
	}
	
	/**
	 * Fields are set only by the enclosing builder methods. Only type, target and fragment class
	 * have getters.
	 */
	public static class Operation {
		private Action type;
		private int target;
		private int animIn;
		private int animOut;
		private int animInFromStack;
		private int animOutFromStack;
		private Class<?> fragmentClass;
		
		public Operation(Action type) {
			this.type = type;
		}
		
		public Action getType() {
			return type;
		}
		
		public int getTarget() {
			return target;
		}
		
		public Class<?> getFragmentClass() {
			return fragmentClass;
		}
		
	}
}
