package com.garvario.data;

/**
 * Thrown when a reply cannot be read.
 */
public class DataParseException extends RuntimeException {
}
