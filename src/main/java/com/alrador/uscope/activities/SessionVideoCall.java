/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.alrador.uscope.activities;

public class SessionVideoCall {
}
