/*
 * A plain mutable holder with no checks; both fields start at 0.
 */
package model;

/**
 * Where to return to after the glossary: type 1 is the table with its mode as index, type 2 the
 * chart with its mode as index.
 */
public final class GraphOptions {
	public int type;
	public int index;
}
