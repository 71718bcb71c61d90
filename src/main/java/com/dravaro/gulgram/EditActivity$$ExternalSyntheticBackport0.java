/*
 * Declares an empty public final class with no fields, constructors or methods.
 */
package com.dravaro.gulgram;

public final class EditActivity$$ExternalSyntheticBackport0 {
}
