// Stand-in for the Enhance SDK's injector: marks a method into which it wrote its calls.
package com.fgl.enhance.injection.tools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface Inject
{
	InsertionLocation insertion();

	InjectionMethod method();
}
