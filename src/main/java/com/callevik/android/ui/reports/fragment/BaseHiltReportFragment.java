/*
 * Wires a report fragment into Hilt dependency injection. On attach it wraps the host context,
 * lazily builds one FragmentComponentManager per instance, and injects the concrete
 * ReportDataDialog once through the ArrayFormFieldInterface component. getContext and
 * onGetLayoutInflater hand out wrapped contexts, so views inflated here can resolve
 * fragment-scoped bindings, and the default ViewModel factory is routed through Hilt. initContext
 * must run before getContext can return a wrapper, so both onAttach overloads call it before
 * inject.
 */
package com.callevik.android.ui.reports.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import com.callevik.android.ui.base.BaseFragment;

import injection.ArrayFormFieldInterface;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class BaseHiltReportFragment extends BaseFragment implements GeneratedComponentManager {

	/**
	 * Created once by initContext from the base context and reused for every later getContext
	 * call.
	 */
	private ContextWrapper                        contextWrapper;
	/**
	 * Read once together with the wrapper; when true, getContext still returns the wrapper even
	 * after the base context becomes null.
	 */
	private boolean                               disableGetContextFix;
	/**
	 * volatile so that the unsynchronized first null check in getComponentManager sees a fully
	 * built manager.
	 */
	private volatile FragmentComponentManager componentManager;
	private final    Object                       componentManagerLock = new Object();
	private          boolean injected             = false;
	
	private void initContext() {
		// The guard keeps the first wrapper, so repeated attaches do not replace it.
		if (this.contextWrapper == null) {
			this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			this.disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}
	
	public  final FragmentComponentManager getComponentManager() {
		// Double-checked locking: the outer check skips the lock once the manager exists, and the
		// inner check stops two threads that both saw null from creating two managers.
		if (this.componentManager == null) {
			synchronized (this.componentManagerLock) {
				if (this.componentManager == null) {
					this.componentManager = this.createComponentManager();
				}
			}
		}
		
		return this.componentManager;
	}
	
	protected void inject() {
		// The flag limits injection to a single run, even though both onAttach overloads call
		// this.
		if (!this.injected) {
			this.injected = true;
			((ArrayFormFieldInterface) this.generatedComponent()).injectReportDataDialog((ReportDataDialog) UnsafeCasts.unsafeCast(this));
		}
		
	}
	
	@Override
	public Context getContext() {
		// Before attach the base context is null, and unless the flag is set, callers get null
		// rather than a wrapper around nothing.
		if (super.getContext() == null && !this.disableGetContextFix) {
			return null;
		}
		this.initContext();
		return this.contextWrapper;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.initContext();
		this.inject();
	}
	
	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
		// Cloning the inflater into a wrapper of itself lets inflated views reach this fragment's
		// component.
		return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
	}
	
	protected FragmentComponentManager createComponentManager() {
		return new FragmentComponentManager(this);
	}
	
	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}
	
	@Override
	public final Object generatedComponent() {
		return this.getComponentManager().generatedComponent();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any wrapper from an earlier attach must point at the same activity, so attaching this
		// instance to a different activity fails here.
		Preconditions.checkState(this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		this.initContext();
		this.inject();
	}
	
}
