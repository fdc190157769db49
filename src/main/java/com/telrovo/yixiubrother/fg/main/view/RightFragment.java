/*
 * Inflates the fragment_right layout as this fragment's whole view. It passes no parent, so the
 * layout is not attached to the container.
 */
package com.telrovo.yixiubrother.fg.main.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrovo.yixiubrother.R;

/**
 * The right pane of the sliding menu.
 */
public class RightFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_right, null);
	}
}
