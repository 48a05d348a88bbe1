// Stand-in for the Enhance SDK's injector: where in a method it writes its calls.
package com.fgl.enhance.injection.tools;

public enum InsertionLocation
{
	START_OF_METHOD, AFTER_SUPER, END_OF_METHOD
}
