package be.solririx.events;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class TabInfo
{
	public String tag;
	public int type;
	public Class fragmentClass;
	public Bundle args;

	public Bundle getArgs()
	{
		return args;
	}

	/**
	 * Fragment.instantiate needs a public no-argument constructor on fragmentClass. args become
	 * the fragment's arguments and may be null.
	 */
	public Fragment createFragment(Context context)
	{
		Bundle args = getArgs();
		// A null fragmentClass throws NullPointerException here.
		Fragment fragment = Fragment.instantiate(context, getFragmentClass().getName(), args);
		return fragment;
	}

	public Class getFragmentClass()
	{
		return fragmentClass;
	}
	public String getTag() {return tag;}
	public int getType()
	{
		return type;
	}
	/**
	 * Returns the tag, which may be null.
	 */
	@Override
	public String toString()
	{
		return getTag();
	}

}
