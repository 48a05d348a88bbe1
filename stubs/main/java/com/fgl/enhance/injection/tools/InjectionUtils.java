// Stand-in for the Enhance SDK's injector: the markers around the code it wrote, which do nothing
// at run time.
package com.fgl.enhance.injection.tools;

public final class InjectionUtils
{
	private InjectionUtils()
	{
	}

	public static void START_INJECTION()
	{
	}

	public static void END_INJECTION()
	{
	}
}
