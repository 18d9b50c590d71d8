/*
 * An empty model type with no fields or methods of its own.
 */
package com.jalnovo.sharearide.Model;

public class CategoryPojo {
}
