/*
 * Abstract base over BaseFragment whose only addition is the refreshData method that each subclass
 * must implement.
 */
package com.example.tzjh;

import com.example.jlib2.BaseFragment;

public abstract class  FragmentMyBase extends BaseFragment 
{
	protected abstract void refreshData();

}
