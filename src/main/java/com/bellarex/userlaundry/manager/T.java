package com.bellarex.userlaundry.manager;

/**
 * Declares no fields or methods; the class body is empty.
 */
public class T {
}
