/*
 * Declares a class that has no fields, constructors or methods of its own.
 */
package com.jalbevio.homeworkout;

public class ConnectionDetector {
}
