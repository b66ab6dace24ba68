/*
 * Unchecked exception type with no message or fields of its own.
 */
package com.solnolin.io.main;

class EumException extends RuntimeException {}
