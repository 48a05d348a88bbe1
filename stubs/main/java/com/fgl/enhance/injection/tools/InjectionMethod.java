// Stand-in for the Enhance SDK's injector: how it writes its calls into a method.
package com.fgl.enhance.injection.tools;

public enum InjectionMethod
{
	INSERT_OR_APPEND
}
