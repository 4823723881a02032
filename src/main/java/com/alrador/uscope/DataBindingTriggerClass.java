/*
 * Declares an empty public class with no fields or methods.
 */
package com.alrador.uscope;

public class DataBindingTriggerClass {
}
