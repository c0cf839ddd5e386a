/*
 * Support-library fragment base that only adds a shared log tag.
 */
package com.example.jlib2;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
	protected final static String TAG = BaseFragment.class.getSimpleName();
}
