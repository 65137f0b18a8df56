/*
 * Declares an empty public model type with no fields or methods.
 */
package com.dorromex.model;

public class UserPassword {
}
