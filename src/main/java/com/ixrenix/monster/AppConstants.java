/*
 * Declares an empty final class with no fields or methods yet.
 */
package com.ixrenix.monster;

public final class AppConstants {
}
