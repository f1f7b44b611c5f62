/*
 * Holds a tab's title, icon, fragment class and arguments in public fields and creates the tab's
 * fragment when asked.
 */
package be.solririx.events;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class TabInfo
{
	public String title;
	public int icon;
	public Class fragmentClass;
	public Bundle args;

	public Bundle getArgs()
	{
		return args;
	}

	/**
	 * Fragment.instantiate creates the class by name through its public no-argument constructor
	 * and attaches args; fragmentClass has to be set first.
	 */
	public Fragment createFragment(Context context)
	{
		Bundle args = getArgs();
		return Fragment.instantiate(context, getFragmentClass().getName(), args);
	}

	public Class getFragmentClass()
	{
		return fragmentClass;
	}
	public String getTitle() {return title;}
	public int getIcon()
	{
		return icon;
	}
	/**
	 * Returns the title, which may be null.
	 */
	@Override
	public String toString()
	{
		return getTitle();
	}

}
